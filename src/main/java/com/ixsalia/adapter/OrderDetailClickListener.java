/*
 * Forwards a tap on a detail row to the mixed adapter's CouponClickListener. It passes the row's
 * container view and the entity bound to it, both fixed when the listener is created during
 * binding.
 */
package com.ixsalia.adapter;

import android.view.View;

import com.ixsalia.bean.FoodRecieveOrderListBean;

class OrderDetailClickListener implements View.OnClickListener {

    final OrderDetailViewHolder holder;
    final FoodRecieveOrderListBean.OrderDetailListEntity entity;

    OrderDetailClickListener(OrderDetailViewHolder holder, FoodRecieveOrderListBean.OrderDetailListEntity entity) {
        this.entity = entity;
        this.holder = holder;
    }

    public void onClick(final View view) {
        holder.mixedItemAdapter.itemClickListener.onItemClick(holder.itemContainer, entity);
    }
}
