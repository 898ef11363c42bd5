/*
 * Robolectric tests that open the information tabs, the two searches, today's plan and the quiz
 * list against the Backend rule. Each test writes JSON answers with backend.answer before building
 * its screen. It then uses waitRequest to check the request the screen sent, waitShows to wait for
 * expected texts, and the statically imported Ui helpers to tap rows and read the next started
 * intent. Tabs are hosted in a bare FragmentActivity built by tab(). After each test, drainTasks
 * runs before the rule stops the server.
 */
package com.mobile.cloudcubic;

import static com.mobile.cloudcubic.information.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mobile.cloudcubic.entity.InformationModel;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.fragment.FragmentNews;
import com.mobile.cloudcubic.fragment.NewsFragment;
import com.mobile.cloudcubic.home.HomeNewSearchActivity;
import com.mobile.cloudcubic.home.HomeSearchActivity;
import com.mobile.cloudcubic.home.customer.ClientArchivesActuivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.push.ServiceChainActivity;
import com.mobile.cloudcubic.information.MapImageStaggeredActivity;
import com.mobile.cloudcubic.information.NewsActivity;
import com.mobile.cloudcubic.information.NewsinfoActivity;
import com.mobile.cloudcubic.information.QuizKnowLedgeActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;

import android.app.Activity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** First-commit parts handed on to their hosts: the information tabs' adapters, the searches, today's plan, the quiz list. */
@RunWith(RobolectricTestRunner.class)
public class HandedOnPartsTest {
    /**
     * Both news tabs request this same path, so answerNews serves both tests.
     */
    private static final String NEWS = "mobileHandle/news/news.ashx";
    /**
     * The rule gives each test a fresh data folder and server, and cancels any queued requests
     * when the test ends.
     */
    @Rule public Backend backend = new Backend();

    @After
    public void finishTasks() throws Exception {
        drainTasks();
    }

    private static FragmentActivity tab(Fragment f) {
        // setup() drives the host through create, start and resume. commitNow then attaches the
        // fragment synchronously, so its views exist when tab returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return host;
    }

    private void answerNews() throws Exception {
        // The first item has an img_url and the second has none, so the list gets rows of both
        // kinds.
        backend.answer(NEWS, "newList", "{\"status\":200,\"data\":{\"items\":["
                + "{\"id\":1,\"title\":\"开工吉日\",\"zhaiyao\":\"选好日子\",\"img_url\":\"https://m3.appsite.example/n1.png\",\"add_time\":\"2026-03-01\"},"
                + "{\"id\":2,\"title\":\"环保墙面\",\"zhaiyao\":\"少甲醛\",\"add_time\":\"2026-03-05\"}]}}");
    }

    @Test
    public void informationTabHeadOpensItsScreensAndANewsRowOpensTheNews() throws Exception {
        // Clearing the username makes the sign-in entry open DecorateLoginActivity first. After
        // signIn(), the same click opens SignActivity instead.
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().remove("username").commit();
        answerNews();
        FragmentActivity host = tab(new FragmentNews());
        waitRequest(backend, "news.ashx", "action=newList", "page_index=1");
        // The expected texts show that the row with an image keeps title and summary in separate
        // views. The row without an image joins them into one text, with the title indented by two
        // spaces.
        waitShows(host, "  开工吉日", "选好日子", "  环保墙面少甲醛", "2026-03-05", "知识问答");

        host.findViewById(R.id.info_knowledge).performClick();
        Intent quiz = next(host);
        assertEquals(QuizKnowLedgeActivity.class.getName(), quiz.getComponent().getClassName());
        assertEquals("知识问答", quiz.getBundleExtra("data").getString("title"));
        assertEquals("我的问答", quiz.getBundleExtra("data").getString("right"));
        host.findViewById(R.id.sgin_news).performClick();
        assertEquals(DecorateLoginActivity.class.getName(), next(host).getComponent().getClassName());
        signIn();
        host.findViewById(R.id.sgin_news).performClick();
        assertEquals(SignActivity.class.getName(), next(host).getComponent().getClassName());

        tap(host, "  环保墙面少甲醛");
        Intent news = next(host);
        assertEquals(NewsinfoActivity.class.getName(), news.getComponent().getClassName());
        // id 2 shows that the intent carries the model of the row that was tapped, not the first
        // row.
        assertEquals(2, ((InformationModel) news.getSerializableExtra(FragmentNews.SER_KEY)).id);
        tap(host, "知识问答"); // the head row itself opens nothing
        assertNull(next(host));
    }

