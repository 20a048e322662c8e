/*
 * Holds one week-date cell's views, looked up once per inflated item_week_date view. These are the
 * container whose background marks selection, the weekday and date text, and the status icon that
 * binding shows or hides.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.R;

class WeekHolder extends RecyclerView.ViewHolder {

	final WeekDateAdapter adapter;
	LinearLayout container;
	TextView weekText, dateText;
	ImageView statusIcon;

	public WeekHolder(WeekDateAdapter _adapter, View itemView) {
		super(itemView);
		adapter = _adapter;
		container = (LinearLayout) itemView.findViewById(R.id.date_container);
		weekText = (TextView) itemView.findViewById(R.id.week);
		dateText = (TextView) itemView.findViewById(R.id.date);
		statusIcon = (ImageView) itemView.findViewById(R.id.status_icon);
	}

}
