/*
 * Checks the cooperating-companies list opened from the home grid: its first request, how its rows
 * render, paging on pull, and the row and button that lead on to details and reviews. companies
 * builds a canned list reply whose fields are derived from each name's position. openFromHome
 * signs in and routes through the home entry. The MineUi helpers wait for requests and visible
 * text because replies arrive asynchronously. Each pull is preceded by a fresh answer so the new
 * rows can be told apart from the old ones.
 */
package com.mobile.cloudcubic.mine;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.utils.Config;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 合作单位: the home grid's entry opens the list of cooperating companies; a row opens the company's details. */
@RunWith(RobolectricTestRunner.class)
public class CoherentUnitsTest {
    @Rule public Backend backend = new Backend();
    /**
     * All list requests in this class go to this endpoint with action companyList.
     */
    private static final String PATH = "mobileHandle/financial/deposit.ashx";

    /**
     * Row i gets ID 100+i, companyid 30+i, phones ending in i, hp 5+i and commentCount 9+i. For
     * the second name (i = 1) that gives companyid 31, phones ending in 1 and 10 comments, which
     * the first test looks for.
     */
    private static String companies(String... names) {
        StringBuilder s = new StringBuilder("{'status':200,'data':{'items':[");
        for (int i = 0; i < names.length; i++) {
            s.append(i > 0 ? "," : "").append("{'ID':").append(100 + i).append(",'companyid':'").append(30 + i)
                    .append("','companyName':'").append(names[i]).append("','tel':'0755-8800").append(i)
                    .append("','commonTelephone':'400-100-").append(i).append("','logo':'','hp':").append(5 + i)
                    .append(",'commentCount':").append(9 + i).append(",'setStratImgPath':[{'path':'img/star1.png'},{'path':'img/star1.png'}]}");
        }
        // q is applied to the single-quoted text before it is served.
        return q(s.append("]}}").toString());
    }

    private CoherentUnitsActivity openFromHome() {
        signIn();
        // A bare Activity serves as the screen the home entry is launched from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(home, "合作单位", 0, true);
        return follow(home, CoherentUnitsActivity.class);
    }

    @Test
    public void theHomeEntryListsCooperatingCompaniesAndARowOpensItsDetails() throws Exception {
        backend.answer(PATH, "companyList", companies("安居装饰", "美家建材"));
        CoherentUnitsActivity list = openFromHome();
        // The first load asks for tab 0 and page 1.
        StandInServer.Request asked = waitSent(backend, "deposit.ashx", 1);
        assertEquals("0", asked.param("tabIndex"));
        assertEquals("1", asked.param("pageindex"));
        waitShows(list, "合作单位", "安居装饰", "美家建材", "0755-88001", "400-100-1", "10");
        com.mobile.cloudcubic.Screens.shoot(list, "coherent_units");

        // Tapping the second row opens details with its companyid as an int, 31, and pageid 2. The
        // details button then hands the same id on to the reviews screen.
        clickText(list, "美家建材");
        CompanyDepositdeActivity details = follow(list, CompanyDepositdeActivity.class);
        Bundle data = details.getIntent().getBundleExtra("data");
        assertEquals(31, data.getInt("id"));
        assertEquals(2, data.getInt("pageid"));
        click(details, R.id.all_operation_btn);
        assertEquals(31, follow(details, CompanyScoreActivity.class).getIntent().getBundleExtra("data").getInt("id"));
    }

    @Test
    public void pullingUpAppendsTheNextPageAndPullingDownStartsOver() throws Exception {
        backend.answer(PATH, "companyList", companies("安居装饰"));
        CoherentUnitsActivity list = openFromHome();
        waitShows(list, "安居装饰");
        // Answered again before each pull so each page's rows can be identified.
        backend.answer(PATH, "companyList", companies("第二页公司"));
        // Pulling up asks for page 2, and the new rows are appended to the first page's rows.
        pull(list, false);
        assertEquals("2", waitSent(backend, "deposit.ashx", 2).param("pageindex"));
        waitShows(list, "安居装饰", "第二页公司");
        backend.answer(PATH, "companyList", companies("刷新后公司"));
        // Pulling down starts over at page 1 and replaces every earlier row.
        pull(list, true);
        assertEquals("1", waitSent(backend, "deposit.ashx", 3).param("pageindex"));
        waitShows(list, "刷新后公司");
        assertFalse(shows(list, "安居装饰"));
        assertFalse(shows(list, "第二页公司"));
    }

    @Test
    public void aFailedRequestShowsTheToastAndARefusalTheMessage() throws Exception {
        // No answer is registered yet, so the first load fails and shows the shared
        // request-failure toast from Config.
        CoherentUnitsActivity list = openFromHome();
        Backend.waitFor(() -> Config.RequestFailure.equals(ShadowToast.getTextOfLatestToast()));
        // Status 500 is a refusal rather than a failure, and its msg is shown in a dialog instead
        // of a toast.
        backend.answer(PATH, "companyList", q("{'status':500,'msg':'无权查看合作单位'}"));
        pull(list, true);
        waitDialog("无权查看合作单位");
    }
}
