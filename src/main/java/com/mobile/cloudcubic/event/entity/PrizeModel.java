/*
 * A Serializable record of one prize entry holding the winner id, user name, avatar path, remark
 * text and time, all as strings except the integer id.
 */
package com.mobile.cloudcubic.event.entity;

import java.io.Serializable;

public class PrizeModel implements Serializable{
	private int id;
	private String userName;
	private String Avatars;
	private String remarks;
	private String time;
	
	public int getid() {
		return id;
	}

	public void setid(int id) {
		this.id = id;
	}

	public String getuserName() {
		return userName;
	}

	public void setuserName(String userName) {
		this.userName = userName;
	}

	/**
	 * PrizeAdapter passes this value straight to the image loader as the winner's avatar.
	 */
	public String getAvatars() {
		return Avatars;
	}

	public void setAvatars(String Avatars) {
		this.Avatars = Avatars;
	}
	
	public String getremarks() {
		return remarks;
	}

	public void setremarks(String remarks) {
		this.remarks = remarks;
	}
	public String gettime() {
		return time;
	}

	public void settime(String time) {
		this.time = time;
	}
}
