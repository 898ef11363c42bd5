/*
 * Holds one customer follow-up record with its author, date, content, next follow-up time,
 * attached picture URLs and its replies as ReplyRows.
 */
package com.mobile.cloudcubic.home.customer.news.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户跟进记录
 */
public class FollowBenas {
    public int id;
    public int projectId;
    public String headUrl;
    public String name;
    public String date;
    public String content;
    /**
     * Starts as an empty string rather than null, so it can be shown as-is when not set.
     */
    public String nextFollow = "";  // 下次跟进时间
    /**
     * Both lists start empty rather than null, so callers can iterate or append without a null
     * check.
     */
    public List<String> commentPics = new ArrayList<String>();
    public List<ReplyRows> commentContents = new ArrayList<ReplyRows>();
}
