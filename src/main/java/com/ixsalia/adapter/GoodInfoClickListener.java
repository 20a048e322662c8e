/*
 * Forwards a goods row click to the adapter's listener with the clicked view and null data.
 */
package com.ixsalia.adapter;

import android.view.View;

class GoodInfoClickListener implements View.OnClickListener {

    final GoodInfoAdapter adapter;
    GoodInfoClickListener(GoodInfoAdapter target) { adapter = target; }
    @Override
    public void onClick(View v) { adapter.listener.onItemClick(v, null); }

}
