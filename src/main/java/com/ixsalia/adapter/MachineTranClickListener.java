/*
 * Forwards any click on a machine row to MachineTranAdapter's listener, passing the view and null.
 */
package com.ixsalia.adapter;

import android.view.View;

class MachineTranClickListener implements View.OnClickListener {
    MachineTranClickListener(MachineTranAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        adapter.listener.onItemClick(v,null);
    }

    final MachineTranAdapter adapter;
}
