package com.ixsalia.bean;

/**
 * Footer row of one person's block in the bill search list; shows a tip line.
 */
public class SearchBottomBean {
    /**
     * Null until setTip is called; the getter does not default it.
     */
    private String tip;

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
