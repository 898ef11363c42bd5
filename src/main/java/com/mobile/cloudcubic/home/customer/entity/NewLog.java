/*
 * Groups DocuLog entries under month and year strings.
 */
package com.mobile.cloudcubic.home.customer.entity;

import java.util.List;

/**
 * 按月分组的跟踪日志
 */
public class NewLog {
	public String month;
	public String year;
	public List<DocuLog> memos;
}
