package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 测量审批意见
 */
public class MeasureOpinion {
    public String name;//操作人
    public String headImg;//操作人头像
    public String time;//操作时间
    public String opinion;//意见
}
