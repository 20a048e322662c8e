package com.ixsalia.bean;

/**
 * One selectable recharge amount.
 */
public class RechargeAmountBean {
    /**
     * This is text, not a number, so parse it before sums or comparisons.
     */
    private String price;

    public String getPrice() {
        return price;
    }
}
