/*
 * Public-field data holder for one member row; every field, ID included, is a string, and nothing
 * here parses or checks them.
 */
package com.mobile.cloudcubic.free.entity;

/**
 * 部门员工
 */
public class DepartmentMember {
    public String ID;
    public String name;
    /** 头像地址，为空时显示姓氏 surname */
    public String img;
    public String surname;
    /** 姓氏底色，不带 # 的颜色值 */
    public String colorValue;
    public String company;
    /** 部门/职位 */
    public String positionStr;
    public String time;
}
