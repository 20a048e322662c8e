/*
 * Looks up the name, count and price views once per inflated row, so binding avoids repeated
 * searches.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;

class FoodDetailHolder extends RecyclerView.ViewHolder {

	final FoodDetailAdapter adapter;
	TextView nameText, priceText, countText;

	public FoodDetailHolder(FoodDetailAdapter _adapter, View itemView) {
		super(itemView);
		adapter = _adapter;
		nameText = (TextView) itemView.findViewById(R.id.item_name);
		// The count goes in txt_pay_type and the price in tv_original; both IDs must exist in
		// item_food_detail, or binding dereferences null.
		countText = (TextView) itemView.findViewById(R.id.txt_pay_type);
		priceText = (TextView) itemView.findViewById(R.id.tv_original);
	}

}
