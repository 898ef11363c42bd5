/*
 * Mutable record for one information item: id, type and count, title and content, an image path,
 * the poster's name and avatar, display strings for time and type, and an optional in-memory
 * Bitmap. Every field is public, so the getters and setters are an alternative to direct field
 * access. An instance is either built empty and filled through setters, or built in one step with
 * the ten-argument constructor, which sets every field except bm.
 */
package com.mobile.cloudcubic.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

public class InformationModel implements Serializable {
	public int id;// id
	public int type;// 类型
	public int count;// 数量
	public String title;// 标题
	public String content;

	public String ImagePath;
	public String username;

	public String userimages;
	public String timeStr;
	public String typeStr;
	public Bitmap bm;

	public int getid() {
		return id;
	}

	public void setid(int id) {
		this.id = id;
	}

	public int gettype() {
		return type;
	}

	public void settype(int type) {
		this.type = type;
	}

	public int getcount() {
		return count;
	}

	public void setcount(int count) {
		this.count = count;
	}

	public String gettitle() {
		return title;
	}

	public void settitle(String title) {
		this.title = title;
	}

	public String getcontent() {
		return content;
	}

	public void setcontent(String content) {
		this.content = content;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String ImagePath) {
		this.ImagePath = ImagePath;
	}

	public String getusername() {
		return username;
	}

	public void setusername(String username) {
		this.username = username;
	}

	public String getuserimages() {
		return userimages;
	}

	public void setuserimages(String userimages) {
		this.userimages = userimages;
	}

	public String gettimeStr() {
		return timeStr;
	}

	public void settimeStr(String timeStr) {
		this.timeStr = timeStr;
	}

	public String gettypeStr() {
		return typeStr;
	}

	public void settypeStr(String typeStr) {
		this.typeStr = typeStr;
	}

	public Bitmap getbm() {
		return bm;
	}

	public void setbm(Bitmap bm) {
		this.bm = bm;
	}

	/**
	 * Always returns 0, whatever the type field holds; no field is consulted.
	 */
	public int getItemType() {
		return 0;
	}


	public InformationModel() {

	}

	/**
	 * Parameters map to fields in the order given; imagepath goes to ImagePath, timestr to timeStr
	 * and typestr to typeStr, while bm stays null.
	 */
	public InformationModel(int id, int type, int count,
			String title, String content,String imagepath,String username,String userimages,String timestr,String typestr) {

		this.id = id;
		this.type = type;
		this.count = count;
		this.title = title;
		this.content = content;
		this.ImagePath = imagepath;
		this.username = username;
		this.userimages = userimages;
		this.timeStr = timestr;
		this.typeStr = typestr;
	}
}
