/*
 * Holds per-machine transaction summary values as eight strings: a machine and machineId, plus
 * count, total amount and person-number fields under cz and xf prefixes; it only stores and
 * returns them.
 */
package com.ixsalia.bean;

/**
 * <p>ClassName: MachineTranBean</p>
 * <p>Description:闸机交易信息查询Bean</p>
 *
 */
public class MachineTranBean {
	/**
	 * The cz and xf fields form matching triples of TotalNum, TotalAmt and PersonNum; all are
	 * Strings with no parsing, and each stays null until set.
	 */
	private String xfTotalNum;
	private String czTotalAmt;
	private String xfTotalAmt;
	/**
	 * machine and machineId are kept independently, and nothing here ties one to the other.
	 */
	private String machine;
	private String czTotalNum;
	private String xfPersonNum;
	private String machineId;
	private String czPersonNum;
	public String getCzPersonNum() {
		return czPersonNum;
	}
	public String getCzTotalAmt() {
		return czTotalAmt;
	}
	public String getCzTotalNum() {
		return czTotalNum;
	}
	public String getMachine() {
		return machine;
	}
	public String getMachineId() {
		return machineId;
	}
	public String getXfPersonNum() {
		return xfPersonNum;
	}
	public String getXfTotalAmt() {
		return xfTotalAmt;
	}
	public String getXfTotalNum() {
		return xfTotalNum;
	}
	public void setCzPersonNum(String czPersonNum) {
		this.czPersonNum = czPersonNum;
	}
	public void setCzTotalAmt(String czTotalAmt) {
		this.czTotalAmt = czTotalAmt;
	}
	public void setCzTotalNum(String czTotalNum) {
		this.czTotalNum = czTotalNum;
	}
	public void setMachine(String machine) {
		this.machine = machine;
	}
	public void setMachineId(String machineId) {
		this.machineId = machineId;
	}
	public void setXfPersonNum(String xfPersonNum) {
		this.xfPersonNum = xfPersonNum;
	}
	public void setXfTotalAmt(String xfTotalAmt) {
		this.xfTotalAmt = xfTotalAmt;
	}
	public void setXfTotalNum(String xfTotalNum) {
		this.xfTotalNum = xfTotalNum;
	}
	



}
