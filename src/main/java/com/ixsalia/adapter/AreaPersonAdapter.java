/*
 * Binds a list of AreaPersonBean entries to RecyclerView rows, one item_area_person view per
 * holder. getItemCount sizes the list and onCreateViewHolder inflates and wraps each row.
 * onBindViewHolder puts the org name in the title, and the sale number followed by a fixed suffix
 * character in the value; it also installs a click listener built from this adapter.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.bean.AreaPersonBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class AreaPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private ArrayList<AreaPersonBean> persons;
	private View itemView;
	OnItemClickListener listener;

	public AreaPersonAdapter(Context context,
			ArrayList<AreaPersonBean> persons, OnItemClickListener _listener) {
		this.context = context;
		this.persons = persons;
		listener = _listener;
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty rather than failing.
		return persons == null ? 0 : persons.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.item_area_person, viewGroup, false);
		// Forces full-width rows whatever width the layout file declares.
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new RecordViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof RecordViewHolder) {
			// A new listener is attached on every bind, replacing the one left from the row's
			// earlier position.
			viewHolder.itemView.setOnClickListener(new AreaPersonClickListener(this));
			// set data to text view
			AreaPersonBean info = persons.get(position);
			((RecordViewHolder) viewHolder).titleText.setText(""
					+ info.getOrgName());
			((RecordViewHolder) viewHolder).valueText.setText(info.getSaleNum()+"人");
		}
	}
}
