/*
 * RecyclerView adapter that lists MachineTranDetailBean records. Each row shows user name, user
 * mobile, time, organisation and amount, plus an icon chosen by transaction type. onBindViewHolder
 * fills a MachineTranDetailViewHolder from the bean at the row's position. It also attaches a
 * click listener that reports to the OnItemClickListener passed in.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.bean.MachineTranDetailBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class MachineTranDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<MachineTranDetailBean> data;
    private View itemView;

    OnItemClickListener listener;
    public MachineTranDetailAdapter(Context context, ArrayList<MachineTranDetailBean> data, OnItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return data == null?0:data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each created holder overwrites itemView.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_machine_trandetail, parent, false);
        // Replaces the inflated params so each row is full width and as tall as its content.
        itemView .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MachineTranDetailViewHolder(this, itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MachineTranDetailViewHolder){
            MachineTranDetailViewHolder viewHolder = (MachineTranDetailViewHolder) holder;
            // A new listener is attached on every bind; it passes null as the item, so the
            // receiver sees only the clicked view.
            viewHolder.itemView.setOnClickListener(new MachineTranDetailClickListener(this));

            MachineTranDetailBean tranDetailBean = data.get(position);
            viewHolder.userNameText.setText("" + tranDetailBean.getUserName());
            viewHolder.userMpText.setText("" + tranDetailBean.getUserMp());
            viewHolder.transTimeText.setText("" + tranDetailBean.getTransTime());
            viewHolder.orgNameText.setText("" + tranDetailBean.getOrgName());
            viewHolder.totalAmtText.setText("" + tranDetailBean.getTotalAmt());
            // getTransType must not be null. Type "2" and type "4" each pick an icon; any other
            // type sets none, so the ImageView keeps whatever image it already showed.
            if(tranDetailBean.getTransType().equals("2")){
                viewHolder.transTypeIcon.setImageResource(R.drawable.icon_money_xf);
            }else if(tranDetailBean.getTransType().equals("4")){
                viewHolder.transTypeIcon.setImageResource(R.drawable.icon_money_cz);
            }


        }
    }
}
