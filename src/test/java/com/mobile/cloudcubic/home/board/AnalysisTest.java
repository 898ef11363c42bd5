/*
 * Opens the customer-analysis and site-analysis lists through their home entries, checks their
 * items, checks that a tap starts the expected board, and checks that the description screen
 * closes on back.
 */
package com.mobile.cloudcubic.home.board;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 客户分析 / 工地分析 lists and their description */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    @Test
    public void eachAnalysisListOpensItsBoards() throws Exception {
        AnalysisListActivity a = open(AnalysisListActivity.class, fromHome("客户分析"));
        waitShows(a, "业务分析", "业务排行", "签单转换", "客户趋势", "根据趋势来调整发展方向");
        ListView list = (ListView) a.findViewById(R.id.analysis_gridview);
        // A null view with position and id 1 taps the second item, whose Intent must carry
        // mAppoint 2.
        list.performItemClick(null, 1, 1);
        Intent sign = next(a);
        assertEquals("SignCnDesignRankActivity", screen(sign));
        assertEquals(2, sign.getIntExtra("mAppoint", 0));
        // On the site list, position 3, the fourth item, must start the acceptance board.
        AnalysisListActivity site = open(AnalysisListActivity.class, fromHome("工地分析"));
        waitShows(site, "工地分析", "完工分析", "巡检分析", "验收分析");
        ((ListView) site.findViewById(R.id.analysis_gridview)).performItemClick(null, 3, 3);
        assertEquals("AcceptanceAnalysisActivity", screen(next(site)));
    }

    @Test
    public void theDescriptionMatchesTheListAndGoesBack() throws Exception {
        AnalysisListActivity a = open(AnalysisListActivity.class, fromHome("客户分析"));
        // The header's operation button starts the description screen, which is then opened from
        // that Intent.
        a.findViewById(R.id.all_operation_btn).performClick();
        AnalysisDescriptionActivity d = open(AnalysisDescriptionActivity.class, next(a));
        waitShows(d, "业务分析说明", "分析说明");
        d.findViewById(R.id.all_back_btn).performClick();
        assertTrue(d.isFinishing());
    }
}
