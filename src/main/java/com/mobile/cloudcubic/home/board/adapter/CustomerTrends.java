/*
 * The fields are filled by name from the JSON rows and all stay strings, as the server sends them.
 */
package com.mobile.cloudcubic.home.board.adapter;

/**
 * 客户趋势图例项：名称、数量、占比
 */
public class CustomerTrends {
    public String name;        // 名称
    public String progressNum; // 数量
    public String progress;    // 占比（不含%）
}
