package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

/**
 * 一条签到记录
 */
public class SignDetailsEntity {
    public String signStage;//施工阶段
    public String signIsUpDown;//签到/签退
    public String signAddress;//地址
    public String signTime;//时间
}
