/*
 * A Serializable holder for a user's sign-in data: user id, name, avatar, count and grade, a list
 * of row strings, and the year, Month, day-count, total-grade and lastDay values. Every value
 * except userid is kept as a String, so callers parse any numbers themselves.
 */
package com.mobile.cloudcubic.event.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class SignModel implements Serializable {
	private int userid;
	private String username;
	private String Avatars;
	private String count;
	private String grade;
	private ArrayList<String> rows;

	private String year;
	private String Month;
	private String lxSignDayNum;
	private String signDayNum;
	private String allGrade;
	private String lastDay;

	public ArrayList<String> getrows() {
		return rows;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getrows.
	 */
	public void setrows(ArrayList<String> rows) {
		this.rows = rows;
	}
	
	public String getyear() {
		return year;
	}

	public void setyear(String year) {
		this.year = year;
	}
	public String getMonth() {
		return Month;
	}

	public void setMonth(String Month) {
		this.Month = Month;
	}
	public String getlxSignDayNum() {
		return lxSignDayNum;
	}

	public void setlxSignDayNum(String lxSignDayNum) {
		this.lxSignDayNum = lxSignDayNum;
	}
	public String getsignDayNum() {
		return signDayNum;
	}

	/**
	 * setlxsignDayNum writes signDayNum, which getsignDayNum returns; lxSignDayNum is written only
	 * by setlxSignDayNum.
	 */
	public void setlxsignDayNum(String signDayNum) {
		this.signDayNum = signDayNum;
	}
	public String getallGrade() {
		return allGrade;
	}

	public void setallGrade(String allGrade) {
		this.allGrade = allGrade;
	}
	public String getlastDay() {
		return lastDay;
	}

	public void setlastDay(String lastDay) {
		this.lastDay = lastDay;
	}

	public int getuserid() {
		return userid;
	}

	public void setuserid(int userid) {
		this.userid = userid;
	}

	public String getusername() {
		return username;
	}

	public void setusername(String username) {
		this.username = username;
	}

	public String getAvatars() {
		return Avatars;
	}

	public void setAvatars(String Avatars) {
		this.Avatars = Avatars;
	}

	public String getcount() {
		return count;
	}

	public void setcount(String count) {
		this.count = count;
	}

	public String getgrade() {
		return grade;
	}

	public void setgrade(String grade) {
		this.grade = grade;
	}

}
