/*
 * Holds one reply in a work order's thread: sender, time, text, sender kind, avatar and pictures.
 */
package com.mobile.cloudcubic.mine.workorder.bean;

import java.util.List;

/**
 * 工单详情回复
 */
public class OrderReplyInfo {
    public String name;
    public String time;
    public String content;
    public String issys;// "0" 客户 "1" 系统
    public String headUrl;// 头像
    public List<String> pisList;// 图片
}
