/*
 * Public-field record for one person row, including its selection flag.
 */
package com.mobile.cloudcubic.home.coordination.attendance.bean;

public class PersonnelInfo {

    public String userName,headUrl,companyName;
    public boolean selectStatus;
    public int id,isdefault ;
}
