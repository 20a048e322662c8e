/*
 * Pairs a good's sn with its name as two strings, both null until set.
 */
package com.ixsalia.bean;

public class OrderBean
{
	private String goodSn;
	private String goodName;

	public String getGoodName() {
		return goodName;
	}
	public String getGoodSn() {
		return goodSn;
	}
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	public void setGoodSn(String goodSn) {
		this.goodSn = goodSn;
	}
}
