package com.mobile.cloudcubic.fragment;

import static com.mobile.cloudcubic.ShownViews.click;
import static com.mobile.cloudcubic.ShownViews.clickRow;
import static com.mobile.cloudcubic.ShownViews.dialogText;
import static com.mobile.cloudcubic.ShownViews.pull;
import static com.mobile.cloudcubic.ShownViews.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.DecorationMainActivity;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.TestMyApp;
import com.mobile.cloudcubic.WaitForActivity;
import com.mobile.cloudcubic.event.HiongNeiRonActivity;
import com.mobile.cloudcubic.event.PrizeActivity;
import com.mobile.cloudcubic.event.RedActivity;
import com.mobile.cloudcubic.fragment.decoration.DecorationAllApplicationActivity;
import com.mobile.cloudcubic.fragment.decoration.DecorationOrganizationActivity;
import com.mobile.cloudcubic.free.framework.FrameWorkActivity;
import com.mobile.cloudcubic.home.ChoiseCompanyActivity;
import com.mobile.cloudcubic.home.HomeNewSearchActivity;
import com.mobile.cloudcubic.home.customer.ClientArchivesActuivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The renovation edition's main screen: its home (FragmentDecorationHome) and activities (FragmentHuoDong) tabs. */
@RunWith(RobolectricTestRunner.class)
public class DecorationMainTest {
    /**
     * JUnit makes a new rule for each test, so answers set in signedIn apply only to that test.
     */
    @Rule public Backend backend = new Backend();
    private DecorationMainActivity main;

    /** The app as the renovation edition (package com.mobile.cloudcubicee) is built. */
    public static class RenovationApp extends TestMyApp {
        @Override
        public String getPackageName() {
            return "com.mobile.cloudcubicee";
        }
    }

    /**
     * groupId 8 and companyId 5 are the values managementEntriesCarryTheCompanyOfTheAnswer expects
     * as typeId and companyId. The group holds one module and defaultMainData holds two.
     */
    private static final String HOME = "{\"status\":200,\"noticestr\":\"周五停水\",\"groupId\":8,\"companyId\":5,"
            + "\"companyCode\":\"A01\",\"choseChilCompanyName\":\"安居装饰\",\"clientStatus\":1,"
            + "\"group\":{\"rows\":[{\"title\":\"客户\",\"remark\":\"r\",\"chilRows\":[{\"id\":1,\"dataId\":1,\"icon\":\"icon1\",\"title\":\"客户档案\"}]}]},"
            + "\"defaultMainData\":{\"chilRows\":[{\"id\":1,\"dataId\":1,\"icon\":\"icon1\",\"title\":\"客户档案\"},{\"id\":2,\"dataId\":2,\"icon\":\"icon2\",\"title\":\"录入客户\"}]}}";

