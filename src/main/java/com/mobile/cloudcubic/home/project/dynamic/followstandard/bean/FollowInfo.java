/*
 * Public-field holder for who followed up, when, their avatar URL and each checked standard.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.bean;

import java.util.List;

/**
 * 一次按标准的跟进
 */
public class FollowInfo {
    public String userName;
    public String createTime;
    public String headUrl;
    public List<StandardInfo> standardInfoList;
}
