package com.mobile.cloudcubic.mine.workorder.bean;

/**
 * 工单 / 工单分类
 */
public class WorkOrderInfo {
    public String name;// 分类名称
    public String content;// 工单内容
    public String time;// 时间
    public String stastus;// 状态文字
    public int statusid;// 状态 0-4
}
