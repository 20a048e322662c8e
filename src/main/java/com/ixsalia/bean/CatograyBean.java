/*
 * Describes one goods category: code, name, icon text, memo, priority, limit and the
 * GoodInfoListEntity items it contains. The accessors store and return values directly, so the
 * list is shared by reference and changes made through it show in this bean.
 */
package com.ixsalia.bean;

import java.util.List;

public class CatograyBean 
{
	/**
	 * An int that defaults to 0 and is set on its own; nothing ties it to the size of
	 * goodInfoList.
	 */
	private int count;
	private List<GoodInfoListEntity> goodInfoList;
	private String goodTypeCode;
	private String goodTypeIoc;
	private String goodTypeName;
	private String memo;
	/**
	 * Priority and limit are Strings, with no numeric check here.
	 */
	private String priority;
	private String typeGoodLimit;

	public int getCount() {
		return count;
	}

	public List<GoodInfoListEntity> getGoodInfoList() {
		return goodInfoList;
	}

	public String getGoodTypeCode() {
		return goodTypeCode;
	}

	public String getGoodTypeIoc() {
		return goodTypeIoc;
	}

	public String getGoodTypeName() {
		return goodTypeName;
	}

	public String getMemo() {
		return memo;
	}

	public String getPriority() {
		return priority;
	}

	public String getTypeGoodLimit() {
		return typeGoodLimit;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setGoodInfoList(List<GoodInfoListEntity> goodInfoList) {
		this.goodInfoList = goodInfoList;
	}

	public void setGoodTypeCode(String goodTypeCode) {
		this.goodTypeCode = goodTypeCode;
	}

	public void setGoodTypeIoc(String goodTypeIoc) {
		this.goodTypeIoc = goodTypeIoc;
	}

	public void setGoodTypeName(String goodTypeName) {
		this.goodTypeName = goodTypeName;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public void setTypeGoodLimit(String typeGoodLimit) {
		this.typeGoodLimit = typeGoodLimit;
	}

}
