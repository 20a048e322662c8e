/*
 * Holder for TopBean header rows in FoodsProductAdapter: it finds the receive_date text view once
 * and writes the bean's receive date into it on each bind.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.TopBean;

public class FoodsProductTopViewHolder extends BaseItemViewHolder<TopBean> {
    final FoodsProductAdapter foodsProductAdapter;
    TextView dateText;

    public FoodsProductTopViewHolder(FoodsProductAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.foodsProductAdapter = adapter;
        dateText = (TextView)itemView.findViewById(R.id.receive_date);
    }

    @Override
    public void bind(TopBean data, int position) {
        dateText.setText(data.getReceiveDate());
    }
}
