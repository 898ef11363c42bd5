/*
 * Payload of the event that sets the counts on both tab labels.
 */
package com.mobile.cloudcubic.home.sms.bean;

/**
 * 模板数量：公司模板、我的模板
 */
public class TemplateCount {
    public int companycount;
    public int mytempcount;
}
