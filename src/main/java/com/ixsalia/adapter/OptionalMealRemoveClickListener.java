package com.ixsalia.adapter;

import android.view.View;

/**
 * Click handler for the remove button. It has no limit checks and always passes action 0 to
 * handlerCarNum, then refreshes the lists and totals.
 */
class OptionalMealRemoveClickListener implements View.OnClickListener {
    final OptionalGoodViewHolder owner;
    final int position;


    OptionalMealRemoveClickListener(OptionalGoodViewHolder item, int pos) {
        owner = item;
        position = pos;
    }

    @Override
    public void onClick(View v) {

        owner.adapter8.activity.handlerCarNum(0, owner.adapter8.items.get(position), true);
        owner.adapter8.adapter.notifyDataSetChanged();
        owner.adapter8.refreshTotals();
    }
}
