package com.mobile.cloudcubic.home.project.dynamic.followstandard.bean;

import java.util.List;

/**
 * 跟进标准中的一项检查结果
 */
public class StandardInfo {
    public int cspid;
    public int num;
    public String question;//检查项
    public int standardResult;//0否 1是 2无
    public String actureValue;//实际值
    public List<String> standardPics;//图片
}
