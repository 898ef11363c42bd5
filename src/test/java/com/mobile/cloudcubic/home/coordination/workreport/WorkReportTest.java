/*
 * Robolectric tests that drive the work-report and workplan screens against a Backend rule serving
 * canned JSON for each handler path and action. Each test checks the requests a screen sends, the
 * rows it shows, and the toast or finished state that follows. An answer must be registered before
 * the step that triggers its request, so most answers are set before the activity is built and
 * todaywork is set just before its click. reports() and templates() build the shared list and form
 * payloads. A @Before step clears a static toast field so that each test's toast assertions see
 * only its own toasts.
 */
package com.mobile.cloudcubic.home.coordination.workreport;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddMissionActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.AddReportActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WorkReportTest {
    /**
     * H is the handler path for every report action except those in the workplan tests, which use
     * mobileHandle/myproject/calenderprogramme.ashx; the same action names, such as dailylist and
     * adddaily, therefore reach two different handlers.
     */
    static final String H = "newmobilehandle/newcalenderprogramme.ashx";
    @Rule public Backend backend = new Backend();

    @org.junit.Before
    public void freshToast() throws Exception { // ToastUtils keeps one Toast made in an earlier test's app
        // The field is private and static, so it is read through reflection and set with a null
        // receiver; the showedToast and latest-toast checks in these tests depend on each test
        // starting without that leftover Toast.
        java.lang.reflect.Field t = com.mobile.cloudcubic.utils.assist.ToastUtils.class.getDeclaredField("mToast");
        t.setAccessible(true);
        t.set(null, null);
    }

    /**
     * Builds a two-row daily-report list whose user names are the arguments, so a reload can be
     * told from the first load by its names. Row one has id 1 and is unread; row two has id 2 and
     * is read; notReadCount is 2.
     */
    static String reports(String a, String b) {
        return q("{'status':200,'data':{'notReadCount':2,'rows':["
                + "{'id':1,'ifRead':0,'type':1,'readCount':3,'status':1,'headUrl':'','username':'" + a + "','createTime':'2026-03-01','completedWork':'完成了水电','content':'明天贴砖','title':'日报一'},"
                + "{'id':2,'ifRead':1,'type':1,'readCount':1,'status':1,'headUrl':'','username':'" + b + "','createTime':'2026-03-02','completedWork':'验收','content':'进场','title':'日报二'}]}}");
    }

    /**
     * Builds the add-report template: field 11 (type 2, checkNunn 1) and field 12 (checkNunn 0),
     * empty today and tomorrow follow rows, one default share user with id 5 and one default view
     * user with id 6. The tests expect only field 11 to carry the (必填) label, and they read ids
     * 11, 5 and 6 back from the posted form.
     */
    static String templates() {
        return q("{'status':200,'data':{'rows':["
                + "{'id':'11','titleStr':'今日工作','remark':'请填写今日工作','type':2,'checkNunn':1},"
                + "{'id':'12','titleStr':'明日计划','remark':'请填写明日计划','type':1,'checkNunn':0}],"
                + "'todayDataRows':[],'tomorrowDataRows':[],"
                + "'defaultShareUserRows':[{'Avatars':'','personnelName':'王经理','departmentName':'工程部','id':5}],"
                + "'defaultViewUserRows':[{'Avatars':'','personnelName':'李主管','departmentName':'设计部','id':6}]}}");
    }

    @Test
    public void reportHomeListsTheDailyReports() throws Exception {
        signIn();
        backend.answer(H, "dailylist", reports("张三", "李四"));
        ReportHomeActivity home = Robolectric.buildActivity(ReportHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReportHomeActivity.class)).setup().get();
        try { waitShows(home, "张三", "李四", "日报二"); } finally { Screens.shoot(home, "report_home"); }
        Screens.shoot(home, "report_home");
        // The first load asks for tabindex 0; the real_mine click at the end makes the third
        // request with tabindex 1.
        assertEquals("0", waitAsked(backend, "dailylist", 1).param("tabindex"));
        backend.answer(H, "dailylist", reports("王五", "赵六"));
        // After the pull, the second dailylist request carries pageIndex 2. waitShows then expects
        // 张三 from page one and 王五 from page two together, so the new page is added to the list
        // rather than replacing it.
        pull(home, false);
        assertEquals("2", waitAsked(backend, "dailylist", 2).param("pageIndex"));
        waitShows(home, "张三", "王五");
        android.widget.ListView rows = home.findViewById(R.id.lv_daily);
        // Position 1 is the second row, id 2, so the detail intent carries id 2 along with the
        // list's action name.
        rows.performItemClick(null, 1, 1); // 李四
        Intent detail = started(home);
        assertEquals(com.mobile.cloudcubic.home.coordination.workreport.activity.ReportDeailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("id", 0));
        assertEquals("dailylist", detail.getStringExtra("className"));
        click(home, R.id.real_mine); // 我的汇报: the same lists for the user's own reports
        assertEquals("1", waitAsked(backend, "dailylist", 3).param("tabindex"));
    }

    @Test
    public void addDailyReportSubmitsWhatWasTyped() throws Exception {
        signIn();
        backend.answer(H, "addtemplates", templates());
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "");
        backend.answer(H, "adddaily", q("{'status':200,'msg':'提交成功'}"));
        backend.answer(H, "dailylist", reports("张三", "李四"));
        backend.answer(H, "weeklylist", reports("张三", "李四"));
        ReportHomeActivity home = Robolectric.buildActivity(ReportHomeActivity.class).setup().get();
        // The add button opens a dialog of report kinds. Choosing 日报 starts AddReportActivity,
        // whose template answer must already be registered.
        click(home, R.id.iv_add);
        clickInDialog("日报");
        AddReportActivity add = follow(home, AddReportActivity.class);
        try { waitShows(add, "今日工作(必填)", "明日计划", "王经理", "李主管"); } finally { Screens.shoot(add, "report_add"); }
        Screens.shoot(add, "report_add");
        LinearLayout content = add.findViewById(R.id.line_content);
        ((EditText) content.getChildAt(0).findViewById(R.id.et_content)).setText("铺地砖");
        click(add, R.id.tv_commit);
        StandInServer.Request sent = waitAsked(backend, "adddaily", 1);
        assertEquals("铺地砖", sent.param("11"));
        // The default share user (id 5) and view user (id 6) from templates() are posted with a |2
        // suffix each.
        assertEquals("5|2", sent.param("shareid"));
        assertEquals("6|2", sent.param("viewusersid"));
        // Submitting with tv_commit posts status 1, while tv_save in the mission test posts status
        // 0.
        assertEquals("1", sent.param("status"));
        Backend.waitFor(add::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));
    }

    @Test
    public void aFilledInFollowItemIsSentWithItsModuleId() throws Exception {
        signIn();
        // Adds one today follow row (title 量房, count 3, moduleId 7) to the template, so the form
        // shows a follow item.
        backend.answer(H, "addtemplates", templates().replace("\"todayDataRows\":[]", q("'todayDataRows':[{'count':3,'title':'量房','moduleId':7}]")));
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "");
        backend.answer(H, "adddaily", q("{'status':200,'msg':'保存成功'}"));
        AddReportActivity add = Robolectric.buildActivity(AddReportActivity.class).setup().get();
        waitShows(add, "量房");
        // This answer is needed only now, because the todaywork request is made when the follow
        // item is clicked; its str value appears in the dialog.
        backend.answer(H, "todaywork", q("{'status':200,'data':{'str':'3 done'}}"));
        clickText(add, "量房");
        waitDialog("3 done");
        // Confirming with tv_check fills in the follow item. The save then posts totaywork as a
        // JSON array whose first element has moduleId 7.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_check).performClick();
        click(add, R.id.tv_save);
        String today = waitAsked(backend, "adddaily", 1).param("totaywork");
        // The raw totaywork value is the failure message, so a mismatch shows what was sent.
        assertEquals(today, 7, com.alibaba.fastjson.JSON.parseArray(today).getJSONObject(0).getIntValue("moduleId"));
    }

    @Test
    public void addMissionFromTheHomeSheetSavesTheTask() throws Exception {
        signIn();
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "");
        backend.answer(H, "addtask", q("{'status':200,'msg':'保存成功'}"));
        ReportHomeActivity home = Robolectric.buildActivity(ReportHomeActivity.class).setup().get();
        click(home, R.id.iv_add);
        clickInDialog("任务");
        AddMissionActivity add = follow(home, AddMissionActivity.class);
        Screens.shoot(add, "mission_add");
        // Save checks the title first and then the start time, toasting for each without posting.
        click(add, R.id.tv_save);
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_title, "主卧吊顶");
        click(add, R.id.tv_save);
        assertEquals("开始时间不能为空！", ShadowToast.getTextOfLatestToast());
        ((android.widget.TextView) add.findViewById(R.id.tv_start_time)).setText("2030-01-02 09:00"); // the date picker's choice
        ((android.widget.TextView) add.findViewById(R.id.tv_end_time)).setText("2030-01-05 18:00");
        // The & typed here is expected to be missing from the posted remark, which reads 吊顶收口.
        type(add, R.id.et_content, "吊顶&收口");
        click(add, R.id.tv_commit);
        // Commit also requires an executor, but save does not: the next save posts with no
        // executor chosen.
        assertEquals("执行人不能为空！", ShadowToast.getTextOfLatestToast());
        click(add, R.id.tv_save);
        StandInServer.Request sent = waitAsked(backend, "addtask", 1);
        assertEquals("主卧吊顶", sent.param("title"));
        assertEquals("2030-01-02 09:00", sent.param("begindate"));
        assertEquals("2030-01-05 18:00", sent.param("enddate"));
        assertEquals("吊顶收口", sent.param("remark"));
        assertEquals("0", sent.param("status"));
        Backend.waitFor(add::isFinishing);
        assertTrue(ShadowToast.showedToast("保存成功"));
    }

    @Test
    public void workplanHubListsTheDailyReportsAndTheTabsLoadTheirLists() throws Exception {
        signIn();
        String plan = "mobileHandle/myproject/calenderprogramme.ashx";
        backend.answer(plan, "dailylist", reports("王五", "赵六"));
        backend.answer(plan, "weeklylist", reports("周报甲", "周报乙"));
        com.mobile.cloudcubic.home.coordination.workplan.news.activity.WorkReportActivity hub =
                Robolectric.buildActivity(com.mobile.cloudcubic.home.coordination.workplan.news.activity.WorkReportActivity.class).setup().get();
        try { waitShows(hub, "王五", "赵六"); } finally { Screens.shoot(hub, "workplan_hub"); }
        // The hub's first dailylist request asks for page 1, while the report home's pull asked
        // for page 2.
        assertEquals("1", waitAsked(backend, "dailylist", 1).param("pageIndex"));
        ((android.support.v4.view.ViewPager) hub.findViewById(R.id.vp_report)).setCurrentItem(1);
        // Switching the pager to item 1 shows the weekly rows, which are served from the
        // weeklylist answer on the same plan handler.
        waitShows(hub, "周报甲", "周报乙");
    }

    @Test
    public void workplanDailyFormChecksItsFieldsAndPosts() throws Exception {
        signIn();
        String plan = "mobileHandle/myproject/calenderprogramme.ashx";
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "");
        backend.answer(plan, "adddaily", q("{'status':200,'msg':'保存成功','id':9}"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportDailyActivity.class);
        i.putExtra("class", "日报"); // DailyListFragment passes its title
        android.app.Activity add = Robolectric.buildActivity(com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportDailyActivity.class, i).setup().get();
        Screens.shoot(add, "workplan_daily_add");
        // Empty completed work is rejected first and unfinished work next, each with a toast and
        // without a request.
        click(add, R.id.btn_submit);
        assertEquals("今日完成工作不能为空!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_complete_work, "水电验收");
        click(add, R.id.btn_submit);
        assertEquals("未完成工作不能为空!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_complete_work_not, "贴砖");
        type(add, R.id.et_need_help_work, "材料进场");
        click(add, R.id.all_operation_btn); // 保存
        StandInServer.Request sent = waitAsked(backend, "adddaily", 1);
        assertEquals("水电验收", sent.param("completedWork"));
        assertEquals("贴砖", sent.param("unfinishedWork"));
        assertEquals("材料进场", sent.param("helpWork"));
        Backend.waitFor(add::isFinishing);
        assertTrue(ShadowToast.showedToast("保存成功"));
    }

    @Test
    public void workplanMonthlyFormPostsAMonthlyReport() throws Exception {
        signIn();
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "");
        backend.answer("mobileHandle/myproject/calenderprogramme.ashx", "addmonthly", q("{'status':200,'msg':'保存成功','id':9}"));
        Intent i = new Intent(RuntimeEnvironment.getApplication(), com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportDailyActivity.class);
        // With class set to 月报, the same activity posts addmonthly instead of adddaily.
        i.putExtra("class", "月报");
        android.app.Activity add = Robolectric.buildActivity(com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddReportDailyActivity.class, i).setup().get();
        type(add, R.id.et_complete_work, "两套交付");
        type(add, R.id.et_complete_work_not, "一套");
        type(add, R.id.et_need_help_work, "设计师");
        click(add, R.id.all_operation_btn); // 保存
        assertEquals("两套交付", waitAsked(backend, "addmonthly", 1).param("completedWork"));
    }
}
