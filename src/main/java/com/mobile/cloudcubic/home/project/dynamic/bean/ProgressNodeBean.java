package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.List;

/**
 * 分项工程里的进度节点
 */

public class ProgressNodeBean {
    public int id;
    public String name;
    public String realname;//负责人
    public String surname;//负责人姓
    public String plansToStart;//计划开始时间
    public String plannedCompletion;//计划结束时间
    /**
     * chilCount is separate from chilRows, so nothing keeps it equal to the list's size.
     */
    public int chilCount;//子节点数量
    public int status;//进度状态0未开始1正常2超前3延迟
    public String statusStr;
    /**
     * Stored as ready-made display text such as 9天, not as a number.
     */
    public String time;//浮动时间 9天
    public String backColor;//背景色
    public String fontColor;//字色
    public String colourvalue;//边框颜色
    public String avatars;
    public int projectId;

    //子节点们
    public List<ChildNode> chilRows;
}
