/*
 * Carries the fields of one payment order as plain text values for the payment SDK. Each field has
 * a getter and a setter that store and return the value as given, with no checks, trimming or
 * number formatting. An amount must therefore already be in the text form the SDK expects. A field
 * never set reads back as null. The class does not compute SIGN from the other fields, so a field
 * changed after SIGN is set leaves SIGN out of date.
 */
package com.ixsalia.bean;

/**
 * Order handed to the BestPay payment SDK. Field and accessor names are upper case, as the SDK's
 * order keys are; every value is text as the caller sets it.
 */
public class Model {
    /**
     * Identity fields of the order; the caller sets each of them, and none has a default value.
     */
    private String SERVICE;
    private String MERCHANTID;
    private String SUBMERCHANTID;
    private String ACCOUNTID;
    private String CUSTOMERID;
    private String BUSITYPE;
    private String PRODUCTID;
    private String PRODUCTDESC;
    private String SUBJECT;
    /**
     * ORDERSEQ and ORDERREQTRANSEQ are separate fields; setting one does not fill the other.
     */
    private String ORDERSEQ;
    private String ORDERREQTRANSEQ;
    private String ORDERTIME;
    private String ORDERVALIDITYTIME;
    /**
     * The three amount fields are independent strings; nothing here checks that they add up or
     * parse as numbers.
     */
    private String ORDERAMOUNT;
    private String PRODUCTAMOUNT;
    private String ATTACHAMOUNT;
    private String CURTYPE;
    private String USERIP;
    /**
     * Kept with this exact spelling, as are its accessors getSWTICHACC and setSWTICHACC, which
     * callers use by those names.
     */
    private String SWTICHACC;
    private String OTHERFLOW;
    private String BACKMERCHANTURL;
    /**
     * SIGNTYPE and SIGN are stored like the rest; the class neither checks nor fills them.
     */
    private String SIGNTYPE;
    private String SIGN;

    /**
     * Getters return the stored reference itself; since String is immutable, callers cannot change
     * the order through them.
     */
    public String getSERVICE() {
        return SERVICE;
    }

    public void setSERVICE(String SERVICE) {
        this.SERVICE = SERVICE;
    }

    public String getMERCHANTID() {
        return MERCHANTID;
    }

    public void setMERCHANTID(String MERCHANTID) {
        this.MERCHANTID = MERCHANTID;
    }

    public String getSUBMERCHANTID() {
        return SUBMERCHANTID;
    }

    public void setSUBMERCHANTID(String SUBMERCHANTID) {
        this.SUBMERCHANTID = SUBMERCHANTID;
    }

    public String getACCOUNTID() {
        return ACCOUNTID;
    }

    public void setACCOUNTID(String ACCOUNTID) {
        this.ACCOUNTID = ACCOUNTID;
    }

    public String getCUSTOMERID() {
        return CUSTOMERID;
    }

    public void setCUSTOMERID(String CUSTOMERID) {
        this.CUSTOMERID = CUSTOMERID;
    }

    public String getBUSITYPE() {
        return BUSITYPE;
    }

    public void setBUSITYPE(String BUSITYPE) {
        this.BUSITYPE = BUSITYPE;
    }

    public String getPRODUCTID() {
        return PRODUCTID;
    }

    public void setPRODUCTID(String PRODUCTID) {
        this.PRODUCTID = PRODUCTID;
    }

    public String getPRODUCTDESC() {
        return PRODUCTDESC;
    }

    public void setPRODUCTDESC(String PRODUCTDESC) {
        this.PRODUCTDESC = PRODUCTDESC;
    }

    public String getSUBJECT() {
        return SUBJECT;
    }

    public void setSUBJECT(String SUBJECT) {
        this.SUBJECT = SUBJECT;
    }

    public String getORDERSEQ() {
        return ORDERSEQ;
    }

    public void setORDERSEQ(String ORDERSEQ) {
        this.ORDERSEQ = ORDERSEQ;
    }

    public String getORDERREQTRANSEQ() {
        return ORDERREQTRANSEQ;
    }

    public void setORDERREQTRANSEQ(String ORDERREQTRANSEQ) {
        this.ORDERREQTRANSEQ = ORDERREQTRANSEQ;
    }

    public String getORDERTIME() {
        return ORDERTIME;
    }

    public void setORDERTIME(String ORDERTIME) {
        this.ORDERTIME = ORDERTIME;
    }

    public String getORDERVALIDITYTIME() {
        return ORDERVALIDITYTIME;
    }

    public void setORDERVALIDITYTIME(String ORDERVALIDITYTIME) {
        this.ORDERVALIDITYTIME = ORDERVALIDITYTIME;
    }

    public String getORDERAMOUNT() {
        return ORDERAMOUNT;
    }

    public void setORDERAMOUNT(String ORDERAMOUNT) {
        this.ORDERAMOUNT = ORDERAMOUNT;
    }

    public String getPRODUCTAMOUNT() {
        return PRODUCTAMOUNT;
    }

    public void setPRODUCTAMOUNT(String PRODUCTAMOUNT) {
        this.PRODUCTAMOUNT = PRODUCTAMOUNT;
    }

    public String getATTACHAMOUNT() {
        return ATTACHAMOUNT;
    }

    public void setATTACHAMOUNT(String ATTACHAMOUNT) {
        this.ATTACHAMOUNT = ATTACHAMOUNT;
    }

    public String getCURTYPE() {
        return CURTYPE;
    }

    public void setCURTYPE(String CURTYPE) {
        this.CURTYPE = CURTYPE;
    }

    public String getUSERIP() {
        return USERIP;
    }

    public void setUSERIP(String USERIP) {
        this.USERIP = USERIP;
    }

    public String getSWTICHACC() {
        return SWTICHACC;
    }

    public void setSWTICHACC(String SWTICHACC) {
        this.SWTICHACC = SWTICHACC;
    }

    public String getOTHERFLOW() {
        return OTHERFLOW;
    }

    public void setOTHERFLOW(String OTHERFLOW) {
        this.OTHERFLOW = OTHERFLOW;
    }

    public String getBACKMERCHANTURL() {
        return BACKMERCHANTURL;
    }

    public void setBACKMERCHANTURL(String BACKMERCHANTURL) {
        this.BACKMERCHANTURL = BACKMERCHANTURL;
    }

    public String getSIGNTYPE() {
        return SIGNTYPE;
    }

    public void setSIGNTYPE(String SIGNTYPE) {
        this.SIGNTYPE = SIGNTYPE;
    }

    public String getSIGN() {
        return SIGN;
    }

    public void setSIGN(String SIGN) {
        // Set SIGN last, once every value it covers holds its final text.
        this.SIGN = SIGN;
    }
}
