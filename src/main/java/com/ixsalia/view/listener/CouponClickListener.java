package com.ixsalia.view.listener;

import android.view.View;

import com.ixsalia.bean.FoodRecieveOrderListBean;

/**
 * Click on an order / coupon row: the row view and its order detail (null where the row has none).
 */
public interface CouponClickListener {

    void onItemClick(View view, FoodRecieveOrderListBean.OrderDetailListEntity entity);
}
