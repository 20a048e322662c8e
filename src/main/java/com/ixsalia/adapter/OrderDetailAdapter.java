/*
 * Drives a mixed-type order-detail list held as plain Objects. getItemViewType classifies each
 * item by class, and createHolder builds the matching OrderDetailHolder subclass with its own
 * layout. onBindViewHolder then hands the item to that holder's bind, which casts it back. The
 * classification and the holder casts must agree, so a new item class needs a view type, a case
 * and a holder.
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

public class OrderDetailAdapter extends RecyclerView.Adapter{
	private Context context;
    private ArrayList<Object> items;
    private OnItemClickListener listener; 
    
    
    public OrderDetailAdapter(Context context,ArrayList<Object> items,OnItemClickListener _listener){
        this.context = context;
        this.items = items;
        this.listener = _listener;

    }
    
    
    private View inflateView(ViewGroup viewGroup,int layoutId){
    	return LayoutInflater.from(viewGroup.getContext()).inflate(layoutId,viewGroup,false);
    }
 
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();

    }
    
    @Override
    public int getItemViewType(int position) {
    	Object data = items.get(position);
    	// TopBean is 0 and BottomBean is 1. Anything else, null included, is 2 and is bound as a
    	// GoodInfoListEntity row.
    	return data instanceof TopBean ? 0: data instanceof BottomBean ? 1: 2;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    	return createHolder(viewGroup,viewType);
    }
    
    @SuppressWarnings("unchecked")
	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((OrderDetailHolder) viewHolder, position);
    }
    
    public void bindItem(OrderDetailHolder holder, int position){
        holder.bind(items.get(position));
    }
    
    public OrderDetailHolder createHolder(ViewGroup viewGroup,int viewType){
    	OrderDetailHolder holder = null;
    	// getItemViewType only produces 0 to 2; any other value leaves holder null.
    	switch(viewType){
    	case 0:
    		holder = new TopHolder(this,inflateView(viewGroup, R.layout.item_oder_detail_header));
    		break;
    	case 1:
    		holder = new BottomHolder(this,inflateView(viewGroup, R.layout.item_oder_detail_footer));
    		break;
    	case 2:
    		holder = new GoodInfoHolder(this,inflateView(viewGroup, R.layout.item_order_detail_good));
    		break;
    	}
    	return holder;
    }
  
}
