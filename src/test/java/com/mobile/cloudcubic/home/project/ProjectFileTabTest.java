/*
 * Checks that the project summary's 文件 tab loads its file list again after its FileFragment's view
 * is torn down and rebuilt. Replies are set up for the project detail and filelist actions. The
 * summary screen is then opened and the tab is picked through the tab-strip helper. Between tab
 * switches, the fragment is detached and reattached through the support FragmentManager. The test
 * requires a second filelist request and then finds files from both dated rows on screen.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.fragment.FileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The project's 文件 tab keeps showing its files when its page view is made anew. */
@RunWith(RobolectricTestRunner.class)
public class ProjectFileTabTest extends Site {
    /**
     * Clicks each child of the top tab strip whose text equals name, then advances the main looper
     * by one second so the pager switch and any posted loading run before the caller looks at the
     * screen.
     */
    private static void tab(ProjectSummaryActivity summary, String name) {
        LinearLayout tabs = summary.findViewById(R.id.home_toptab_linear);
        for (int i = 0; i < tabs.getChildCount(); i++) if (name.contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void fileTabShowsItsFilesAgainAfterItsPageViewIsRecreated() throws Exception {
        answer("newmobilehandle/projectdynamic.ashx", "projectdetail", "{'status':200,'data':{'projectName':'阳光花园3-201','clientName':'张三'}}");
        // Two dated rows: the first holds one picture and one document, the second only 图纸.dwg, so
        // seeing 图纸.dwg means the whole list was laid out.
        answer("newmobilehandle/projectdynamic.ashx", "filelist", "{'status':200,'data':{'newRows':[{'time':'2026-03-05','picList':[{'fileName':'现场.jpg','url':'/f/1.jpg'}],"
                + "'docList':[{'fileName':'合同.pdf','url':'/f/2.pdf'}]},{'time':'2026-03-06','docList':[{'fileName':'图纸.dwg','url':'/f/3.dwg'}]}]}}");
        ProjectSummaryActivity summary = open(ProjectSummaryActivity.class, new Intent().putExtra("projectId", 7));
        waitShows(summary, "阳光花园3-201");
        tab(summary, "文件");
        waitShows(summary, "图纸.dwg");
        // A page that leaves the pager's range is detached (its view destroyed) and attached again when it comes back.
        FragmentManager fm = summary.getSupportFragmentManager();
        Fragment files = null;
        // Keeps the last FileFragment the manager lists.
        for (Fragment f : fm.getFragments()) if (f instanceof FileFragment) files = f;
        // commitNow applies the detach at once, so the page's view is gone before the tab switch
        // that follows.
        fm.beginTransaction().detach(files).commitNow();
        tab(summary, "签收");
        fm.beginTransaction().attach(files).commitNow();
        tab(summary, "文件");
        // A second filelist request shows that the reattached page asked the server again rather
        // than only redrawing old rows.
        Backend.waitFor(() -> count("projectdynamic.ashx", "action=filelist") == 2);
        waitShows(summary, "图纸.dwg");
        assertTrue(shows(summary, "2026-03-05", "合同.pdf"));
    }
}
