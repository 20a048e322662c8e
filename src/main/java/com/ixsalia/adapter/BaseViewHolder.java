/*
 * Base for MultiTypeAdapter's row holders: it keeps the owning adapter, and
 * MultiTypeAdapter.bindItem passes each holder its list item through bindData.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<DATA> extends RecyclerView.ViewHolder {

    final MultiTypeAdapter adapter;

    public BaseViewHolder(MultiTypeAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public abstract void bindData(DATA data);

}
