package com.mobile.cloudcubic.home.project.dynamic.bean;

/**
 * 验收阶段（整改列表也用它）
 */
public class ProjectAcceptanceBean {
    public int id;
    public String name;//阶段名称
    public String markDate;//验收日期
    public int yhCount;//验收次数
    public int state;//验收状态 0未验收 1通过 2不通过
    public String stateStr;
    public int newyhCount;//模板验收次数
    public int newstate;//模板验收状态
    public String newstateStr;
    public int templateTypeId;//验收模板类型，大于0为模板验收
    public String typeStr;//类型（整改）
}
