/*
 * Holds one person assigned to a project: job title, user name, avatar, a fallback colour and a
 * surname.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

/**
 * 项目分配人员
 */
public class ProjectUser {
    public String projectJobStr;  // 岗位
    public String username;
    public String avatar;
    public String color;          // 无头像时的底色（不带#）
    public String xing;           // 姓
}
