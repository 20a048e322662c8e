/*
 * RecyclerView adapter that shows one row per MachineTranBean: the machine and six totals.
 * onCreateViewHolder inflates the row into a MachineTranViewHolder. onBindViewHolder fills its
 * texts and attaches a click listener that reports to the OnItemClickListener passed to the
 * constructor.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.bean.MachineTranBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class MachineTranAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<MachineTranBean> data;
    /**
     * Holds only the most recently inflated row.
     */
    private View itemView;

    OnItemClickListener listener;


    public MachineTranAdapter(Context context, ArrayList<MachineTranBean> data, OnItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return data == null?0:data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_machine_tran, parent, false);
        // Replaces the inflated params so the row fills the width and wraps its content
        // vertically.
        itemView .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MachineTranViewHolder(this, itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MachineTranViewHolder){
            MachineTranViewHolder viewHolder = (MachineTranViewHolder) holder;
            // A fresh listener is attached per bind; the click reaches the outer listener with
            // null as the item.
            viewHolder.itemView.setOnClickListener(new MachineTranClickListener(this));

            MachineTranBean tranBean = data.get(position);
            // The "" prefix converts each value to text, and a null value shows as "null".
            viewHolder.machineText.setText("" + tranBean.getMachine());
            viewHolder.xfAmountText.setText("" + tranBean.getXfTotalAmt());
            viewHolder.czAmountText.setText("" + tranBean.getCzTotalAmt());
            viewHolder.xfNumText.setText("" + tranBean.getXfTotalNum());
            viewHolder.czNumText.setText("" + tranBean.getCzTotalNum());
            viewHolder.xfPersonText.setText("" + tranBean.getXfPersonNum());
            viewHolder.czPersonText.setText("" + tranBean.getCzPersonNum());

        }
    }
}
