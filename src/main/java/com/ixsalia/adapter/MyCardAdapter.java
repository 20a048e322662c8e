/*
 * Shows the user's cards, one row each, with the card code masked and the available balance shown
 * when one is known. Each bind sets a new CardClickListener that passes only the clicked row view
 * to clickListener.
 */
package com.ixsalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.MyCardListBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class MyCardAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
	private Context context;
	private ArrayList <MyCardListBean> cards;
	private View itemView;
	
	public MyCardAdapter(Context context,ArrayList <MyCardListBean> cards,OnItemClickListener clickListener){
		this.context = context;
		this.cards = cards;
		this.clickListener = clickListener;
	}
	
	@Override
	public int getItemCount() {
		return cards == null?0:cards.size();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated without attaching, then given full-width, wrap-height params.
		itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_school_card, parent,false);
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
		return new CardViewHolder(itemView);
	}
	@SuppressLint("SetTextI18n") 
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof CardViewHolder){
			// A fresh listener replaces the one a recycled row carried.
			holder.itemView.setOnClickListener(new CardClickListener());
			MyCardListBean bean =  cards.get(position);
			// A null code becomes "null", which is four characters long, so the length test blanks
			// it.
			String cardCodeStr = bean.getCardCode() +"";
			// Keeps the first four and last three characters: 1234567890 shows as 1234 **** ****
			// **** 890. Codes of 5 or 6 characters repeat digits, e.g. 12345 gives 1234 **** ****
			// **** 345.
			if(!TextUtils.isEmpty(cardCodeStr) && cardCodeStr.length()>4){
				((CardViewHolder) holder).cardCodeText.setText(cardCodeStr.substring(0,4)+" **** **** **** "+cardCodeStr.substring(cardCodeStr.length()-3));
			}else{
				((CardViewHolder) holder).cardCodeText.setText("");
			}
			// A balance of 25.50 reads 余额:25.50元.
			String balanceStr =bean.getAvaBalance();
			// An empty balance or the literal text "null" shows no balance.
			if(TextUtils.isEmpty(balanceStr)||balanceStr.equals("null")){
				((CardViewHolder) holder).balanceText.setText("");
			}else {
				((CardViewHolder) holder).balanceText.setText("余额:"+bean.getAvaBalance()+"元");
			}
		}
		
	}
	
	class CardViewHolder extends RecyclerView.ViewHolder {
		TextView cardCodeText;
		TextView balanceText;
		public CardViewHolder(View itemView) {
			super(itemView);
			cardCodeText = (TextView) itemView.findViewById(R.id.item_select_school_card_code_text);
			balanceText = (TextView) itemView.findViewById(R.id.item_select_school_card_balance_text);
		}
	}
	
	/**
	 * Carries no position or bean, so the receiver gets only the row view.
	 */
	class CardClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			clickListener.onItemClick(v,null);
		}
	}
	
	OnItemClickListener clickListener;

}
