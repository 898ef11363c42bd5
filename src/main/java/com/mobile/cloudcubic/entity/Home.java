/*
 * Serializable holder for a titled set of items with a count; which arrays it carries depends on
 * the constructor used. The first constructor fills minePics and minePicName and leaves idList,
 * dataIdList and iconList null; the second fills those three plus minePicName and leaves minePics
 * null until setMinePics is called. Every array is kept by reference, so later changes made by the
 * caller show through the getters.
 */
package com.mobile.cloudcubic.entity;

import java.io.Serializable;

public class Home  implements Serializable{
	public int[] isSelect;
	private String mineTitle;
	private String mimeContent;
	private int[] idList,dataIdList;
	private String[] iconList,minePicName;
	private int mineCount,minePics[];

	public int[] getIdList() {
		return idList;
	}
	public int[] getDataIdList() {
		return dataIdList;
	}
	public String[] getIconList() {
		return iconList;
	}
	public int getMineCount() {
		return mineCount;
	}

	public String getMineTitle() {
		return mineTitle;
	}

	public String getMimeContent() {
		return mimeContent;
	}

	public int[] getMinePics() {
		return this.minePics;
	}

	public void setMinePics(int minePics[]){
		this.minePics = minePics;
	}

	public String[] getMinePicName() {
		return minePicName;
	}

	public Home(String mineTitle, String mimeContent, int[] minePics,
			String[] minePicName,int mineCount) {
		super();

		this.mineTitle = mineTitle;
		this.mimeContent =mimeContent;
		this.minePics = minePics;
		this.minePicName = minePicName;
		this.mineCount = mineCount;
	}
 /**
  * mineCount is stored as given and is not checked against the length of any array.
  */
 public Home(String mineTitle, String mimeContent,int[] idList,int[] dataIdList,String[] iconList,
		 String[] minePicName, int mineCount){
	 this.mineTitle = mineTitle;
	 this.mimeContent = mimeContent;
	 this.idList = idList;
	 this.dataIdList = dataIdList;
	 this.iconList = iconList;
	 this.minePicName = minePicName;
	 this.mineCount = mineCount;
 }


}
