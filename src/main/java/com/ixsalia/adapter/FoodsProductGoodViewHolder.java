/*
 * Binds one GoodInfoListEntity goods row: name, cart count and price, plus add and remove buttons.
 * Each bind installs new GoodAddClickListener and GoodRemoveClickListener objects that carry the
 * current position, so a recycled row acts on the item it now shows.
 */
package com.ixsalia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalia.R;
import com.ixsalia.bean.GoodInfoListEntity;

public class FoodsProductGoodViewHolder extends BaseItemViewHolder<GoodInfoListEntity> {
    /**
     * Same adapter as the base field; the click listeners reach items and the activity through
     * this one.
     */
    final FoodsProductAdapter foodsProductAdapter;
    TextView nameText;
    TextView priceText;
    ImageView addButton;
    ImageView removeButton;
    TextView countText;



    public FoodsProductGoodViewHolder(FoodsProductAdapter adapter, View itemView) {
        super(adapter, itemView);
        this.foodsProductAdapter = adapter;
        nameText = (TextView)itemView.findViewById(R.id.good_name);
        priceText = (TextView)itemView.findViewById(R.id.good_price);
        addButton = (ImageView)itemView.findViewById(R.id.collect_iamge);
        removeButton = (ImageView)itemView.findViewById(R.id.iv_remove);
        countText = (TextView)itemView.findViewById(R.id.good_num);
    }

    @Override
    public void bind(GoodInfoListEntity data, int position) {

        // The fields are read from foodsProductAdapter.items by position, not from the data argument. Both
        // refer to the same item when bind is called through bindHolder.
        nameText.setText("" + ((GoodInfoListEntity) foodsProductAdapter.items.get(position)).getGoodName());
        // The empty-string prefix turns the numeric count into text, so setText does not take it
        // as a resource id.
        countText.setText("" + ((GoodInfoListEntity) foodsProductAdapter.items.get(position)).getNum());
        priceText.setText(((GoodInfoListEntity) foodsProductAdapter.items.get(position)).getGoodPrice());

        // Listeners capture the position at bind time; notifyDataSetChanged after a cart change
        // rebinds the rows and replaces them.
        addButton.setOnClickListener(new GoodAddClickListener(this,position));
        removeButton.setOnClickListener(new GoodRemoveClickListener(this, position));

    }
}
