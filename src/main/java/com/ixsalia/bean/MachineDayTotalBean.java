/*
 * Carries a tradeDay string plus twelve string fields in three numbered groups, each group holding
 * ur, uo, oo and or, all exposed through plain getters and setters with no conversion.
 */
package com.ixsalia.bean;

/**
 * <p>ClassName: MachineDayTotalBean</p>
 * <p>Description:闸机日汇总查询java bean</p>
 *
 */
public class MachineDayTotalBean {
	/**
	 * Every field is a String with no parsing or validation, and any field never set stays null.
	 */
	private String tradeDay;
	/**
	 * The suffix 1, 2 or 3 selects a group, and the same four prefixes repeat in each, so ur2 and
	 * ur3 follow ur1's pattern one group on.
	 */
	private String ur1;
	private String uo1;
	private String oo1;
	private String or1;
	private String ur2;
	private String uo2;
	private String oo2;
	private String or2;
	private String ur3;
	private String uo3;
	private String oo3;
	private String or3;
	/**
	 * Accessors are ordered alphabetically rather than by group, so oo1 to oo3 sit together here
	 * while ur1 to ur3 come last.
	 */
	public String getOo1() {
		return oo1;
	}
	public String getOo2() {
		return oo2;
	}
	public String getOo3() {
		return oo3;
	}
	public String getOr1() {
		return or1;
	}
	public String getOr2() {
		return or2;
	}
	public String getOr3() {
		return or3;
	}
	public String getTradeDay() {
		return tradeDay;
	}
	public String getUo1() {
		return uo1;
	}
	public String getUo2() {
		return uo2;
	}
	public String getUo3() {
		return uo3;
	}
	public String getUr1() {
		return ur1;
	}
	public String getUr2() {
		return ur2;
	}
	public String getUr3() {
		return ur3;
	}
	public void setOo1(String oo1) {
		this.oo1 = oo1;
	}
	public void setOo2(String oo2) {
		this.oo2 = oo2;
	}
	public void setOo3(String oo3) {
		this.oo3 = oo3;
	}
	public void setOr1(String or1) {
		this.or1 = or1;
	}
	public void setOr2(String or2) {
		this.or2 = or2;
	}
	public void setOr3(String or3) {
		this.or3 = or3;
	}
	public void setTradeDay(String tradeDay) {
		this.tradeDay = tradeDay;
	}
	public void setUo1(String uo1) {
		this.uo1 = uo1;
	}
	public void setUo2(String uo2) {
		this.uo2 = uo2;
	}
	public void setUo3(String uo3) {
		this.uo3 = uo3;
	}
	public void setUr1(String ur1) {
		this.ur1 = ur1;
	}
	public void setUr2(String ur2) {
		this.ur2 = ur2;
	}
	public void setUr3(String ur3) {
		this.ur3 = ur3;
	}
	

}
