/*
 * Holder for BottomBean rows using item_bottom_price2; binding casts the item to BottomBean, and
 * bindBottom sets nothing, so the row shows the layout as inflated.
 */
package com.ixsalia.adapter;

import android.view.View;

import com.ixsalia.bean.BottomBean;

public class MixedItemBottomViewHolder extends MixedItemBaseViewHolder {
    final MixedItemAdapter mixedItemAdapter;

    public MixedItemBottomViewHolder(MixedItemAdapter adapter, View itemView) {
        super(adapter, itemView);
        mixedItemAdapter = adapter;

    }


    @Override
    public void bindData(Object data) {
        bindBottom((BottomBean) data);
    }

    public void bindBottom(BottomBean bottom) {

    }
}
