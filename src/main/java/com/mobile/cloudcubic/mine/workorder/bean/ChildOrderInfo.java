/*
 * Holds one work order sub-category, which is only its display name.
 */
package com.mobile.cloudcubic.mine.workorder.bean;

/**
 * 工单子分类（相似问题）
 */
public class ChildOrderInfo {
    public String name;
}
