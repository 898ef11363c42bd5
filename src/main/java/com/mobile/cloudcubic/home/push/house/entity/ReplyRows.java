/*
 * One reply in a 房圈 thread, whose childRow holds nested replies of the same type, so a thread can
 * nest to any depth. With no setters, the fields are filled only by reflective parsing and
 * otherwise stay null.
 */
package com.mobile.cloudcubic.home.push.house.entity;

import java.util.List;

/**
 * 房圈回复，带子回复
 */
public class ReplyRows {
    private int id;
    private String avatar;//头像
    private String nickname;//昵称
    private String replycontent;//回复内容
    private String createtime;//回复时间
    private List<ReplyRows> childRow;//子回复

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public String getCreatetime() {
        return createtime;
    }

    public List<ReplyRows> getChildRow() {
        return childRow;
    }
}
