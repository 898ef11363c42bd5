/*
 * One chart bar parsed from chartRows; progress is read as a number rather than a string.
 */
package com.mobile.cloudcubic.home.board.adapter;

/**
 * 排行条形图项：名称、占比
 */
public class SignCnDesignRankChart {
    public String name;      // 名称
    public double progress;  // 占比（0-100）
}
