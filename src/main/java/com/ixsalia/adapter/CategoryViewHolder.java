/*
 * Holds a category row's name, memo, count badge and icon views, found once by
 * CategoryAdapter.getView.
 */
package com.ixsalia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CategoryViewHolder {

    TextView nameView;
    TextView memoView;
    TextView countView;
    ImageView iconView;

    final CategoryAdapter adapter;
    CategoryViewHolder(CategoryAdapter adapter) {
        this.adapter = adapter;
    }

}
