/*
 * Lists goods with an editable price each and keeps each typed price in the goods bean. Every
 * holder owns one SureGoodsPriceWatcher attached to its price field. onBindViewHolder points that
 * watcher at the bound bean and then writes the bean's real charge into the field, so each
 * keystroke flows back into the bean. Row taps go to clickListener with the row view only.
 */
package com.ixsalia.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.SureGoodsBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class SureGoodsAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
	Activity activity;
	private ArrayList <SureGoodsBean> goods;
	View itemView;
	
	public SureGoodsAdapter(Activity activity,  ArrayList <SureGoodsBean> goods, OnItemClickListener clickListener){
		this.activity = activity;
		this.goods = goods;
		this.clickListener = clickListener;
	}
	
	@Override
	public int getItemCount() {
		return goods == null?0:goods.size();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sure_goods, parent,false);
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
		return new SureGoodsViewHolder(itemView);
	}
	@SuppressLint("SetTextI18n") 
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof SureGoodsViewHolder){
			// A fresh listener replaces the one left on a recycled row.
			holder.itemView.setOnClickListener(new SureGoodsClickListener());
			// The due charge is the starting real charge; a rebound row shows the real charge, so
			// an earlier edit is kept.
			SureGoodsBean bean =  goods.get(position);
			((SureGoodsViewHolder) holder).nameText.setText(bean.getGoodName() + "");
			// Only a null real charge is replaced, so an edited value survives rebinding; a due
			// charge of 20 gives "20".
			if (bean.getRealCharge() == null) {
				bean.setRealCharge(bean.getDueCharge()+"");
			}
			// The row's one watcher writes into this bean from now on.
			((SureGoodsViewHolder) holder).priceWatcher.bean = bean;
			((SureGoodsViewHolder) holder).priceEdit.setText(bean.getRealCharge());
		}
		
	}
	
	class SureGoodsViewHolder extends RecyclerView.ViewHolder {
		TextView nameText;
		EditText priceEdit;
		/**
		 * Made once per holder with no bean and added to the field once, so rebinding never stacks
		 * watchers.
		 */
		SureGoodsPriceWatcher priceWatcher = new SureGoodsPriceWatcher(null);
		public SureGoodsViewHolder(View itemView) {
			super(itemView);
			nameText = itemView.findViewById(R.id.item_sure_goods_name_text);
			priceEdit = itemView.findViewById(R.id.item_sure_goods_price_edit);
			priceEdit.addTextChangedListener(priceWatcher);
		}
	}
	
	class SureGoodsClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Sends the clicked item view with null data.
			clickListener.onItemClick(v,null);
		}
	}

	/**
	 * Because setText also fires onTextChanged, the bean must be swapped before the text is set;
	 * otherwise the new row's price would be written into the previously bound bean.
	 */
	class SureGoodsPriceWatcher implements  TextWatcher{
		private SureGoodsBean bean;
		public SureGoodsPriceWatcher(SureGoodsBean bean){
			this.bean = bean;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Stores the whole current text on each change: typing 18 over 20 leaves realCharge as
			// "18", and clearing the field leaves an empty string.
			bean.setRealCharge(s+"");
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	}
	
	OnItemClickListener clickListener;

}
