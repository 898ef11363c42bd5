/*
 * One ranking row parsed from rows, with one Currency per column. The same Currency type is parsed
 * from header, where its sort fields are used.
 */
package com.mobile.cloudcubic.home.board.adapter;

import java.util.List;

/**
 * 合同排行的一行，每列一个 Currency
 */
public class SignCnDesignRankList {
    public List<Currency> currency;

    /**
     * 一列：表头时带排序状态，数据行时只用 value
     */
    public static class Currency {
        public String pinyin;  // 列的排序字段
        public String value;   // 显示值
        public int isSort;     // 1可排序
        public int isTrue;     // 1当前选中的排序列
        public int isUpDown;   // 1升序 2降序

        /**
         * These setters let a header column's sort state change after parsing.
         */
        public void setIsTrue(int isTrue) {
            this.isTrue = isTrue;
        }

        public void setIsUpDown(int isUpDown) {
            this.isUpDown = isUpDown;
        }
    }
}
