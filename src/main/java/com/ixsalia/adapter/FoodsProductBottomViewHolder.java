/*
 * Holder for BottomBean footer rows in FoodsProductAdapter; it keeps the adapter in its own field
 * as well, and bind leaves the inflated item_bottom layout unchanged.
 */
package com.ixsalia.adapter;

import android.view.View;

import com.ixsalia.bean.BottomBean;

public class FoodsProductBottomViewHolder extends BaseItemViewHolder<BottomBean> {
    final FoodsProductAdapter foodsProductAdapter;


    public FoodsProductBottomViewHolder(FoodsProductAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.foodsProductAdapter = adapter;
    }

    @Override
    public void bind(BottomBean data, int position) {
    }
}
