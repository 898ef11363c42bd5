/*
 * A Serializable data holder for one activity: its title, remarks, rules, start and end times,
 * target, type, creation time, image path, an end flag and a list of participants. Participants
 * are kept as user objects built from two parallel arrays.
 */
package com.mobile.cloudcubic.event.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityModel implements Serializable {
	private int id;
	// 是否结束
	private int isend;
	private String hobbyperson;
	private String title;
	private String remarks;
	private String regulation;
	private String starttime;
	private String endtime;
	private String activeobj;
	private String type;
	private String createtime;
	private String imagePath;
	private ArrayList<user> personImg;

	public ArrayList<user> getpersonImg() {
		return personImg;
	}

	/**
	 * Pairs userid[i] with imgpath[i] for each index of userid, so imgpath needs at least as many
	 * entries. For example, ids {7, 9} with paths {p1, p2} give two users. The previous
	 * participant list is replaced, not added to.
	 */
	public void setpersonImg(int[] userid,String[] imgpath) {
		ArrayList<user> pImg =new ArrayList<ActivityModel.user>();
		for(int i=0;i<userid.length;i++){
			user ur = new user();
			ur.setuserid(userid[i]);
			ur.set(imgpath[i]);
			pImg.add(ur);
		}
		personImg = pImg;
	}
	
	public int getid() {
		return id;
	}

	public void setid(int id) {
		this.id = id;
	}
	
	public int getisend() {
		return isend;
	}

	public void setisend(int isend) {
		this.isend = isend;
	}

	public String gethobbyperson() {
		return hobbyperson;
	}

	public void sethobbyperson(String hobbyperson) {
		this.hobbyperson = hobbyperson;
	}

	public String gettitle() {
		return title;
	}

	public void settitle(String title) {
		this.title = title;
	}

	public String getremarks() {
		return remarks;
	}

	public void setremarks(String remarks) {
		this.remarks = remarks;
	}
	public String getregulation() {
		return regulation;
	}

	public void setregulation(String regulation) {
		this.regulation = regulation;
	}
	public String getstarttime() {
		return starttime;
	}

	public void setstarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getendtime() {
		return endtime;
	}

	public void setendtime(String endtime) {
		this.endtime = endtime;
	}
	public String getactiveobj() {
		return activeobj;
	}

	public void setactiveobj(String activeobj) {
		this.activeobj = activeobj;
	}
	public String gettype() {
		return type;
	}

	public void settype(String type) {
		this.type = type;
	}
	public String getimagePath() {
		return imagePath;
	}

	public void setimagePath(String imagePath) {
		this.imagePath = imagePath;
	}
	public String getcreatetime() {
		return createtime;
	}

	public void setcreatetime(String createtime) {
		this.createtime = createtime;
	}
	/**
	 * user is a non-static inner class, so each instance holds a reference to its ActivityModel,
	 * and serializing a user also serializes the enclosing model.
	 */
	public class  user implements Serializable {
		private int userid;
		private String imagePath;
		
		public int getuserid(){
			return userid;
		}
		
		public void setuserid(int userid){
			this.userid=userid;
		}
		
		public String getimagePath(){
			return imagePath;
		}
		/**
		 * This is the only setter for imagePath; the value is read back through getimagePath.
		 */
		public void set(String imagePath){
			this.imagePath=imagePath;
		}
	}
}
