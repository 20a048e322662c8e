/*
 * Forwards a record row click to the adapter's click listener with the clicked view and null data.
 */
package com.ixsalia.adapter;

import android.view.View;

class UnreceivedRecordClickListener implements View.OnClickListener {

    final UnreceivedRecordAdapter adapter;
    UnreceivedRecordClickListener(UnreceivedRecordAdapter target) { adapter = target; }
    @Override
    public void onClick(View v) { adapter.listener.onItemClick(v, null); }

}
