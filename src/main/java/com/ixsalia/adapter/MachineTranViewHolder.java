/*
 * Looks up the machine view and six total views of one machine row once, so that
 * MachineTranAdapter can refill them on each bind.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixsalia.R;

class MachineTranViewHolder extends RecyclerView.ViewHolder{
    TextView machineText;
    //消费金额
    TextView xfAmountText;
    TextView czAmountText;
    //消费笔数
    TextView xfNumText;
    TextView czNumText;
    //消费人数
    TextView xfPersonText;
    TextView czPersonText;

    final MachineTranAdapter adapter;

    /**
     * The ids reuse the oo and or naming. The xf values go to oo1 to oo3 and the cz values to or1
     * to or3, each in the order amount, count, persons.
     */
    public MachineTranViewHolder(MachineTranAdapter adapter,View itemView) {
        super(itemView);
        this.adapter = adapter;
        machineText = (TextView) itemView.findViewById(R.id.machine);
        xfAmountText = (TextView) itemView.findViewById(R.id.oo1);
        czAmountText = (TextView) itemView.findViewById(R.id.or1);
        xfNumText = (TextView) itemView.findViewById(R.id.oo2);
        czNumText = (TextView) itemView.findViewById(R.id.or2);
        xfPersonText = (TextView) itemView.findViewById(R.id.oo3);
        czPersonText = (TextView) itemView.findViewById(R.id.or3);
    }
}
