package com.ixsalia.adapter;

import android.view.View;

import com.ixsalia.bean.FoodRecieveOrderListBean;

/**
 * Forwards a tap on an order detail container to the adapter's listener, together with the bound
 * entity.
 */
class OrderDetailClickListener implements View.OnClickListener {

    final OrderDetailViewHolder owner;
    final FoodRecieveOrderListBean.OrderDetailListEntity entity;

    OrderDetailClickListener(OrderDetailViewHolder adapter, FoodRecieveOrderListBean.OrderDetailListEntity paramFoodRecieveOrderListBean) {
        entity = paramFoodRecieveOrderListBean;
        owner = adapter;
    }

    public void onClick(final View paramView) {
        // The container view is reported rather than the clicked view; the two are the same
        // object.
        owner.mixedItemAdapter.itemClickListener.onItemClick(owner.itemContainer, entity);
    }
}
