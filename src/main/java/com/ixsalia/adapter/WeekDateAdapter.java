/*
 * Shows GoodTopdataBean days as item_week_date cells sized to their content. Each cell has the
 * weekday, the last two characters of the receive date, a purchase-status icon, and a highlight
 * when its position equals selectedIndex. Clicks go through WeekClickListener to listener.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.bean.GoodTopdataBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class WeekDateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private ArrayList<GoodTopdataBean> days;
	private View itemView;
	OnItemClickListener listener;
	/**
	 * Starts at 0, so the first cell is highlighted until setSelectedIndex changes it.
	 */
	int selectedIndex = 0;

	public WeekDateAdapter(Context context, ArrayList<GoodTopdataBean> days,
			OnItemClickListener _listener) {
		this.context = context;
		this.days = days;
		listener = _listener;
	}

	@Override
	public int getItemCount() {
		return days == null ? 0 : days.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.item_week_date, viewGroup, false);
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new WeekHolder(this, itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof WeekHolder) {
			viewHolder.itemView.setOnClickListener(new WeekClickListener(this));
			// substring(length - 2) keeps the last two characters, so a ten-character value shows
			// the characters at index 8 and 9. A value shorter than two characters throws
			// StringIndexOutOfBoundsException.
			GoodTopdataBean info = days.get(position);
			((WeekHolder) viewHolder).weekText.setText("" + info.getWeek());
			((WeekHolder) viewHolder).dateText.setText(""
					+ info.getReceiveDate().substring(
							info.getReceiveDate().length() - 2));
			// Only a buyStat of "1" shows the icon. Every other value hides it with GONE so it
			// takes no space, and a null buyStat throws.
			if (info.getBuyStat().equals("1")) {
				((WeekHolder) viewHolder).statusIcon.setVisibility(View.VISIBLE);
			}else{
				((WeekHolder) viewHolder).statusIcon.setVisibility(View.GONE);
			}
			// Both branches set the background and text color, so a recycled cell loses any
			// earlier highlight.
			if (position == selectedIndex) {
				((WeekHolder) viewHolder).container
						.setBackgroundResource(R.drawable.shape_dialog_up_corner2);
				((WeekHolder) viewHolder).dateText.setTextColor(Color
						.parseColor("#ffffff"));
			} else {
				((WeekHolder) viewHolder).container
						.setBackgroundColor(Color.parseColor("#ffffff"));
				((WeekHolder) viewHolder).dateText.setTextColor(Color
						.parseColor("#7f8186"));
			}
		}
	}

	/**
	 * Only stores the index; cells change on their next bind, so the caller has to request a
	 * rebind such as notifyDataSetChanged.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

}
