/*
 * Serializable record of one project's receipt notice, with getters and setters.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

/**
 * 收款通知：一个项目的收款期数
 */
public class Notice implements Serializable {
	private String imgPath; // 项目图片
	private String skqs; // 收款期数
	private String projectname; // 项目名称
	/**
	 * The amount starts as "0", so getAddmoney returns "0" instead of null before it is set; skqs
	 * stays text.
	 */
	private String addmoney = "0"; // 应收金额

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	public String getSkqs() {
		return skqs;
	}

	public void setSkqs(String skqs) {
		this.skqs = skqs;
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getAddmoney() {
		return addmoney;
	}

	public void setAddmoney(String addmoney) {
		this.addmoney = addmoney;
	}
}
