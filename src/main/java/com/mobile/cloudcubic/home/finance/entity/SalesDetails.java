package com.mobile.cloudcubic.home.finance.entity;

/**
 * 主材销售明细中的一行材料
 */
public class SalesDetails {
    public int id;//主键ID
    public String imgUrl; //材料图片
    public String name; //材料名称
    public String spec; //规格
    public String number; //编号
    public String count; //数量
    public String price; //单价
}
