/*
 * Holds one line of a balance statement (balance, transaction number, price, time and type) as
 * five Strings whose getters and setters store and return values unchanged.
 */
package com.ixsalia.bean;

public class BalanceBillListBean
{
    private String balance;

    private String transNo;

    /**
     * Price and balance are text and nothing here parses them, so arithmetic needs a conversion
     * first and a malformed number is not caught here.
     */
    private String transPrice;

    private String transTime;

    private String transType;

    public String getBalance()
    {
        return balance;
    }

    public String getTransNo()
    {
        return transNo;
    }

    public String getTransPrice()
    {
        return transPrice;
    }

    public String getTransTime()
    {
        return transTime;
    }

    public String getTransType()
    {
        return transType;
    }

    public void setBalance(String balance)
    {
        this.balance = balance;
    }

    public void setTransNo(String transNo)
    {
        this.transNo = transNo;
    }

    public void setTransPrice(String transPrice)
    {
        this.transPrice = transPrice;
    }

    public void setTransTime(String transTime)
    {
        this.transTime = transTime;
    }

    public void setTransType(String transType)
    {
        this.transType = transType;
    }

}
