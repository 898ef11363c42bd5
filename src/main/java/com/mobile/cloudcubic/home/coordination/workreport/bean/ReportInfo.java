/*
 * Public-field holder for one report entry; readCount and status start at zero, and itemType
 * starts at one.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 汇报
 */
public class ReportInfo {
	public String userHead;
	public String userName;
	public String missionTitle;
	public String time;
	public int readCount=0;
	public int status=0;
	
	public int id;
	public int ifRead;
	public int type;
	public String startTime;
	public String endTime;
	public String helpWork;
	public String completedWork;
	public String content;
	
	public int itemType=1;
}
