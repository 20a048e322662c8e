package com.ixsalia.adapter;

import android.view.View;

/**
 * Forwards a row click to the adapter's listener with null data.
 */
class UnreceivedClickListener2 implements View.OnClickListener {

    final UnreceivedAdapter2 adapter;
    UnreceivedClickListener2(UnreceivedAdapter2 target) { adapter = target; }
    @Override
    public void onClick(View v) { adapter.listener.onItemClick(v, null); }

}
