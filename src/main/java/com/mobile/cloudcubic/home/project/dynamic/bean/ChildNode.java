/*
 * Plain holder for one child plan node: its id, name, progress status and child count.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

/**
 * 子节点计划
 */

public class ChildNode {
    public int id;
    public String name;
    public int status;//进度状态0未开始1正常2超前3延迟
    public int chilCount;//子节点数
}
