package com.mobile.cloudcubic.home.customer.entity;

/**
 * 报备（到店）记录
 */
public class ReportHistory {
	public int id;
	public String createTime;    // 创建时间
	public String treasureDate;  // 预计见面时间
	public String reachDate;     // 到店时间
	public String reachState;    // 到店方式
	public String userName;      // 提醒人
	public String remark;        // 备注
	public int isExpired;        // 1报备时间已过
	public int isReach;          // 1已到店
}
