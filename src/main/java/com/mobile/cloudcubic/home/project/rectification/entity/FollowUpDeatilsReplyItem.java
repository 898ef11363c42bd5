/*
 * One reply under a follow-up, with its author, optional target person, text and attached images.
 */
package com.mobile.cloudcubic.home.project.rectification.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.List;

/**
 * 跟进下的一条回复
 */
public class FollowUpDeatilsReplyItem {
    public int replyId;
    public String userName;//回复人
    public String replyUserName;//被回复人，空为直接回复
    public String remark;
    public List<FileProjectDynamic> imageRows;
}
