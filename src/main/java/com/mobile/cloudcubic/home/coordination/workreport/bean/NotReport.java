/*
 * Data holder for a person who has not submitted a report: id, name and avatar.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 未提交汇报的人员
 */
public class NotReport {
    public int id;
    public String name; //姓名
    public String userhead; //头像
}
