/*
 * RecyclerView adapter that shows one row per MachineDayTotalBean: a formatted trade day and
 * twelve values in four groups of three. onCreateViewHolder inflates a row and wraps it in a
 * MachineDayTotalViewHolder. onBindViewHolder fills that holder's texts from the bean at the row's
 * position and attaches a click listener. That listener reports to the OnItemClickListener given
 * to the constructor.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.bean.MachineDayTotalBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class MachineDayTotalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private ArrayList<MachineDayTotalBean> data;
    /**
     * Overwritten by each onCreateViewHolder, so it only refers to the latest inflated row.
     */
    private View itemView;

    OnItemClickListener listener;


    public MachineDayTotalAdapter(Context context, ArrayList<MachineDayTotalBean> data, OnItemClickListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return data == null?0:data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_machine_daytotal, parent, false);
        // Replaces the inflated params so the row spans the full width and takes the height of its
        // content.
        itemView .setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MachineDayTotalViewHolder(this, itemView);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MachineDayTotalViewHolder){
            MachineDayTotalViewHolder viewHolder = (MachineDayTotalViewHolder) holder;
            // A new listener is attached on every bind; it forwards the click with null as the
            // item, so the receiver gets only the view.
            viewHolder.itemView.setOnClickListener(new MachineDayTotalClickListener(this));


            MachineDayTotalBean dayTotalBean = data.get(position);

            // Concatenating with "" turns whatever getTradeDay returns into text, so a number
            // works as well as a string.
            String dateStr = dayTotalBean.getTradeDay()+"";

            // Only text longer than six characters is split, so 12345678 becomes 1234/56/78; a
            // shorter value leaves dateText with the text it already had.
            if(dateStr.length() > 6){
                viewHolder.dateText.setText(dateStr.substring(0, 4) + "/" + dateStr.substring(4, 6) + "/" + dateStr.substring(6));
            }

            viewHolder.oo1Text.setText(dayTotalBean.getOo1()+"");
            viewHolder.oo2Text.setText(dayTotalBean.getOo2()+"");
            viewHolder.oo3Text.setText(dayTotalBean.getOo3()+"");

            viewHolder.or1Text.setText(dayTotalBean.getOr1()+"");
            viewHolder.or2Text.setText(dayTotalBean.getOr2()+"");
            viewHolder.or3Text.setText(dayTotalBean.getOr3()+"");

            viewHolder.uo1Text.setText(dayTotalBean.getUo1()+"");
            viewHolder.uo2Text.setText(dayTotalBean.getUo2()+"");
            viewHolder.uo3Text.setText(dayTotalBean.getUo3()+"");

            viewHolder.ur1Text.setText(dayTotalBean.getUr1()+"");
            viewHolder.ur2Text.setText(dayTotalBean.getUr2()+"");
            viewHolder.ur3Text.setText(dayTotalBean.getUr3()+"");

        }
    }
}
