/*
 * Forwards any click on a daily-total row to MachineDayTotalAdapter's listener, passing the view
 * and a null item.
 */
package com.ixsalia.adapter;

import android.view.View;

class MachineDayTotalClickListener implements View.OnClickListener {
    MachineDayTotalClickListener(MachineDayTotalAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        adapter.listener.onItemClick(v,null);
    }

    final MachineDayTotalAdapter adapter;
}
