/*
 * Exercises the company list, the company search with its saved history, and the designer, case
 * list and case detail screens. Each test answers company.ashx actions with JSON, then asserts on
 * the query sent and the text shown. Setup signs in, stores the city under cloudcity/citys and
 * clears the search history preference, so every test starts from the same city and an empty
 * history. The LIST reply feeds both the list test and the search tests. search() opens the search
 * screen at a fixed place and submits a keyword through the editor's search action.
 */
package com.mobile.cloudcubic.home.push;

import static com.mobile.cloudcubic.home.push.Ui.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.AllHomeIntentEntityUtils;
import com.mobile.cloudcubic.home.push.decoration.*;
import com.mobile.cloudcubic.home.push.house.HousingReActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/** 装修公司 (home module): the company list, the company search and the designer and case screens. */
@RunWith(RobolectricTestRunner.class)
public class DecoCompanyTest {
    static final String COMPANY = "mobileHandle/company/company.ashx";
    /**
     * The two rows differ on purpose. Row 0 has a commission range and 12 reviews. Row 1 has an
     * empty tc, distance 0.5 and cloud service on, which the list test expects as '提成区间：暂未设定' and
     * '0.50km'.
     */
    static final String LIST = "{'status':200,'data':{'rows':[{'id':8,'companyName':'华美装饰','logo':'','user_level':3,'isopencloudserver':0,"
            + "'x':'113.1','y':'23.0','distance':'1.5','tc':'1%-3%','avgscore':7,'commentCount':12},{'id':9,'companyName':'金牌装饰','logo':'',"
            + "'user_level':0,'isopencloudserver':1,'x':'113.2','y':'23.1','distance':'0.5','tc':'','avgscore':10,'commentCount':3}]}}";
    @Rule public Backend backend = new Backend();

    @Before
    public void setUp() {
        signIn();
        // Chinese in a GET query can't reach the stand-in from the JVM's HttpURLConnection (Android's encodes it): ASCII here
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcity", 0).edit().putString("citys", "Foshan").commit();
        RuntimeEnvironment.getApplication().getSharedPreferences(SearchProjectActivity.SEARCH_HISTORY, 0).edit().clear().commit();
    }

    @Test
    public void homeModulesOpenTheScreensOfThisArea() {
        // goToIntent needs a starting activity, and the housing screen serves for every module.
        Activity from = open(HousingReActivity.class, (Bundle) null);
        // Each pair maps a home module title to the activity goToIntent is expected to start for
        // it; opened() checks them in this order.
        Object[][] modules = {{"业务链", ServiceChainActivity.class}, {"龙虎榜单", ProaZuanActivity.class}, {"装修公司", DecoCompanyActivity.class}, {"房圈", HousingReActivity.class}};
        for (Object[] m : modules) {
            AllHomeIntentEntityUtils.goToIntent(from, (String) m[0], 0, true);
            opened((Class<?>) m[1]);
        }
    }

    @Test
    public void companyListShowsTheCityCompaniesAndOpensDetailsAndSearch() throws Exception {
        answer(backend, COMPANY, "list", LIST);
        DecoCompanyActivity list = open(DecoCompanyActivity.class, (Bundle) null);
        waitShows(list, "金牌装饰");
        // A distance of '0.5' is shown with two decimals as '0.50km', and an empty tc falls back
        // to the 暂未设定 text.
        assertShows(list, "华美装饰", "提成区间：1%-3%", "提成区间：暂未设定", "12人评价", "0.50km");
        assertEquals("Foshan", sent(backend, "list").param("city"));
        // Row index 1 is the second company, so the details bundle carries its id 9 and x 113.2.
        clickRow(list.findViewById(R.id.gencenter_list), 1);
        Bundle details = openedWith(CompanyDetailsActivity.class);
        assertEquals(9, details.getInt("id"));
        assertEquals("113.2", details.getString("x"));
        list.findViewById(R.id.home_search_rela).performClick();
        // The search entry forwards the city read from preferences.
        assertEquals("Foshan", openedWith(SearchProjectActivity.class).getString("city"));
    }

    private SearchProjectActivity search(String city, String area, String keyword) {
        // latitude and longitude go in as doubles; the search request later sends longitude as x
        // and latitude as y.
        SearchProjectActivity s = open(SearchProjectActivity.class, data("city", city, "area", area, "latitude", 23.0, "longitude", 113.1));
        EditText ed = s.findViewById(R.id.search_ed);
        ed.setText(keyword);
        // The keyword is submitted through the editor action, the way the keyboard's search key
        // does it.
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return s;
    }

