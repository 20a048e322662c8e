/*
 * Shows a list of strings as tabs, one orgtab_layout row each. Binding sets the text and colours
 * the tab at selectedIndex dark and the rest light grey. Every tap goes through TabClickListener
 * to itemClickListener with the tapped view.
 */
package com.ixsalia.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixsalia.R;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.List;

public class StringTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<String> items;
    OnItemClickListener itemClickListener;
    private View itemView;
    /**
     * An int field, so it starts at 0 and the first tab is highlighted until it changes.
     */
    private int selectedIndex;

    public StringTabAdapter(List<String> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the most recently inflated view is kept.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.orgtab_layout, parent, false);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return new StringTabHolder(this, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof StringTabHolder) {
            // Rebinding replaces the listener, so each row holds one.
            holder.itemView.setOnClickListener(new TabClickListener(this));
            String item = items.get(position);
            ((StringTabHolder) holder).orgNameText.setText(""+item + "");
            // Both branches set a colour, so a recycled holder never keeps the highlight of its
            // earlier position.
            if (selectedIndex == position) {
                ((StringTabHolder) holder).orgNameText.setTextColor(Color.parseColor("#222222"));
            } else {
                ((StringTabHolder) holder).orgNameText.setTextColor(Color.parseColor("#AAAAAA"));
            }
        }
    }
}
