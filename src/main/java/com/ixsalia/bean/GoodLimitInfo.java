package com.ixsalia.bean;

/**
 * Daily limits of one meal (queryGoodInfoList): orders a day (mealOrderLimit) and goods a day
 * (mealGoodLimit); "0" means no limit.
 */
public class GoodLimitInfo {
    /**
     * There are no setters, so only reflection fills these fields. Keep the names as the reply's
     * keys.
     */
    private String mealOrderLimit;
    private String mealGoodLimit;

    public String getMealOrderLimit() {
        return mealOrderLimit;
    }

    public String getMealGoodLimit() {
        return mealGoodLimit;
    }
}
