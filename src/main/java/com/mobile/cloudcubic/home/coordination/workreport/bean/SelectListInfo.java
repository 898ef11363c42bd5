/*
 * Groups chosen departments and personnel; both lists start null, and type defaults to 0, the add
 * mode.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;

import java.util.ArrayList;

public class SelectListInfo {
	public ArrayList<DepartmentInfo> selectDepartmentList;
	public ArrayList<PersonnelInfo> selectPersonnelList;
	public int type=0;//0-添加 1-编辑
}
