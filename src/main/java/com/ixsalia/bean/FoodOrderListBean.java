/*
 * Holds one order as listed: cancalFlg, discount, pickup code, meal type, order id and time,
 * receive date and time, the price in two forms, status and status name, plus its items as nested
 * OrderGoodListEntity objects. The accessors store and return fields directly, with no parsing or
 * checks.
 */
package com.ixsalia.bean;

import java.util.List;

public class FoodOrderListBean
{
    /**
     * cancalFlg is a String, not a boolean, and nothing here restricts its values.
     */
    private String cancalFlg;

    private Double discount;

    /**
     * The field is named getCode, so the accessor is getGetCode.
     */
    private String getCode;

    private String mealType;

    /**
     * The list is stored and returned by reference, so edits through the returned list change this
     * bean.
     */
    private List<OrderGoodListEntity> orderGoodList;

    private String orderInfoId;

    private String orderTime;

    /**
     * receiveDate and receiveTime are separate Strings and are never combined here.
     */
    private String receiveDate;

    private String receiveTime;

    /**
     * strTransPrice and transPrice are independent: setting one never updates the other, so a
     * caller that changes the price must set both to keep them matching.
     */
    private String strTransPrice;

    /**
     * A boxed Double that is null until set; unboxing it then throws NullPointerException.
     */
    private Double transPrice;

    private String transStat;

    private String transStatName;


    public String getCancalFlg()
    {
        return cancalFlg;
    }

    public Double getDiscount()
    {
        return discount;
    }

    public String getGetCode()
    {
        return getCode;
    }

    public String getMealType()
    {
        return mealType;
    }

    public List<OrderGoodListEntity> getOrderGoodList()
    {
        return orderGoodList;
    }

    public String getOrderInfoId()
    {
        return orderInfoId;
    }

    public String getOrderTime()
    {
        return orderTime;
    }

    public String getReceiveDate()
    {
        return receiveDate;
    }

    public String getReceiveTime()
    {
        return receiveTime;
    }

    public String getStrTransPrice()
    {
        return strTransPrice;
    }

    public Double getTransPrice()
    {
        return transPrice;
    }

    public String getTransStat()
    {
        return transStat;
    }

    public String getTransStatName()
    {
        return transStatName;
    }


    public void setCancalFlg(String cancalFlg)
    {
        this.cancalFlg = cancalFlg;
    }

    public void setDiscount(Double discount)
    {
        this.discount = discount;
    }

    public void setGetCode(String getCode)
    {
        this.getCode = getCode;
    }

    public void setMealType(String mealType)
    {
        this.mealType = mealType;
    }

    public void setOrderGoodList(List<OrderGoodListEntity> orderGoodList)
    {
        this.orderGoodList = orderGoodList;
    }

    public void setOrderInfoId(String orderInfoId)
    {
        this.orderInfoId = orderInfoId;
    }

    public void setOrderTime(String orderTime)
    {
        this.orderTime = orderTime;
    }

    public void setReceiveDate(String receiveDate)
    {
        this.receiveDate = receiveDate;
    }

    public void setReceiveTime(String receiveTime)
    {
        this.receiveTime = receiveTime;
    }

    public void setStrTransPrice(String strTransPrice)
    {
        this.strTransPrice = strTransPrice;
    }

    public void setTransPrice(Double transPrice)
    {
        this.transPrice = transPrice;
    }

    public void setTransStat(String transStat)
    {
        this.transStat = transStat;
    }

    public void setTransStatName(String transStatName)
    {
        this.transStatName = transStatName;
    }

    /**
     * An item type with only goodName and orderInfoId. It is a separate class from
     * FoodBillListManagerBean.OrderGoodListEntity, so the two cannot be assigned to each other.
     */
    public static class OrderGoodListEntity
    {
        private String goodName;

        private String orderInfoId;

        public String getGoodName()
        {
            return goodName;
        }

        public String getOrderInfoId()
        {
            return orderInfoId;
        }

        public void setGoodName(String goodName)
        {
            this.goodName = goodName;
        }

        public void setOrderInfoId(String orderInfoId)
        {
            this.orderInfoId = orderInfoId;
        }

    }
}
