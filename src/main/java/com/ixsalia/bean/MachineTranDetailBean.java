/*
 * Describes one transaction record as seven strings covering time, user name and mp, org name,
 * type code, type name and total amount, with plain accessors.
 */
package com.ixsalia.bean;

/**
 * <p>ClassName:  MachineTranDetailBean</p>
 * <p>Description:闸机交易明细bean</p>
 *
 */
public class MachineTranDetailBean {
	private String transTime;
	private String userName;
	private String orgName;
	private String userMp;
	/**
	 * transType and transTypeName are set separately, so nothing here keeps the name matching the
	 * code.
	 */
	private String transTypeName ;
	private String transType;
  	/**
  	 * totalAmt is a String with no numeric check, so any arithmetic needs parsing by the caller
  	 * first.
  	 */
  	private String totalAmt;
	public String getOrgName() {
		return orgName;
	}
	public String getTotalAmt() {
		return totalAmt;
	}
	public String getTransTime() {
		return transTime;
	}
	public String getTransType() {
		return transType;
	}
	public String getTransTypeName() {
		return transTypeName;
	}
	public String getUserMp() {
		return userMp;
	}
  	public String getUserName() {
		return userName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public void setTotalAmt(String totalAmt) {
		this.totalAmt = totalAmt;
	}
	public void setTransTime(String transTime) {
		this.transTime = transTime;
	}
	public void setTransType(String transType) {
		this.transType = transType;
	}
	public void setTransTypeName(String transTypeName) {
		this.transTypeName = transTypeName;
	}
	public void setUserMp(String userMp) {
		this.userMp = userMp;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
