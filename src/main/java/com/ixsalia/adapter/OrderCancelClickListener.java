/*
 * Forwards a tap on an order's cancel label to the adapter's cancelClickListener, with the
 * position captured when the row was bound and no data.
 */
package com.ixsalia.adapter;

import android.view.View;

class OrderCancelClickListener
        implements View.OnClickListener {
    final FoodOrderAdapter owner;
    final int position;

    OrderCancelClickListener(FoodOrderAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    public void onClick(final View view) {
        owner.cancelClickListener.onItemClick(position, null);
    }
}
