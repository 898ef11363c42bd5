/*
 * Public fields for one company node: its info text and code, a selection flag, its own and parent
 * ids, and a list of FrameWork items.
 */
package com.mobile.cloudcubic.entity;

import com.mobile.cloudcubic.free.entity.FrameWork;

import java.util.List;

/**
 * 代表一个公司
 */
public class GroupEdition {

	/** 公司信息 */
	public String company;
	/** 公司编号 */
	public String companyCode;
	/** 是否选中 */
	public boolean ischeck;
	public List<FrameWork> chilCompanyList;
	/** 公司所属的ID */
	public int id;
	/** 公司的父ID */
	public int parentId;
}
