/*
 * Sends every click on an unreceived row to the adapter's listener, with the clicked view and a
 * null item.
 */
package com.ixsalia.adapter;

import android.view.View;

class UnreceivedClickListener implements View.OnClickListener{
	final UnreceivedAdapter adapter;

	UnreceivedClickListener(UnreceivedAdapter _adapter){
		adapter = _adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.listener.onItemClick(v, null);
	}
}
