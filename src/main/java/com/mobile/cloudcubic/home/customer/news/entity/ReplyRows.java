/*
 * Holds one reply to a follow-up record: who replied, to whom, when, the remark text and any
 * picture URLs.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 跟进记录的一条回复
 */
public class ReplyRows {
    public int id;
    public int projectid;
    public int replyId;
    public String replyHead;      // 头像
    public String replyTime;
    public String userName;
    public String replyUserName;
    public String remark;
    /**
     * Starts empty, so a reply without pictures has an empty list rather than null.
     */
    public List<String> picList = new ArrayList<String>();
}
