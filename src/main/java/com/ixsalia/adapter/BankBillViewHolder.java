/*
 * Looks up the four text views of one bank-bill row once, so that BankBillAdapter only sets text
 * on each bind. The card number lives in item_good_name, the time in balance_state and the amount
 * in bill_number.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;

class BankBillViewHolder extends RecyclerView.ViewHolder {

	final BankBillAdapter adapter;
    TextView cardNoView;
    TextView detailView;
    TextView timeView;
    TextView amountView;

	public BankBillViewHolder(BankBillAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;

        cardNoView = (TextView) itemView.findViewById(R.id.item_good_name);
        detailView = (TextView) itemView.findViewById(R.id.bank_detail);
        timeView = (TextView) itemView.findViewById(R.id.balance_state);
        amountView = (TextView) itemView.findViewById(R.id.bill_number);
	}
}
