/*
 * Scripts a table reply on the Board handler for each site-analysis board, reaches the board by
 * tapping its item on the site-analysis list, and checks the rows shown and the type parameter
 * sent.
 */
package com.mobile.cloudcubic.home.board;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 工地分析: 验收分析 and 完工 / 巡检分析 boards */
@RunWith(RobolectricTestRunner.class)
public class SiteBoardsTest {
    private static final String BOARD = "newmobilehandle/Board.ashx";
    /**
     * A header row followed by two month rows, so a board built from it lists three rows, header
     * included.
     */
    private static final String TABLE = "{'status':200,'data':{'rows':[{'lable1':'月份','lable2':'数量','lable3':'合格','lable4':'合格率'},"
            + "{'lable1':'一月','lable2':'12','lable3':'10','lable4':'83%','judge':1},{'lable1':'二月','lable2':'15','lable3':'14','lable4':'93%','judge':2}]}}";
    @Rule public Backend backend = new Backend();

    /**
     * Builds a fresh list screen on each call and returns the Intent started by tapping the item
     * at that position.
     */
    private Intent row(int position) {
        AnalysisListActivity a = open(AnalysisListActivity.class, fromHome("工地分析"));
        ((ListView) a.findViewById(R.id.analysis_gridview)).performItemClick(null, position, position);
        return next(a);
    }

    @Test
    public void acceptanceAnalysisShowsItsTable() throws Exception {
        signIn();
        answer(backend, BOARD, "acceptanceanalysis", TABLE);
        AcceptanceAnalysisActivity a = open(AcceptanceAnalysisActivity.class, row(3));
        waitShows(a, "验收分析", "合格率", "一月", "83%", "二月", "93%");
        assertEquals(3, rows(a.findViewById(R.id.site_statistics_list)));
    }

    @Test
    public void completionAndInspectionAskTheirOwnMode() throws Exception {
        signIn();
        answer(backend, BOARD, "completioninspection", TABLE);
        CompletionInspectionAnalysisActivity c = open(CompletionInspectionAnalysisActivity.class, row(1));
        waitShows(c, "完工分析", "一月", "93%");
        // Position 1 asks with type 1 and position 2 with type 2; both share the action, so the
        // second is read as the second match.
        assertEquals("1", request(backend, "completioninspection").param("type"));
        CompletionInspectionAnalysisActivity i = open(CompletionInspectionAnalysisActivity.class, row(2));
        waitShows(i, "巡检分析", "二月");
        assertEquals("2", request(backend, "completioninspection", 2).param("type"));
    }
}
