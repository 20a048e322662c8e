package com.ixsalia.activity;

import android.view.View;

import com.ixsalia.view.listener.OnItemClickListener;

/**
 * Row listener of the order list on SubmitFoodListActivity; the rows are a read-only summary, so a
 * click does nothing.
 */
class OrderDetailHolder implements OnItemClickListener {

    /**
     * The activity argument is not kept, and the constructor does nothing.
     */
    OrderDetailHolder(SubmitFoodListActivity activity) {
    }

    @Override
    public void onItemClick(View view, String data) {
    }
}
