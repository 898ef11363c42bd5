/*
 * Public-field data holder for one news or notice item with title, body, author, creation time and
 * int status flags.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 新闻公告
 */
public class Information {
    public int id;
    public String name;
    public String content;
    public String userName;
    public String createTime;
    /** 是否已读，1 为已读 */
    public int isRead;
    /** 审核状态 */
    public int isExmine;
    /** 是否过期，1 为已过期 */
    public int isgq;
}
