package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 汇报结果列表中的一项
 */
public class ReportResult {
}
