/*
 * Holds one news-list row in one of two shapes, chosen by itemType. The class does no checking:
 * every getter can always be called, and a getter from the shape not in use returns null (or 0 for
 * the ints) unless it was set. Readers should branch on itemType before deciding which getters to
 * use.
 */
package com.mobile.cloudcubic.information.entity;

import java.io.Serializable;

/**
 * 新闻列表的一行：itemType 1 为顶部头条（toptitle/topimg/toptime），0 为普通新闻（title/text/imgurl/date）
 */
public class NewsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0, so a row whose type is never set reads as an ordinary news item.
     */
    private int itemType;
    private int id;
    /**
     * An int flag rather than a boolean; because 0 is also the default, an unset row counts as not
     * collected.
     */
    private int iscollect;// 0:未收藏  1:已收藏
    // 头条
    private String toptitle;
    private String topimg;
    private String toptime;
    // 普通新闻
    private String title;
    private String text;// 摘要
    private String imgurl;
    private String date;

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIscollect() {
        return iscollect;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public String gettoptitle() {
        return toptitle;
    }

    public void settoptitle(String toptitle) {
        this.toptitle = toptitle;
    }

    public String gettopimg() {
        return topimg;
    }

    public void settopimg(String topimg) {
        this.topimg = topimg;
    }

    public String gettoptime() {
        return toptime;
    }

    /**
     * Sets toptime, the value that gettoptime returns.
     */
    public void settoptitme(String toptime) {
        this.toptime = toptime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
