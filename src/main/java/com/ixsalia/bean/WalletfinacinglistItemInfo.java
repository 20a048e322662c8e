/*
 * Holds one entry of the wallet's fixed financing list: product names, amounts, term, yield,
 * state, remaining periods and a progress value. allProductName, productName, totalamount,
 * timelimit, yield and leftof default to empty strings. totalInvestment, state, delay, productSeq,
 * productSource and examSeq default to null, and progress defaults to 0.
 */
package com.ixsalia.bean;

//钱包固定理财列表的bean
public class WalletfinacinglistItemInfo {
    private String allProductName = "";
    private String totalInvestment;
    private String productName = "";
    private String totalamount = "";
    private String timelimit = "";
    private String yield = "";
    private String state;
    private String leftof = ""; // 剩余期数
    private String delay;
    /**
     * productSeq, productSource and examSeq are stored as plain text and are not checked.
     */
    private String productSeq;
    private String productSource;
    private String examSeq;
    /**
     * progress is the only numeric field, and setProgress accepts any int, including negatives.
     */
    private int progress;

    public String getAllProductName() {
        return allProductName;
    }

    public void setAllProductName(String allProductName) {
        this.allProductName = allProductName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTotalamount() {
        return totalamount;
    }

    public void setTotalamount(String totalamount) {
        this.totalamount = totalamount;
    }

    public String getTimelimit() {
        return timelimit;
    }

    public void setTimelimit(String timelimit) {
        this.timelimit = timelimit;
    }

    public String getYield() {
        return yield;
    }

    public void setYield(String yield) {
        this.yield = yield;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getLeftof() {
        return leftof;
    }

    public void setLeftof(String leftof) {
        this.leftof = leftof;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getProductSeq() {
        return productSeq;
    }

    public void setProductSeq(String productSeq) {
        this.productSeq = productSeq;
    }

    public String getProductSource() {
        return productSource;
    }

    public void setProductSource(String productSource) {
        this.productSource = productSource;
    }

    public String getExamSeq() {
        return examSeq;
    }

    public void setExamSeq(String examSeq) {
        this.examSeq = examSeq;
    }

    /**
     * Unlike totalamount, totalInvestment starts as null, so getTotalInvestment returns null until
     * this setter runs.
     */
    public void setTotalInvestment(String totalInvestment) {
        this.totalInvestment = totalInvestment;
    }

    public String getTotalInvestment() {
        return totalInvestment;
    }
}
