/*
 * Binds bank transaction records to RecyclerView rows inflated from bank_detail_item2, with one
 * BankBillViewHolder per row. Each bind masks the card number, fills in the detail and time, and
 * picks the amount's prefix and color from the transaction state. Every bound row gets a fresh
 * BankBillClickListener, which reports the click to the listener passed in here and sends no
 * position.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.bean.BankBillListBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class BankBillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<BankBillListBean> bankBills;
    private Context context;

    OnItemClickListener listener;
    private String label;
    private View rootView;

    public BankBillAdapter(Context context, ArrayList<BankBillListBean> bankBills, OnItemClickListener listener, String label) {
        this.context = context;
        this.bankBills = bankBills;
        this.listener = listener;
        this.label = label;

    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return bankBills == null ? 0 : bankBills.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bank_detail_item2, parent, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new BankBillViewHolder(this, rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof BankBillViewHolder) {

            // A new listener is set on every bind, replacing the one left from the row's previous
            // record.
            holder.itemView.setOnClickListener(new BankBillClickListener(this));

            BankBillListBean rechargeRecord = bankBills.get(position);
            // show only the start and the end of the card number
            String shortCardNo = rechargeRecord.getUsrCardNo();
            // Keeps the first four and last three characters: "6222021234567890123" becomes "6222
            // **** **** **** 123". A null or empty number, or one of four characters or fewer,
            // blanks the view.
            if (TextUtils.isEmpty(shortCardNo) || shortCardNo.length() <= 4) {
                ((BankBillViewHolder) holder).cardNoView.setText("");
            } else {
                ((BankBillViewHolder) holder).cardNoView.setText(shortCardNo.substring(0, 4) + " **** **** **** " + shortCardNo.substring(
                        shortCardNo.length() - 3));
            }
            ((BankBillViewHolder) holder).detailView.setText(rechargeRecord.getTransDetail() + "");

            ((BankBillViewHolder) holder).timeView.setText(rechargeRecord.getTransTime());
            // Appending "" turns the state into text first, so a numeric 1 and the string "1" both
            // match, while a null state becomes "null" and takes the else branch. Only state 1
            // gets the "+ " prefix and its own color; each branch sets a color, so a recycled row
            // keeps none from before.
            if((rechargeRecord.getTransState()+"").equals("1")){
                ((BankBillViewHolder) holder).amountView.setText("+ "+rechargeRecord.getAmount());
                ((BankBillViewHolder) holder).amountView.setTextColor(Color.parseColor("#54bb64"));
            } else{
                ((BankBillViewHolder) holder).amountView.setText(rechargeRecord.getAmount());
                ((BankBillViewHolder) holder).amountView.setTextColor(Color.parseColor("#494b53"));
            }
        }
    }

}
