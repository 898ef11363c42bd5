/*
 * Public-field holder for one delay record; day takes its unit from dayType, and status comes with
 * its display text.
 */
package com.mobile.cloudcubic.home.project.dynamic.entity;

/**
 * 延期记录
 */
public class DelayEntity {
    public int id;
    public String typeName;//延期类型
    public String progressName;//延期进度
    public String beginDate;//开始日期
    public int day;//延期天数
    public String dayType;//天数单位
    public int status;
    public String statusStr;
}
