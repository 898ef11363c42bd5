/*
 * Public-field holder for one labor-hour entry; hours and total price are kept as text.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

/**
 * 一条工时记录
 */
public class WrokerHourBeans {
    public String stockerName;//机械/工种名称
    public String userName;
    public String dateTime;
    public String workTime;//工时
    public String totalPrice;//总价
}
