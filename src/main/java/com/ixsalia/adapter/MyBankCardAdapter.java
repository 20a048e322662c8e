/*
 * Shows the user's bank cards, one row each, with the card number masked to its first and last
 * four characters, the bank name and a logo chosen by bank code. Each bind attaches a fresh
 * BankCardClickListener. That listener reports the tap to clickListener with the row view and no
 * data, so the receiver gets no position or bean from this adapter. All rows share one layout and
 * one holder type.
 */
package com.ixsalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.MyBankCardListBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class MyBankCardAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
	private Context context;
	private ArrayList <MyBankCardListBean> bankCards;
	/**
	 * Keeps only the most recently inflated row view; each onCreateViewHolder overwrites it.
	 */
	private View itemView;
	
	/**
	 * Keeps the given list itself, so later changes to it show after a notify call.
	 */
	public MyBankCardAdapter(Context context,ArrayList <MyBankCardListBean> bankCards,OnItemClickListener clickListener){
		this.context = context;
		this.bankCards = bankCards;
		this.clickListener = clickListener;
	}
	
	@Override
	public int getItemCount() {
		// A null list shows no rows instead of failing.
		return bankCards == null?0:bankCards.size();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with the parent but not attached, because RecyclerView attaches rows itself.
		itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_bank_card, parent,false);
		// Replaces the inflated layout params so each row spans the list width and wraps its
		// height.
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
		return new BankCardViewHolder(itemView);
	}
	@SuppressLint("SetTextI18n") 
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof BankCardViewHolder){
			// A new listener is set on every bind, replacing the one a recycled holder carried.
			holder.itemView.setOnClickListener(new BankCardClickListener());
			MyBankCardListBean bean =  bankCards.get(position);
			// Appending an empty string makes a null number the text "null", which is four
			// characters long, so it fails the length test and the field is blanked.
			String cardNumberStr = bean.getBankCardNo() +"";
			// A 16-digit number 1234567890123456 shows as 1234 **** **** 3456. Numbers of 5 to 8
			// characters reuse middle digits, e.g. 12345 gives 1234 **** **** 2345, and 4 or fewer
			// characters show nothing.
			if(!TextUtils.isEmpty(cardNumberStr) && cardNumberStr.length()>4){
				((BankCardViewHolder) holder).cardNumberText.setText(cardNumberStr.substring(0,4)+" **** **** "+cardNumberStr.substring(cardNumberStr.length()-4));
			}else{
				((BankCardViewHolder) holder).cardNumberText.setText("");
			}
			((BankCardViewHolder) holder).bankNameText.setText(bean.getBankName() + "");
			// The code is compared as text against a fixed table of eight-digit bank codes, each
			// mapped to its own logo drawable.
			String bankCode = bean.getBankCode() + "";
			((BankCardViewHolder) holder).logoImage.setVisibility(View.VISIBLE);
			// The logo is made visible first because a recycled row may have hidden it. A code
			// with no match, including a null code turned into "null", falls to the final branch
			// and hides the logo again.
			if(bankCode.equals("01020000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_icbc);
			}else if(bankCode.equals("01030000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_abc);
			}else if(bankCode.equals("01040000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_boc);
			}else if(bankCode.equals("01050000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_ccb);
			}
			else if(bankCode.equals("03010000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_commcom);
			}
			else if(bankCode.equals("03020000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_citicbank);
			}
			else if(bankCode.equals("03030000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_cebbank);
			}
			else if(bankCode.equals("03040000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_hxb);
			}
			else if(bankCode.equals("03080000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_cmbc);
			}
			else if(bankCode.equals("03090000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_cgbchina);
			}
			else if(bankCode.equals("03100000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_cupspay);
			}
			else if(bankCode.equals("03130011")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_sdebank);
			}
			else if(bankCode.equals("03134402")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_gzccc);
			}
			else if(bankCode.equals("04020031")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_psbc);
			}
			else if(bankCode.equals("04030000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_postsbc);
			}
			else if(bankCode.equals("03050000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_sphdbank);
			}
			else if(bankCode.equals("03130031")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_nfjb);
			}
			else if(bankCode.equals("03060000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_gdbank);
			}
			else if(bankCode.equals("03130032")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_jsbank);
			}
			else if(bankCode.equals("03133201")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_nbcb);
			}
			else if(bankCode.equals("03133301")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_czcb);
			}
			else if(bankCode.equals("03133302")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_wzcb);
			}
			else if(bankCode.equals("03160000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_hkbchina);
			}
			else if(bankCode.equals("03180000")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_hsbank);
			}
			else if(bankCode.equals("07813501")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_iisrt);
			}
			else if(bankCode.equals("13133307")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_jszcb);
			}
			else if(bankCode.equals("31316100")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_aqjjs);
			}
			else if(bankCode.equals("31326102")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_cnhzjj);
			}
			else if(bankCode.equals("31345200")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_yazgsj);
			}
			else if(bankCode.equals("31379103")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_nxjj);
			}
			else if(bankCode.equals("04145210")){
				((BankCardViewHolder) holder).logoImage.setImageResource(R.drawable.card_bank_nchngs);
			}else {
				((BankCardViewHolder) holder).logoImage.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * Caches the row's logo, bank name and card number views, looked up once when the row is
	 * created.
	 */
	class BankCardViewHolder extends RecyclerView.ViewHolder {
		ImageView logoImage;
		TextView bankNameText;
		TextView cardNumberText;
		public BankCardViewHolder(View itemView) {
			super(itemView);
			logoImage = (ImageView) itemView.findViewById(R.id.item_my_bank_card_icon_image);
			bankNameText = (TextView) itemView.findViewById(R.id.item_my_bank_card_bank_name_text);
			cardNumberText = (TextView) itemView.findViewById(R.id.item_my_bank_card_number_text);
		}
	}
	
	/**
	 * Created on each bind and holds no position, so onItemClick receives only the clicked row
	 * view.
	 */
	class BankCardClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			clickListener.onItemClick(v,null);
		}
	}
	
	/**
	 * Receives every row tap; set once in the constructor.
	 */
	OnItemClickListener clickListener;

}
