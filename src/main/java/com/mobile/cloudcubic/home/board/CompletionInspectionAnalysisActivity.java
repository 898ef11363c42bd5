package com.mobile.cloudcubic.home.board;

/**
 * 完工分析（mAppoint 1）/ 巡检分析（mAppoint 2）：工地分析列表打开。与工地统计是同一种表格（第 0 行为表头，
 * SiteStatisicsAdapter 画出），数据来自 Board.ashx 的 completioninspection，type 为 mAppoint。
 */
public class CompletionInspectionAnalysisActivity extends SiteStatisticsActivity {

    @Override
    protected String request() {
        return "/newmobilehandle/Board.ashx?action=completioninspection&type=" + getIntent().getIntExtra("mAppoint", 1);
    }

    @Override
    protected String setTitleString() {
        return getIntent().getIntExtra("mAppoint", 1) == 2 ? "巡检分析" : "完工分析";
    }
}
