/*
 * Plain public-field holder pairing a year and month with that period's remark list.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.List;

/**
 * 按年月分组的跟进记录
 */
public class FollowUpBean {
    public String year;
    public String month;
    public List<FollowRemarkBean> remarks;
}
