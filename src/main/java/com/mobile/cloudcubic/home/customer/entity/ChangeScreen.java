package com.mobile.cloudcubic.home.customer.entity;

/**
 * 客户筛选条件项
 */
public class ChangeScreen {
	public String name;  // 显示名称
	public int state;    // 1为选中
}
