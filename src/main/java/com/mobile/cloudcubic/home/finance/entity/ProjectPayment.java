/*
 * Plain holder for one project payment row: an id, a name, content and review fields, plus
 * label/value string pairs for the payable and paid amounts.
 */
package com.mobile.cloudcubic.home.finance.entity;

public class ProjectPayment {
    public int id;//主键ID
    public String name; //名称
    public String content; //内容
    public int isCheck;
    public int isNeedCheck;
    public String statusStr;//审核状态

    public String contentStr; //付款项目
    public String money1Str; //应付
    public String money1;
    public String money2Str; //已付
    public String money2;
}
