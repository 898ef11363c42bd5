package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 通过 EventBus 发送的汇报列表变化事件
 * changType 0：className 对应的列表刷新（className 后接 732 表示某条已读）
 * changType 1：搜索，allType 为汇报分类，keyWord 为搜索条件
 */
public class AllChange {
    public int changType;
    public String className;
    public int allType;
    public String keyWord;
}
