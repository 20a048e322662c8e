/*
 * Shows balance transactions in a RecyclerView, one row per BalanceBillListBean. Each row is
 * inflated from item_balance_bill and wrapped in a BalanceBillViewHolder. Binding writes the
 * transaction number, type, price, time and resulting balance into that holder and installs a
 * BalanceBillClickListener built from this adapter. It also picks the price colour by whether the
 * price text carries a minus sign. The list passed to the constructor is kept by reference, so
 * later changes to it by the caller show after a notify call.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.bean.BalanceBillListBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class BalanceBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing rows; getItemCount treats a null list as empty, so the adapter can be built before
     * data arrives.
     */
    private ArrayList<BalanceBillListBean> items;
    private View itemView;
    private Context context;
    /**
     * Package-visible, so classes in this package that hold the adapter can read it.
     */
    OnItemClickListener listener;
    private String label;

    public BalanceBillAdapter(Context context, ArrayList<BalanceBillListBean> items,
                              OnItemClickListener listener, String label) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.label = label;
    }


    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int viewType) {
        // The field is overwritten on every call; each holder keeps its own view reference.
        itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_balance_bill, viewGroup, false);
        // Explicit params make each row span the parent's width and wrap its content height.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BalanceBillViewHolder(this,itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Holders of any other type are left unbound.
        if (holder instanceof BalanceBillViewHolder) {
            holder.itemView.setOnClickListener(new BalanceBillClickListener(this));
            BalanceBillListBean item = items.get(position);
            ((BalanceBillViewHolder) holder).titleView.setText("订单编号：" + item.getTransNo());
            ((BalanceBillViewHolder) holder).subtitleView.setText("" + item.getTransType());
            ((BalanceBillViewHolder) holder).valueView.setText("" + item.getTransPrice());
            ((BalanceBillViewHolder) holder).timeView.setText("" + item.getTransTime());
            ((BalanceBillViewHolder) holder).balanceView.setText("" +item.getBalance());
            // Both branches set a colour, so a recycled row never keeps the previous item's
            // colour. Example: "-20.00" gets the first colour and "50.00" the second.
            // getTransPrice must be non-null or contains throws.
            if(item.getTransPrice().contains("-")){
                ((BalanceBillViewHolder) holder).valueView.setTextColor(Color.parseColor("#494b53"));
            }else{
                ((BalanceBillViewHolder) holder).valueView.setTextColor(Color.parseColor("#19c271"));
            }
        }
    }
}
