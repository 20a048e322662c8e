/*
 * Handles an OptionalGoodViewHolder's remove button: it calls the activity's handlerCarNum with 0
 * and true for the captured position's item, notifies owner.mealAdapter.adapter and then calls
 * refreshTotals, with no limit checks.
 */
package com.ixsalia.adapter;

import android.view.View;

import com.ixsalia.bean.GoodInfoListEntity;

class OptionalMealRemoveClickListener implements View.OnClickListener {
    final OptionalGoodViewHolder owner;
    final int position;


    OptionalMealRemoveClickListener(OptionalGoodViewHolder item, int pos) {
        owner = item;
        position = pos;
    }

    @Override
    public void onClick(View v) {

        owner.mealAdapter.activity.handlerCarNum(0, ((GoodInfoListEntity) owner.mealAdapter.items.get(position)), true);
        owner.mealAdapter.adapter.notifyDataSetChanged();
        owner.mealAdapter.refreshTotals();
    }
}
