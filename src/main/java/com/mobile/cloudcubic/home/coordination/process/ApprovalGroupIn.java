package com.mobile.cloudcubic.home.coordination.process;

/**
 * 审批分组操作回调
 */
public interface ApprovalGroupIn {
	/** 删除第 position 个分组 */
	void delete(int position);
}
