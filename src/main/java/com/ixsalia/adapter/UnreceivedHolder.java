/*
 * Row holder for UnreceivedAdapter: it finds the name, count and picture views once per inflated
 * row. Each bind then only sets text and hands the image view to the image loader.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

class UnreceivedHolder extends RecyclerView.ViewHolder{

	final UnreceivedAdapter adapter;
	TextView nameText,countText;
	ImageView photo;
	
	public UnreceivedHolder(UnreceivedAdapter _adapter,View itemView){
		super(itemView);
		adapter = _adapter;
		nameText = (TextView) itemView.findViewById(R.id.tv_food_name);
		countText = (TextView) itemView.findViewById(R.id.txt_pay_type);
		photo = (ImageView) itemView.findViewById(R.id.iv_food_picture);
	}

}
