/*
 * Bundles a form item's id with its label id, type, sub-item id and checkNull flag. The
 * constructor takes lableid before type, unlike the field order.
 */
package com.mobile.cloudcubic.home.coordination.process.entity;

public class IdType {
	public int id;
	public int type;
	public int lableid;
	public int subItemId;
	public int checkNull;

	public IdType(int id, int lableid, int type, int subItemId, int checkNull) {
		this.id = id;
		this.lableid = lableid;
		this.type = type;
		this.subItemId = subItemId;
		this.checkNull = checkNull;
	}
}
