/*
 * Handles a goods row's remove button: it calls OptionalMealActivity.handlerCarNum with 0 for the
 * item at the captured position, refreshes the activity's bottom data and rebinds the whole list.
 * No limit checks run on removal.
 */
package com.ixsalia.adapter;

import android.view.View;

import com.ixsalia.activity.OptionalMealActivity;
import com.ixsalia.bean.GoodInfoListEntity;

class GoodRemoveClickListener implements View.OnClickListener {
    final FoodsProductGoodViewHolder holder;
    final int position;

    GoodRemoveClickListener(FoodsProductGoodViewHolder item, int pos) {
        holder = item;
        position = pos;
    }

    @Override
    public void onClick(View v) {

        OptionalMealActivity.handlerCarNum(0, (GoodInfoListEntity) holder.foodsProductAdapter.items.get(position));
        holder.foodsProductAdapter.activity.setBottomData();
        holder.foodsProductAdapter.notifyDataSetChanged();
    }
}
