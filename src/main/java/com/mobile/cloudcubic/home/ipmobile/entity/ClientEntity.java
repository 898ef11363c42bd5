/*
 * Plain holder for one client category row listed by MyClientItemAdapter; isFree is copied from
 * the opening screen.
 */
package com.mobile.cloudcubic.home.ipmobile.entity;

/**
 * 我的客户分类项
 */
public class ClientEntity {
	public int icon;            // 图标资源
	public String name;         // 分类名称
	public String clientCount;  // 客户数
	public String num;          // 分类编号（与所有客户的分类码相同，按字符串传给客户列表）
	public int isFree;
}
