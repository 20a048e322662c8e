/*
 * Finds the six views of a goods row once, so that GoodInfoAdapter only sets text, visibility and
 * the image on each bind. The adapter reads these package-private fields directly after casting
 * the holder.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

class GoodInfoViewHolder extends RecyclerView.ViewHolder {
    TextView nameView;
    ImageView imageView;
    TextView priceView;
    TextView stockView;
    TextView dateView;
    TextView soldView;

	final GoodInfoAdapter adapter;
	public GoodInfoViewHolder(GoodInfoAdapter adapter, View itemView) {
		super(itemView);
		this.adapter = adapter;
		
		nameView = (TextView) itemView.findViewById(R.id.good_name);
		imageView = (ImageView) itemView.findViewById(R.id.good_img);
		priceView = (TextView) itemView.findViewById(R.id.good_price);
		stockView = (TextView) itemView.findViewById(R.id.good_stock);
		dateView = (TextView) itemView.findViewById(R.id.good_date);
		soldView = (TextView) itemView.findViewById(R.id.good_sold);
	}
}
