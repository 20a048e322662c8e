/*
 * Holds one transaction log row as ten Strings, each pair of description and raw value kept side
 * by side (status, amount). There are no setters, so the values are fixed by the constructor and
 * read through plain getters.
 */
package com.ixsalia.model;

/**
 * One row of the transaction log (transLogs of the bill query), in the argument order
 * BillActivity builds it.
 */
public class TransLogItem {
    private String transTitle;
    private String transTime;
    private String transStatDesc;
    private String transAmtDesc;
    private String orderId;
    private String sysSeqId;
    private String transType;
    private String acctDate;
    private String transStat;
    private String transAmt;

    /**
     * All ten arguments are Strings in the same order as the fields, so a swapped pair compiles
     * and only shows up as wrong text in the list.
     */
    public TransLogItem(String transTitle, String transTime, String transStatDesc, String transAmtDesc,
            String orderId, String sysSeqId, String transType, String acctDate, String transStat,
            String transAmt) {
        this.transTitle = transTitle;
        this.transTime = transTime;
        this.transStatDesc = transStatDesc;
        this.transAmtDesc = transAmtDesc;
        this.orderId = orderId;
        this.sysSeqId = sysSeqId;
        this.transType = transType;
        this.acctDate = acctDate;
        this.transStat = transStat;
        this.transAmt = transAmt;
    }

    public String getTransTitle() {
        return transTitle;
    }

    public String getTransTime() {
        return transTime;
    }

    public String getTransStatDesc() {
        return transStatDesc;
    }

    public String getTransAmtDesc() {
        return transAmtDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSysSeqId() {
        return sysSeqId;
    }

    public String getTransType() {
        return transType;
    }

    public String getAcctDate() {
        return acctDate;
    }

    public String getTransStat() {
        return transStat;
    }

    public String getTransAmt() {
        return transAmt;
    }
}
