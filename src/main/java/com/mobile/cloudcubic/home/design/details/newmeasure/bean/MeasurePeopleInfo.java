/*
 * Public-field record for one selectable measurer; isSelect starts false and id is kept as a
 * string.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.bean;

/**
 * 测量人员
 */
public class MeasurePeopleInfo {
    public String id;
    public String name;
    public String headUrl;//头像
    public String pinyin;//姓名拼音，用于排序
    public String eCode;//分组字母
    public boolean isSelect;//是否已选
}
