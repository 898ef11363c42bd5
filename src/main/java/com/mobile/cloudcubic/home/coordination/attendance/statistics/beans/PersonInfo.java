/*
 * Holds a name and timeCount plus a list of InfoList entries; the constructor sets only the first
 * two, leaving infoLists null until assigned.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

import java.util.List;

public class PersonInfo {
    public String name;
    public String timeCount;

    public List<InfoList> infoLists;

    public PersonInfo(String name, String timeCount) {
        this.timeCount = timeCount;
        this.name = name;
    }
}
