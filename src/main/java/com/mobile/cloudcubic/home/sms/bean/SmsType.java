/*
 * Public-field holder with no logic; id starts at 0 unless assigned.
 */
package com.mobile.cloudcubic.home.sms.bean;

/**
 * 短信类型对象
 */
public class SmsType {
    public String name;
    public int id=0;
    public int type;
}
