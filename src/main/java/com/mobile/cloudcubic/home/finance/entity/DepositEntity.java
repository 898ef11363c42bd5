package com.mobile.cloudcubic.home.finance.entity;

/**
 * 押金申请记录
 */
public class DepositEntity {
    public int id;//主键ID
    public String title; //标题（申请内容及处理状态）
    public String time; //申请时间
    public int isBill; //1 有票据
}
