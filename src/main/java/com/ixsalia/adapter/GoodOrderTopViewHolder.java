/*
 * Header row of MultiTypeAdapter's order list. bindData casts its item to TopBean, so only TopBean
 * items may reach it, and bindTop writes the receive date into order_date.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.TopBean;

public class GoodOrderTopViewHolder extends BaseViewHolder{

    TextView dateView;

    final MultiTypeAdapter ownerAdapter;
    public GoodOrderTopViewHolder(MultiTypeAdapter adapter, View itemView) {

        super(adapter, itemView);

        ownerAdapter = adapter;

        dateView = (TextView) itemView.findViewById(R.id.order_date);
    }

    public void bindTop(TopBean data) {

        dateView.setText(data.getReceiveDate());
    }

    @Override
    public void bindData(Object o) {
        bindTop((TopBean) o);
    }
}
