/*
 * Holds one nutrient's name, type, unit and order state as strings, and four double figures,
 * indicat, maxIndicat, totalIndicat and weekMaxIndicat, with plain accessors and no computation.
 */
package com.ixsalia.bean;

/**
 * 营养餐 营养信息Bean
 *
 */
public class NutritIndicatBean {
	private String nutritName;
	/**
	 * Each double is stored as given, with no ordering or range enforced among them; any double
	 * never set reads as 0.0.
	 */
	private double indicat;
	private double maxIndicat;
	private String unit;
	private double totalIndicat;
	private String nutritType;
	/**
	 * orderStat is a free string, with no set of allowed values enforced.
	 */
	private String orderStat;
	private double weekMaxIndicat;
	public double getIndicat() {
		return indicat;
	}
	public double getMaxIndicat() {
		return maxIndicat;
	}
	public String getNutritName() {
		return nutritName;
	}
	public String getNutritType() {
		return nutritType;
	}
	public String getOrderStat() {
		return orderStat;
	}
	public double getTotalIndicat() {
		return totalIndicat;
	}
	public String getUnit() {
		return unit;
	}
	public double getWeekMaxIndicat() {
		return weekMaxIndicat;
	}
	public void setIndicat(double indicat) {
		this.indicat = indicat;
	}
	public void setMaxIndicat(double maxIndicat) {
		this.maxIndicat = maxIndicat;
	}
	public void setNutritName(String nutritName) {
		this.nutritName = nutritName;
	}
	public void setNutritType(String nutritType) {
		this.nutritType = nutritType;
	}
	public void setOrderStat(String orderStat) {
		this.orderStat = orderStat;
	}
	public void setTotalIndicat(double totalIndicat) {
		this.totalIndicat = totalIndicat;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public void setWeekMaxIndicat(double weekMaxIndicat) {
		this.weekMaxIndicat = weekMaxIndicat;
	}
}
