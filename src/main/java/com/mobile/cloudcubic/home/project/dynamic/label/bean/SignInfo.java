/*
 * Public-field holder for one label, with isCheck as its selection flag.
 */
package com.mobile.cloudcubic.home.project.dynamic.label.bean;

/**
 * 进度标签
 */
public class SignInfo {
    public String id;
    public String name;
    public String signName;
    public int isAllUsable;//1可直接移除，其它需请求服务器删除
    public boolean isCheck;
}
