/*
 * Supplies the fixed option lists for the picture filters; every call builds a new array, so a
 * caller may change its copy without affecting later calls.
 */
package com.mobile.cloudcubic.information.fragment.mapics;

import android.graphics.Color;

public class GridArrayResources {
	public static final String[] style(){
		String[] styleName = {"不限","宜家","现代","简欧","欧式","北欧","中式","简约","地中海","日式","美式","东南亚","田园","混搭","新古典"};
		return styleName;
	}
	
	public static final String[] area(){
		String[] areaName = {"不限","客厅","厨房","卧室","阳台","卫生间","餐厅","书房","儿童房","玄关","花园","衣帽间"};
		return areaName;
	}
	
	public static final String[] apartment(){
		String[] apartmentName = {"不限","一居室","两居室","三居室","四居室","别墅","公寓","复式","小户型"};
		return apartmentName;
	}
	
	public static final int[] color_1(){
		// Twelve colours, matched by index to the twelve names in color_2; entry 0 has alpha 0, so
		// it draws as transparent for the first option.
		int[] colorName = {Color.argb(0, 238, 220, 206),Color.argb(255, 248, 244, 247),Color.argb(255, 238, 209, 73),Color.argb(255, 245, 145, 77),Color.argb(255, 255, 58, 79),Color.argb(255, 240, 126, 149),Color.argb(255, 191, 210, 68),Color.argb(255, 107, 156, 212),Color.argb(255, 142, 110, 173),Color.argb(255, 17, 17, 17),Color.argb(255, 170, 128, 85),Color.argb(255, 154, 154, 154)};
		return colorName;
	}
	
	public static final String[] color_2(){
		String[] colorName = {"不限","白色","黄色","橙色","红色","粉色","绿色","蓝色","紫色","黑色","棕色","灰色"};
		return colorName;
	}
}
