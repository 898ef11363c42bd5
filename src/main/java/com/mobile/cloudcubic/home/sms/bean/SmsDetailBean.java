/*
 * Public-field holder with no methods or checks; all fields start at Java defaults.
 */
package com.mobile.cloudcubic.home.sms.bean;

/**
 * 发送短信详情对象
 */
public class SmsDetailBean {
    public int id;
    public String title;
    public String date;
    public String type;
    public int sendCount;
    public String content;
    public int isDetails;
    public String sendTime;
}
