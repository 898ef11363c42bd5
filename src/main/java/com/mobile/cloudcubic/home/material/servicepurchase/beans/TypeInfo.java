package com.mobile.cloudcubic.home.material.servicepurchase.beans;

/**
 * 申购类别；id、pId 组成类别树（pId 为 0 的是大类）
 */
public class TypeInfo {
    public int id;
    public int pId;
    public String name;// 类别名称
}
