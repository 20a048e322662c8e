package com.ixsalia.bean;

/**
 * Header row of one person's block in the bill search list: name, phone and order state.
 */
public class SearchTopBean {
    /**
     * All three stay null until their setters run, and state is kept as raw text.
     */
    private String name;
    private String phone;
    private String state;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
