package com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity;

/**
 * 材料的一条签收记录
 */
public class OrderConfirmRemark {
    public int id;//签收ID
    public String signDate;//签收日期
    public String remarkAll;//签收批注
    public int status;//列表状态
    public String createTime;//创建日期
    public String createName;//创建人
    public String imgUrl;
    public String signName;//签收人
    public String Avatars;//签收人头像
    public int amount;//签收数量
    public String remark;//签收批注
}
