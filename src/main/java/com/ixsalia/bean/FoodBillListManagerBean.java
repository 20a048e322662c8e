/*
 * Holds one order record: ids, pickup code and time, meal type, order, receive and refund details,
 * price, status, usrName and usrMp, plus its items as nested OrderGoodListEntity objects. Every
 * accessor stores or returns its field directly, with no parsing or checks, so a field never set
 * reads as null.
 */
package com.ixsalia.bean;

import java.util.List;

public class FoodBillListManagerBean
{
    private String custId;

    /**
     * The field itself is named getCode, so the JavaBeans accessor is getGetCode and the property
     * name stays getCode.
     */
    private String getCode;

    /**
     * The same naming pattern applies here: the field is getTime and the accessor is getGetTime.
     */
    private String getTime;

    private String mealType;

    private String merId;

    /**
     * The list is kept and returned by reference, so a caller that edits it edits this bean's
     * items.
     */
    private List<OrderGoodListEntity> orderGoodList;

    private String orderInfoId;

    private String orderTime;

    private String orgName;

    private String receiveDate;

    /**
     * Refund id and refund time are independent Strings and can be set without each other.
     */
    private String refundId;

    private String refundTime;

    /**
     * A boxed Double that is null when never set; unboxing that null to double throws
     * NullPointerException.
     */
    private Double transPrice;

    private String transStat;

    /**
     * transStatName is stored separately from transStat; nothing here derives one from the other,
     * so both must be set together.
     */
    private String transStatName;

    private String usrMp;

    private String usrName;

    public String getCustId()
    {
        return custId;
    }

    public String getGetCode()
    {
        return getCode;
    }

    public String getGetTime()
    {
        return getTime;
    }

    public String getMealType()
    {
        return mealType;
    }

    public String getMerId()
    {
        return merId;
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

    public String getOrgName()
    {
        return orgName;
    }

    public String getReceiveDate()
    {
        return receiveDate;
    }

    public String getRefundId()
    {
        return refundId;
    }

    public String getRefundTime()
    {
        return refundTime;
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

    public String getUsrMp()
    {
        return usrMp;
    }

    public String getUsrName()
    {
        return usrName;
    }

    public void setCustId(String custId)
    {
        this.custId = custId;
    }

    public void setGetCode(String getCode)
    {
        this.getCode = getCode;
    }

    public void setGetTime(String getTime)
    {
        this.getTime = getTime;
    }

    public void setMealType(String mealType)
    {
        this.mealType = mealType;
    }

    public void setMerId(String merId)
    {
        this.merId = merId;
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

    public void setOrgName(String orgName)
    {
        this.orgName = orgName;
    }

    public void setReceiveDate(String receiveDate)
    {
        this.receiveDate = receiveDate;
    }

    public void setRefundId(String refundId)
    {
        this.refundId = refundId;
    }

    public void setRefundTime(String refundTime)
    {
        this.refundTime = refundTime;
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

    public void setUsrMp(String usrMp)
    {
        this.usrMp = usrMp;
    }

    public void setUsrName(String usrName)
    {
        this.usrName = usrName;
    }

    /**
     * Static nested item type that can be created without an outer instance. It is a different
     * class from FoodOrderListBean.OrderGoodListEntity, which has only goodName and orderInfoId.
     */
    public static class OrderGoodListEntity
    {
        /**
         * The quantity is a String, so any sum over the items needs parsing first.
         */
        private String buyCount;

        private String goodName;

        /**
         * mealType and orderInfoId repeat fields of the enclosing order, and nothing here keeps
         * the two copies in step.
         */
        private String mealType;

        private String orderInfoId;

        public String getBuyCount()
        {
            return buyCount;
        }

        public String getGoodName()
        {
            return goodName;
        }

        public String getMealType()
        {
            return mealType;
        }

        public String getOrderInfoId()
        {
            return orderInfoId;
        }

        public void setBuyCount(String buyCount)
        {
            this.buyCount = buyCount;
        }

        public void setGoodName(String goodName)
        {
            this.goodName = goodName;
        }

        public void setMealType(String mealType)
        {
            this.mealType = mealType;
        }

        public void setOrderInfoId(String orderInfoId)
        {
            this.orderInfoId = orderInfoId;
        }

    }
}
