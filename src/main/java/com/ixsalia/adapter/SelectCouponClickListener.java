/*
 * Forwards a coupon row click to the adapter's listener, passing the clicked view and null data.
 */
package com.ixsalia.adapter;

import android.view.View;

class SelectCouponClickListener implements View.OnClickListener {

    final SelectCouponAdapter adapter;
    SelectCouponClickListener(SelectCouponAdapter target) { adapter = target; }
    @Override
    public void onClick(View v) { adapter.listener.onItemClick(v, null); }

}
