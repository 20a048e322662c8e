/*
 * Header row for OptionalMealAdapter lists: bindData writes the TopBean's receive date into the
 * receive_date text view, which the constructor finds once.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.TopBean;

public class TopDateViewHolder extends OptionalMealBaseViewHolder<TopBean> {
    final OptionalMealAdapter owner;
    TextView dateText;

    public TopDateViewHolder(OptionalMealAdapter owner, View itemView) {
        super(owner, itemView);
        this.owner = owner;
        dateText = (TextView)itemView.findViewById(R.id.receive_date);
    }


    @Override
    public void bindData(TopBean data, int position) {
        dateText.setText(data.getReceiveDate());
    }
}
