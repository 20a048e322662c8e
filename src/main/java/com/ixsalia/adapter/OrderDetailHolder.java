/*
 * Base holder for order-detail rows: it keeps the owning adapter and declares bind, which each
 * subclass overrides to cast and display one item.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public  abstract class OrderDetailHolder<DATA> extends RecyclerView.ViewHolder{
	
	final OrderDetailAdapter adapter;
	
	public OrderDetailHolder(OrderDetailAdapter _adapter,View itemView) {
		super(itemView);
		adapter = _adapter;
	}
	
	public abstract void bind(DATA data);
	
}
