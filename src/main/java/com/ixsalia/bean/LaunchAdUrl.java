package com.ixsalia.bean;

/**
 * One launch advertisement entry: the image to show and the page it opens.
 */
public class LaunchAdUrl {
    /**
     * There are no setters, so only reflection fills these fields. Keep the names as the reply's
     * keys.
     */
    private String icon;
    private String url;

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }
}
