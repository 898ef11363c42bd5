package com.mobile.cloudcubic.home.entity;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页搜索结果的一行。itemtype 决定行布局：0 审批事务，1 商机项目，2 过程项目
 */
public class HomeSearch implements Serializable {
	/** 行布局类型 0/1/2 */
	public int itemtype;
	/** 所属模块 3报告 4事务 5选型 6施工 7设计 */
	public int type;
	/** 模块标题（只在模块第一行显示） */
	public String mouldtype;
	/** 是否显示“查看更多” 0不显示 */
	public int showmore;
	/** “查看更多”后面的模块名称 */
	public String mouldtypeStr;

	/** 审批：图标、事务类型文字 */
	public String icon;
	public String projectTypeStr;

	public String projectName;
	public String customerName;
	public String time;
	/** "1" 为商机，否则为项目 */
	public String custTypeInt = "";
	public String createName;
	public String business;
	public String design;
	public String service;
	public String gcName;
	public String jlName;
	public String exName;
	public List<FlowLayoutEntity> lables = new ArrayList<FlowLayoutEntity>();
	/** 该模块的总条数 */
	public int custSum;
	/** 客户宝库 */
	public int treasureId;
	public int isExpired;
	public int isReach;
	/** 工期 */
	public String dayOrTime;
	public String blanceTime;
	/** 结算状态颜色（不带#） */
	public String custType;
}
