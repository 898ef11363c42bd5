package com.mobile.cloudcubic.fragment.decoration.entity;

/**
 * 首页架构管理的一个入口
 */
public class FrameWorkEntity {
    /** 入口编号 1级别架构 2部门管理 3角色权限 4流程管理 */
    public int id;
    /** 名称 */
    public String name;
    /** 图标资源 */
    public int icon;
}
