package com.mobile.cloudcubic.home.project.dynamic.bean;

/**
 * 项目人员树的一个节点，id 与上级 pId 组成树
 */
public class PersonBean {
    public int id;
    public int pId;
    public String realName;//姓名
    public String shenfen;//身份/岗位
    public String avatar;//头像（相对路径）
    public int chilCount;//下级人数
}
