/*
 * Plain holder for one organization category: a name and an id kept as text.
 */
package com.mobile.cloudcubic.home.mail.adapter;

/**
 * 组织架构分类
 */
public class OrganizationBean {
	public String name;
	public String id;
}
