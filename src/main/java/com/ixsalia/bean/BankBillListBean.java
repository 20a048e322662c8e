/*
 * Holds one bank transaction record as ten String fields with plain getters and setters. It
 * implements Serializable and every field is a String, so default Java serialization covers the
 * whole object. Nothing here validates, parses or defaults a value, so a field never set reads as
 * null.
 */
package com.ixsalia.bean;

import java.io.Serializable;

public class BankBillListBean implements Serializable
{
    /**
     * The amount is kept as text exactly as supplied; any arithmetic or formatting must parse it
     * first.
     */
    private String amount;
    
    /**
     * bankCardNo and usrCardNo are separate fields, and nothing here relates or compares them.
     */
    private String bankCardNo;
    
    private String bankName;
    
    private String chargeType;
    
    private String orderId;
    
    /**
     * Date and time are kept in two separate strings and are never combined or checked against
     * each other here.
     */
    private String transDate;
    
    private String transDetail;
    
    private String transState;
    
    private String transTime;
    
    private String usrCardNo;

    public String getAmount()
    {
        return amount;
    }

    public String getBankCardNo()
    {
        return bankCardNo;
    }

    public String getBankName()
    {
        return bankName;
    }

    public String getChargeType()
    {
        return chargeType;
    }

    public String getOrderId()
    {
        return orderId;
    }

    public String getTransDate()
    {
        return transDate;
    }

    public String getTransDetail()
    {
        return transDetail;
    }

    public String getTransState()
    {
        return transState;
    }

    public String getTransTime()
    {
        return transTime;
    }

    public String getUsrCardNo()
    {
        return usrCardNo;
    }

    public void setAmount(String amount)
    {
        this.amount = amount;
    }

    public void setBankCardNo(String bankCardNo)
    {
        this.bankCardNo = bankCardNo;
    }

    public void setBankName(String bankName)
    {
        this.bankName = bankName;
    }

    public void setChargeType(String chargeType)
    {
        this.chargeType = chargeType;
    }

    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }

    public void setTransDate(String transDate)
    {
        this.transDate = transDate;
    }

    public void setTransDetail(String transDetail)
    {
        this.transDetail = transDetail;
    }

    public void setTransState(String transState)
    {
        this.transState = transState;
    }

    public void setTransTime(String transTime)
    {
        this.transTime = transTime;
    }

    public void setUsrCardNo(String usrCardNo)
    {
        this.usrCardNo = usrCardNo;
    }

}
