/*
 * Shows records of goods not yet received, with user name, phone, goods and organization, using
 * the unreceived_record_item2 layout. Each row has two click paths: the whole row reports to
 * listener with the view, and the remind icon reports to actionListener with the row position.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.bean.UnRecieveDetailBean;
import com.ixsalia.view.listener.OnItemActionListener;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class UnreceivedRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<UnRecieveDetailBean> records;
	private Context context;

	OnItemClickListener listener;
	OnItemActionListener actionListener;
	private View rootView;
	private String label;

	public UnreceivedRecordAdapter(Context context, ArrayList<UnRecieveDetailBean> records, OnItemClickListener listener, String label, OnItemActionListener actionListener) {
		this.context = context;
		this.records = records;
		this.listener = listener;
		this.label = label;
		this.actionListener = actionListener;


	}
	
	@Override
	public int getItemCount() {
		// A null list yields zero rows.
		return records == null ? 0 : records.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.unreceived_record_item2, parent, false);
		rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		return new UnreceivedRecordViewHolder(this, rootView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof UnreceivedRecordViewHolder) {

			// A new listener is set on every bind, replacing the one left from the row's previous
			// record.
			holder.itemView.setOnClickListener(new UnreceivedRecordClickListener(this));

			// The "" prefixes show null fields as "null". The remind listener keeps this bind's
			// position, and the next bind of the row replaces it with a new one.
			UnRecieveDetailBean record = records.get(position);

			((UnreceivedRecordViewHolder) holder).nameView.setText(""+record.getUsrName());
			((UnreceivedRecordViewHolder) holder).phoneView.setText(""+record.getUsrMp());
			((UnreceivedRecordViewHolder) holder).goodView.setText(""+record.getGoodName());
			((UnreceivedRecordViewHolder) holder).orgView.setText(""+record.getOrgName());
			((UnreceivedRecordViewHolder) holder).remindView.setOnClickListener(new UnreceivedActionListener(this, position));

		}
	}

}
