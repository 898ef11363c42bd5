/*
 * Plain data holder for one progress-detail custom entry, with its follow-up items in markRows;
 * fields are public and read directly.
 */
package com.mobile.cloudcubic.home.design.details.entity;

import com.mobile.cloudcubic.home.project.rectification.entity.FollowUpDeatilsItem;

import java.util.List;

/**
 * 进度详情--自定义内容（设计理念 / 沟通）
 */
public class DesignCustomContent {
    public int id;
    public String title;
    public int state;//0 设计理念，其他为沟通
    public List<FollowUpDeatilsItem> markRows;
}
