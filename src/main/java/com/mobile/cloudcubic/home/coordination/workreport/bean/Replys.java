/*
 * Holds one comment or reply with author, text, time and count; childReplies starts empty rather
 * than null.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import java.util.ArrayList;

/**
 * 回复
 */
public class Replys {
    public String headUrl;
    public String name;
    public String str;
    public String content;
    public int count;
    public String time;
    public int id;
    public int allType; //评论类型 0--评论 1--回复
    public ArrayList<ChildReply> childReplies=new ArrayList<>();
}
