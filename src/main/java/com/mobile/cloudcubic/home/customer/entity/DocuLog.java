/*
 * Plain data for one tracking-log entry and its reply, with public fields and no behaviour. The
 * image arrays stay null unless a caller assigns them.
 */
package com.mobile.cloudcubic.home.customer.entity;

/**
 * 跟踪日志的一条记录（含回复）
 */
public class DocuLog {
	public int trackingLogId;
	public String avatars;               // 头像
	public String userName;
	public String createTime;
	public String memo;                  // 内容
	public String nextTrackingDate;      // 下次跟踪时间
	public String[] imageRows;           // 图片
	public String replyMemo;             // 回复内容
	public String replyNextTrackingDate;
	public String[] replyImageRows;      // 回复图片
}
