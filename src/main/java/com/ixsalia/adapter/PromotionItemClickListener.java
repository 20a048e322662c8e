/*
 * Forwards a promotion row click to the adapter's OnItemClickListener, passing the clicked view
 * and null in place of an item.
 */
package com.ixsalia.adapter;

import android.view.View;

class PromotionItemClickListener implements View.OnClickListener {

    final PromotionAdapter adapter;

    PromotionItemClickListener(PromotionAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View v) {
        adapter.listener.onItemClick(v, null);
    }
}
