package com.mobile.cloudcubic.entity;

import java.io.Serializable;

/**编辑首页*/
public class HomeModular implements Serializable {
	public int ids;//模块名Id
	public int dataIds;//数据Id
	public String name;//模块名称
	/**
	 * An int image reference; iconStr carries the font-icon alternative.
	 */
	public int pics;//模块图片
	public String iconStr;//缩略图icon字体图标Unicode编码
}
