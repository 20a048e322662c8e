/*
 * Base for the meal list's row holders, keeping the owning OptionalMealAdapter and requiring each
 * row to bind from its item and position.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class OptionalMealBaseViewHolder<DATA> extends RecyclerView.ViewHolder {
    final OptionalMealAdapter adapter;
    public OptionalMealBaseViewHolder(OptionalMealAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
    public abstract void bindData(DATA data, int position);
}
