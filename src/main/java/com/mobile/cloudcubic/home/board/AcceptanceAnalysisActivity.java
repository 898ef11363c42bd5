/*
 * Reuses the site statistics table screen unchanged and swaps in only its own request URL and
 * title.
 */
package com.mobile.cloudcubic.home.board;

/**
 * 验收分析：工地分析列表的“验收分析”打开，不带参数。与工地统计是同一种表格（第 0 行为表头，
 * SiteStatisicsAdapter 画出），数据来自 Board.ashx 的 acceptanceanalysis。
 */
public class AcceptanceAnalysisActivity extends SiteStatisticsActivity {

    @Override
    protected String request() {
        return "/newmobilehandle/Board.ashx?action=acceptanceanalysis";
    }

    @Override
    protected String setTitleString() {
        return "验收分析";
    }
}
