package com.ixsalia.bean;

/**
 * One bound bank card: bank code and name, card number and the reserved phone.
 */
public class MyBankCardListBean {
    /**
     * There are no setters or constructor arguments, so fields are only filled by reflection;
     * otherwise every getter returns null.
     */
    private String bankCode;
    private String bankName;
    private String bankCardNo;
    private String phone;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public String getPhone() {
        return phone;
    }
}
