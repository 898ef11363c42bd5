/*
 * When filled by DynamicFragment.remarkList, attaRows is a list, empty if the JSON had none.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.List;

/**
 * 动态下的评论，带附件
 */
public class ProjectDynamicRemarkBean {
    public String realName;//评论人
    public String time;//评论时间
    public String memo;//评论内容
    public List<FileProjectDynamic> attaRows;//附件
}
