/*
 * Public-field holder that wraps the picture items of one remark.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.List;

/**
 * 动态备注，带图片
 */
public class RemarkBean {
    public List<PicsItems> pics;
}
