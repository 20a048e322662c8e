/*
 * Shows search results that mix a SearchTopBean header, a SearchBottomBean tip row and order goods
 * items. getItemViewType maps each item's class to 0, 1 or 2, and createHolder inflates the
 * matching layout and BaseSearchViewHolder subclass. onBindViewHolder then passes the item to that
 * holder's bind, which casts it to its own type.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsalia.R;
import com.ixsalia.bean.SearchBottomBean;
import com.ixsalia.bean.SearchTopBean;
import com.ixsalia.view.listener.CouponClickListener;

import java.util.ArrayList;

public class SearchAdapter  extends RecyclerView.Adapter{

    /**
     * Held by reference; any item that is neither SearchTopBean nor SearchBottomBean must be an
     * order good entity, because its holder casts to that type.
     */
    private ArrayList<Object> items;
    private Context context;
    private CouponClickListener listener;

    public SearchAdapter(Context context, ArrayList<Object> items, CouponClickListener listener, String label) {
        this.context = context;
        this.items = items;
        this.listener = listener;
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
        // The codes 0, 1 and 2 must match the switch in createHolder.
        Object item = items.get(position);
        if (item instanceof SearchTopBean) {
            return 0;
        } else if(item instanceof SearchBottomBean) {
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
        // The cast holds because createHolder only returns BaseSearchViewHolder subclasses.
        bindHolder((BaseSearchViewHolder) viewHolder, position);
    }

    public void bindHolder(BaseSearchViewHolder holder, int position) {
        // Only the item is passed; these holders do not receive a position.
        holder.bind(items.get(position));
    }

    public BaseSearchViewHolder createHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for a view type other than 0, 1 or 2, which getItemViewType never returns.
        BaseSearchViewHolder viewHolder = null;
        View itemView = null;
        switch (viewType) {
            case 0: {
                // Rows here keep the layout params the inflater builds from the item XML and
                // parent; none are set explicitly.
                itemView = inflateItemView(viewGroup, R.layout.item_search_top);
                viewHolder = new SearchTopViewHolder(this, itemView);
                break;
            }
            case 1: {
                itemView = inflateItemView(viewGroup, R.layout.item_search_bottom);
                viewHolder = new SearchBottomViewHolder(this, itemView);
                break;
            }
            case 2:{
                itemView = inflateItemView(viewGroup, R.layout.item_search_goods);
                viewHolder = new OrderGoodViewHolder(this, itemView);
                break;
            }
        }
        return viewHolder;
    }
}
