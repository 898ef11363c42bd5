package com.mobile.cloudcubic.free.entity;

/**
 * 部门：number 为部门人数，checkId 为 1 表示已选中
 */
public class Department {
    public int id;
    public String name;
    public int number;
    public int checkId;
}
