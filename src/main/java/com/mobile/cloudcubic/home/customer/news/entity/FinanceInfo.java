/*
 * Holds one row of finance data: the payee or payer's name and the receivable (payable), paid and
 * unpaid amounts, all kept as strings.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

/**
 * 财务信息的一行
 */
public class FinanceInfo {
    public String beneficiaryName;  // 收（付）款人
    public String receivableMoney;  // 应收（应付）金额
    public String paidMoney;        // 已收（已付）金额
    public String unpaidMoney;      // 未收（未付）金额
}
