/*
 * Serializable holder for one activity entry, filled through setters and passed whole between
 * screens as an Intent extra. HiongNeiRonActivity reads it under the key "ActivityModel" and
 * copies its fields into an ActivityModel before binding the detail view. Only id, isEnd and
 * isThump are ints; every other value is kept as the string it was given, so counts and times are
 * neither parsed nor checked here.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**
 * 活动列表条目
 */
public class EventModel implements Serializable {
    private int id;
    /**
     * The detail screen shows 1 as "(进行中)" and 2 as "(已结束)"; any other value, including the
     * default 0, shows no state label.
     */
    private int isEnd;// 1 进行中，2 已结束
    private int isThump;// 0 未点赞
    private String type;
    private String title;
    private String remarks;
    private String regulation;
    private String activeobj;
    /**
     * Kept as text, not a number; the detail screen shows it as-is and shows an empty string when
     * it is null.
     */
    private String commentcount;
    private String createtime;
    private String starttime;
    private String endtime;
    private String imagePath;
    private String year;
    /**
     * Shown verbatim on the detail screen, where a null value becomes an empty string.
     */
    private String hobbyperson;// 点赞人数

    /**
     * Used as the activeid query value when the detail screen requests the acxq detail.
     */
    public int getid() {
        return id;
    }

    public void setid(int id) {
        this.id = id;
    }

    public int getisEnd() {
        return isEnd;
    }

    public void setisEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public int getIsThump() {
        return isThump;
    }

    public void setIsThump(int isThump) {
        this.isThump = isThump;
    }

    public void settype(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getremarks() {
        return remarks;
    }

    public void setremarks(String remarks) {
        this.remarks = remarks;
    }

    public void setregulation(String regulation) {
        this.regulation = regulation;
    }

    public void setactiveobj(String activeobj) {
        this.activeobj = activeobj;
    }

    public String getcommentcount() {
        return commentcount;
    }

    public void setcommentcount(String commentcount) {
        this.commentcount = commentcount;
    }

    public void setcreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setstarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setendtime(String endtime) {
        this.endtime = endtime;
    }

    public String getimagePath() {
        return imagePath;
    }

    public void setimagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setyear(String year) {
        this.year = year;
    }

    public String gethobbyperson() {
        return hobbyperson;
    }

    public void sethobbyperson(String hobbyperson) {
        this.hobbyperson = hobbyperson;
    }

    public String gettype() {
        return type;
    }

    public String getregulation() {
        return regulation;
    }

    public String getactiveobj() {
        return activeobj;
    }

    public String getcreatetime() {
        return createtime;
    }

    public String getstarttime() {
        return starttime;
    }

    public String getendtime() {
        return endtime;
    }
}
