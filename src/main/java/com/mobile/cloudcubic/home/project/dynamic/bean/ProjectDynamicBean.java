/*
 * Public-field holder for one feed entry tagged with its project id and name. It carries the same
 * counts, times, collect flag and remark list that the per-project feed entries get.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.List;

/**
 * 各项目动态列表中的一条（带项目名）
 */
public class ProjectDynamicBean {
    public int projectId;
    public String projectName;
    public int cspId;
    public int module;//1单体或单节点 2跟进 3日志
    public String moduleName;
    public String name;
    public String realName;
    public String avatars;
    public int nodeCount;
    public int attachmentCount;
    public int commentCount;
    public String createTime;
    public String logTime;
    public String logContent;
    public String statusStr;
    public int isCollect;//1已收藏
    /**
     * Same remark shape that DynamicFragment.remarkList builds from a markList JSON array.
     */
    public List<ProjectDynamicRemarkBean> markList;
}
