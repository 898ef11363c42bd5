/*
 * Holds a template entry's title, remark, id and type alongside an EditText reference.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import android.widget.EditText;

/**
 * 汇报模板
 */
public class ReportTemplate {
	public String titleStr;
	public String remark;
	public EditText editText;
	public int checkNunn;//选中数
	public String id;
	public int type;
}
