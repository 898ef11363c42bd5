/*
 * Plain holder for one template. All fields are public and callers fill them in with no checks.
 */
package com.mobile.cloudcubic.home.sms.bean;

/**
 * 短信模板对象
 */
public class SmsContentBean {
    public String beanId;
    public String title;
    public String content;
    public String name;        // 分类名称
    public String subcontent;  // 内容摘要
    public String textLength;  // 字数
    public String time;
    public boolean isSelect;   // 编辑状态（显示勾选框）
}
