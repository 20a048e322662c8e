/*
 * Lists a mixed feed for FoodsProductDetailActivity: TopBean headers, BottomBean footers, and any
 * other item treated as a goods row. getItemViewType maps each item's class to 0, 1 or 2.
 * createHolder inflates the matching layout and holder for that code, and onBindViewHolder hands
 * the item and its position to the holder's bind. The list and activity are package-visible
 * because the goods holders and their add and remove listeners read items by position and call
 * back into the activity.
 */
package com.ixsalia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.activity.FoodsProductDetailActivity;
import com.ixsalia.bean.BottomBean;
import com.ixsalia.bean.TopBean;

import java.util.ArrayList;

public class FoodsProductAdapter  extends RecyclerView.Adapter {

    /**
     * Held by reference; holders and click listeners index into it by position, so it must match
     * what the RecyclerView shows.
     */
    ArrayList<Object> items;
    FoodsProductDetailActivity activity;

    public FoodsProductAdapter(FoodsProductDetailActivity activity, ArrayList<Object> items) {
        this.items =  items;
        this.activity = activity;
    }

    private View inflateItemView(ViewGroup viewGroup, int resId) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(resId, viewGroup, false);
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Codes are 0 for TopBean, 1 for BottomBean and 2 for anything else; createHolder's switch
        // must use the same codes.
        Object item = items.get(position);
        if (item instanceof TopBean) {
            return 0;
        } else if(item instanceof BottomBean) {
            return 1;
        }else{
            return 2;
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createHolder only returns BaseItemViewHolder subclasses.
        bindHolder((BaseItemViewHolder) viewHolder, position);
    }

    public void bindHolder(BaseItemViewHolder holder, int position) {
        // Raw-type call: the subclass's bind casts the item to its own DATA type, so an item of
        // the wrong class fails with ClassCastException.
        holder.bind(items.get(position), position);
    }

    public BaseItemViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for a view type other than 0, 1 or 2, which getItemViewType never returns.
        BaseItemViewHolder viewHolder = null;
        View itemView = null;
        switch (viewType) {
            case 0: {
                itemView = inflateItemView(viewGroup, R.layout.item_top);
                // Each branch sets match-parent width and wrap-content height on the inflated row.
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new FoodsProductTopViewHolder(this, itemView);
                break;
            }
            case 1: {
                itemView = inflateItemView(viewGroup, R.layout.item_bottom);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new FoodsProductBottomViewHolder(this, itemView);
                break;
            }
            case 2:{
                itemView = inflateItemView(viewGroup, R.layout.item_good);
                itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                viewHolder = new FoodsProductGoodViewHolder(this, itemView);
                break;
            }

        }
        return viewHolder;
    }
}
