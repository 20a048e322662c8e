/*
 * Feeds a RecyclerView with one order card per FoodOrderListBean. Each card is inflated from
 * item_order_layout into an OrderViewHolder. onBindViewHolder then fills name, meal icon, status,
 * price, date and time from the bean at that position. Row taps go through OrderItemClickListener
 * to itemClickListener. Taps on the cancel label go through OrderCancelClickListener, which
 * carries the bound position, to cancelClickListener.
 */
package com.ixsalia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixsalia.R;
import com.ixsalia.bean.FoodOrderListBean;
import com.ixsalia.bean.FoodOrderListBean.OrderGoodListEntity;
import com.ixsalia.view.listener.OnItemActionListener;
import com.ixsalia.view.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

// 订单列表适配器
public class FoodOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<FoodOrderListBean> orders;
    private Context context;
    private View inflatedView;
    /**
     * Package-visible so the listener classes in this package can reach it through the adapter.
     */
    OnItemClickListener itemClickListener;
    /**
     * Receives the position of the order whose cancel label was tapped.
     */
    OnItemActionListener cancelClickListener;
    public FoodOrderAdapter(Context context, ArrayList<FoodOrderListBean> orders, OnItemClickListener itemClickListener, OnItemActionListener cancelClickListener) {
        this.context = context;
        this.orders = orders;
        this.itemClickListener = itemClickListener;
        this.cancelClickListener = cancelClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == orders ? 0 : orders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated view is also kept in a field; each new holder overwrites it.
        inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_layout, parent, false);
        inflatedView.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return new OrderViewHolder(this, inflatedView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OrderViewHolder) {
            // A fresh listener is set on each bind; it passes the tapped view and no data onward.
            holder.itemView.setOnClickListener(new OrderItemClickListener(this));

            final FoodOrderListBean orderListBean = orders.get(position);


             final List<OrderGoodListEntity> orderGoodList = orderListBean.getOrderGoodList();
            // With a null or empty goods list the name text is not set during this bind.
            if(orderGoodList != null && orderGoodList.size() > 0){
                // Several goods show the first name plus a count, e.g. three goods whose first
                // name is Rice give "Rice...等3件商品"; a single good shows its name alone.
                if(orderGoodList.size() > 1) {
                    ((OrderViewHolder) holder).nameView.setText(orderGoodList.get(0).getGoodName() + "...等" + orderGoodList.size() + "件商品");
                }else{
                    ((OrderViewHolder) holder).nameView.setText(""+orderGoodList.get(0).getGoodName());
                }
            }

            // Appending "" turns the meal type into a string even when it is null, where it
            // becomes "null", so equals below never sees null; any value other than "01" or "02"
            // gets the dinner icon.
            String mealType=orderListBean.getMealType()+"";
            if(mealType.equals("01")){//早餐
                ((OrderViewHolder) holder).mealIcon.setImageResource(R.mipmap.icon_off_line_breakfast);
            }else if(mealType.equals("02")){//中餐
                ((OrderViewHolder) holder).mealIcon.setImageResource(R.mipmap.icon_off_line_lunch);
            }else {//晚餐
                ((OrderViewHolder) holder).mealIcon.setImageResource(R.mipmap.icon_off_line_dinner);
            }

            ((OrderViewHolder) holder).statusView.setText(""+orderListBean.getTransStatName());
            ((OrderViewHolder) holder).priceView.setText("￥ "+orderListBean.getStrTransPrice());
            ((OrderViewHolder) holder).dateView.setText(""+orderListBean.getReceiveDate());
            ((OrderViewHolder) holder).timeView.setText(orderListBean.getOrderTime());

            // The cancel flag must be non-null here. Flag "1" shows the cancel label in place of
            // the order time; any other value hides the label and shows the time. The cancel
            // listener set afterwards is attached in both cases, keyed by this bind's position.
            if (orderListBean.getCancalFlg().equals("1")) {
                ((OrderViewHolder) holder).cancelView.setVisibility(View.VISIBLE);
                ((OrderViewHolder) holder).timeView.setVisibility(View.GONE);
            } else {
                ((OrderViewHolder) holder).cancelView.setVisibility(View.GONE);
                ((OrderViewHolder) holder).timeView.setVisibility(View.VISIBLE);
            }

            ((OrderViewHolder) holder).cancelView.setOnClickListener(new OrderCancelClickListener(this, position));
        }
    }
}
