/*
 * Holds one selected department or person. The DEPART and PERSONNEL constants match the 0 and 1
 * values of type, which tells which of the two fields applies.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

import com.mobile.cloudcubic.home.coordination.attendance.bean.DepartmentInfo;
import com.mobile.cloudcubic.home.coordination.attendance.bean.PersonnelInfo;

public class SelectedInfo {
    public static final int DEPART = 0;
    public static final int PERSONNEL = 1;
    public boolean isAdd;
    public int type;//0-部门 1-人员
    public DepartmentInfo departmentInfo;
    public PersonnelInfo personnelInfo;
}
