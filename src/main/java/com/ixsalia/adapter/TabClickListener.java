/*
 * Forwards a tab tap to the adapter's itemClickListener with the tapped view and no data.
 */
package com.ixsalia.adapter;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final StringTabAdapter owner;

    TabClickListener(StringTabAdapter adapter) {
        owner = adapter;
    }

    public void onClick(final View view) {
        owner.itemClickListener.onItemClick(view, null);
    }
}
