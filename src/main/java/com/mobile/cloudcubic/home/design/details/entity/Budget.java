package com.mobile.cloudcubic.home.design.details.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;

import java.util.List;

/**
 * 设计预算列表项
 */
public class Budget {
    public String budgetType;//设计类型
    public String createDate;//创建时间
    public String budgetName;//预算名称
    public String budgetInfo;//状态文字
    public int status;//0 未审核，1 已审核
    public String budgetContent;//备注
    public int count;//文件数
    public List<FileProjectDynamic> imageRows;//附件图片
}
