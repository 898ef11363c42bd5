/*
 * Holds one decoration-company list row as a value that is filled once through the constructor and
 * read through getters, with no setters. Location, distance and commission range are kept as the
 * strings passed in, so any numeric use needs parsing by the caller.
 */
package com.mobile.cloudcubic.home.push.decoration.entity;

/**
 * 装饰公司列表项
 */
public class mDecoCom {
    private int id;
    private String companyName;//公司名称
    private String logo;//公司logo
    private int user_level;//会员等级 0-5
    private int isopencloudserver;//0 时显示提成区间
    private String x;//经度
    private String y;//纬度
    private String distance;//距离（km）
    private String complaintmobile;//投诉电话
    private String tc;//提成区间
    private int rathingIndex;//评分整星数
    private int commentCount;//评价人数
    /**
     * The constructor stores the caller's array reference rather than a copy, so later changes to
     * that array show through getIsavg.
     */
    private int[] isavg;//五颗星的图标

    public mDecoCom(int id, String companyName, String logo, int user_level, int isopencloudserver, String x, String y,
                    String distance, String complaintmobile, String tc, int rathingIndex, int commentCount, int[] isavg) {
        this.id = id;
        this.companyName = companyName;
        this.logo = logo;
        this.user_level = user_level;
        this.isopencloudserver = isopencloudserver;
        this.x = x;
        this.y = y;
        this.distance = distance;
        this.complaintmobile = complaintmobile;
        this.tc = tc;
        this.rathingIndex = rathingIndex;
        this.commentCount = commentCount;
        this.isavg = isavg;
    }

    public int getId() {
        return id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLogo() {
        return logo;
    }

    public int getUser_level() {
        return user_level;
    }

    public int getIsopencloudserver() {
        return isopencloudserver;
    }

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getDistance() {
        return distance;
    }

    public String getTc() {
        return tc;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Returns the stored array itself, so writes by the caller change this entity's data.
     */
    public int[] getIsavg() {
        return isavg;
    }
}
