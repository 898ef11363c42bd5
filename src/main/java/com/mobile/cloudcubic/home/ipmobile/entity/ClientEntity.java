package com.mobile.cloudcubic.home.ipmobile.entity;

/**
 * 我的客户分类项
 */
public class ClientEntity {
	public int icon;            // 图标资源
	public String name;         // 分类名称
	public String clientCount;  // 客户数
	public int num;             // 分类编号
	public int isFree;
}
