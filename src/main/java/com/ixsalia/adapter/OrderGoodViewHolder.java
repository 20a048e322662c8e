/*
 * Binds one order line, a FoodBillListManagerBean.OrderGoodListEntity, in SearchAdapter's goods
 * rows: a meal-type icon, the good's name and the bought count prefixed with "x". It extends the
 * raw BaseSearchViewHolder, so bind takes Object and casts.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.FoodBillListManagerBean;

public class OrderGoodViewHolder extends BaseSearchViewHolder {
    final SearchAdapter searchAdapter;
    TextView nameText;
    ImageView icon;
    TextView countText;

    public OrderGoodViewHolder(SearchAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.searchAdapter = adapter;
        nameText = (TextView)itemView.findViewById(R.id.stock_name);
        icon = (ImageView)itemView.findViewById(R.id.meal_type);
        countText = (TextView)itemView.findViewById(R.id.stock_amout);
    }

    public void bindOrderGood(FoodBillListManagerBean.OrderGoodListEntity data) {

        // Codes "01", "02" and "03" each set an icon and show it. Any other code sets the "03"
        // icon but makes it INVISIBLE, which keeps its layout space. Every branch sets visibility,
        // so a recycled row keeps no stale state. getMealType must be non-null.
        if(data.getMealType().equals("01")){
            icon.setImageResource(R.drawable.icon_new_breakfast);
            icon.setVisibility(View.VISIBLE);
        }else if(data.getMealType().equals("02")){
            icon.setImageResource(R.drawable.icon_new_lunch);
            icon.setVisibility(View.VISIBLE);
        }else if(data.getMealType().equals("03")){
            icon.setImageResource(R.drawable.icon_new_diner);
            icon.setVisibility(View.VISIBLE);
        }
        else{
            icon.setImageResource(R.drawable.icon_new_diner);
            icon.setVisibility(View.INVISIBLE);
        }

        nameText.setText(data.getGoodName());
        // Example: a buy count of 3 shows "x3".
        countText.setText("x" + data.getBuyCount());
    }

    @Override
    public void bind(Object data) {
        // SearchAdapter routes every item that is neither SearchTopBean nor SearchBottomBean here;
        // any other class makes this cast throw ClassCastException.
        bindOrderGood((FoodBillListManagerBean.OrderGoodListEntity) data);
    }
}
