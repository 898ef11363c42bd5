package com.mobile.cloudcubic.home.customer.entity;

import com.mobile.cloudcubic.entity.FlowLayoutEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so Java serialization also needs the List instance held in lables and every
 * FlowLayoutEntity in it to be serializable. Otherwise writing an instance fails at runtime.
 */
public class AllCustomerList implements Serializable{

	public int id;
	public String projectName;
	public String blanceTime;//下次联系时间
	public String negotiate; //紧急联系人
	public String design;    //意向品牌
	public String measure;   //准备投资
	public String createName;//市场专员
	
	public int custTypeInt;  //客户类型
	
	public int isReach;   // 是否成交（1-2）  2成交 1未成交
	public String business;     // 意向标签（0，1，业务员）
	public String stress;  // 意向标签（0，1，主管）
	public String service;  //意向标签（0，1，设计师）
	public String  custType ; //楼盘地址
	public String  exName ;  //市场专员搜索显示名称  
	public String  jlName ;  //设计管家搜索显示名称
	public String  gcName ;//工程人员
	public int custSum ;  // 同行
	public String  dayOrTime ;  //到期时间
	public int isExpired ;  //是否过期
	public int negotiateCount;  // 1为新标签 2为老标签
	public int treasureId;     //私宝判断   0是 不是私宝
	public  String reportDesign;
	public String companyname;
	public String companycode;
	public String time;
	public String customerName;
	public String customerMobile;
	public List<FlowLayoutEntity> lables;  //标签集 ; 有重复值
	
	public String reportService;
	
	
}
