package com.ixsalia.bean;

/**
 * One scrolling notice of the home page (marqueeList).
 */
public class MarqueeListBean {
    /**
     * content is null when the reply omits it, because there is no default.
     */
    private String content;

    public String getContent() {
        return content;
    }
}
