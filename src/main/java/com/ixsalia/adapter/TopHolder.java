/*
 * Order-detail header: bind casts the item to TopBean, and bindTop writes its receive date into
 * the top_date view found once in the constructor.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.TopBean;

public class TopHolder extends OrderDetailHolder {

	final OrderDetailAdapter orderDetailAdapter;
	TextView dateText;

	public TopHolder(OrderDetailAdapter _adapter,View itemView) {
		super(_adapter, itemView);
		orderDetailAdapter = _adapter;
		dateText = (TextView) itemView.findViewById(R.id.top_date);
	}
	
	@Override
	public void bind(Object data) {
		// An item that is not a TopBean throws ClassCastException here.
		bindTop((TopBean)data);
	}
	
	public void bindTop(TopBean topBean){
		dateText.setText(topBean.getReceiveDate());
	}

}
