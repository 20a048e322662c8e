/*
 * Holder for the meal list's BottomBean row; binding does nothing, so the row shows only its
 * inflated layout.
 */
package com.ixsalia.adapter;

import android.view.View;

import com.ixsalia.bean.BottomBean;

public class OptionalBottomViewHolder extends OptionalMealBaseViewHolder<BottomBean> {
    final OptionalMealAdapter mealAdapter;
    public OptionalBottomViewHolder(OptionalMealAdapter adapter, View itemView) {
        super(adapter, itemView);
        mealAdapter = adapter;
    }
    @Override
    public void bindData(BottomBean bottom, int position) {
    }
}
