/*
 * Immutable contact record: the constructor fixes all four strings and only getters follow, so
 * changing a member means building a new instance.
 */
package com.mobile.cloudcubic.entity;

/**
 * 通讯录成员（用于融云用户信息）
 */
public class GroupUserInfo {
    private String id;
    private String mobile;
    private String username;
    private String avatars;

    public GroupUserInfo(String id, String mobile, String username, String avatars) {
        this.id = id;
        this.mobile = mobile;
        this.username = username;
        this.avatars = avatars;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatars() {
        return avatars;
    }
}
