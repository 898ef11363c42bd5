/*
 * Four text cells per row plus a judge flag for the trend icon; row 0 holds the header labels.
 */
package com.mobile.cloudcubic.home.board.adapter;

/**
 * 工地统计表格的一行（第0行为表头）
 */
public class SiteStatisics {
    public String lable1;
    public String lable2;
    public String lable3;
    public String lable4;
    public int judge;  // 0无图标 1下降 2上升
}
