/*
 * Serializable record of one person: numeric id and state, nickname, type, avatar, user name, real
 * name, second user name, signature, a message, a last-read message count, a string user id and a
 * sort key. Every field is private and reached only through a getter and setter pair that store
 * and return the value unchanged, so ints read 0 and strings null until set.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

public class PeopleModel implements Serializable {
	/**
	 * This int id is separate from the String userId below; each has its own accessor pair,
	 * getid/setid versus getUserId/setUserId.
	 */
	private int id;// id
	private int state;// 状态
	private String nickName;
	private String type;// 类型
	private String avatars;// 图片
	private String username;
	private String realname;
	private String secusername;
	private int lastreadmsgcount;

	private String signature;
	private String Message;
	private String userId, sortLetters; // 显示数据拼音的首字母

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * Returns only what setSortLetters stored; nothing here derives it from a name.
	 */
	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public int getid() {
		return id;
	}

	public void setid(int id) {
		this.id = id;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String Message) {
		this.Message = Message;
	}

	public String gettype() {
		return type;
	}

	public void settype(String type) {
		this.type = type;
	}

	public String getavatars() {
		return avatars;
	}

	public void setavatars(String avatars) {
		this.avatars = avatars;
	}

	public String getusername() {
		return username;
	}

	public void setusername(String username) {
		this.username = username;
	}

	public String getrealname() {
		return realname;
	}

	public void setrealname(String realname) {
		this.realname = realname;
	}

	public String getsecusername() {
		return secusername;
	}

	public void setsecusername(String secusername) {
		this.secusername = secusername;
	}

	public String getsignature() {
		return signature;
	}

	public void setsignature(String signature) {
		this.signature = signature;
	}

	public void setlastreadmsgcount(int lastreadmsgcount) {
		this.lastreadmsgcount = lastreadmsgcount;
	}

	public int getlastreadmsgcount() {
		return lastreadmsgcount;
	}

	public void setstate(int state) {
		this.state = state;
	}

	public int getstate() {
		return state;
	}
}
