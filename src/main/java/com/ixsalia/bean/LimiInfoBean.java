/*
 * Groups a list of BuyGoodInfoListEntity items, one GoodLimitInfo and a receiveDate string behind
 * plain accessors, with no logic of its own.
 */
package com.ixsalia.bean;

import java.util.List;

/**
 * 限量小二限量信息（订餐、打饭）
 *
 */
public class LimiInfoBean {
	private List<BuyGoodInfoListEntity> buyGoodList;
	private GoodLimitInfo buyLimitInfo;
	private String receiveDate;

	/**
	 * Returns the stored list itself rather than a copy, so a caller's changes to it are seen by
	 * this bean and by anyone else holding it.
	 */
	public List<BuyGoodInfoListEntity> getBuyGoodList() {
		return buyGoodList;
	}

	public GoodLimitInfo getBuyLimitInfo() {
		return buyLimitInfo;
	}

	public String getReceiveDate() {
		return receiveDate;
	}

	public void setBuyGoodList(List<BuyGoodInfoListEntity> buyGoodList) {
		this.buyGoodList = buyGoodList;
	}

	public void setBuyLimitInfo(GoodLimitInfo buyLimitInfo) {
		this.buyLimitInfo = buyLimitInfo;
	}

	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}
}
