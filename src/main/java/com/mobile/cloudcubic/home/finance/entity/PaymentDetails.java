package com.mobile.cloudcubic.home.finance.entity;

/**
 * One row of the deposit list; isIntent decides what a tap on it opens.
 */
public class PaymentDetails {
    public int id;//主键ID
    public String name;//名称
    public String content; //内容
    public int isIntent; //1、2 时点击可跳转
    public int status;
    public String statusStr; //审核状态
}
