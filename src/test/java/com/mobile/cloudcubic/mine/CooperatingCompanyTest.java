/*
 * Checks the company details screen reached from a list row, then the review form's validation and
 * the two requests it can send. The @Before method signs every test in. The review test fills the
 * form one step at a time so each refusal toast can be checked. It then asserts the request
 * parameters, which show star ratings being sent as doubled scores.
 */
package com.mobile.cloudcubic.mine;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RatingBar;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** A cooperating company's details, and reviewing a company. */
@RunWith(RobolectricTestRunner.class)
public class CooperatingCompanyTest {
    private static final String DEPOSIT = "mobileHandle/financial/deposit.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void signedIn() {
        signIn();
    }

    @Test
    public void aCooperatingCompanyRowShowsTheCompanysDetails() throws Exception {
        // The second row's companyid is the string 31, and the details request carries it on.
        backend.answer(DEPOSIT, "companyList", q("{'status':200,'data':{'items':["
                + "{'ID':100,'companyid':'30','companyName':'安居装饰','tel':'0755-88000','commonTelephone':'400-100-0','logo':'','hp':5,'commentCount':9,'setStratImgPath':[]},"
                + "{'ID':101,'companyid':'31','companyName':'美家建材','tel':'0755-88001','commonTelephone':'400-100-1','logo':'','hp':6,'commentCount':10,'setStratImgPath':[]}]}}"));
        backend.answer(DEPOSIT, "companyDetail", q("{'status':200,'data':{'companyName':'美家建材','contacts':'李经理','tel':'0755-88001',"
                + "'commonTelephone':'400-100-1','address':'深圳市南山区科技园','depositMoney':'20000.00','cooperationTime':'2025-06-01',"
                + "'hp':'6','commentCount':'10','introduce':'主营瓷砖与卫浴','logo':''}}"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AllHomeIntentEntityUtils.goToIntent(home, "合作单位", 0, true);
        CoherentUnitsActivity list = follow(home, CoherentUnitsActivity.class);
        waitShows(list, "美家建材");
        clickText(list, "美家建材");
        CompanyDepositdeActivity details = follow(list, CompanyDepositdeActivity.class);
        assertEquals("31", waitAsked(backend, "companyDetail", 1).param("companyid"));
        // Every field of the companyDetail answer is expected on screen.
        waitShows(details, "单位详情", "美家建材", "李经理", "0755-88001", "400-100-1", "深圳市南山区科技园", "20000.00", "2025-06-01", "主营瓷砖与卫浴");
    }

    @Test
    public void aReviewNeedsEveryScoreAndATextThenIsSent() throws Exception {
        // Opening the reviews screen sends a list request by itself, so the review sent later is
        // the second request to this endpoint.
        CompanyScoreActivity reviews = open(CompanyScoreActivity.class, data("id", 9));
        click(reviews, R.id.all_operation_btn);
        ImeCompanyActivity write = follow(reviews, ImeCompanyActivity.class);
        // Submitting with no ratings is refused first, and later submitting with ratings but no
        // text is refused too.
        click(write, R.id.submit_btn);
        assertEquals("请为每一项评分", ShadowToast.getTextOfLatestToast());
        int[] bars = {R.id.design_rating, R.id.construt_rating, R.id.service_rating, R.id.grade_rating};
        // Bar i gets i + 2 stars: design 2, construt 3, service 4 and grade 5.
        for (int i = 0; i < bars.length; i++) ((RatingBar) write.findViewById(bars[i])).setRating(i + 2);
        click(write, R.id.submit_btn);
        assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast());
        type(write, R.id.remark_ed, "施工很认真");
        backend.answer("mobileHandle/project/companycomment.ashx", "add", q("{'status':200,'msg':'点评成功'}"));
        click(write, R.id.submit_btn);
        StandInServer.Request sent = waitSent(backend, "companycomment.ashx", 2);
        assertEquals("add", sent.param("action"));
        assertEquals("9", sent.param("companyid"));
        // Each score is sent as twice its stars, so 2 stars give 4 and 5 stars give 10.
        assertEquals("4", sent.param("designScore"));
        assertEquals("10", sent.param("gradeScore"));
        assertEquals("施工很认真", sent.param("remark"));
        waitDialog("点评成功");

        // With num 2 and a companyCode, the same form posts to company.ashx with action addComment
        // instead. Five stars again give a score of 10.
        ImeCompanyActivity owner = open(ImeCompanyActivity.class, data("id", 5, "num", 2, "companyCode", "A01"));
        for (int bar : bars) ((RatingBar) owner.findViewById(bar)).setRating(5);
        type(owner, R.id.remark_ed, "满意");
        click(owner, R.id.submit_btn);
        sent = waitSent(backend, "company.ashx", 1);
        assertEquals("addComment", sent.param("action"));
        assertEquals("A01", sent.param("companyCode"));
        assertEquals("10", sent.param("serviceScore"));
    }
}
