package com.ixsalia.view.listener;

/**
 * Action on a list row (for example cancel): the row position and an optional value.
 */
public interface OnItemActionListener {

    /**
     * data may be null when the action carries no value.
     */
    void onItemClick(int position, String data);
}
