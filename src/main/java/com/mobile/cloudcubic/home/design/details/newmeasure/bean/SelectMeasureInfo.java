/*
 * Carries the chosen measurer list; peopleList stays null until assigned.
 */
package com.mobile.cloudcubic.home.design.details.newmeasure.bean;

import java.util.ArrayList;

/**
 * 已选测量人员（EventBus 事件）
 */
public class SelectMeasureInfo {
    public ArrayList<MeasurePeopleInfo> peopleList;
}
