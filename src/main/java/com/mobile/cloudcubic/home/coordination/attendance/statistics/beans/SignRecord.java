package com.mobile.cloudcubic.home.coordination.attendance.statistics.beans;

import java.util.ArrayList;

/**
 * Plain holder for one sign-in record; mImageList starts null, so check it before iterating.
 */
public class SignRecord {
    public int id;
    public int signState;
    public int signType;
    public String signDate;    //签到时间
    public String signAddress;    //签到地址
    public String memo;    //备注
    public int isnoSign;        // 是否锁定 ---禁用
    public int isInnerSign;        // 是否添加类型 1内部,0 外部记录
    public String signStateStr;    //正常，请假，迟到
    public String signStateColor;    //颜色
    public String signStateRemark;
    public ArrayList<String> mImageList;
    public String exceptionStr;        //异常说明
    public String memoStr;            //异常记录
    public String timeStr;           //时间
}
