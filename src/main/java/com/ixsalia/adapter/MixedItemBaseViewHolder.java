/*
 * Common base for the mixed-list holders: it keeps the owning MixedItemAdapter and requires each
 * subclass to bind one item to its views.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class MixedItemBaseViewHolder<DATA> extends RecyclerView.ViewHolder {
    final MixedItemAdapter owner;

    public MixedItemBaseViewHolder(MixedItemAdapter adapter, View itemView) {
        super(itemView);
        owner = adapter;
    }

    /**
     * 由子类来实现将正确的数据设置到UI上
     *
     * @param data 要显示的数据
     */
    public abstract void bindData(DATA data);
}
