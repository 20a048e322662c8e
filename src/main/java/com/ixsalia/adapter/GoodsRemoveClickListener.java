/*
 * Handles a tap on a goods row's minus button: it removes one unit from the cart through
 * handlerCarNum with 0, then redraws the category list.
 */
package com.ixsalia.adapter;

import android.view.View;

class GoodsRemoveClickListener
        implements View.OnClickListener {
    GoodsRemoveClickListener(OptionalMealGoodsAdapter adapter, int position, GoodViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    public void onClick(View view) {//当减号点击时发生的动作
        // A count below 2 means this tap removes the last unit, going from 1 to 0, so the minus
        // button and count are hidden; at 2 they stay shown.
        if(adapter.activity.getSelectedItemCountById(Integer.valueOf(adapter.goods.get(position).getOrgGoodId()))<2){
            holder.removeButton.setVisibility(View.GONE);
            holder.countText.setVisibility(View.GONE);
        }
        adapter.activity.handlerCarNum(0,adapter.goods.get(position), true);
        adapter.refresher.notifyDataSetChanged();
    }

    final int position;
    final GoodViewHolder holder;
    final OptionalMealGoodsAdapter adapter;
}
