package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 收款计划--每期收款比例
 */
public class ProportionInfo {
    public int id;
    public String Proportion;//期数名称
    public String remark;//备注
    public String hirePurchase;//比例
    public String installmentPayment;//分期缴款
    public String fixedCollection;//固定收款
    public String aggregateCollection;//收款合计
}
