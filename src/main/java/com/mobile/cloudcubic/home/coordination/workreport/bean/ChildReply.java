/*
 * Data holder for one reply under a comment: who replied, to whom, and what was said.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 评论下的回复
 */
public class ChildReply {
    public int id;
    public String name; //回复人
    public String replyUserName; //被回复人
    public String content; //回复内容
}
