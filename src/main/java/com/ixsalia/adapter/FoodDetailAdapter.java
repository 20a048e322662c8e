/*
 * Shows FoodDetailBean entries as item_food_detail rows held by FoodDetailHolder. Binding writes
 * the name, a "￥"-prefixed price and an "x "-prefixed count. It also attaches a
 * FoodDetailClickListener that forwards clicks to the listener field.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.bean.FoodDetailBean;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class FoodDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private Context context;
	private ArrayList<FoodDetailBean> foods;
	private View itemView;
	OnItemClickListener listener;

	public FoodDetailAdapter(Context context, ArrayList<FoodDetailBean> foods,
			OnItemClickListener _listener) {
		this.context = context;
		this.foods = foods;
		listener = _listener;
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero rows.
		return foods == null ? 0 : foods.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		itemView = LayoutInflater.from(viewGroup.getContext()).inflate(
				R.layout.item_food_detail, viewGroup, false);
		// Full-width rows regardless of the layout XML.
		itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return new FoodDetailHolder(this, itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		if (viewHolder instanceof FoodDetailHolder) {
			// A fresh listener is made per bind; it reports only the clicked view, not the item.
			// Concatenating with "" turns a null name into the text "null" instead of throwing.
			viewHolder.itemView.setOnClickListener(new FoodDetailClickListener(this));
			// set data to text view
			FoodDetailBean info = foods.get(position);
			((FoodDetailHolder) viewHolder).nameText.setText(""
					+ info.getGoodName());
			((FoodDetailHolder) viewHolder).priceText.setText("￥"
					+ info.getGoodPrice());				
			((FoodDetailHolder) viewHolder).countText.setText("x "
					+ info.getBuyCount());	
		}
	}
}
