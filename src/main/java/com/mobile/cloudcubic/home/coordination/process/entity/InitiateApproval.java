/*
 * Plain holder for an approval entry with its name, icon and ids. applist nests further entries of
 * the same type, forming a tree.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

import java.util.ArrayList;

public class InitiateApproval {
	public int workFlowInfoCount;
	public int id;
	public int isFrontWork;
	public String icon;
	public String name;
	public String workFlowName;
	public String fromId;
	public ArrayList<InitiateApproval> applist;
}
