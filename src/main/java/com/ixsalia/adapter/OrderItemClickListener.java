/*
 * Forwards a tap on an order card to the adapter's itemClickListener with the tapped view and no
 * data.
 */
package com.ixsalia.adapter;

import android.view.View;

class OrderItemClickListener implements View.OnClickListener {
    final FoodOrderAdapter owner;

    OrderItemClickListener(FoodOrderAdapter adapter) {
        this.owner = adapter;
    }

    public void onClick(final View view) {
        owner.itemClickListener.onItemClick(view, null);
    }
}
