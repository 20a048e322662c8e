package com.ixsalia.adapter;

import android.view.View;

/**
 * Forwards a click to BalanceBillAdapter's listener, always with null data.
 */
class OwnerClickListener implements View.OnClickListener {

    final BalanceBillAdapter target;
    OwnerClickListener(BalanceBillAdapter target) { this.target = target; }
    @Override
    public void onClick(View v) { target.listener.onItemClick(v, null); }

}
