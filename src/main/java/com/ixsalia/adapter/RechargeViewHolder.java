/*
 * Caches one recharge row's price text and background layout; RechargeAmountAdapter.getView fills
 * it and stores it as the row view's tag.
 */
package com.ixsalia.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

final class RechargeViewHolder {
    final RechargeAmountAdapter adapter;
	public TextView priceText;
	public LinearLayout background;

    RechargeViewHolder(RechargeAmountAdapter adapter) {
        this.adapter = adapter;
    }
}
