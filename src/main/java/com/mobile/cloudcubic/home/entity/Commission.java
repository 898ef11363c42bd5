/*
 * Serializable record of one project's commission line, exposed only through getters and setters,
 * with no derived values.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

/**
 * 佣金/结算：一个项目的佣金记录
 */
public class Commission implements Serializable {
	private String imgPath; // 项目图片
	private String propertyName; // 楼盘名称
	private String floorCode; // 楼栋
	private String roomCode; // 房号
	private String companyname; // 公司名称
	/**
	 * price and commission start as "0", so a record built without them still reads as zero; the
	 * other fields start null.
	 */
	private String price = "0"; // 造价
	private String commission = "0"; // 佣金
	private String realprice; // 实收金额
	private String states; // 结算状态

	public String getImgPath() {
		return imgPath;
	}

	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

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

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	/**
	 * Returns "0" until setPrice is called.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * Returns "0" until setCommission is called.
	 */
	public String getCommission() {
		return commission;
	}

	public void setCommission(String commission) {
		this.commission = commission;
	}

	/**
	 * realprice has no default and returns null until set, unlike price.
	 */
	public String getRealprice() {
		return realprice;
	}

	public void setRealprice(String realprice) {
		this.realprice = realprice;
	}

	public String getStates() {
		return states;
	}

	public void setStates(String states) {
		this.states = states;
	}
}
