/*
 * Holds the icon and title views of one promotion row. They are looked up once from item_promotion
 * when the holder is created, so PromotionAdapter's bind can set them directly.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;

class PromotionViewHolder extends RecyclerView.ViewHolder{
    final PromotionAdapter adapter;
    ImageView icon;
    TextView titleText;


    public PromotionViewHolder(PromotionAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        icon = (ImageView)itemView.findViewById(R.id.information_icon);
        titleText = (TextView)itemView.findViewById(R.id.information_title);
    }
}
