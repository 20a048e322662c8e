/*
 * Goods line of MultiTypeAdapter's order list, used for every item that is neither a TopBean nor a
 * BottomBean. bindData casts the item to SwipCodeResultBean.OrderGoodListBean, so an item of any
 * other type throws ClassCastException here.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.SwipCodeResultBean;

public class GoodOrderViewHolder extends BaseViewHolder{

    TextView goodNameView;
    TextView countView;

    final MultiTypeAdapter ownerAdapter;
    public GoodOrderViewHolder(MultiTypeAdapter adapter, View itemView) {

        super(adapter, itemView);
        ownerAdapter = adapter;

        goodNameView = (TextView) itemView.findViewById(R.id.item_good_name);
        countView = (TextView) itemView.findViewById(R.id.item_good_count);
    }

    public void bindGood(SwipCodeResultBean.OrderGoodListBean data) {

        // The "" prefix shows a null name as "null" instead of throwing.
        goodNameView.setText(""+data.getGoodName());
        // A buy count of 3 shows as "x3".
        countView.setText("x"+data.getBuyCount());
    }

    @Override
    public void bindData(Object o) {
        bindGood((SwipCodeResultBean.OrderGoodListBean)o);
    }
}
