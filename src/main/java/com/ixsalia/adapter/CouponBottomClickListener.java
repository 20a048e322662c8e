/*
 * Forwards a footer tap to the adapter's CouponClickListener, passing the footer's layout as the
 * view and null in place of a coupon.
 */
package com.ixsalia.adapter;

import android.view.View;

class CouponBottomClickListener implements View.OnClickListener{
    final CouponBottomViewHolder holder;
    CouponBottomClickListener(CouponBottomViewHolder holder){this.holder=holder;}
    @Override
    public void onClick(View v) {
        holder.couponAdapter.clickListener.onItemClick(holder.layout,null);
    }
}
