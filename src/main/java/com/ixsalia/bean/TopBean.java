/*
 * Holds a single receive date string, which is null until set.
 */
package com.ixsalia.bean;

public class TopBean {
    private String receiveDate;

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }
}
