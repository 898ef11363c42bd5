/*
 * A plain holder for one analysis entry; the icon is a drawable resource id.
 */
package com.mobile.cloudcubic.home.board;

/**
 * 分析项：名称、图标、描述
 */
public class AnalysisList {
	public String badge;// 名称
	public int icon;// 图标资源
	public String content;// 描述

	public AnalysisList(String badge, int icon, String content) {
		this.badge = badge;
		this.icon = icon;
		this.content = content;
	}
}
