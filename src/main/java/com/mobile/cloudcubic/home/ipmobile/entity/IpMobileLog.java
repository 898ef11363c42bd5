/*
 * Plain holder for one follow-up log entry: a name, creation time and remark.
 */
package com.mobile.cloudcubic.home.ipmobile.entity;

/**
 * 客户跟进日志
 */
public class IpMobileLog {
	public String name;
	public String createtime;
	public String remark;
}
