/*
 * Drives a mixed meal list whose items hold TopBean, BottomBean and goods entries. getItemViewType
 * maps each item's class to a view type, createHolder inflates the matching layout and holder, and
 * bindItem passes each holder its item and position. Goods holders read items back through this
 * adapter, and their add and remove listeners receive the holder. refreshTotals rebinds every row.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.activity.OptionalMealActivity;
import com.ixsalia.bean.BottomBean;
import com.ixsalia.bean.TopBean;

import java.util.ArrayList;

public class OptionalMealAdapter extends RecyclerView.Adapter {
    OptionalMealGoodsAdapter adapter;
    OptionalMealActivity activity;
    /**
     * Holds objects of several classes; anything that is neither TopBean nor BottomBean is treated
     * as a goods row and later cast to GoodInfoListEntity.
     */
    ArrayList<Object> items;
    public OptionalMealAdapter(OptionalMealActivity activity, OptionalMealGoodsAdapter adapter, ArrayList<Object> items) {
        this.adapter = adapter;
        this.activity = activity;
        this.items = items;
    }
    private View inflateItemView(ViewGroup parent, int res) {
        return LayoutInflater.from(parent.getContext()).inflate(res, parent, false);
    }
    @Override
    public int getItemCount() {
        return items == null? 0 : items.size();
    }
    @Override
    public int getItemViewType(int position) {
        // Example: a list [TopBean, good, good, BottomBean] gives types 0, 2, 2, 1.
        Object item = items.get(position);
        if (item instanceof TopBean) { return 0;}
        else if (item instanceof BottomBean) { return 1;}
        else { return 2;}
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((OptionalMealBaseViewHolder)holder, position);
    }
    public void bindItem (OptionalMealBaseViewHolder holder, int position) {
        // The position is passed along because goods holders read and change items by index.
        holder.bindData(items.get(position), position);
    }
    public OptionalMealBaseViewHolder createHolder(ViewGroup parent, int type) {
        OptionalMealBaseViewHolder holder = null;
        View view;
        switch (type) {
            case 0:
                view = inflateItemView(parent, R.layout.item_xufei_top);
                // Every row type replaces its inflated params with full width and wrapped height.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new TopDateViewHolder(this, view);
                break;
            case 1:
                view = inflateItemView(parent, R.layout.item_xufei_bottom);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new OptionalBottomViewHolder(this, view);
                break;
            case 2:
                view = inflateItemView(parent, R.layout.item_xufei_goods);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new OptionalGoodViewHolder(this, view);
                break;
        }
        // getItemViewType produces only types 0 to 2, so holder is set on every path the adapter
        // uses.
        return holder;
    }
    /**
     * Redraws the cart rows after a count change. The totals themselves were already recomputed by
     * the activity's handlerCarNum(.., true), which ends in update(true).
     */
    void refreshTotals() {
        notifyDataSetChanged();
    }
}
