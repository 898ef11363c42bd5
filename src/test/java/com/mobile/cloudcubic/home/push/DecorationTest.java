/*
 * Checks the company detail screen and each screen its rows open: commission notes, profile,
 * registration, owner evaluation and the single-rate note. company() answers detail with DETAIL
 * formatted for the cloud flag and opens the screen with id 8 and x/y coordinates. It then waits
 * for the company name, so callers start from a loaded page. click() presses a view and returns
 * the bundle of the activity that press started.
 */
package com.mobile.cloudcubic.home.push;

import static com.mobile.cloudcubic.home.push.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.push.decoration.*;
import com.mobile.cloudcubic.mine.ImeCompanyActivity;
import com.mobile.cloudcubic.photo.PhotoViewActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 公司详情 and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class DecorationTest {
    static final String COMPANY = "mobileHandle/company/company.ashx";
    /**
     * A String.format pattern in which %d takes isopencloudserver and each %% becomes one %, so
     * '35%%' reaches the app as '35%'; RouteTest formats it too.
     */
    static final String DETAIL = "{'status':200,'data':{'id':8,'companyName':'华美装饰','companyCode':'HM01','tel':'075788886666','logo':'',"
            + "'address':'季华路1号','intro':'十年老店','createTime':'2010-05-01','regprice':'500万','regurganization':'佛山工商局','user_level':3,"
            + "'isopencloudserver':%d,'singleRate':'35%%','tc':'1%%-3%%','avgscoreAll':7,'commentCount':12,'designerCount':2,'allCommentCount':2,"
            + "'designerRows':[{'id':41,'name':'刘设计','avatars':'','position':'主任设计师'},{'id':42,'name':'周设计','avatars':'','position':'设计师'}],"
            + "'commentRows':[{'id':1,'userName':'业主甲','avatars':'','avgscore':8,'commentremark':'施工认真','createtime':'2026-02-01',"
            + "'imageRows':[{'path':'/p1.png'}]},{'id':2,'userName':'业主乙','avatars':'','avgscore':6,'commentremark':'设计不错','createtime':'2026-02-03'}]}}";
    @Rule public Backend backend = new Backend();

    @Before
    public void setUp() {
        signIn();
    }

    /**
     * The cloud flag is the only value that varies: 0 keeps the commission row visible and 1 hides
     * it.
     */
    private CompanyDetailsActivity company(int isopencloudserver) throws Exception {
        answer(backend, COMPANY, "detail", String.format(DETAIL, isopencloudserver));
        CompanyDetailsActivity c = open(CompanyDetailsActivity.class, data("id", 8, "x", "113.1", "y", "23.0"));
        waitShows(c, "华美装饰");
        return c;
    }

    /**
     * Returns the data bundle the started screen received, so callers can assert on its extras.
     */
    private Bundle click(View row, Class<?> screen) {
        row.performClick();
        return openedWith(screen);
    }

    @Test
    public void companyDetailsShowTheCompanyItsTeamAndReviewsAndReloadOnPull() throws Exception {
        CompanyDetailsActivity c = company(0);
        assertEquals("8", sent(backend, "detail").param("id"));
        // The tel from the reply is shown with an extension appended after 转.
        assertEquals("075788886666转803", text(c, R.id.profilephone_tx));
        assertEquals("12人评价", text(c, R.id.profileimco_tx));
        assertEquals("35%", text(c, R.id.profilesingle_tx));
        assertEquals("1%-3%", text(c, R.id.profilecomm_tx));
        // designerCount 2 and allCommentCount 2 become '共2人' and '共2条'.
        assertEquals("共2人", text(c, R.id.profiledeteam_tx));
        assertEquals("共2条", text(c, R.id.profileowerenv_tx));
        assertShows(c, "刘设计", "主任设计师", "业主乙", "施工认真", "500万", "佛山工商局", "十年老店");
        // A downward pull reloads the page, so detail is requested a second time.
        pull(c.findViewById(R.id.pullScrollview), true);
        Backend.waitFor(() -> count(backend, "detail") == 2);
    }

    @Test
    public void companyRowsOpenTheirScreensWithTheCompanyAndCloudCompaniesHideCommission() throws Exception {
        CompanyDetailsActivity c = company(0);
        // The star row and the review row both open OwnerEvaluationActivity, the first with the
        // company id and the second with its companyCode.
        assertEquals(8, click(c.findViewById(R.id.profilestar_rela), OwnerEvaluationActivity.class).getInt("id"));
        assertEquals("HM01", click(c.findViewById(R.id.profileownerev_rela), OwnerEvaluationActivity.class).getString("companyCode"));
        // The single-rate row opens ScoreRuleActivity with num 2, the value the last test uses to
        // get the 成单率说明 title.
        assertEquals(2, click(c.findViewById(R.id.profilesinglerate_rela), ScoreRuleActivity.class).getInt("num"));
        assertEquals(8, click(c.findViewById(R.id.profilecomm_rela), CommissionNoteActivity.class).getInt("id"));
        assertEquals("HM01", click(c.findViewById(R.id.profiledeteam_rela), DesignTeamActivity.class).getString("companyCode"));
        assertEquals(8, click(c.findViewById(R.id.profilecommpro_rela), CompanyProfileActivity.class).getInt("id"));
        assertEquals(8, click(c.findViewById(R.id.profileiacri_rela), IacriActivity.class).getInt("id"));
        Bundle route = click(c.findViewById(R.id.profileaddress_rela), RouteActivity.class);
        // The route bundle takes latitude from the y extra and longitude from the x extra of the
        // detail intent, plus the reply's address.
        assertEquals("23.0/113.1/季华路1号", route.getString("latitude") + "/" + route.getString("longitude") + "/" + route.getString("company_address"));
        clickRow(c.findViewById(R.id.profiledeteam_grid), 1);
        assertEquals(42, openedWith(DesignerInformationActivity.class).getInt("id"));
        // Pressing the phone block shows a dialog containing the number.
        c.findViewById(R.id.profileph_linear).performClick();
        assertTrue(dialogText().contains("075788886666"));
        // A cloud company (flag 1) hides the commission row.
        assertEquals(View.GONE, company(1).findViewById(R.id.profilecomm_rela).getVisibility());
    }

    @Test
    public void commissionNoteListsTheCommissionsAndOpensTheRules() throws Exception {
        answer(backend, COMPANY, "tcList", "{'status':200,'data':{'designTc':'5%','rows':[{'beginprice':'0.0000','endprice':'100000.0000','tctype':'2%'},"
                + "{'beginprice':'100000.0000','endprice':'300000.0000','tctype':'3%'}]}}");
        CommissionNoteActivity note = open(CommissionNoteActivity.class, data("id", 8));
        // Prices in yuan are divided by 10000 and shown in 万, so 100000.0000 to 300000.0000 reads
        // 10万-30万.
        waitShows(note, "10万-30万");
        assertEquals("8", sent(backend, "tcList").param("id"));
        // tctype '2%' shows as 2. The designTc of 5% gets its own row spanning 0万-999万.
        assertShows(note, "2", "0万-10万", "5", "0万-999万");
        note.findViewById(R.id.all_operation_btn).performClick();
        opened(com.mobile.cloudcubic.home.push.decoration.BusinessRulesActivity.class);
        WebView web = open(com.mobile.cloudcubic.home.push.decoration.BusinessRulesActivity.class, (Bundle) null).findViewById(R.id.webView_web);
        // This is the decoration package's rule screen, distinct from the one BillboardTest opens.
        // It is expected to load a fixed image URL with no reply registered for it.
        assertEquals("http://m.app.example/images/businessRegular.png", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void companyProfileShowsItsTextsAndOpensTheHonours() throws Exception {
        answer(backend, COMPANY, "intro", "{'status':200,'data':{'id':8,'intro':'十年老店','attachmentCount':2,'businessscope':'家装','serviceflow':'量房-设计-施工',"
                + "'serviceregion':'佛山','servicespecialty':'旧房翻新','acceptprice':'10万起','specialtystyle':'现代简约',"
                + "'attachmentRows':[{'path':'http://m3.appsite.example/h1.png'},{'path':'http://m3.appsite.example/h2.png'}]}}");
        CompanyProfileActivity p = open(CompanyProfileActivity.class, data("id", 8));
        waitShows(p, "量房-设计-施工");
        // attachmentCount 2 gives '共2张', and the grid holds the attachment rows.
        assertEquals("共2张", text(p, R.id.pagenumber));
        assertShows(p, "十年老店", "家装", "佛山", "旧房翻新", "10万起", "现代简约");
        GridView honours = p.findViewById(R.id.quali_grid_view);
        clickRow(honours, 1);
        // The clicked grid index is passed to the photo viewer as position.
        assertEquals(1, openedWith(PhotoViewActivity.class).getInt("position"));
    }

    @Test
    public void iacriShowsTheRegistration() throws Exception {
        answer(backend, COMPANY, "regInfo", "{'status':200,'data':{'companyName':'华美装饰有限公司','companyType':'有限责任公司','address':'季华路1号',"
                + "'regprice':'500万','businessLimit':'长期','createTime':'2010-05-01','regurganization':'佛山工商局','businessscope':'装修',"
                + "'annualTime':'2025','regNumber':'4406001','legalPerson':'黄总'}}");
        IacriActivity i = open(IacriActivity.class, data("id", 8));
        waitShows(i, "华美装饰有限公司");
        // The intent's id is sent as regInfo's id, and each registration field is expected as
        // sent.
        assertEquals("8", sent(backend, "regInfo").param("id"));
        assertShows(i, "有限责任公司", "季华路1号", "长期", "2010-05-01", "装修", "2025", "4406001", "黄总");
    }

    @Test
    public void ownerEvaluationShowsScoresAndReviewsAndOpensRating() throws Exception {
        answer(backend, COMPANY, "commentList", "{'status':200,'data':{'construtScoreAvg':8,'serviceScoreAvg':7,'gradeScoreAvg':6,'designScoreAvg':9,"
                + "'personCount':2,'allAvg':7,'row':[{'id':1,'userName':'业主甲','avatars':'','avgScore':8,'commentRemark':'施工认真','createtime':'2026-02-01'},"
                + "{'id':2,'userName':'业主乙','avatars':'','avgScore':5,'commentRemark':'设计不错','createtime':'2026-02-03'}]}}");
        OwnerEvaluationActivity o = open(OwnerEvaluationActivity.class, data("id", 8, "companyCode", "HM01"));
        waitShows(o, "设计不错");
        assertShows(o, "业主甲");
        // Reviews are fetched by companyCode, although the intent also carries the id.
        assertEquals("HM01", sent(backend, "commentList").param("companyCode"));
        // allAvg is halved for display, so 7 becomes 3.5.
        assertEquals("3.5", text(o, R.id.avgnum_tx));
        assertEquals("共2人", text(o, R.id.sumrnum_tx));
        // The fourth bar carries designScoreAvg 9 as its progress.
        assertEquals(9, ((ProgressBar) o.findViewById(R.id.yanse_blue4)).getProgress());
        assertNotNull(o.findViewById(R.id.all_operation).getBackground());
        o.findViewById(R.id.all_operation_btn).performClick();
        Bundle rate = openedWith(ImeCompanyActivity.class);
        assertEquals("HM01", rate.getString("companyCode"));
        // The rate button opens the company rating screen with companyCode and num 2.
        assertEquals(2, rate.getInt("num"));
    }

    @Test
    public void singleRateNoteOpensWithItsTitle() {
        ScoreRuleActivity rule = open(ScoreRuleActivity.class, data("num", 2));
        assertEquals("成单率说明", text(rule, R.id.all_titlename));
        // The body is expected to show the single_rate_description string resource.
        assertTrue(shows(rule, rule.getString(R.string.single_rate_description)));
    }
}
