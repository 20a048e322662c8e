package com.ixsalia.bean;

import java.util.List;

/**
 * Orders of one receive date (orderInfoList of the take-meal queries). Each order's goods reuse
 * FoodOrderListBean.OrderGoodListEntity, which carries the good name.
 */
public class FoodRecieveOrderListBean {
    /**
     * There are no setters, so these names must match the reply's keys for parsing to fill them.
     */
    private String receiveDate;
    /**
     * This is left null when the reply does not fill it, because there is no empty default.
     */
    private List<OrderDetailListEntity> orderDetailList;

    public String getReceiveDate() {
        return receiveDate;
    }

    public List<OrderDetailListEntity> getOrderDetailList() {
        return orderDetailList;
    }

    /**
     * One order of that date: id, meal type code ("01" breakfast, "02" lunch, other dinner),
     * price text, status name and its goods.
     */
    public static class OrderDetailListEntity {
        private String orderInfoId;
        private String mealType;
        private String strTransPrice;
        private String transStatName;
        /**
         * The goods reuse the FoodOrderListBean entity type, so a change to that type affects both
         * replies.
         */
        private List<FoodOrderListBean.OrderGoodListEntity> orderGoodList;

        public String getOrderInfoId() {
            return orderInfoId;
        }

        public String getMealType() {
            return mealType;
        }

        public String getStrTransPrice() {
            return strTransPrice;
        }

        public String getTransStatName() {
            return transStatName;
        }

        public List<FoodOrderListBean.OrderGoodListEntity> getOrderGoodList() {
            return orderGoodList;
        }
    }
}
