/*
 * Feeds recharge amounts to an AdapterView using the BaseAdapter convertView pattern. getView
 * inflates item_recharge_amount only for a new view, caches its views in a RechargeViewHolder
 * stored as the tag, and reuses that tag otherwise. On each call it highlights the row at
 * selectedIndex and writes the price followed by "元".
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.RechargeAmountBean;

import java.util.List;

public class RechargeAmountAdapter extends BaseAdapter{

	private List<RechargeAmountBean> prices;
	private Context context;
	private String unit;
	/**
	 * -1 matches no position, so no row is highlighted. setSelectedIndex does not refresh the
	 * list, so notifyDataSetChanged must follow for the change to show.
	 */
	private int selectedIndex = -1;

	public RechargeAmountAdapter(Context context, List<RechargeAmountBean> prices,
			String unit) {
		this.context = context;
		this.prices = prices;
		this.unit = unit;
	}

	public void setSelectedIndex(int index){
		this.selectedIndex = index;
	}
	
	@Override
	public int getCount() {
		// prices must be non-null; a null list is not treated as empty here.
		return prices.size();
	}

	@Override
	public Object getItem(int position) {
		return prices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RechargeViewHolder holder;
		if (convertView==null) {
			holder = new RechargeViewHolder(this);
			 // Inflated with a null parent, so the layout_ attributes on the item's root XML are
			 // not applied.
			 convertView= LayoutInflater.from(context).inflate(R.layout.item_recharge_amount, null);
			 
			  holder.priceText = (TextView) convertView.findViewById(R.id.good_price);
			  holder.background = (LinearLayout)convertView.findViewById(R.id.recharge_background);
			 
			convertView.setTag(holder);
		} else {
			 holder =  (RechargeViewHolder) convertView.getTag();
		}
		
		// Both branches set a colour, so a reused view never keeps an old highlight. Example:
		// after setSelectedIndex(2) and a refresh, row 2 gets the first colour and every other row
		// the second.
		if (position==selectedIndex) {
			holder.background.setBackgroundColor(Color.parseColor("#227bce28"));
		} else {
			holder.background.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		
		holder.priceText.setText(prices.get(position).getPrice()+"元");
		convertView.setBackgroundResource(R.drawable.shop_order_background);
		return convertView;
	}
	
}
