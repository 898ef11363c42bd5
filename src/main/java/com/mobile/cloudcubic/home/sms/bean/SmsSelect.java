package com.mobile.cloudcubic.home.sms.bean;

/**
 * 模板列表编辑事件：page 为目标页，tpye 0编辑 1完成 2全选 3取消全选 5刷新
 */
public class SmsSelect {
    public int page;
    public int tpye;
}
