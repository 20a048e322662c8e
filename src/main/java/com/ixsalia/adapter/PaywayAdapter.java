/*
 * Lists payment methods, each with an icon, a name, a check mark for the selected row and a hot
 * marker. Each row's look depends on payTypeId. A type "3" card is shown as unusable when the
 * order amount given to the constructor exceeds its balance or the card is frozen. selectedIndex,
 * set through setSelectedIndex, decides which row shows the checked image, and each tap is
 * reported to clickListener with only the row view.
 */
package com.ixsalia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.PaywayListBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class PaywayAdapter extends RecyclerView.Adapter <RecyclerView.ViewHolder>{
	private Context context;
	private ArrayList <PaywayListBean> payways;
	private View itemView;
	/**
	 * Order amount as text; it is parsed as a double for each type "3" row.
	 */
	private String amount;
	/**
	 * Starts at 0, so the first row is checked until the index is changed.
	 */
	private int selectedIndex = 0;
	
	public PaywayAdapter(Context context,ArrayList <PaywayListBean> payways,OnItemClickListener clickListener,String amount){
		this.context = context;
		this.payways = payways;
		this.clickListener = clickListener;
		this.amount = amount;
	}
	
	@Override
	public int getItemCount() {
		return payways == null?0:payways.size();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payway, parent,false);
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
		return new PaywayViewHolder(itemView);
	}
	@SuppressLint("SetTextI18n") 
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof PaywayViewHolder){
			// A new listener per bind replaces the one a recycled row carried.
			holder.itemView.setOnClickListener(new PaywayClickListener());
			// The check image is set before the type branch, which may still hide it; a type "3"
			// row that cannot pay shows no check even when selected.
			if(selectedIndex == position){
				((PaywayViewHolder) holder).checkImage.setImageResource(R.drawable.check_success_icon);
			}else{
				((PaywayViewHolder) holder).checkImage.setImageResource(R.drawable.check_m_icon);
			}
			PaywayListBean bean =  payways.get(position);
			// Compared as text against "1" to "4"; other ids change none of the icon, name or
			// check views.
			String payTypeId = bean.getPayTypeId();

			if(payTypeId.equals("1")){
				((PaywayViewHolder) holder).iconImage.setImageResource(R.drawable.common_pay_type_no_icon);
				((PaywayViewHolder) holder).nameText.setText(bean.getPayTypeName()+"(剩余"+bean.getBalance()+")");
				((PaywayViewHolder) holder).nameText.setTextColor(Color.parseColor("#494b53"));
				((PaywayViewHolder) holder).checkImage.setVisibility(View.VISIBLE);
			}else if(payTypeId.equals("2")){
				((PaywayViewHolder) holder).iconImage.setImageResource(R.drawable.common_pay_online_icon);
				((PaywayViewHolder) holder).nameText.setText(bean.getPayTypeName());
				((PaywayViewHolder) holder).nameText.setTextColor(Color.parseColor("#494b53"));
				((PaywayViewHolder) holder).checkImage.setVisibility(View.VISIBLE);
			}else if(payTypeId.equals("3")){
				((PaywayViewHolder) holder).nameText.setText(bean.getPayTypeName()+"(剩余"+bean.getBalance()+")");
				// Example: amount "12.5" and balance "10" give 12.5 > 10, so the row is grayed and
				// its check hidden. A non-numeric amount or balance makes Double.valueOf throw
				// NumberFormatException.
				if(Double.valueOf(amount) > Double.valueOf(bean.getBalance()) ||bean.getIsFrozen().equals("1")){//金额不够或已冻结
					((PaywayViewHolder) holder).iconImage.setImageResource(R.drawable.common_pay_card_no_icon);
					((PaywayViewHolder) holder).nameText.setTextColor(Color.parseColor("#b6b7ba"));
					((PaywayViewHolder) holder).checkImage.setVisibility(View.GONE);
				}else{
					((PaywayViewHolder) holder).nameText.setTextColor(Color.parseColor("#494b53"));
					((PaywayViewHolder) holder).checkImage.setVisibility(View.VISIBLE);
					((PaywayViewHolder) holder).iconImage.setImageResource(R.drawable.common_pay_card_icon);
				}

			}else if(payTypeId.equals("4")){
				((PaywayViewHolder) holder).iconImage.setImageResource(R.drawable.common_pay_wx_icon);
				((PaywayViewHolder) holder).nameText.setText(bean.getPayTypeName());
				((PaywayViewHolder) holder).nameText.setTextColor(Color.parseColor("#494b53"));
				((PaywayViewHolder) holder).checkImage.setVisibility(View.VISIBLE);
			}
			// Only "1" shows the hot marker; any other value hides it.
			if(bean.getIsHot().equals("1")){
				((PaywayViewHolder) holder).hotImage.setVisibility(View.VISIBLE);
			}else{
				((PaywayViewHolder) holder).hotImage.setVisibility(View.GONE);
			}
		}
		
	}
	/**
	 * Only stores the index; rows keep their check image until they are bound again.
	 */
	public void setSelectedIndex(int index){
		selectedIndex = index;
	}
	
	class PaywayViewHolder extends RecyclerView.ViewHolder {
		ImageView iconImage;
		TextView nameText;
		ImageView checkImage;
		ImageView hotImage;
		public PaywayViewHolder(View itemView) {
			super(itemView);
			iconImage = (ImageView) itemView.findViewById(R.id.item_payway_icon_image);
			hotImage = (ImageView) itemView.findViewById(R.id.item_payway_hot_image);
			nameText = (TextView) itemView.findViewById(R.id.item_file_type_icon_image);
			checkImage = (ImageView) itemView.findViewById(R.id.item_payway_check_image);
		}
	}
	
	/**
	 * Holds no position, so onItemClick gets only the tapped row view.
	 */
	class PaywayClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			clickListener.onItemClick(v,null);
		}
	}
	
	OnItemClickListener clickListener;

}
