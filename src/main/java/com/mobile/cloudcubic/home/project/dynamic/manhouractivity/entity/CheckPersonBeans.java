/*
 * Public-field holder for one selectable user with avatar and pinyin for sorting.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

/**
 * 可选的人员
 */
public class CheckPersonBeans {
    public int userId;
    public String userName;
    public String userAvatar;
    public String pinyin;//用于按字母分组
}
