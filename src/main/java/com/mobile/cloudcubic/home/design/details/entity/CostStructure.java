package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 收款计划--费用投资明细
 */
public class CostStructure {
    public int id;
    public String name;//费用名称
    public String money;//费用金额
    public String remark;//备注
    public String hirePurchase;//收款方式文字
}
