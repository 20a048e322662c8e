/*
 * Forwards any click on an area-person row to the listener held by AreaPersonAdapter, passing the
 * clicked view and null as the second argument.
 */
package com.ixsalia.adapter;

import android.view.View;

class AreaPersonClickListener
        implements View.OnClickListener {
    AreaPersonClickListener(AreaPersonAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View view) {
        adapter.listener.onItemClick(view,null);
    }

    final AreaPersonAdapter adapter;
}
