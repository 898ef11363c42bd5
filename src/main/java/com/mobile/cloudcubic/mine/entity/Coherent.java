package com.mobile.cloudcubic.mine.entity;

/**
 * 合作单位
 */
public class Coherent {
    public int id;
    public String CompanyImgUrl;// 公司图片
    public String companyName;// 公司名称
    public String complaintmobile;// 投诉电话
    public String tel;// 电话
    public String[] startImgPath;// 评分图片
    public int goodgrade;// 赞
    public int commentrecore;// 评
}
