/*
 * Order-detail footer holder: bind casts each item to BottomBean and hands it to bindBottom. An
 * item of any other type throws ClassCastException.
 */
package com.ixsalia.adapter;

import android.view.View;

import com.ixsalia.bean.BottomBean;

public class BottomHolder extends OrderDetailHolder {

	final OrderDetailAdapter orderDetailAdapter;
	
	public BottomHolder(OrderDetailAdapter _adapter,View itemView) {
		super(_adapter, itemView);
		orderDetailAdapter = _adapter;
	}

	@Override
	public void bind(Object data) {
		bindBottom((BottomBean)data);
	}
	
	public void bindBottom(BottomBean bottomBean){
		
	}

}
