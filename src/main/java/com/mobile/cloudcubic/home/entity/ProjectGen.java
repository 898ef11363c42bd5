/*
 * Serializable record of one project in a list, holding location, customer, staff and money
 * figures as strings plus one int count. Every accessor is a plain getter or setter and nothing is
 * computed, so totals such as summation or wk are stored exactly as set.
 */
package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;

/**
 * 项目概况：项目列表里的一个项目
 */
public class ProjectGen implements Serializable {
	/**
	 * Fields without an initializer start null; the defaults below decide what a fresh record
	 * shows.
	 */
	private String imgPath; // 项目图片
	private String propertyName; // 楼盘名称
	private String floorCode; // 楼栋
	private String roomCode; // 房号
	private String clientname; // 客户名称
	private String contactMobile; // 联系电话
	private String companyname; // 公司名称
	/**
	 * Role titles are stored apart from the names, e.g. clerktype beside clerkname, and nothing
	 * here joins them.
	 */
	private String clerktype; // 业务员称谓
	private String clerkname; // 业务员
	private String designtype; // 设计师称谓
	private String designname; // 设计师
	private String projectType; // 项目类型
	private String lastTracking; // 最后跟进
	private String treasureDate; // 宝库到期时间
	/**
	 * expend and summation start as "0", so amounts not yet set read as zero.
	 */
	private String expend = "0"; // 支出
	private String summation = "0"; // 合计
	private String yfPrice; // 应付金额
	private String allmoney; // 合同总额
	private String realPrice; // 实收金额
	private String wk; // 尾款
	/**
	 * maintainPrice and duesAmount start empty, unlike the "0" defaults above, while yfPrice,
	 * allmoney, realPrice and wk start null.
	 */
	private String maintainPrice = ""; // 维修金额
	private String duesAmount = ""; // 维修基金
	/**
	 * The only numeric field; it starts at 0.
	 */
	private int CLPSIsNotConfiromCount; // 未确认材料数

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

	public String getClientname() {
		return clientname;
	}

	public void setClientname(String clientname) {
		this.clientname = clientname;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getClerktype() {
		return clerktype;
	}

	public void setClerktype(String clerktype) {
		this.clerktype = clerktype;
	}

	public String getClerkname() {
		return clerkname;
	}

	public void setClerkname(String clerkname) {
		this.clerkname = clerkname;
	}

	public String getDesigntype() {
		return designtype;
	}

	public void setDesigntype(String designtype) {
		this.designtype = designtype;
	}

	public String getDesignname() {
		return designname;
	}

	public void setDesignname(String designname) {
		this.designname = designname;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getLastTracking() {
		return lastTracking;
	}

	public void setLastTracking(String lastTracking) {
		this.lastTracking = lastTracking;
	}

	public String getTreasureDate() {
		return treasureDate;
	}

	public void setTreasureDate(String treasureDate) {
		this.treasureDate = treasureDate;
	}

	/**
	 * Returns "0" until setExpend runs.
	 */
	public String getExpend() {
		return expend;
	}

	public void setExpend(String expend) {
		this.expend = expend;
	}

	/**
	 * Returns "0" until setSummation runs; it is not summed from the other amounts here.
	 */
	public String getSummation() {
		return summation;
	}

	public void setSummation(String summation) {
		this.summation = summation;
	}

	public String getYfPrice() {
		return yfPrice;
	}

	public void setYfPrice(String yfPrice) {
		this.yfPrice = yfPrice;
	}

	public String getAllmoney() {
		return allmoney;
	}

	public void setAllmoney(String allmoney) {
		this.allmoney = allmoney;
	}

	public String getRealPrice() {
		return realPrice;
	}

	public void setRealPrice(String realPrice) {
		this.realPrice = realPrice;
	}

	public String getWk() {
		return wk;
	}

	public void setWk(String wk) {
		this.wk = wk;
	}

	/**
	 * Returns "" until setMaintainPrice runs.
	 */
	public String getMaintainPrice() {
		return maintainPrice;
	}

	public void setMaintainPrice(String maintainPrice) {
		this.maintainPrice = maintainPrice;
	}

	public String getDuesAmount() {
		return duesAmount;
	}

	public void setDuesAmount(String duesAmount) {
		this.duesAmount = duesAmount;
	}

	/**
	 * The accessor names mirror the field name exactly, including its capitalization.
	 */
	public int getCLPSIsNotConfiromCount() {
		return CLPSIsNotConfiromCount;
	}

	public void setCLPSIsNotConfiromCount(int CLPSIsNotConfiromCount) {
		this.CLPSIsNotConfiromCount = CLPSIsNotConfiromCount;
	}
}
