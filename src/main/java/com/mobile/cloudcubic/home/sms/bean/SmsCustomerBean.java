package com.mobile.cloudcubic.home.sms.bean;

/**
 * 普通联系人使用对象
 */
public class SmsCustomerBean {

    public String name;//名字
    /**
     * company and mobile start as empty strings rather than null.
     */
    public String company = "";//公司名字
    public int id;//客户ID
    public String positionStr;//职位
    public String mobile = "";//手机
    public String img;//头像
    public String pinyin;//拼音
    public String eCode;
    public int peopleType;//1为公司联系人，2为客户联系人
    public boolean isSelect;
}
