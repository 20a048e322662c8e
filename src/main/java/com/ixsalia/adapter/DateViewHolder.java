/*
 * Holder for the date header rows of MixedItemAdapter: bindData casts the row item to TopBean and
 * shows its receive date in the tv_food_date text.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.TopBean;

public class DateViewHolder extends MixedItemBaseViewHolder {
    TextView dateView;
    final MixedItemAdapter mixedItemAdapter;

    public DateViewHolder(MixedItemAdapter adapter, View itemView) {
        super(adapter, itemView);
        mixedItemAdapter = adapter;
        dateView = (TextView) itemView.findViewById(R.id.tv_food_date);
    }

    @Override
    public void bindData(Object data) {
        // The adapter gives view type 0, and so this holder, only to TopBean items, so the cast
        // holds.
        bindDate((TopBean) data);
    }

    public void bindDate(TopBean topBean) {
        dateView.setText(topBean.getReceiveDate());
    }
}