    @Before
    public void signedIn() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE)
                .edit().putString("username", "13800000003").commit();
        // This static is set before each test so a value left by an earlier test does not carry
        // over.
        MyApp.mAppState = 0;
        backend.answer("mobileHandle/ccuser/newusrmain.ashx", "list", HOME);
        // This answer names the second company as chosen, and that name is what open waits for.
        backend.answer("mobileHandle/company/company.ashx", "chonsecompanylist", "{\"status\":200,\"data\":{\"isGroup\":0,\"companyCode\":\"A01\","
                + "\"choseChilCompanyName\":\"安居装饰二部\",\"rows\":[{\"id\":5,\"companyName\":\"安居装饰\",\"companyCode\":\"A01\"},{\"id\":6,\"companyName\":\"安居装饰二部\",\"companyCode\":\"A02\"}]}}");
        // isEnd 1 and 2 give the "(进行中)" and "(已结束)" labels, and the first row's hobbyperson value
        // 9 is the text the like test clicks.
        backend.answer("mobileHandle/active/active.ashx", "listnogroup", "{\"status\":200,\"data\":{\"topImagePaths\":[{\"path\":\"https://img.example/a.png\"}],"
                + "\"rows\":[{\"id\":31,\"title\":\"春季团购\",\"remarks\":\"满减\",\"isEnd\":1,\"commentcount\":\"4\",\"hobbyperson\":\"9\"},"
                + "{\"id\":32,\"title\":\"老客户回馈\",\"remarks\":\"送礼\",\"isEnd\":2,\"commentcount\":\"0\"}]}}");
    }

    @After
    public void forgetTheVisitorLogin() {
        Utils.loginError = 0;
    }

    private void open() throws Exception {
        main = Robolectric.buildActivity(DecorationMainActivity.class).setup().get();
        // The chosen company name shows only once the company-list answer has been applied.
        waitShows(main, "安居装饰二部");
    }

    /**
     * The count matches by suffix, because request paths carry the leading handler folders.
     */
    private int count(String path) {
        int n = 0;
        for (StandInServer.Request r : backend.server.requests()) if (r.path.endsWith(path)) n++;
        return n;
    }

    /**
     * Idling first runs clicks that post their work, and the result is null when nothing was
     * started; the role-less test relies on that null.
     */
    private Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    @Config(application = RenovationApp.class)
    public void theRenovationEditionStartsOnTheDecorationMain() {
        WaitForActivity wait = Robolectric.buildActivity(WaitForActivity.class).setup().get();
        // Under RenovationApp, the launcher goes to the decoration main screen instead of the
        // login or the regular main screen.
        assertEquals(DecorationMainActivity.class.getName(), shadowOf(wait).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeShowsCompanyNoticeManagementAndModules() throws Exception {
        open();
        // The home-list request is the first one the screen sends.
        assertEquals("list", backend.server.requests().get(0).param("action"));
        waitShows(main, "周五停水");
        waitShows(main, "部门管理");
        waitShows(main, "录入客户");
        waitShows(main, "监控中心");
        Screens.shoot(main, "decoration_home");
    }

    @Test
    public void headerButtonsOpenTheirScreens() throws Exception {
        open();
        click(main, "搜索客户");
        assertEquals(HomeNewSearchActivity.class.getName(), next().getComponent().getClassName());
        click(main, "组织架构");
        assertEquals(DecorationOrganizationActivity.class.getName(), next().getComponent().getClassName());
        click(main, "扫一扫");
        Intent scan = next();
        assertEquals(CaptuActivity.class.getName(), scan.getComponent().getClassName());
        // The scan intent carries a "data" bundle whose num is 1.
        assertEquals(1, scan.getBundleExtra("data").getInt("num"));
        click(main, "客户档案");
        assertEquals(ClientArchivesActuivity.class.getName(), next().getComponent().getClassName());
        click(main, "编辑");
        Intent all = next();
        assertEquals(DecorationAllApplicationActivity.class.getName(), all.getComponent().getClassName());
        assertEquals(4, ((java.util.List<?>) all.getSerializableExtra("modular")).size());
        assertEquals(1, ((java.util.List<?>) all.getSerializableExtra("modular_home")).size());
        DecorationAllApplicationActivity apps = org.robolectric.Robolectric.buildActivity(DecorationAllApplicationActivity.class, all).setup().get();
        android.view.View complete = apps.findViewById(R.id.complete_btn);
        // The complete button is hidden until edit mode is turned on by the operation button, and
        // tapping it leaves edit mode again.
        assertEquals(android.view.View.GONE, complete.getVisibility());
        apps.findViewById(R.id.all_operation_btn).performClick();
        assertEquals(android.view.View.VISIBLE, complete.getVisibility());
        complete.performClick();
        assertEquals(android.view.View.GONE, complete.getVisibility());
    }

    @Test
    public void managementEntriesCarryTheCompanyOfTheAnswer() throws Exception {
        open();
        click(main, "级别架构");
        Intent frame = next();
        assertEquals(FrameWorkActivity.class.getName(), frame.getComponent().getClassName());
        // Both extras fall back to 0 when absent, so 8 and 5 can only come from the home answer.
        assertEquals(8, frame.getIntExtra("typeId", 0));
        assertEquals(5, frame.getIntExtra("companyId", 0));
    }

    @Test
    public void choosingAnotherCompanyAndPullingDownReloadTheHome() throws Exception {
        open();
        click(main, "安居装饰二部");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChoiseCompanyActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Feeding back result code 291 makes the home reload, which gives the second home-list
        // request; the pull down then gives the third.
        shadowOf(main).receiveResult(pick.intent, 291, new Intent());
        Backend.waitFor(() -> count("newusrmain.ashx") == 2);
        // fragments index 0 is the home tab; index 1 is the activities tab.
        pull(main.fragments.get(0).getView().findViewById(R.id.pullScrollview), true);
        Backend.waitFor(() -> count("newusrmain.ashx") == 3);
    }

    @Test
    public void aUserWithoutRoleIsOfferedTheServiceCallInsteadOfAllApplications() throws Exception {
        // String.replace swaps every exact match, but only the group row's module list ends with
        // "}]}]" right after the module title, so the group is left with no modules while
        // defaultMainData keeps its two.
        backend.answer("mobileHandle/ccuser/newusrmain.ashx", "list", HOME.replace("\"chilRows\":[{\"id\":1,\"dataId\":1,\"icon\":\"icon1\",\"title\":\"客户档案\"}]}]", "\"x\":0}]"));
        open();
        click(main, "编辑");
        Backend.waitFor(() -> dialogText().contains("您还没有任何身份"));
        // The role-less user gets a dialog and no screen is started.
        assertTrue(next() == null);
    }

    /**
     * Checking the tab radio button switches to the activities fragment. The test waits for the
     * second row's title, so both rows are loaded.
     */
    private void huoDong() throws Exception {
        open();
        ((RadioButton) main.findViewById(R.id.decoration_tab_huodong)).setChecked(true);
        waitShows(main, "老客户回馈");
    }

    @Test
    public void activitiesTabListsTheEventsAndOpensOne() throws Exception {
        huoDong();
        waitShows(main, "(进行中)");
        waitShows(main, "(已结束)");
        Screens.shoot(main, "decoration_huodong");
        clickRow(main, main.fragments.get(1).getView().findViewById(R.id.hiodon_list), "春季团购");
        Intent detail = next();
        assertEquals(HiongNeiRonActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("春季团购", ((com.mobile.cloudcubic.entity.EventModel) detail.getSerializableExtra("ActivityModel")).getTitle());
    }

    @Test
    public void activityEntriesOpenTheirScreensAndVisitorsAreSentToLogin() throws Exception {
        huoDong();
        android.view.View tab = main.fragments.get(1).getView();
        tab.findViewById(R.id.red_diary).performClick();
        assertEquals(RedActivity.class.getName(), next().getComponent().getClassName());
        tab.findViewById(R.id.prize_knowledge).performClick();
        assertEquals(PrizeActivity.class.getName(), next().getComponent().getClassName());
        // Clearing the preferences removes the stored username, so the same entry now leads to the
        // login.
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().clear().commit();
        tab.findViewById(R.id.prize_knowledge).performClick();
        assertEquals(DecorateLoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void likingSendsTheEventAndReloadsTheList() throws Exception {
        backend.answer("mobileHandle/active/active.ashx", "acxq", "{\"status\":200,\"msg\":\"点赞成功\"}");
        huoDong();
        click(main, "9");
        // Three active.ashx requests are expected: the first list, the like, and the list reload
        // that follows the like.
        Backend.waitFor(() -> count("active.ashx") == 3);
        // The second-to-last request is the like, and the last is the reload.
        StandInServer.Request like = backend.server.requests().get(backend.server.requests().size() - 2);
        assertEquals("acxq", like.param("action"));
        assertEquals("31", like.param("activeid"));
        assertEquals("listnogroup", backend.server.requests().get(backend.server.requests().size() - 1).param("action"));
    }

    @Test
    public void pullingTheActivitiesDownAsksAgainAndAFailedListShowsItsMessage() throws Exception {
        huoDong();
        // The failing answer is set only after the first list loaded, so only the pull-down reload
        // fails.
        backend.answer("mobileHandle/active/active.ashx", "listnogroup", "{\"status\":500,\"msg\":\"活动已下线\"}");
        pull(main.fragments.get(1).getView().findViewById(R.id.pullScrollview), true);
        Backend.waitFor(() -> "活动已下线".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Two requests were made: the first load and the failed reload.
        assertEquals(2, count("active.ashx"));
        waitShows(main, "老客户回馈");
        // The rows still shown open their activity after the failed reload.
        clickRow(main, main.fragments.get(1).getView().findViewById(R.id.hiodon_list), "老客户回馈");
        assertEquals("老客户回馈", ((com.mobile.cloudcubic.entity.EventModel) next().getSerializableExtra("ActivityModel")).getTitle());
    }
}
