/*
 * Holds four strings, key, value, note1 and note2, reachable both as public fields and through
 * plain getters and setters.
 */
package com.ixsalia.bean;

/**
 * 联机参数Bean
 *
 */
public class ItemBean
{

	/**
	 * All four start null, and a direct field write shows through the matching getter because both
	 * use the same storage.
	 */
	public String key;
	public String value;
	public String note1;
	public String note2;
	public String getKey()
	{
		return key;
	}
	public String getNote1()
	{
		return note1;
	}
	public String getNote2()
	{
		return note2;
	}
	public String getValue()
	{
		return value;
	}
	public void setKey(String key)
	{
		this.key=key;
	}
	public void setNote1(String note1)
	{
		this.note1=note1;
	}
	public void setNote2(String note2)
	{
		this.note2=note2;
	}
	public void setValue(String value)
	{
		this.value=value;
	}
	
	
}
