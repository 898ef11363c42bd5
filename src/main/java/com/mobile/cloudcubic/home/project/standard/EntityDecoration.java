package com.mobile.cloudcubic.home.project.standard;

/**
 * 装修规范条目
 */
public class EntityDecoration {
	public int id;
	public String urlHead;// 图片地址
	public String dTitle;// 标题
	public String dContent;// 摘要
}
