/*
 * Reports a press on a record's remind icon to the adapter's action listener, with the position
 * captured when the row was bound.
 */
package com.ixsalia.adapter;

import android.view.View;

class UnreceivedActionListener implements View.OnClickListener {

    final UnreceivedRecordAdapter adapter;
    final int position;
    UnreceivedActionListener(UnreceivedRecordAdapter target, int position) { adapter = target; this.position = position;}
    @Override
    public void onClick(View v) { adapter.actionListener.onItemClick(position, null); }

}
