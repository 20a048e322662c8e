/*
 * Binds one goods row of the meal list. Name, count and price come from the adapter's items at the
 * given position, and the add and remove buttons get listeners built with this holder and that
 * position.
 */
package com.ixsalia.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.GoodInfoListEntity;

public class OptionalGoodViewHolder extends OptionalMealBaseViewHolder<GoodInfoListEntity> {
    final OptionalMealAdapter mealAdapter;
    TextView nameText;
    TextView priceText;
    ImageView increaseButton;
    ImageView decreaseButton;
    TextView numText;
    public OptionalGoodViewHolder(OptionalMealAdapter adapter, View itemView) {
        super(adapter, itemView);
        mealAdapter = adapter;
        nameText = (TextView)itemView.findViewById(R.id.item_xufei_goods_name_text);
        priceText = (TextView)itemView.findViewById(R.id.item_xufei_goods_price_text);
        increaseButton = (ImageView)itemView.findViewById(R.id.item_xufei_good_add_button);
        decreaseButton = (ImageView)itemView.findViewById(R.id.item_xufei_good_remove_button);
        numText = (TextView)itemView.findViewById(R.id.item_xufei_goods_num_text);
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(GoodInfoListEntity data, int position) {
        // The data argument is not read; the item is fetched again from mealAdapter.items, which
        // is the same object the adapter passed in.
        nameText.setText("" + ((GoodInfoListEntity) mealAdapter.items.get(position)).getGoodName());
        numText.setText("" + ((GoodInfoListEntity) mealAdapter.items.get(position)).getNum());
        priceText.setText(((GoodInfoListEntity) mealAdapter.items.get(position)).getGoodPrice());
        // New listeners on each bind keep the stored position current after rows are rebound.
        increaseButton.setOnClickListener(new OptionalMealAddClickListener(this, position));
        decreaseButton.setOnClickListener(new OptionalMealRemoveClickListener(this, position));
    }
}
