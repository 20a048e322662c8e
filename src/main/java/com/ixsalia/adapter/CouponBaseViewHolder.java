/*
 * Base holder for both coupon row kinds, keeping the owning CouponAdapter so subclasses can read
 * its shared state in bindData.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class CouponBaseViewHolder<DATA> extends RecyclerView.ViewHolder {
	public CouponBaseViewHolder(CouponAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
	}
	
	public abstract void bindData(DATA d);
	
	final CouponAdapter adapter;
}
