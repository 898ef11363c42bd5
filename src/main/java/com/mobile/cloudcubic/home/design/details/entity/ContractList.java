package com.mobile.cloudcubic.home.design.details.entity;

/**
 * 项目合同列表项
 */
public class ContractList {
    public int id;
    public String name;//合同名称
    public int type;//合同类型
    public int status;//状态 0-4
    public String statusStr;//状态文字
    public String clientContractCode;//合同编号
    public String price;//金额
    public String createTime;//创建时间
    public int isDel;
    public int isEdit;
    public int isAudit;
}
