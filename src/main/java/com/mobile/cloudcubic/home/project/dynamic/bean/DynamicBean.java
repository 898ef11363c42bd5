package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.List;

/**
 * 项目动态的一条
 */
public class DynamicBean {
    public int id;
    public int cspId;//动态对应的进度/跟进id
    public int module;//模块类型，决定点击后打开的页面
    public String moduleName;
    public String name;//进度名称
    public String title;
    public String realName;//发布人
    public String avatars;
    public String realName1;//负责人
    public String avatars1;
    public int nodeCount;//节点数
    public int attachmentCount;//附件数
    public int commentCount;//评论数
    public String createTime;
    public String logTime;//日志时间
    public String logContent;//日志内容
    public int status;//状态
    public String statusStr;
    public String backColor;//状态背景色
    public String textColor;//状态字色（不带#）
    public int isCollect;//1已收藏
    public List<ProjectDynamicRemarkBean> markList;//评论
}
