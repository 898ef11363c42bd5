package com.mobile.cloudcubic.security.beans;

/**
 * 登录设备
 */
public class LoginDeviceInfo {
    public String name;// 设备名称
    public String addRess;// 登录地点
    public String time;// 登录时间
}
