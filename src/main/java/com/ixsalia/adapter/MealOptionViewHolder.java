/*
 * Caches a meal option row's value and price views, kept as the row's tag.
 */
package com.ixsalia.adapter;

import android.widget.TextView;

final class MealOptionViewHolder {

    public TextView valueView;
    public TextView priceView;

    final MealOptionAdapter adapter;
    MealOptionViewHolder(MealOptionAdapter adapter) {
        this.adapter = adapter;
    }

}
