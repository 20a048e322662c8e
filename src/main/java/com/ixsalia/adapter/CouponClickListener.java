package com.ixsalia.adapter;

import android.view.View;

/**
 * Forwards a coupon click to the adapter's listener, always with null data.
 */
class CouponClickListener implements View.OnClickListener {

    final CouponAdapter2 adapter;
    CouponClickListener(CouponAdapter2 target) { adapter = target; }
    @Override
    public void onClick(View v) { adapter.listener.onItemClick(v, null); }

}
