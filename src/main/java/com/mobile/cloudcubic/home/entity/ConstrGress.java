/*
 * Serializable record of one project's construction schedule; each field is a string with a plain
 * getter and setter and no default.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

/**
 * 施工进度：一个项目的施工计划
 */
public class ConstrGress implements Serializable {
	private String path; // 头像图片
	private String name; // 项目名称
	private String userName; // 负责人
	private String mobile; // 电话
	/**
	 * Holds the overdue text as given; nothing here derives it from the planned dates.
	 */
	private String isOverDueStr; // 逾期说明
	private String plansToStart; // 计划开工
	private String plannedCompletion; // 计划完工

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIsOverDueStr() {
		return isOverDueStr;
	}

	public void setIsOverDueStr(String isOverDueStr) {
		this.isOverDueStr = isOverDueStr;
	}

	/**
	 * Dates are kept as strings and never parsed here, so any format passes through unchanged.
	 */
	public String getPlansToStart() {
		return plansToStart;
	}

	public void setPlansToStart(String plansToStart) {
		this.plansToStart = plansToStart;
	}

	public String getPlannedCompletion() {
		return plannedCompletion;
	}

	public void setPlannedCompletion(String plannedCompletion) {
		this.plannedCompletion = plannedCompletion;
	}
}
