/*
 * Holds one person's id, name, pinyin, avatar path and a type string, read through getters only.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

/**
 * 人员（抄送人、通讯录联系人）
 */
public class Plan {
	private int id;
	private String name;
	private int isCheked;// 是否已选
	private String pinyin;
	private String avtars;// 头像
	private String type;

	/**
	 * Leaves isCheked at 0; the other constructor sets isCheked and leaves type null.
	 */
	public Plan(int id, String name, String pinyin, String avtars, String type) {
		this.id = id;
		this.name = name;
		this.pinyin = pinyin;
		this.avtars = avtars;
		this.type = type;
	}

	public Plan(int id, String name, int isCheked, String pinyin, String avtars) {
		this.id = id;
		this.name = name;
		this.isCheked = isCheked;
		this.pinyin = pinyin;
		this.avtars = avtars;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public String getAvtars() {
		return avtars;
	}

	public String getType() {
		return type;
	}
}
