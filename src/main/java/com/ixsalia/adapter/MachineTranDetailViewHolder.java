/*
 * Looks up the five text views and the type icon of one transaction-detail row once, so each bind
 * only sets their content.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

class MachineTranDetailViewHolder extends RecyclerView.ViewHolder{
    TextView userNameText;
    TextView transTimeText;
    TextView userMpText;
    TextView orgNameText;
    TextView totalAmtText;
    ImageView transTypeIcon;

    final MachineTranDetailAdapter adapter;

    /**
     * R.id.name feeds userNameText and R.id.date feeds transTimeText; an id missing from the
     * layout leaves its field null.
     */
    public MachineTranDetailViewHolder(MachineTranDetailAdapter adapter,View itemView) {
        super(itemView);
        this.adapter = adapter;
        userNameText = (TextView) itemView.findViewById(R.id.name);
        transTimeText = (TextView) itemView.findViewById(R.id.date);
        userMpText = (TextView) itemView.findViewById(R.id.user_mp);
        orgNameText = (TextView) itemView.findViewById(R.id.org_name);
        totalAmtText = (TextView) itemView.findViewById(R.id.total_amt);
        transTypeIcon = (ImageView) itemView.findViewById(R.id.trans_type_icon);
    }
}
