/*
 * Passes each date-cell click to the WeekDateAdapter listener, with the view and a null item.
 */
package com.ixsalia.adapter;

import android.view.View;

class WeekClickListener implements View.OnClickListener {

	final WeekDateAdapter adapter;

	WeekClickListener(WeekDateAdapter _adapter) {
		adapter = _adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onItemClick(v, null);
	}
}
