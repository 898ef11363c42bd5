/*
 * Mutable data holder for one follow-up detail entry: two picture path lists, a remark, an id,
 * explanation text and further strings, with checkStatus starting at -1 until set.
 */
package com.mobile.cloudcubic.home.project.dynamic.followstandard.bean;

import java.util.ArrayList;

public class FollowDetailInfo {
    public ArrayList<String> picList = new ArrayList<>();
    public ArrayList<String> addPicList = new ArrayList<>();
    public String remark;
    public String stringsPath = "";
    public int id;
    public String explainStr = "";
    public int checkStatus = -1;
    public String reality = "";
}
