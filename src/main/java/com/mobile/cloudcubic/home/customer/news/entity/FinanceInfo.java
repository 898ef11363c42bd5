package com.mobile.cloudcubic.home.customer.news.entity;

/**
 * 财务信息的一行
 */
public class FinanceInfo {
}
