package com.ixsalia.bean;

/**
 * Daily purchase limits of one meal: the minimum order amount and the total goods limit.
 */
public class GoodLimitInfo {
    private String mealOrderLimit;
    private String mealGoodLimit;

    public String getMealOrderLimit() {
        return mealOrderLimit;
    }

    public String getMealGoodLimit() {
        return mealGoodLimit;
    }
}
