/*
 * Forwards a row click to the balance-bill adapter's listener, passing the clicked view and null
 * as data.
 */
package com.ixsalia.adapter;

import android.view.View;

class BalanceBillClickListener implements View.OnClickListener {

    final BalanceBillAdapter target;
    BalanceBillClickListener(BalanceBillAdapter target) { this.target = target; }
    @Override
    public void onClick(View v) { target.listener.onItemClick(v, null); }

}
