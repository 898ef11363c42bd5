/*
 * Holds a date range as start and end strings, one entry per week.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 时间段（滚轮中一周的开始、结束日期）
 */
public class TimeBean {
    public String startTime;
    public String endTime;
}
