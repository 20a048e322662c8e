/*
 * Finds the views of an unreceived-record row once for UnreceivedRecordAdapter. The goods name
 * goes into add_coin_tips and the organization into add_coin_no. The remind icon is the btn_back
 * view, which the adapter gives an UnreceivedActionListener on each bind.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

class UnreceivedRecordViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    TextView phoneView;
    TextView goodView;
    TextView orgView;
    ImageView iconView;
    ImageView remindView;

	final UnreceivedRecordAdapter adapter;
	public UnreceivedRecordViewHolder(UnreceivedRecordAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;

        nameView = (TextView) itemView.findViewById(R.id.item_user_name);
        phoneView = (TextView) itemView.findViewById(R.id.item_user_phone);
        goodView = (TextView) itemView.findViewById(R.id.add_coin_tips);
        orgView = (TextView) itemView.findViewById(R.id.add_coin_no);
        iconView = (ImageView) itemView.findViewById(R.id.male_img);
        remindView = (ImageView) itemView.findViewById(R.id.btn_back);
	}
}
