/*
 * Holds one submission-count row, a label with a count, which are both set together in the
 * constructor.
 */
package com.mobile.cloudcubic.home.coordination.workreport.bean;

/**
 * 汇报提交情况统计项（名称 + 人数）
 */
public class CommitInfo {
    public String title;
    public int count;

    public CommitInfo(String title, int count) {
        this.title = title;
        this.count = count;
    }
}
