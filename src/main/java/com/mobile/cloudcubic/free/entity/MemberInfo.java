/*
 * Public-field content of one tree node; TreeListViewAdapter casts each record's info field to
 * this type for display.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 组织架构树节点显示的内容
 */
public class MemberInfo {
    public String name;
    public String userName;
    public String avatars;
    public String departmentName;
    /** 公司编码（分公司树用） */
    public String companyCode;
}
