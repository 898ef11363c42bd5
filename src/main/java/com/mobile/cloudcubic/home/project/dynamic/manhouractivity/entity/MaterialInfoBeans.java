/*
 * Public-field holder for one machine or material; prices are kept as text.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity;

/**
 * 机械/材料信息
 */
public class MaterialInfoBeans {
    public String name;
    public String classIfy;//类型
    public String price;
    public String referencePrice;//参考价
    public String number;//编号
    public String unit;//单位
    /**
     * Starts as an empty string, while the other fields start as null.
     */
    public String size = "";//规格
}
