package com.ixsalia.bean;

/**
 * One promotion: its name, icon and the page it links to.
 */
public class PromotionListBean {
    /**
     * All three are kept exactly as given; nothing here checks the url's scheme.
     */
    private String name;
    private String icon;
    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
