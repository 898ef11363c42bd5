package com.mobile.cloudcubic.home.material.servicepurchase.beans;

/**
 * 申购类别
 */
public class TypeInfo {
    public String name;// 类别名称
}
