/*
 * Serializable record of one customer and their project, with plain string fields, getters and
 * setters.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

/**
 * 客户：一个客户及其项目
 */
public class Customer implements Serializable {
	/**
	 * No field has a default, so every getter returns null until its setter runs.
	 */
	private String imgPath; // 项目图片
	private String propertyName; // 楼盘名称
	private String floorCode; // 楼栋
	private String roomCode; // 房号
	private String projectname; // 项目名称
	private String clientname; // 客户名称
	private String contactMobile; // 联系电话
	private String companyname; // 公司名称

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * Property, building and room are held in separate fields and are not combined here.
	 */
	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getFloorCode() {
		return floorCode;
	}

	public void setFloorCode(String floorCode) {
		this.floorCode = floorCode;
	}

	public String getRoomCode() {
		return roomCode;
	}

	public void setRoomCode(String roomCode) {
		this.roomCode = roomCode;
	}

	public String getProjectname() {
		return projectname;
	}

	public void setProjectname(String projectname) {
		this.projectname = projectname;
	}

	public String getClientname() {
		return clientname;
	}

	public void setClientname(String clientname) {
		this.clientname = clientname;
	}

	/**
	 * The phone number is stored as text, so leading zeros and symbols are kept.
	 */
	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getCompanyname() {
		return companyname;
	}

	/**
	 * Setters store the value as given, with no trimming or validation.
	 */
	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}
}
