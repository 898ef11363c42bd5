/*
 * Plain holder of headUrl, name, depatrment and id; the fragments below fill their people and rank
 * lists with it.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

public class ClockInPeopleInfo {
    public String headUrl;
    public String name;
    public String depatrment;
    public int id;
}
