/*
 * Public-field holder with no logic; every field starts at its Java default.
 */
package com.mobile.cloudcubic.home.sms.bean;

/**
 * 充值对象
 */
public class ReChargeType {
    public String smsCount;
    public String hintStr;
    public int type;
    public String price;
    public int jinqian;
    public int zfjinqian;
}
