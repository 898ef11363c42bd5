package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 汇报中今日、明日工作的跟进统计项
 */
public class FollowCount {
    public int count; //数据条数
    public String title; //统计标题
    public int module; //模块ID
    public String content; //填入汇报的内容（标题:预览内容）
}
