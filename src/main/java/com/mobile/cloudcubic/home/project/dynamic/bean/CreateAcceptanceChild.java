package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.List;

/**
 * 验收子项：例图、实图、标准与最近一次验收人的意见
 */
public class CreateAcceptanceChild {
    public String name;//验收的内容
    public List<ImageBean> templemImgs;//例图
    public List<ImageBean> mImgs;//实图
    public int tImageCount;//图片总数
    public int imageCount;//实图数量
    public String tRemark;//验收标准
    public String acceptanceCount;//通过的次数/验收的次数
    public String stateStr;//验收状态
    public String avatar;//验收人头像
    public String realName;//验收人
    public String createTime;//验收时间
    public String remark;//验收意见
}
