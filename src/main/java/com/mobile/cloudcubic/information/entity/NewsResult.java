/*
 * Holds one list response: status, record count and message, a data block of item and colour
 * lists, and a single top entry. setdata and setitem take the raw JSON text of their sub-object
 * and parse it with fastjson, so callers pass a string rather than a parsed object.
 */
package com.mobile.cloudcubic.information.entity;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class NewsResult {
	public int status;
	public int recordcount;
	public String msg;
	public data data;
	public top top;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getrecordcount() {
		return recordcount;
	}
	
	public void setrecordcount(int recordcount) {
		this.recordcount = recordcount;
	}
	
	public String getmsg() {
		return msg;
	}
	
	public void setmsg(String msg) {
		this.msg = msg;
	}
	
	public data getdata() {
		return data;
	}

	public void setdata(String dataJson) {
		// The previous data object is replaced, not merged, so a second call drops any earlier
		// items.
		data thisdate = JSON.parseObject(dataJson, data.class);
		this.data = thisdate;
	}
	
	public class top{
		public int id;
		public int h;
		public int w;
		public String title;
		public int iscollect;
		public String zhaiyao;
		public String img_url;
		public String add_time;
	}
	
	//得到top中的内容
	public top gettop() {
		return top;
	}

	//解析top中的内容
	public void setitem(String topJson) {
		top topdate = JSON.parseObject(topJson, top.class);
		// An existing top object is kept and its fields overwritten, so a reference taken earlier
		// from gettop sees the new values.
		if (this.top == null) this.top = new top();
		this.top.id = topdate.id;
		this.top.h = topdate.h;
		this.top.w = topdate.w;
		this.top.title = topdate.title;
		this.top.iscollect = topdate.iscollect;
		this.top.zhaiyao = topdate.zhaiyao;
		this.top.img_url = topdate.img_url;
		this.top.add_time = topdate.add_time;
	}
	
	public static class data {
		   public List<items> items;   
		   public List<color> color;
		   public static class items
			{
				public int id;
				public int h;
				public int w;
				public String title;
				public int iscollect;
				public String zhaiyao;
				public String img_url;
				public String add_time;
			}
		   public class color
			{
				public int id;
				public String name;
			}
	}
}
