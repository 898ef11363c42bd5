/*
 * Plain public-field holder, with no behaviour, for one group and its controls.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

import java.util.List;

/**
 * 审批动态分组：分组名及其中的控件
 */
public class ProcessGroupType {
	public int id;
	public String groupName;
	public int sizeCount;
	public List<Process> mProcess;
}
