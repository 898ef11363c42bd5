/*
 * Holds one step of an approval flow as plain public fields: who acted and when, the approval
 * opinion, signature and images, and int flags for the node's state.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

public class FlowItem {
	/**
	 * 流程步骤实体类
	 * */
	public String ApprovalIdea;
	public String addtime;
	public String NodeName;
	public String userName;
	public String signImg;
	public String imagePath[];
	public int imgSum;
	public int isAudit;
	public int isCurrentNode;
	public int isApprover;
	public int isTransferToPerson;
	public int isChonseNode;//判断当前审批节点是否可以修改
	public String noteNoticeStr;//点击可以创建的抄送节点
	public String noteApproverStr;//点击有权限修改的审批节点
	public int workFlowSetup;//点击有权限修改后审批节点,0.不可指定审批人  1.指定审批人
}
