/*
 * Footer row of MultiTypeAdapter's order list, built for BottomBean items; binding casts the item
 * to BottomBean and sets nothing on the view.
 */
package com.ixsalia.adapter;

import android.view.View;

import com.ixsalia.bean.BottomBean;

public class GoodOrderBottomViewHolder extends BaseViewHolder{



    final MultiTypeAdapter ownerAdapter;
    public GoodOrderBottomViewHolder(MultiTypeAdapter adapter, View itemView) {

        super(adapter, itemView);
        ownerAdapter = adapter;
    }

    public void bindBottom(BottomBean data) {

    }

    @Override
    public void bindData(Object o) {
        bindBottom((BottomBean) o);
    }
}
