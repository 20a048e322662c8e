/*
 * Holds one message's id, title, content, issue time and read state as strings, plus a display
 * flag for the letter.
 */
package com.ixsalia.bean;

/**
 * <p>ClassName: MessageBean</p>
 * <p>Description:消息bean</p>
 *
 */
public class MessageBean
{
	private String msgId;
	private String title;
	private String content;
	private String issueTime;
	private String readStat;
	/**
	 * This is a boxed Boolean starting at false; setLetterShowing(null) is accepted, after which
	 * getLetterShowing returns null, and that throws if unboxed to boolean.
	 */
	private Boolean letterShowing = false;//控制字母是否显示

	public String getContent()
	{
		return content;
	}
	public String getIssueTime()
	{
		return issueTime;
	}
	public Boolean getLetterShowing()
	{
		return letterShowing;
	}
	public String getMsgId()
	{
		return msgId;
	}
	/**
	 * readStat is stored as given, with no check of its values.
	 */
	public String getReadStat()
	{
		return readStat;
	}
	public String getTitle()
	{
		return title;
	}
	public void setContent(String content)
	{
		this.content = content;
	}
	public void setIssueTime(String issueTime)
	{
		this.issueTime = issueTime;
	}
	public void setLetterShowing(Boolean letterShowing)
	{
		this.letterShowing = letterShowing;
	}
	public void setMsgId(String msgId)
	{
		this.msgId = msgId;
	}
	public void setReadStat(String readStat)
	{
		this.readStat = readStat;
	}
	public void setTitle(String title)
	{
		this.title = title;
	}
}
