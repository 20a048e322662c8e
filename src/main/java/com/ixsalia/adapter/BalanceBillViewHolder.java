package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;

/**
 * Holds one balance-bill row: title, subtitle, value, balance and time.
 */
class BalanceBillViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView subtitleView;
    TextView valueView;
    TextView balanceView;
    TextView timeView;

	final BalanceBillAdapter owner;
	public BalanceBillViewHolder(BalanceBillAdapter owner, View itemView) {
		super(itemView);
		this.owner = owner;
		
		titleView = (TextView) itemView.findViewById(R.id.balance_name);
		subtitleView = (TextView) itemView.findViewById(R.id.balance_no);
		// The value uses balance_price, the same id SelectCouponViewHolder uses for the price.
		valueView = (TextView) itemView.findViewById(R.id.balance_price);
		// The balance goes into the view with id balance_date and the time into balance_state, so
		// these ids do not match the field names.
		balanceView = (TextView) itemView.findViewById(R.id.balance_date);
		timeView = (TextView) itemView.findViewById(R.id.balance_state);
	}
}