    @Test
    public void searchSendsTheKeywordShowsTheCompaniesKeepsItAndOpensOne() throws Exception {
        answer(backend, COMPANY, "list", LIST);
        SearchProjectActivity s = search("Foshan", "Chancheng", "HM");
        waitShows(s, "金牌装饰");
        StandInServer.Request sent = sent(backend, "list");
        // Expected order after the action: keyword, city, the area as dist, x 113.1 from
        // longitude, y 23.0 from latitude and a page size of 100.
        assertEquals("keyword=HM&city=Foshan&dist=Chancheng&x=113.1&y=23.0&pageSize=100", sent.query.replace("action=list&", ""));
        clickRow(s.findViewById(R.id.gencen_list), 0);
        assertEquals(8, openedWith(CompanyDetailsActivity.class).getInt("id"));

        // A second screen, opened with no area and zero coordinates, reads the history saved by
        // the first search: one entry, HM.
        SearchProjectActivity again = open(SearchProjectActivity.class, data("city", "Foshan", "area", "", "latitude", 0.0, "longitude", 0.0));
        ListView history = again.findViewById(R.id.gencenter_list);
        assertEquals(1, history.getAdapter().getCount());
        // Clicking a history row searches again, so list is requested a second time and the
        // keyword HM is resent.
        clickRow(history, 0);
        Backend.waitFor(() -> count(backend, "list") == 2);
        assertEquals("HM", sent(backend, "list").param("keyword"));
        // Clearing must both hide the history block and empty the stored string.
        again.findViewById(R.id.eliminate_tx).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.Historyrecord_linear).getVisibility());
        assertEquals("", again.getSharedPreferences(SearchProjectActivity.SEARCH_HISTORY, 0).getString(SearchProjectActivity.SEARCH_HISTORY, ""));
    }

    @Test
    public void searchDropsTheAllMarkAndTheOtherAreaAndShowsNoCompany() throws Exception {
        answer(backend, COMPANY, "list", "{'status':200,'data':{'rows':[]}}");
        // A city prefixed with 全 is sent without that mark, and the area 其他 is sent as an empty
        // dist.
        SearchProjectActivity s = search("全Foshan", "其他", "HM");
        Backend.waitFor(() -> sent(backend, "list") != null);
        assertEquals("Foshan", sent(backend, "list").param("city"));
        assertEquals("", sent(backend, "list").param("dist"));
        // An empty rows array shows the no-content image and hides the result list.
        Backend.waitFor(() -> s.findViewById(R.id.nocontent_img).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, s.findViewById(R.id.gencen_list).getVisibility());
        // An empty keyword sends no request, so the list count stays at 1 from the search above.
        search("Foshan", "", "");
        assertEquals(1, count(backend, "list"));
    }

    @Test
    public void designTeamListsDesignersAndOpensOne() throws Exception {
        answer(backend, COMPANY, "designerList", "{'status':200,'data':{'rows':[{'id':41,'name':'刘设计','avatars':'','position':'主任设计师',"
                + "'signature':'用心设计','caseCount':5,'region':'佛山'},{'id':42,'name':'周设计','avatars':'','position':'设计师','signature':'','caseCount':2,'region':'广州'}]}}");
        // companyCode from the intent is forwarded as the designerList parameter.
        DesignTeamActivity team = open(DesignTeamActivity.class, data("companyCode", "HM01"));
        waitShows(team, "周设计");
        assertEquals("HM01", sent(backend, "designerList").param("companyCode"));
        // Row fields are shown with labels, position after 职位： and region after 地区：, while
        // caseCount 5 is shown bare.
        assertShows(team, "职位：主任设计师", "地区：广州", "用心设计", "5");
        clickRow(team.findViewById(R.id.gencenter_list), 1);
        assertEquals(42, openedWith(DesignerInformationActivity.class).getInt("id"));
    }

    @Test
    public void designerShowsTheProfileAndItsLatestCaseAndOpensCases() throws Exception {
        answer(backend, COMPANY, "designerDetail", "{'status':200,'data':{'name':'刘设计','position':'主任设计师','signature':'用心设计','companyCode':'HM01',"
                + "'region':'佛山','introduce':'从业十年','itemClick':120,'caseCount':2,'rows':[{'id':71,'title':'北欧三居','itemClick':30,'collect':4,"
                + "'hoursetype':'三室','styleName':'北欧','imageRow':[{'path':'http://m3.appsite.example/a.png'}]},{'id':72,'title':'中式两居','itemClick':20,"
                + "'collect':2,'hoursetype':'两室','styleName':'中式','imageRow':[{'path':'http://m3.appsite.example/b.png'},{'path':'http://m3.appsite.example/c.png'}]}]}}");
        // The reply has two cases, and the screen is expected to show the last one, 72, as the
        // designer's latest case.
        DesignerInformationActivity d = open(DesignerInformationActivity.class, data("id", 41));
        waitShows(d, "从业十年");
        assertEquals("41", sent(backend, "designerDetail").param("id"));
        // The case line joins the designer name plus 设计, three spaces, then house type and style
        // separated by a slash.
        assertShows(d, "主任设计师", "佛山", "用心设计", "120浏览", "2个案例", "中式两居", "刘设计设计   两室/中式", "20浏览 · 2收藏");
        // Two pages match the two imageRow entries of case 72, not the single image of case 71.
        assertEquals(2, ((ViewPager) d.findViewById(R.id.viewpageview)).getAdapter().getCount());
        d.findViewById(R.id.design_linear).performClick();
        assertEquals(72, openedWith(CaseDetailsActivity.class).getInt("id"));
        d.findViewById(R.id.see_find).performClick();
        Bundle cases = openedWith(DesignCaseActivity.class);
        // see_find passes num 1, the companyCode from the reply and the designer id 41 from the
        // intent.
        assertEquals("1/HM01/41", cases.getInt("num") + "/" + cases.getString("companyCode") + "/" + cases.getInt("id"));
    }

    @Test
    public void designCasesListTheDesignersCasesAndOpenOne() throws Exception {
        answer(backend, COMPANY, "caseList", "{'status':200,'data':{'rows':[{'id':71,'title':'北欧三居','itemClick':30,'collect':4,'hoursetype':'三室',"
                + "'designerName':'刘设计','styleName':'北欧','path':''},{'id':72,'title':'中式两居','itemClick':20,'collect':2,'hoursetype':'两室',"
                + "'designerName':'刘设计','styleName':'','path':''}]}}");
        DesignCaseActivity cases = open(DesignCaseActivity.class, data("id", 41, "num", 1, "companyCode", "HM01"));
        waitShows(cases, "中式两居");
        // After the action, caseList sends only companyCode and the designer id.
        assertEquals("companyCode=HM01&id=41", sent(backend, "caseList").query.replace("action=caseList&", ""));
        // With an empty styleName the slash and style are left off, giving '刘设计设计   两室'.
        assertShows(cases, "北欧三居", "30浏览 · 4收藏", "刘设计设计   三室/北欧", "刘设计设计   两室");
        clickRow(cases.findViewById(R.id.gencenter_list), 1);
        assertEquals(72, openedWith(CaseDetailsActivity.class).getInt("id"));
    }

    /**
     * Builds a case detail reply whose isCollect flag decides whether the action button collects
     * or cancels; content holds HTML-escaped markup.
     */
    private static String caseDetail(int isCollect) {
        return "{'status':200,'data':{'title':'北欧三居','designerName':'刘设计','styleName':'北欧','area':'120㎡','content':'&lt;b&gt;采光&lt;/b&gt;',"
                + "'price':'15万','hoursetype':'三室','projectname':'保利花园','projectaddress':'季华路','typeName':'全包','isCollect':" + isCollect + ","
                + "'rows':[{'id':1,'path':'','remarks':'客厅'},{'id':2,'path':'','remarks':'卧室'}],'listRows':[{'id':73,'title':'现代三居','path':'',"
                + "'designerId':42,'designerName':'周设计','avatars':'','hoursetype':'三室','styleName':'现代'}]}}";
    }

    @Test
    public void caseDetailsShowTheCaseCollectItAndOpenSimilarCases() throws Exception {
        answer(backend, COMPANY, "caseDetail", caseDetail(0));
        answer(backend, COMPANY, "collect", "{'status':200,'msg':'收藏成功'}");
        CaseDetailsActivity c = open(CaseDetailsActivity.class, data("id", 71));
        waitShows(c, "设计师：刘设计");
        assertEquals("71", sent(backend, "caseDetail").param("id"));
        // The escaped markup is decoded and its tags dropped, leaving only 采光 in the inspiration
        // field.
        assertEquals("采光", text(c, R.id.inspiration));
        assertShows(c, "北欧三居", "风格：北欧", "面积：120㎡", "总价：15万", "户型：三室", "方案类型：全包", "楼盘名称：保利花园",
                "楼盘地址：季华路", "客厅", "卧室", "现代三居", "周设计   三室/现代");
        // The reply is swapped to isCollect 1 before the click, so the reload after a successful
        // collect sees the case as collected.
        answer(backend, COMPANY, "caseDetail", caseDetail(1));
        c.findViewById(R.id.all_operation_btn).performClick();
        Backend.waitFor(() -> dialogText().contains("收藏成功"));
        assertEquals("71", sent(backend, "collect").param("id"));
        Backend.waitFor(() -> count(backend, "caseDetail") == 2);
        waitAnswered();
        // Once collected, the same button sends collectCancel instead of collect.
        c.findViewById(R.id.all_operation_btn).performClick();
        Backend.waitFor(() -> sent(backend, "collectCancel") != null);

        // The similar-case grid cell has two targets: the image opens case 73 and the designer
        // block opens designer 42.
        View similar = row((GridView) c.findViewById(R.id.casede_grid), 0);
        similar.findViewById(R.id.profilee_img).performClick();
        assertEquals(73, openedWith(CaseDetailsActivity.class).getInt("id"));
        similar.findViewById(R.id.intde_linear).performClick();
        assertEquals(42, openedWith(DesignerInformationActivity.class).getInt("id"));
    }
}
