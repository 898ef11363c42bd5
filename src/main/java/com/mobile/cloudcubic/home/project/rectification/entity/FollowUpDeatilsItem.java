/*
 * One follow-up entry with its author, text, state, attachments and replies, as filled by
 * NoticeOfRectificationDetailsActivity.items.
 */
package com.mobile.cloudcubic.home.project.rectification.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.List;

/**
 * 一条跟进（评论）与它的回复
 */
public class FollowUpDeatilsItem {
    public int id;
    public String userName;
    public String avatar;
    public String createTime;
    public String remark;
    public String stateStr;//通过/不通过
    /**
     * Starts as "", so it is never null even before parsing.
     */
    public String replyUserName = "";
    public int isReply;//1不可回复
    public int replyCount;
    public List<FileProjectDynamic> imageRows;
    public List<FollowUpDeatilsReplyItem> replyRows;
}
