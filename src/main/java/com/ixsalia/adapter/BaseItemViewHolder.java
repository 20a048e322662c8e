/*
 * Common base for FoodsProductAdapter rows: it keeps the owning adapter and declares bind, which
 * FoodsProductAdapter.bindHolder calls with the row's item and position.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseItemViewHolder<DATA> extends RecyclerView.ViewHolder{
    final FoodsProductAdapter adapter;

    public BaseItemViewHolder(FoodsProductAdapter adapter,View view) {
         super(view);
         this.adapter = adapter;
    }

    public abstract void bind(DATA data, int position);
}
