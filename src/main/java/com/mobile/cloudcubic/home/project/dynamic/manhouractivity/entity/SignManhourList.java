/*
 * Groups sign-in entries under a time-interval label; each nested SignChild keeps one person's
 * times as display text.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

import java.util.List;

/**
 * 按时间段分组的签到工时
 */
public class SignManhourList {
    public String timeInterval;//时间段
    public List<SignChild> signchildList;

    /**
     * 时间段内一个人的签到
     */
    public static class SignChild {
        public String img;//头像
        public String name;
        public String staytime;//停留时长
        public String signtime;//签到时间
        public String signouttime;//签退
    }
}
