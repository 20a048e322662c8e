/*
 * Describes one item of a purchase (quantity, good id, price, type code and a discount flag) as
 * Strings whose getters and setters store and return values unchanged.
 */
package com.ixsalia.bean;

public class BuyGoodInfoListEntity
{
    private String buyNum;

    private String cmpsGoodId;

    private String goodPrice;

    private String goodTypeCode;

    /**
     * The discount flag is a String rather than a boolean; nothing here restricts its values, so
     * callers compare its text.
     */
    private String isDiscount;

    public String getBuyNum()
    {
        return buyNum;
    }

    public String getCmpsGoodId()
    {
        return cmpsGoodId;
    }

    public String getGoodPrice()
    {
        return goodPrice;
    }

    public String getGoodTypeCode()
    {
        return goodTypeCode;
    }

    public String getIsDiscount()
    {
        return isDiscount;
    }

    public void setBuyNum(String buyNum)
    {
        this.buyNum = buyNum;
    }

    public void setCmpsGoodId(String cmpsGoodId)
    {
        this.cmpsGoodId = cmpsGoodId;
    }

    public void setGoodPrice(String goodPrice)
    {
        this.goodPrice = goodPrice;
    }

    public void setGoodTypeCode(String goodTypeCode)
    {
        this.goodTypeCode = goodTypeCode;
    }

    public void setIsDiscount(String isDiscount)
    {
        this.isDiscount = isDiscount;
    }

}
