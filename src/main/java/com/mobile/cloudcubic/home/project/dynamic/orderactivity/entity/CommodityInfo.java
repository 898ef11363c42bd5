package com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity;

/**
 * 订单中的一项材料
 */
public class CommodityInfo {
    public int id;//订单明细id（材料详情的 orderdetailid）
    public String j_name;//名称
    public String j_spec;//规格
    public int qty;//订单数量
    public int postQty;//发货数量
    public int confirmCount;//确认（签收）数量
    public String remark;
    public String count;//签收数量（输入）
    public int isConfirm;//1已确认
    public int isAllConfirm;//0显示勾选框
    public int isChoise;//1已勾选
}
