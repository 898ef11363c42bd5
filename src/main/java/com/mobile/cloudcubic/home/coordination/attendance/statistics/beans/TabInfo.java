package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

/**
 * 横向标签栏的一个标签
 */
public class TabInfo {
    /** 标签文字，如 "已读(3)" */
    public String tabString;
}
