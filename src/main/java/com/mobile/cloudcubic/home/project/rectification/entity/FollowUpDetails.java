/*
 * A group of follow-ups of one type, with its label and count.
 */
package com.mobile.cloudcubic.home.project.rectification.entity;

import java.util.List;

/**
 * 一组跟进：跟进或跟进结果
 */
public class FollowUpDetails {
    public int type;
    public String typeStr;
    public int count;
    public List<FollowUpDeatilsItem> chilRows;
}
