package com.ixsalia.activity;

import android.view.View;

import com.ixsalia.view.listener.OnItemClickListener;

/**
 * Row listener of the order list on SubmitFoodListActivity. OrderDetailAdapter keeps it but never
 * calls it, and the rows are a read-only summary, so a click does nothing.
 */
class OrderDetailHolder implements OnItemClickListener {
    final SubmitFoodListActivity activity;

    OrderDetailHolder(SubmitFoodListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, String data) {
    }
}
