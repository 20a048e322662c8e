/*
 * Common base for SearchAdapter rows: it keeps the owning adapter and declares bind, which
 * SearchAdapter.bindHolder calls with the row's item only.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseSearchViewHolder<DATA> extends RecyclerView.ViewHolder{
    final SearchAdapter adapter;

    public BaseSearchViewHolder(SearchAdapter adapter,View itemView) {
        super(itemView);
        this.adapter = adapter;
    }

    public abstract void bind(DATA data);
}
