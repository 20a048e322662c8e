/*
 * Looks up the date view and the twelve value views of one daily-total row once, when the holder
 * is built. MachineDayTotalAdapter can then set their text on each bind without searching the
 * layout again.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;

class MachineDayTotalViewHolder extends RecyclerView.ViewHolder{
    TextView dateText;

    TextView oo1Text;
    TextView oo2Text;
    TextView oo3Text;

    TextView or1Text;
    TextView or2Text;
    TextView or3Text;

    TextView uo1Text;
    TextView uo2Text;
    TextView uo3Text;

    TextView ur1Text;
    TextView ur2Text;
    TextView ur3Text;

    final MachineDayTotalAdapter adapter;

    /**
     * Each value field takes the view whose id matches its name, so oo1Text takes R.id.oo1 and so
     * on. A missing id leaves that field null, and the next bind then throws when it sets text.
     */
    public MachineDayTotalViewHolder(MachineDayTotalAdapter adapter,View itemView) {
        super(itemView);
        this.adapter = adapter;
        dateText = (TextView) itemView.findViewById(R.id.date);
        oo1Text = (TextView) itemView.findViewById(R.id.oo1);
        or1Text = (TextView) itemView.findViewById(R.id.or1);
        oo2Text = (TextView) itemView.findViewById(R.id.oo2);
        or2Text = (TextView) itemView.findViewById(R.id.or2);
        oo3Text = (TextView) itemView.findViewById(R.id.oo3);
        or3Text = (TextView) itemView.findViewById(R.id.or3);
        uo1Text = (TextView) itemView.findViewById(R.id.uo1);
        ur1Text = (TextView) itemView.findViewById(R.id.ur1);
        uo2Text = (TextView) itemView.findViewById(R.id.uo2);
        ur2Text = (TextView) itemView.findViewById(R.id.ur2);
        uo3Text = (TextView) itemView.findViewById(R.id.uo3);
        ur3Text = (TextView) itemView.findViewById(R.id.ur3);
    }
}
