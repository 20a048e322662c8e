/*
 * Shows an order list that mixes three row kinds in one RecyclerView: a TopBean header, a
 * BottomBean footer and goods lines. getItemViewType takes the kind from each item's class,
 * createItemHolder inflates the matching layout and holder, and onBindViewHolder passes the item
 * to that holder's bindData. The kinds must agree, because each holder casts its item to the type
 * it expects.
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
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;

public class MultiTypeAdapter extends RecyclerView.Adapter {

    private ArrayList<Object> items;
    private Context context;
    private OnItemClickListener listener;

    private View inflateItem(ViewGroup parent, int layoutId) {
        // With attachToRoot false, the parent supplies the layout params while RecyclerView adds
        // the view itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }


    public MultiTypeAdapter(Context context, ArrayList<Object> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    // 0: header, 1: footer, anything else: goods line
    @Override
    public int getItemViewType(int position) {
        Object obj = items.get(position);
        if (obj instanceof TopBean) return 0;
        else if (obj instanceof BottomBean) return 1;
        else return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by createItemHolder extends BaseViewHolder, so this cast holds for
        // them.
        bindItem((BaseViewHolder) holder, position);
    }

    public void bindItem(BaseViewHolder holder, int pos) {
        holder.bindData(items.get(pos));
    }

    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = null;
        // getItemViewType returns only 0, 1 or 2, so one of these cases always sets the holder and
        // the null default is not returned.
        switch (viewType) {
            case 0:
                holder = new GoodOrderTopViewHolder(this, inflateItem(parent, R.layout.good_order_head));
                break;

            case 1:
                holder = new GoodOrderBottomViewHolder(this, inflateItem(parent, R.layout.good_order_foot));
                break;

            case 2:
                holder = new GoodOrderViewHolder(this, inflateItem(parent, R.layout.good_order_item));
                break;
        }

        return holder;
    }


}
