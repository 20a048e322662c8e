/*
 * Lists coupons in a RecyclerView followed by one extra footer row. getItemViewType marks the
 * position equal to the list size as the footer (type 0) and every other position as a coupon
 * (type 1). createHolder builds the matching holder, and bindItem hands it either the coupon or
 * null. Every coupon row reads the shared selectedType string to pick its look, and the footer's
 * tap goes to clickListener.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.bean.MyCouponBean;
import com.ixsalia.view.listener.CouponClickListener;

import java.util.ArrayList;

public class CouponAdapter extends RecyclerView.Adapter {
	private Context context;
	private ArrayList<MyCouponBean> coupons;
	String selectedType = "0";
	
	public CouponAdapter(Context context, ArrayList<MyCouponBean> coupons, CouponClickListener clickListener) {
		this.context = context;
		this.coupons = coupons;
		this.clickListener = clickListener;
	}
	
	private View inflateItemView(ViewGroup parent, int res) {
		return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
	}
	
	// 列表末尾多出一个底部条目
	@Override
	public int getItemCount() {
		// Three coupons give 4 rows, the last being the footer; an empty or null list gives 0, so
		// the footer never appears alone.
		return (coupons == null || coupons.size() == 0 )? 0 : 1 + coupons.size();
	}
	@Override
	public int getItemViewType(int position) {
		return (coupons.size() == position)? 0 : 1;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent,viewType);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItem((CouponBaseViewHolder)holder,position);
	}
	
	public void bindItem (CouponBaseViewHolder holder, int position) {
		if(position == coupons.size()){
			holder.bindData(null);
		}else{
			holder.bindData(coupons.get(position));
		}
	}
	
	/**
	 * Only stores the value; rows already on screen keep their look until they are bound again.
	 */
	public void setSelectedType(String type){
		selectedType  = type;
	}
	
	public CouponBaseViewHolder createHolder(ViewGroup parent, int type) {
		CouponBaseViewHolder holder = null;
		switch (type) {
			case 0:
				holder = new CouponBottomViewHolder(this, inflateItemView(parent, R.layout.item_confirm_order_guide_bottom));
				break;
			case 1:
				holder = new CouponViewHolder(this, inflateItemView(parent, R.layout.item_coupon));
				break;
		}
		return holder;
	}
	
	CouponClickListener clickListener;
}
