/*
 * Holds reward totals, a status, a message and a check value, plus two lists of inner-class
 * entries, all as public fields.
 */
package com.ixsalia.bean;

import java.util.List;

/**
 * <p>Title: MyReward.java</p>
 * <p>Description: 我要打赏的Bean</p>
 */

public class MyReward {
	public String transStat;
	public String respMsg;
	public String totalRewardCount;
	public String totalRewardAmt;
	public String chkValue;
	public List <RewardPeopleInfoList> rewardPeopleInfoList;
	public List <RewardInfoList> rewardInfoList;


	/**
	 * This is a non-static inner class, so each instance needs an enclosing MyReward;
	 * RewardInfoList adds rewardAmt to the same three fields.
	 */
	public class RewardPeopleInfoList
	{
		public String usrMp;
		public String usrName;
		public String registTime;
	}
	public class RewardInfoList
	{
		public String usrMp;
		public String usrName;
		public String registTime;
		public String rewardAmt;
	}

	@Override
	public String toString()
	{
		// The entry classes do not override toString, so list elements print as class name and
		// hash, and a null list prints as null.
		return "MyReward [transStat=" + transStat + ", respMsg=" + respMsg + ", totalRewardCount=" + totalRewardCount
				+ ", totalRewardAmt=" + totalRewardAmt + ", chkValue=" + chkValue
				+ ", rewardPeopleInfoList=" + rewardPeopleInfoList + ", rewardInfoList=" + rewardInfoList + "]";
	}
}
