/*
 * Finds a coupon row's views once for SelectCouponAdapter. The discount price lives in
 * balance_price, the start-price text in btn_coupon, the validity in threshold_text and the
 * selection mark in male_img. card_div must be a LinearLayout, since the lookup is cast to one.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.R;

class SelectCouponViewHolder extends RecyclerView.ViewHolder {
	LinearLayout cardLayout;
	ImageView statusIcon;
	TextView priceView;
	TextView startPriceView;
	TextView validityView;
	TextView nameView;

	final SelectCouponAdapter adapter;
	public SelectCouponViewHolder(SelectCouponAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;

		statusIcon = (ImageView) itemView.findViewById(R.id.male_img);
		priceView = (TextView) itemView.findViewById(R.id.balance_price);
		validityView = (TextView) itemView.findViewById(R.id.threshold_text);
		nameView = (TextView) itemView.findViewById(R.id.coupon_name);
		startPriceView = (TextView) itemView.findViewById(R.id.btn_coupon);
		cardLayout = (LinearLayout) itemView.findViewById(R.id.card_div);
	}
}
