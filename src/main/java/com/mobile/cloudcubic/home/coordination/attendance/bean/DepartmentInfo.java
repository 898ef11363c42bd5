/*
 * Public-field record for one department row, including its selection flag.
 */
package com.mobile.cloudcubic.home.coordination.attendance.bean;

public class DepartmentInfo {
    public int id;
    public boolean selectStatus;
    public int isdefault;
    public String name;
    public int personCount;
}
