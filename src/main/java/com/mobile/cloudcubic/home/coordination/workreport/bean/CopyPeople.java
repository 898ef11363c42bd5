/*
 * Plain holder for one person's name, avatar, id and company.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

public class CopyPeople {
	  public String name;
	  public String headUrl;
	  public int id;
	  public boolean isCompany;  //是否 验证过手机号 判断是否有权限查看部门
	  public String companyName; //所属公司
}
