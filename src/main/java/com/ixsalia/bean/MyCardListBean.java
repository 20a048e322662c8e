/*
 * Models one entry in the user's card list: card code and password, balance, status, priority,
 * default flag, owner id, and create and update audit fields, all with plain accessors and no
 * logic.
 */
package com.ixsalia.bean;

/**
 * 
 * 我的卡片列表bean
 *
 */
public class MyCardListBean {
    /**
     * avaBalance is held as a String, so a balance is never compared or summed here, and any
     * arithmetic needs parsing first.
     */
    private String avaBalance;
    private String bizCode;
    private String cardCode;
    private String cardPwd;
    private String createTime;
    private String createUser;
    private String guuid;
    /**
     * isDefault is an int rather than a boolean, so any value is accepted; it starts at 0 when
     * never set.
     */
    private int isDefault;
    private String message;
    private String params;
    /**
     * priority, statusCode and userId are primitives that default to 0, which cannot be told apart
     * from an explicit 0; the String fields, by contrast, stay null until set.
     */
    private int priority;
    private int statusCode;
    private String updateTime;
    private String updateUser;
    private int userId;
	public String getAvaBalance() {
		return avaBalance;
	}
	public String getBizCode() {
		return bizCode;
	}
	public String getCardCode() {
		return cardCode;
	}
	public String getCardPwd() {
		return cardPwd;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getCreateUser() {
		return createUser;
	}
	/**
	 * guuid is stored and returned unchanged, and nothing here generates or checks it.
	 */
	public String getGuuid() {
		return guuid;
	}
	public int getIsDefault() {
		return isDefault;
	}
	public String getMessage() {
		return message;
	}
	public String getParams() {
		return params;
	}
	public int getPriority() {
		return priority;
	}
	public int getStatusCode() {
		return statusCode;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public String getUpdateUser() {
		return updateUser;
	}
	public int getUserId() {
		return userId;
	}
	public void setAvaBalance(String avaBalance) {
		this.avaBalance = avaBalance;
	}
	public void setBizCode(String bizCode) {
		this.bizCode = bizCode;
	}
	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}
	public void setCardPwd(String cardPwd) {
		this.cardPwd = cardPwd;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public void setGuuid(String guuid) {
		this.guuid = guuid;
	}
	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setParams(String params) {
		this.params = params;
	}
	public void setPriority(int priority) {
		this.priority = priority;
	}
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	public void setUpdateUser(String updateUser) {
		this.updateUser = updateUser;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}

	
    
}
