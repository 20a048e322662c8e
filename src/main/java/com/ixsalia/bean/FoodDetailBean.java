/*
 * Holds the details of one ordered good together with its order data: quantity, ids, discount,
 * pickup code, name, good price, order time, organisation, receive date, total price and status.
 * The accessors store and return fields directly, with no parsing, checks or defaults.
 */
package com.ixsalia.bean;

public class FoodDetailBean
{
    /**
     * The quantity is a String; nothing here parses it or checks its range.
     */
    private String buyCount;

    private String cmdsId;

    private String custId;

    /**
     * discount and transPrice are boxed Doubles that stay null until set, and unboxing a null
     * throws NullPointerException.
     */
    private Double discount;

    /**
     * The field is named getCode, so its accessor reads getGetCode.
     */
    private String getCode;

    private String goodName;

    /**
     * goodPrice is a String while transPrice is a Double; nothing here computes one from the other
     * or from buyCount and discount.
     */
    private String goodPrice;

    private String merId;

    private String orderInfoId;

    private String orderTime;

    private String orgName;

    private String receiveDate;

    private Double transPrice;

    /**
     * transStat is kept as raw text, and this class has no separate display name for it.
     */
    private String transStat;

    public String getBuyCount()
    {
        return buyCount;
    }

    public String getCmdsId()
    {
        return cmdsId;
    }

    public String getCustId()
    {
        return custId;
    }

    public Double getDiscount()
    {
        return discount;
    }

    public String getGetCode()
    {
        return getCode;
    }

    public String getGoodName()
    {
        return goodName;
    }

    public String getGoodPrice()
    {
        return goodPrice;
    }

    public String getMerId()
    {
        return merId;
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

    public Double getTransPrice()
    {
        return transPrice;
    }

    public String getTransStat()
    {
        return transStat;
    }

    public void setBuyCount(String buyCount)
    {
        this.buyCount = buyCount;
    }

    public void setCmdsId(String cmdsId)
    {
        this.cmdsId = cmdsId;
    }

    public void setCustId(String custId)
    {
        this.custId = custId;
    }

    public void setDiscount(Double discount)
    {
        this.discount = discount;
    }

    public void setGetCode(String getCode)
    {
        this.getCode = getCode;
    }

    public void setGoodName(String goodName)
    {
        this.goodName = goodName;
    }

    public void setGoodPrice(String goodPrice)
    {
        this.goodPrice = goodPrice;
    }

    public void setMerId(String merId)
    {
        this.merId = merId;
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

    public void setTransPrice(Double transPrice)
    {
        this.transPrice = transPrice;
    }

    public void setTransStat(String transStat)
    {
        this.transStat = transStat;
    }

}
