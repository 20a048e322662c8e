package com.ixsalia.d;

/**
 * One card bound to the user, built from a queryBindCard result. The first argument is the
 * result's payMethod, the card's display text such as "Bank(1234)": MyCardActivity reads it as
 * the bank name and forgetTradePassWordActivity as the card number, so both getters return it.
 */
public class BankCard {
    private String bankName;
    private String userName;
    private String payId;
    private String bankId;

    /**
     * @param unused passed "" by both callers and read by nothing, so it is not kept
     */
    public BankCard(String bankName, String userName, String unused, String payId, String bankId) {
        this.bankName = bankName;
        this.userName = userName;
        this.payId = payId;
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * Same field as getBankName, as the class note explains.
     */
    public String getCardNum() {
        return bankName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPayId() {
        return payId;
    }

    public String getBankId() {
        return bankId;
    }
}
