package com.ixsalia.bean;

/**
 * One home banner entry of the queryRfIndex reply (bannerList).
 */
public class AdvBean {
    /**
     * There are no setters, so only reflection-based parsing can fill these fields. Keep their
     * names as the reply's keys.
     */
    private String icon;
    private String url;
    private String memo;

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getMemo() {
        return memo;
    }
}
