/*
 * Holder for order-detail rows in the mixed list. bindData casts the item to
 * OrderDetailListEntity, and bindOrderDetail sets title, meal icon, price and status. It then
 * attaches to the container a click listener that carries this entity.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.FoodRecieveOrderListBean;

public class OrderDetailViewHolder extends MixedItemBaseViewHolder {
    TextView titleView;
    TextView statusView;
    TextView priceView;
    final MixedItemAdapter mixedItemAdapter;
    ImageView iconView;
    /**
     * Click target for the whole row, also passed as the view argument to the coupon listener.
     */
    LinearLayout itemContainer;

    public OrderDetailViewHolder(MixedItemAdapter adapter, View itemView) {
        super(adapter, itemView);
        mixedItemAdapter = adapter;
        titleView = (TextView) itemView.findViewById(R.id.tv_tab_name);
        iconView = (ImageView) itemView.findViewById(R.id.icon_typeindicater);
        statusView = (TextView) itemView.findViewById(R.id.tv_food_status);
        priceView = (TextView) itemView.findViewById(R.id.tv_food_price);
        itemContainer = (LinearLayout) itemView.findViewById(
                R.id.order_detail_container);
    }

    @Override
    public void bindData(Object data) {
        bindOrderDetail((FoodRecieveOrderListBean.OrderDetailListEntity) data);
    }


    public void bindOrderDetail(FoodRecieveOrderListBean.OrderDetailListEntity orderDetailList) {

        // The goods list must be non-null and non-empty, since both branches read element 0. One
        // good shows its name alone; e.g. four goods whose first name is Soup give "Soup...等4个菜品".
        if (orderDetailList.getOrderGoodList().size() == 1) {
            titleView.setText(orderDetailList.getOrderGoodList().get(0).getGoodName() + "");
        } else {
            titleView.setText(orderDetailList.getOrderGoodList().get(0).getGoodName() + "...等" + orderDetailList.getOrderGoodList().size() + "个菜品");
        }


        // Meal type must be non-null; "01" and "02" pick their icons, and any other value falls to
        // the dinner icon.
        if (orderDetailList.getMealType().equals("01")) { //早餐
            iconView.setImageResource(R.mipmap.icon_off_line_breakfast);
        } else if (orderDetailList.getMealType().equals("02")) { //中餐
            iconView.setImageResource(R.mipmap.icon_off_line_lunch);
        } else {//晚餐
            iconView.setImageResource(R.mipmap.icon_off_line_dinner);
        }

        priceView.setText("￥" + orderDetailList.getStrTransPrice());
        statusView.setText(orderDetailList.getTransStatName() + "");

        // A new listener per bind ties taps to the entity now shown, so a recycled holder reports
        // its current item.
        itemContainer.setOnClickListener(new OrderDetailClickListener(this, orderDetailList));

    }
}
