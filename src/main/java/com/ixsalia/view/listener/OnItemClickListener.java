package com.ixsalia.view.listener;

import android.view.View;

/**
 * Row click of a list adapter: the clicked view and an optional value.
 */
public interface OnItemClickListener {

    /**
     * data is optional and may be null for rows without one.
     */
    void onItemClick(View view, String data);
}
