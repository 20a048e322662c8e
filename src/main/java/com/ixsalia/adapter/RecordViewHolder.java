/*
 * Holds the title and value text views of one record row, looked up once when the row view is
 * created.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;

class RecordViewHolder extends RecyclerView.ViewHolder {
	TextView titleText;
	TextView valueText;
	public RecordViewHolder(View itemView) {
		super(itemView);
		titleText = itemView.findViewById(R.id.item_area_person_record_title_text);
		valueText = itemView.findViewById(R.id.item_area_person_record_value_text);
	}
}
