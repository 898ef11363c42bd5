/*
 * Holds the text of one reusable phrase in its single remark field.
 */
package com.mobile.cloudcubic.home.project.dynamic.entity;

/**
 * 跟进常用语
 */
public class FollowUpWords {
    public String remark;
}
