package com.mobile.cloudcubic.home.coordination.workplan.news.beans;

/**
 * 工作汇报列表中的一条（日报、周报、月报、任务）
 */
public class ReportsInfo {
    public int id; //主键ID
    public int type; //汇报类型
    public int status; //0 草稿，1 已发布
    public int ifRead; //0 未读
    public int readCount; //已读人数
    public String userName; //发表人
    public String headUrl; //头像
    public String createTime; //发表时间
    public String title; //标题（任务标题或汇报类别）
    public String content; //内容
    public String completedWork; //已完成工作
    public String beginTime; //开始时间
    public String endTime; //结束时间
    public String beginDate; //开始日期
}
