/*
 * Forwards any click on a message row to MessageAdapter's listener, passing the clicked view and
 * null.
 */
package com.ixsalia.adapter;

import android.view.View;

class MessageClickListener implements View.OnClickListener {
    MessageClickListener(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    public void onClick(View v) {
        adapter.listener.onItemClick(v,null);
    }

    final MessageAdapter adapter;
}
