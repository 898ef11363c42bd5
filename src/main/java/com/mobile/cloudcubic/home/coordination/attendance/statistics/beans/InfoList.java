/*
 * Holds one entry's clockInExplain and clockInTime text; PersonInfo keeps a list of these.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

public class InfoList {
    public String clockInExplain;
    public String clockInTime;
}
