/*
 * Holds one payment record as plain string fields with getters and setters, grouping bill data,
 * householder data and property company data. Date, amount, product name and the four householder
 * and company fields start as empty strings, so their getters return "" until set, while the
 * merchant, bill, house, fee type and state fields start as null.
 */
package com.ixsalia.bean;

//缴费记录的bean
public class PropertyListItemInfo {
    private String date = "";
    private String amount = "";
    private String productName = "";
    /**
     * The merchant fields have no default, so getMerName and getMerAddr return null until their
     * setters run.
     */
    private String merName;
    private String merAddr;
    private String billId;
    private String houseId;
    /**
     * feeType and state are free text, and the class applies no check to their values.
     */
    private String feeType ;
    private String state;
    // 业主信息
    private String houseHolder = ""; // 姓名
    private String address = ""; // 地址
    // 物业公司信息
    private String manageCompany = ""; // 物业公司
    private String companyAddress = ""; // 公司地址

    public String getDate() {
        return date;
    }

    /**
     * Each setter stores its argument as given, so passing null replaces an empty-string default
     * with null.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getBillId() {
        return billId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getMerName() {
        return merName;
    }

    public void setMerName(String merName) {
        this.merName = merName;
    }

    public String getMerAddr() {
        return merAddr;
    }

    public void setMerAddr(String merAddr) {
        this.merAddr = merAddr;
    }

    public String getHouseHolder() {
        return houseHolder;
    }

    public void setHouseHolder(String houseHolder) {
        this.houseHolder = houseHolder;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getManageCompany() {
        return manageCompany;
    }

    public void setManageCompany(String manageCompany) {
        this.manageCompany = manageCompany;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }



}
