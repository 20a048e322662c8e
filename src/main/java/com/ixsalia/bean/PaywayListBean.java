package com.ixsalia.bean;

/**
 * One payment way: id, name, balance and the frozen / hot flags.
 */
public class PaywayListBean {
    private String payTypeId;
    private String payTypeName;
    /**
     * Balance and both flags stay as the server's text, so compare them as strings and parse
     * before any arithmetic.
     */
    private String balance;
    private String isFrozen;
    private String isHot;

    public String getPayTypeId() {
        return payTypeId;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getBalance() {
        return balance;
    }

    public String getIsFrozen() {
        return isFrozen;
    }

    public String getIsHot() {
        return isHot;
    }
}
