/*
 * Plain data holder for one acceptance entry: its content, standard and images.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.List;

/**
 * 全部验收中的一项
 */
public class AllAcceptanceBean {
    public String content;//验收的内容
    public String standard;//验收的标准
    public List<ImageBean> imgs;//验收的图片
}
