/*
 * Holds one day's history record: a receiveDate string with integer calcium, energy and protein
 * values.
 */
package com.ixsalia.bean;

/**
 * <p>Title: NutritInfoListBean.java</p>
 * <p>Description: 营养餐 历史营养查询bean</p>
 */

public class NutritInfoListBean {
	private String receiveDate;
	/**
	 * The integer fields read as 0 when never set, which cannot be told apart from a recorded 0.
	 */
	private int calcium;
	private int energy;
	private int protein;
	public int getCalcium() {
		return calcium;
	}
	public int getEnergy() {
		return energy;
	}
	public int getProtein() {
		return protein;
	}
	public String getReceiveDate() {
		return receiveDate;
	}
	public void setCalcium(int calcium) {
		this.calcium = calcium;
	}
	public void setEnergy(int energy) {
		this.energy = energy;
	}
	public void setProtein(int protein) {
		this.protein = protein;
	}
	public void setReceiveDate(String receiveDate) {
		this.receiveDate = receiveDate;
	}
}
