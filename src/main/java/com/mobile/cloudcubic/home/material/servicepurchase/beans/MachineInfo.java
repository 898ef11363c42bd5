package com.mobile.cloudcubic.home.material.servicepurchase.beans;

/**
 * Plain data holder for one machine row; quantities and prices are kept as strings as received.
 */
public class MachineInfo {
	public String machineName;// 机械名称
	public String machineNumber; // 数量
	public String unit; // 单位
	public String machineModel; // 规格
	public int id; // 机械id
	public String machineCount; // 单价/月
	public String machinePrice; // 总价/月
	public String machineReferencePrice; // 参考价
	public int labourDetailId;// 机械详情id
	public String machineClassify;// 机械分类名称
}
