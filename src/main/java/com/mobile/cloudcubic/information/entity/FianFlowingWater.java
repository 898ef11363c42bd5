/*
 * Carries one list row as plain strings, with a getter and setter for each field. One instance
 * serves either as a Q&A post (state through avatars) or as a money-flow entry (year through
 * realPrice), and the two groups share no fields. Counts, reward, balance and amount are all kept
 * as strings, so any arithmetic or number formatting has to parse them first.
 */
package com.mobile.cloudcubic.information.entity;

import java.io.Serializable;

/**
 * 列表的一行：知识问答帖子，或资金流水（年、月、项目、余额、金额）
 */
public class FianFlowingWater implements Serializable {

    /**
     * A fixed serialVersionUID keeps rows serialized earlier readable after the class changes, as
     * long as field names and types stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String state;// 结贴状态，"1" 为已结贴
    private String point;// 悬赏金额
    private String questiontitle;// 问题标题
    private String img_src;// 图片相对路径
    private String fromnow;// 发布时间（距今）
    private String replycount;// 回答数
    private String checkcount;// 浏览数
    private String nickname;// 提问人
    /**
     * A single string holds all the labels. Split it on commas to get the separate tags, and note
     * that it stays null until setLabels is called.
     */
    private String labels;// 标签，逗号分隔
    private String avatars;// 头像相对路径
    private String year;
    private String month;
    private String byTypeName;// 流水类型
    private String project;// 项目名称
    private String companyname;// 客户
    private String ye;// 余额
    /**
     * Unlike every other field, this one starts as the empty string rather than null, so
     * getRealPrice returns "" for a row whose amount was never set.
     */
    private String realPrice = "";// 金额

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getQuestiontitle() {
        return questiontitle;
    }

    public void setQuestiontitle(String questiontitle) {
        this.questiontitle = questiontitle;
    }

    public String getImg_src() {
        return img_src;
    }

    public void setImg_src(String img_src) {
        this.img_src = img_src;
    }

    public String getFromnow() {
        return fromnow;
    }

    public void setFromnow(String fromnow) {
        this.fromnow = fromnow;
    }

    public String getReplycount() {
        return replycount;
    }

    public void setReplycount(String replycount) {
        this.replycount = replycount;
    }

    public String getCheckcount() {
        return checkcount;
    }

    public void setCheckcount(String checkcount) {
        this.checkcount = checkcount;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public String getAvatars() {
        return avatars;
    }

    public void setAvatars(String avatars) {
        this.avatars = avatars;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getByTypeName() {
        return byTypeName;
    }

    public void setByTypeName(String byTypeName) {
        this.byTypeName = byTypeName;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getCompanyname() {
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
    }

    public String getYe() {
        return ye;
    }

    public void setYe(String ye) {
        this.ye = ye;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }
}
