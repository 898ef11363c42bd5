package com.mobile.cloudcubic.home.coordination.workplan.news.beans;

/**
 * 汇报、任务中选择的人员（抄送人、执行人）
 */
public class PeopleInfo {
    public String id; //人员ID
    public String name; //姓名
    public String headUrl; //头像地址
}
