/*
 * Shows date headers, price footers and order-detail rows together in one RecyclerView.
 * getItemViewType maps each item to a type by its class, and createItemViewHolder inflates the
 * matching layout and holder. bindItem hands the raw item to that holder's bindData, which casts
 * it back. Detail rows reach the CouponClickListener through their own click listener.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.bean.BottomBean;
import com.ixsalia.bean.TopBean;
import com.ixsalia.view.listener.CouponClickListener;

import java.util.ArrayList;

public class MixedItemAdapter extends RecyclerView.Adapter {
    private ArrayList<Object> items;
    private Context context;
    /**
     * Read by OrderDetailClickListener through the holder's adapter reference.
     */
    CouponClickListener itemClickListener;

    public MixedItemAdapter(Context context, ArrayList<Object> items, CouponClickListener listener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = listener;
    }

    private View inflateItem(ViewGroup parent, int resLayoutId) {
        return LayoutInflater.from(parent.getContext())
                .inflate(resLayoutId, parent, false);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TopBean maps to 0 and BottomBean to 1. Anything else maps to 2, which the detail holder
        // casts to OrderDetailListEntity, so the list may hold only those three classes.
        Object item = items.get(position);
        if (item instanceof TopBean) {
            return 0;
        } else if (item instanceof BottomBean) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates extends MixedItemBaseViewHolder, so the cast holds.
        bindItem((MixedItemBaseViewHolder) holder, position);
    }

    /**
     * 根据viewType创建对应的ViewHolder及布局资源
     *
     * @param viewType 来自getItemViewType的值
     */
    public MixedItemBaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        MixedItemBaseViewHolder holder = null;
        // viewType comes only from getItemViewType, so 0 to 2 are the only values; any other would
        // leave holder null.
        switch (viewType) {
            case 0:
                holder = new DateViewHolder(this, inflateItem(parent, R.layout.item_date));
                break;
            case 1:
                holder = new MixedItemBottomViewHolder(this, inflateItem(parent, R.layout.item_bottom_price2));
                break;
            case 2:
                holder = new OrderDetailViewHolder(this, inflateItem(parent, R.layout.item_order_detail));
                break;
        }
        return holder;
    }


    /**
     * 数据的绑定
     */
    public void bindItem(MixedItemBaseViewHolder holder, int index) {
        // Item and holder match because both are chosen from the class of the item at the same
        // position.
        holder.bindData(items.get(index));
    }
}
