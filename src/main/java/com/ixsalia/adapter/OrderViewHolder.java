/*
 * View holder for an order card: the constructor looks up the seven views that FoodOrderAdapter
 * fills on each bind and keeps the owning adapter.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

class OrderViewHolder extends RecyclerView.ViewHolder {
    TextView dateView;
    TextView nameView;
    TextView priceView;
    TextView statusView;
    ImageView mealIcon;
    TextView timeView;
    TextView cancelView;
    final FoodOrderAdapter owner;

    public OrderViewHolder (FoodOrderAdapter adapter, View itemView) {
        super(itemView);

        owner = adapter;

        // Each id must exist in the inflated item_order_layout; a missing id leaves its field
        // null, and the adapter's binding would then fail on it.
        nameView = (TextView)itemView.findViewById(R.id.tv_tab_name);
        statusView = (TextView)itemView.findViewById(R.id.tv_food_status);
        timeView = (TextView)itemView.findViewById(R.id.tv_time);
        priceView = (TextView)itemView.findViewById(R.id.tv_food_price);
        mealIcon = (ImageView)itemView.findViewById(R.id.icon_typeindicater);
        dateView = (TextView)itemView.findViewById(R.id.tv_food_date);
        cancelView = (TextView)itemView.findViewById(R.id.tv_cancel);
    }
}
