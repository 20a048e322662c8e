/*
 * Caches the single text view, looked up by R.id.date, together with the owning StringTabAdapter.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;

class StringTabHolder extends RecyclerView.ViewHolder {

	final StringTabAdapter adapter;
	TextView orgNameText;

	public StringTabHolder(StringTabAdapter _adapter, View itemView) {
		super(itemView);
		adapter = _adapter;
		orgNameText = (TextView) itemView.findViewById(R.id.date);
	}
}
