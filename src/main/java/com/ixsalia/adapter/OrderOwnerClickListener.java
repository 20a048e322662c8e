package com.ixsalia.adapter;

import android.view.View;

/**
 * Forwards a row click to the adapter's item listener, always with null data.
 */
class OrderOwnerClickListener implements View.OnClickListener {
    final FoodOrderAdapter owner;

    OrderOwnerClickListener(FoodOrderAdapter adapter) {
        this.owner = adapter;
    }

    public void onClick(final View paramView) {
        // A null itemClickListener on the adapter throws here.
        owner.itemClickListener.onItemClick(paramView, null);
    }
}
