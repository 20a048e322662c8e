/*
 * Holds one code result as string fields (receiveDate, usrMp, getCode, getTime, usrName,
 * strTransPrice, transStatName) plus a list of OrderGoodListBean entries, each pairing a good name
 * with a buy count. No field has a default, so every getter returns null until its setter runs.
 */
package com.ixsalia.bean;

import java.util.List;

public class SwipCodeResultBean {
    private String receiveDate;
    private String usrMp;
    private String getCode;
    private String getTime;
    private String usrName;
    /**
     * The price is kept as text, so any arithmetic needs parsing by the caller.
     */
    private String strTransPrice;
    private String transStatName;
    private List<OrderGoodListBean> orderGoodList;

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }

    public String getUsrMp() {
        return usrMp;
    }

    public void setUsrMp(String usrMp) {
        this.usrMp = usrMp;
    }

    /**
     * The field is itself named getCode, so its accessor becomes getGetCode, and getTime likewise
     * becomes getGetTime.
     */
    public String getGetCode() {
        return getCode;
    }

    public void setGetCode(String getCode) {
        this.getCode = getCode;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public String getUsrName() {
        return usrName;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public String getStrTransPrice() {
        return strTransPrice;
    }

    public void setStrTransPrice(String strTransPrice) {
        this.strTransPrice = strTransPrice;
    }

    public String getTransStatName() {
        return transStatName;
    }

    public void setTransStatName(String transStatName) {
        this.transStatName = transStatName;
    }

    /**
     * Returns the stored list reference rather than a copy, so changes made through it show up in
     * this bean.
     */
    public List<OrderGoodListBean> getOrderGoodList() {
        return orderGoodList;
    }

    /**
     * Stores the given list as is, and null is accepted.
     */
    public void setOrderGoodList(List<OrderGoodListBean> orderGoodList) {
        this.orderGoodList = orderGoodList;
    }

    /**
     * Static nested class, so entries can be created without an enclosing instance. buyCount is a
     * string, not a number.
     */
    public static class OrderGoodListBean {
        private String buyCount;
        private String goodName;

        public String getBuyCount() {
            return buyCount;
        }

        public void setBuyCount(String buyCount) {
            this.buyCount = buyCount;
        }

        public String getGoodName() {
            return goodName;
        }

        public void setGoodName(String goodName) {
            this.goodName = goodName;
        }
    }
}
