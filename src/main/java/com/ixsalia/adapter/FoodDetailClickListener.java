/*
 * Forwards each row click to the owning FoodDetailAdapter's listener, passing the clicked view and
 * null as the second argument.
 */
package com.ixsalia.adapter;

import android.view.View;

class FoodDetailClickListener implements View.OnClickListener {

	final FoodDetailAdapter adapter;

	FoodDetailClickListener(FoodDetailAdapter _adapter) {
		adapter = _adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.listener.onItemClick(v, null);
	}
}
