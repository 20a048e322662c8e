/*
 * Reports a bank-bill row click to the adapter's listener with the clicked view and null data.
 */
package com.ixsalia.adapter;

import android.view.View;

class BankBillClickListener implements View.OnClickListener {
    final BankBillAdapter adapter;
    BankBillClickListener(BankBillAdapter target) { adapter = target; }
    @Override
    public void onClick(View v) { adapter.listener.onItemClick(v, null); }
}