    @Test
    public void newsTabHeadOpensPicturesAndNewsAndARowOpensTheNews() throws Exception {
        answerNews();
        FragmentActivity host = tab(new NewsFragment());
        waitShows(host, "新闻", "  开工吉日", "  环保墙面少甲醛");
        host.findViewById(R.id.r_pictures).performClick();
        assertEquals(MapImageStaggeredActivity.class.getName(), next(host).getComponent().getClassName());
        host.findViewById(R.id.r_news).performClick();
        assertEquals(NewsActivity.class.getName(), next(host).getComponent().getClassName());
        tap(host, "  开工吉日");
        assertEquals(1, ((InformationModel) next(host).getSerializableExtra(FragmentNews.SER_KEY)).id);
    }

    /**
     * Sending IME_ACTION_SEARCH to the box triggers the same handling as the keyboard's search
     * key.
     */
    private static void search(Activity screen, String word) {
        EditText box = (EditText) screen.findViewById(R.id.search_ed);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Returns null when nothing was started, so a search that matches no module can be asserted.
     */
    private static String opened(Activity from) {
        Intent i = next(from);
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void decorationHomeSearchGroupsResultsAndSeeMoreOpensTheModuleWithTheWord() throws Exception {
        // The three rows use itemtype 0, 1 and 2, one for each row layout. Only the third has
        // showmore 1, so the expected "查看更多施工项目" link is built from its mouldtypeStr.
        backend.answer("mobileHandle/search/homesearch.ashx", "search", "{\"status\":200,\"rows\":["
                + "{\"itemtype\":0,\"type\":4,\"mouldtype\":\"事务审批\",\"showmore\":0,\"projectTypeStr\":\"请假\",\"projectName\":\"王工请假两天\",\"time\":\"03-02\"},"
                + "{\"itemtype\":1,\"type\":5,\"mouldtype\":\"选型\",\"showmore\":0,\"projectName\":\"王府花园\",\"customerName\":\"王先生\",\"custTypeInt\":\"0\",\"business\":\"商务:李\",\"custSum\":2,\"lables\":[{\"name\":\"急\"}]},"
                + "{\"itemtype\":2,\"type\":6,\"mouldtype\":\"施工\",\"showmore\":1,\"mouldtypeStr\":\"施工项目\",\"projectName\":\"王家新居\",\"customerName\":\"王女士\",\"dayOrTime\":\"12天\",\"blanceTime\":\"正常\",\"custType\":\"FF8800\"}]}");
        HomeNewSearchActivity screen = open(HomeNewSearchActivity.class, new Intent());
        search(screen, "王");
        // The typed word travels as the keyword parameter of the search action.
        assertEquals("王", waitRequest(backend, "homesearch.ashx", "action=search").param("keyword"));
        waitShows(screen, "事务审批", "王工请假两天", "客户：王先生", "商务:李", "急", "2/2", "王家新居", "12天/", "施工工期", "查看更多施工项目");
        tap(screen, "查看更多施工项目");
        Intent more = next(screen);
        assertEquals(MyConstructionSiteListActivity.class.getName(), more.getComponent().getClassName());
        // The module opened from "see more" receives the search word as searchStr.
        assertEquals("王", more.getStringExtra("searchStr"));
    }

    @Test
    public void homeSearchOpensTheNamedModuleAndKeepsTheWordsNewestFirst() throws Exception {
        signIn();
        Bundle data = new Bundle();
        data.putString("city", "深圳");
        HomeSearchActivity screen = open(HomeSearchActivity.class, new Intent().putExtra("data", data));
        // Each search either opens the module whose name matches the word or, as the second search
        // shows, opens nothing. Every word is still recorded in the history.
        search(screen, "所有客户");
        assertEquals(ClientArchivesActuivity.class.getName(), opened(screen));
        search(screen, "没有这个模块");
        assertNull(opened(screen));
        search(screen, "业务链");
        assertEquals(ServiceChainActivity.class.getName(), opened(screen));
        search(screen, "所有客户");
        // The started intent is consumed here so that the later opened() call reads the intent
        // from the history tap, not this one.
        opened(screen);
        // Searching 所有客户, 没有这个模块, 业务链 and then 所有客户 again stores each word once, newest first. The
        // repeat moves to the front, and unmatched words are kept.
        assertEquals("所有客户,业务链,没有这个模块", screen.getSharedPreferences("homesearch_history", 0).getString("homesearch_history", ""));
        // Tapping a history entry repeats that word's module lookup.
        tap(screen, "业务链");
        assertEquals(ServiceChainActivity.class.getName(), opened(screen));
    }

    @Test
    public void todayPlanListsTheNodesAndANodeOpensItsDetails() throws Exception {
        // Node 31 has an empty avatar, so its surname is shown; node 32 has an avatar URL.
        backend.answer("newmobilehandle/projectdynamic.ashx", "todayplan", "{\"status\":200,\"data\":{\"rows\":["
                + "{\"id\":31,\"projectId\":7,\"name\":\"水电开槽\",\"chilCount\":3,\"status\":1,\"surname\":\"王\",\"avatars\":\"\",\"colourvalue\":\"3f8ee8\"},"
                + "{\"id\":32,\"projectId\":8,\"name\":\"墙面找平\",\"chilCount\":2,\"status\":0,\"surname\":\"李\",\"avatars\":\"https://m3.appsite.example/a.png\"}]}}");
        Activity screen = open(TodayPlanActivity.class, new Intent());
        waitRequest(backend, "projectdynamic.ashx", "action=todayplan");
        waitShows(screen, "今日计划", "水电开槽", "3", "王", "墙面找平", "2");
        assertNull(find(screen.getWindow().getDecorView(), "李")); // a photo instead of the surname
        tap(screen, "墙面找平");
        Intent node = next(screen);
        assertEquals(SinglePlanOrNodeDetailsActivity.class.getName(), node.getComponent().getClassName());
        // Both extras come from the tapped row: projectId 8 from projectId, and cspId 32 from the
        // row's id.
        assertEquals(8, node.getIntExtra("projectId", 0));
        assertEquals(32, node.getIntExtra("cspId", 0));
    }

    @Test
    public void quizListsEachTabsQuestions() throws Exception {
        // In the expected texts, the first question's state "1" appears as "[已结贴]". Its
        // comma-separated labels are shown joined by two spaces, and its title is indented by
        // eight spaces.
        backend.answer("mobileHandle/question/question.ashx", "list", "{\"status\":200,\"data\":{\"rows\":["
                + "{\"state\":\"1\",\"point\":\"5\",\"questiontitle\":\"怎么选瓷砖\",\"fromnow\":\"3小时前\",\"replycount\":\"4\",\"checkcount\":\"20\",\"nickname\":\"小王\",\"labels\":\"瓷砖,地面\",\"img_src\":\"/q/1.png\"},"
                + "{\"state\":\"0\",\"point\":\"0\",\"questiontitle\":\"吊顶用什么\",\"nickname\":\"老李\",\"labels\":\"\"}]}}");
        Bundle data = new Bundle();
        data.putString("title", "知识问答");
        data.putString("left", "最新提问");
        data.putString("center", "等待回答");
        data.putString("right", "我的问答");
        Activity screen = open(QuizKnowLedgeActivity.class, new Intent().putExtra("data", data));
        // Opening the screen requests the left tab's list as type=0; checking the right tab then
        // requests type=2.
        waitRequest(backend, "question.ashx", "action=list", "type=0");
        waitShows(screen, "知识问答", "        怎么选瓷砖", "5", "[已结贴]", "瓷砖  地面", "小王", "吊顶用什么", "老李");
        screen.findViewById(R.id.quiz_right_rb).performClick();
        waitRequest(backend, "question.ashx", "action=list", "type=2");
    }
}
