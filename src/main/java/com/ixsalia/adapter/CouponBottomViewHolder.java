/*
 * Holds the coupon list's footer row and wires its layout to a CouponBottomClickListener on each
 * bind.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.ixsalia.R;
import com.ixsalia.bean.BottomBean;

public class CouponBottomViewHolder extends CouponBaseViewHolder {
    final CouponAdapter couponAdapter;
    LinearLayout layout;
    public CouponBottomViewHolder(CouponAdapter adapter, View viewitem) {
        super(adapter, viewitem);
        couponAdapter = adapter;
        layout = (LinearLayout)viewitem.findViewById(R.id.item_confirm_order_guide_bottom_layout);
    }
    /**
     * The bean is not read, and the adapter binds the footer with null; the only effect is setting
     * the click listener.
     */
    public void bindBottom(BottomBean bottomBean) {
        layout.setOnClickListener( new CouponBottomClickListener(this));
    }
    @Override
    public void bindData(Object o) {
        bindBottom((BottomBean)o);
    }
}
