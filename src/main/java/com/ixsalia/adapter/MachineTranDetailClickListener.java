/*
 * Forwards any click on a transaction-detail row to MachineTranDetailAdapter's listener, passing
 * the view and a null item.
 */
package com.ixsalia.adapter;

import android.view.View;

class MachineTranDetailClickListener implements View.OnClickListener {
    MachineTranDetailClickListener(MachineTranDetailAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        adapter.listener.onItemClick(v,null);
    }

    final MachineTranDetailAdapter adapter;
}
