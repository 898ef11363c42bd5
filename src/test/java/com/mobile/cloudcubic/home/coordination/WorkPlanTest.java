/*
 * Exercises the work report hub's later tabs, the edit and add forms for daily, weekly, monthly
 * and task reports, and the older plan details screen reached through the push route. List answers
 * are assembled from `row` fragments so each test can control a row's type, status and creation
 * time. Those three fields decide how the hub labels a row and which actions its sheet offers. The
 * hub is reached by paging one tab at a time, and `tab` finds a page's fragment view afterwards.
 * Form tests first blank a required field to see the toast, then fill it, submit, and check each
 * parameter in the recorded request.
 */
package com.mobile.cloudcubic.home.coordination;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static com.mobile.cloudcubic.home.coordination.workreport.ReportScreensTest.*;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.*;
import com.mobile.cloudcubic.home.coordination.workplan.news.fragment.MineListFragment;
import com.mobile.cloudcubic.home.coordination.workreport.ReportScreensTest;
import com.mobile.cloudcubic.home.coordination.workplan.old.*;
import com.mobile.cloudcubic.utils.UtilsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import server.StandInServer;

/** The work plan hub's other tabs, its edit and weekly forms, and the old plan details with replies and copied people. */
@RunWith(RobolectricTestRunner.class)
public class WorkPlanTest {
    /**
     * Handler path shared by every action answered in this class.
     */
    static final String P = "mobileHandle/myproject/calenderprogramme.ashx";
    /**
     * Answers requests by path and action and keeps them for `waitAsked`/`asked`; answers are
     * registered before the screen that asks is opened.
     */
    @Rule public Backend backend = new Backend();

    /**
     * Stores a signed-in user and clears the cached toast before each test.
     */
    @Before
    public void signedIn() throws Exception {
        Ui.signIn();
    }

    /**
     * Tears down screens through the report tests' helper so none outlive the test.
     */
    @After
    public void destroyScreens() {
        new ReportScreensTest().destroyScreens();
    }

    /**
     * Wraps ready-made row objects in a status-200 list answer; with no arguments the rows array
     * is empty.
     */
    static String rows(String... rows) {
        return q("{'status':200,'data':{'rows':[" + String.join(",", rows) + "]}}");
    }

    /**
     * One list row: type 0 is a task, 1 a daily report, 2 weekly and 3 monthly, and status 0 is a
     * draft. Content and completedWork both carry `work`, and beginDate is fixed at 2030-01-02.
     */
    static String row(int id, String title, int type, int status, String created, String work) {
        return "{'id':" + id + ",'username':'张三','createTime':'" + created + "','title':'" + title + "','content':'" + work
                + "','beginTime':'09:00','endTime':'18:00','beginDate':'2030-01-02','type':" + type + ",'status':" + status + ",'completedWork':'" + work + "','readcount':2}";
    }

    /**
     * Opens the hub and pages to the given tab.
     */
    WorkReportActivity hub(int tab) {
        WorkReportActivity hub = openWith(WorkReportActivity.class);
        swipe(hub, tab);
        return hub;
    }

    /** Tab by tab, as a finger would. */
    static void swipe(WorkReportActivity hub, int tab) {
        ViewPager pager = hub.findViewById(R.id.vp_report);
        // Advances only forward, so a tab at or before the current page leaves the pager where it
        // is.
        while (pager.getCurrentItem() < tab) {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            // Idles the main looper after each page so that page's fragment can settle before the
            // next step.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The view of the first attached fragment of that class, or null when none is attached.
     */
    static View tab(WorkReportActivity hub, Class<? extends Fragment> kind) {
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) if (kind.isInstance(f)) return f.getView();
        return null;
    }

    @Test
    public void hubTabsListMonthlyReportsTasksAndMine() throws Exception {
        // Daily and weekly are answered empty because the pager passes those pages on the way to
        // tab 2.
        backend.answer(P, "dailylist", rows());
        backend.answer(P, "weeklylist", rows());
        backend.answer(P, "monthlylist", rows(row(1, "月报", 3, 1, "2026-03-31 18:00", "三月完成两套"), row(2, "月报", 3, 1, "2026-02-28 18:00", "二月完成一套")));
        backend.answer(P, "tasklist", rows(row(3, "任务", 0, 1, "2026-03-01 09:00", "主卧吊顶"), row(4, "任务", 0, 1, "2026-03-02 09:00", "客厅刷漆")));
        backend.answer(P, "mylist", rows(row(5, "日报", 1, 0, "2026-03-03 18:00", "水电验收"), row(6, "周报", 2, 1, "2026-03-04 18:00", "本周贴砖")));
        WorkReportActivity hub = hub(2);
        waitShows(hub, "三月完成两套", "二月完成一套");
        swipe(hub, 3);
        waitShows(hub, "主卧吊顶", "客厅刷漆");
        swipe(hub, 4);
        // Row type decides the prefix (type 1 gets 今日完成工作：, type 2 gets 本周完成工作：), and the status-0
        // row shows 草稿.
        waitShows(hub, "今日完成工作：水电验收", "本周完成工作：本周贴砖", "草稿");
        // The first request from the mine tab asks for page 1.
        assertEquals("1", waitAsked(backend, "mylist", 1).param("pageIndex"));
    }

    @Test
    public void myListEditsRecentOrDraftItemsAndDeletesOldOnes() throws Exception {
        // A creation time two minutes in the past, in the list's own format, makes the published
        // row recent.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() - 120000));
        // Rows 0 to 2 are: a 2020 draft daily report, a weekly report published two minutes ago,
        // and a task published in 2020.
        backend.answer(P, "mylist", rows(row(5, "日报", 1, 0, "2020-03-03 18:00", "水电验收"), row(6, "周报", 2, 1, now, "本周贴砖"),
                row(7, "主卧吊顶", 0, 1, "2020-03-01 09:00", "石膏板")));
        backend.answer(P, "delete", q("{'status':200,'msg':'删除成功'}"));
        WorkReportActivity hub = hub(4);
        waitShows(hub, "水电验收", "本周贴砖", "任务标题：主卧吊顶");
        ListView rows = tab(hub, MineListFragment.class).findViewById(R.id.lv_report);
        // Row 0 is a draft, so its sheet offers 编辑 despite its 2020 date.
        rows.getChildAt(0).findViewById(R.id.tv_click).performClick(); // a draft, however old
        clickInDialog("编辑");
        Intent daily = Ui.started(hub, EditDailyActivity.class);
        // The list passes the report id as a string extra, so "5" is compared with a string.
        assertEquals("5", daily.getStringExtra("id"));
        assertEquals("editdaily", daily.getStringExtra("class"));
        rows.getChildAt(1).findViewById(R.id.tv_click).performClick(); // published two minutes ago
        clickInDialog("编辑");
        Intent weekly = Ui.started(hub, EditWeeklyActivity.class);
        assertEquals("editweekly", weekly.getStringExtra("class"));
        // The published state reaches the weekly editor as an int extra.
        assertEquals(1, weekly.getIntExtra("status", 0));
        rows.getChildAt(2).findViewById(R.id.tv_click).performClick(); // published long ago: only 删除
        // With a null activity, `Ui.find` searches only the dialogs on screen, so this proves the
        // old row's sheet has no 编辑.
        assertNull(Ui.find(null, "编辑")); // not in the sheet
        clickInDialog("删除");
        assertEquals("7", waitAsked(backend, "delete", 1).param("id"));
        // The list's second request shows it reloaded after the delete.
        waitAsked(backend, "mylist", 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Two copied people, ids 5 and 6, so every edit form is expected to send shareId "5,6".
     */
    static final String SHARED = "'allShireId':[{'id':'5','name':'王经理','avatars':''},{'id':'6','name':'李主管','avatars':''}]";

    @Test
    public void editDailyLoadsTheReportChecksItAndSaves() throws Exception {
        backend.answer(P, "newdetail", q("{'status':200,'data':{'imageRows':[],'completedWork':'水电验收','unfinishedWork':'贴砖','helpWork':'材料','content':'',"
                + SHARED + "}}"));
        // Upload requests to this path get an empty body whatever their action.
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "");
        backend.answer(P, "editdaily", q("{'status':200,'msg':'保存成功','id':5}"));
        // Opens the editor with the same extras the mine list sends for a draft: id as a string,
        // status as an int, and the save action name.
        Activity edit = openWith(EditDailyActivity.class, "id", "5", "status", 0, "class", "editdaily"); // as MineListFragment opens a draft
        waitShows(edit, "编辑日报", "水电验收", "贴砖", "王经理", "李主管");
        assertEquals("5", waitAsked(backend, "newdetail", 1).param("id"));
        // Blanking the unfinished-work field must block the save with a toast.
        type(edit, R.id.et_complete_work_not, "");
        click(edit, R.id.all_operation_btn); // 保存
        assertEquals("未完成不能为空!", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_complete_work_not, "贴砖完成一半");
        click(edit, R.id.all_operation_btn);
        StandInServer.Request sent = waitAsked(backend, "editdaily", 1);
        assertEquals("5", sent.param("id"));
        assertEquals("水电验收", sent.param("completedWork"));
        assertEquals("贴砖完成一半", sent.param("unfinishedWork"));
        assertEquals("5,6", sent.param("shareId"));
        // Status 0 is kept on save, so the report stays a draft.
        assertEquals("0", sent.param("status"));
        Backend.waitFor(edit::isFinishing);
        assertTrue(ShadowToast.showedToast("保存成功"));
    }

    @Test
    public void editMonthlySubmitsPublishedReportsAndPushesToTheCopied() throws Exception {
        backend.answer(P, "newdetail", q("{'status':200,'data':{'imageRows':[],'completedWork':'两套交付','summaryWork':'顺利','nextWork':'三套','helpWork':'人手','content':'无',"
                + SHARED + "}}"));
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "");
        backend.answer(P, "editmonthly", q("{'status':200,'msg':'提交成功','id':6}"));
        backend.answer(P, "pushmessage", q("{'status':200}"));
        // Status 1 marks the monthly report as published, and the form has to show the submit
        // path.
        Activity edit = openWith(EditWeeklyActivity.class, "id", "6", "status", 1, "class", "editmonthly");
        waitShows(edit, "编辑月报", "两套交付", "顺利", "三套", "王经理");
        // The top-right button loses its text when the report is published.
        assertEquals("", text(edit, R.id.all_operation_btn)); // published: no 保存
        type(edit, R.id.et_summaryWork, "");
        click(edit, R.id.btn_submit);
        assertEquals("工作总结不能为空!", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.et_summaryWork, "按期");
        click(edit, R.id.btn_submit);
        StandInServer.Request sent = waitAsked(backend, "editmonthly", 1);
        assertEquals("6", sent.param("id"));
        assertEquals("按期", sent.param("summaryWork"));
        assertEquals("三套", sent.param("nextWork"));
        assertEquals("1", sent.param("status"));
        // Submitting also notifies the copied people, using the shared ids and the report id 6.
        StandInServer.Request push = waitAsked(backend, "pushmessage", 1);
        assertEquals("5,6", push.param("shareids"));
        assertEquals("6", push.param("id"));
        Backend.waitFor(edit::isFinishing);
    }

    @Test
    public void editMissionSavesTheTaskWithItsExecutors() throws Exception {
        // The task's two executors, ids 8 and 9, must come back as "8,9" together with the shared
        // ids.
        backend.answer(P, "newdetail", q("{'status':200,'data':{'imageRows':[],'title':'主卧吊顶','beginTime':'2030-01-02 09:00','endTime':'2030-01-05 18:00','content':'石膏板',"
                + SHARED + ",'allExecutor':[{'id':'8','name':'木工甲','avatars':''},{'id':'9','name':'木工乙','avatars':''}]}}"));
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "");
        backend.answer(P, "edittask", q("{'status':200,'msg':'保存成功','id':7}"));
        Activity edit = openWith(EditMissionActivity.class, "id", "7", "status", 0);
        waitShows(edit, "编辑任务", "主卧吊顶", "石膏板", "木工乙", "李主管");
        type(edit, R.id.et_title, "");
        click(edit, R.id.all_operation_btn);
        assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
        // The title contains an ampersand; the asserts below check that the other parameters still
        // arrive unchanged.
        type(edit, R.id.et_title, "主卧&吊顶");
        click(edit, R.id.all_operation_btn);
        StandInServer.Request sent = waitAsked(backend, "edittask", 1);
        assertEquals("7", sent.param("id"));
        // The task's end time from the detail answer is sent back as endDate.
        assertEquals("2030-01-05 18:00", sent.param("endDate"));
        assertEquals("8,9", sent.param("executor"));
        assertEquals("5,6", sent.param("shareId"));
        assertEquals("0", sent.param("status"));
        Backend.waitFor(edit::isFinishing);
    }

    @Test
    public void emptyMyListOffersAWeeklyReportThatChecksAndSaves() throws Exception {
        // An empty mine list makes the hub show its empty state with a create button.
        backend.answer(P, "mylist", rows());
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "");
        backend.answer(P, "addweekly", q("{'status':200,'msg':'保存成功','id':11}"));
        WorkReportActivity hub = hub(4);
        waitShows(hub, "暂时没有工作汇报噢", "创建汇报");
        clickText(hub, "创建汇报");
        clickInDialog("周报");
        Activity add = next(hub, AddReportWeeklyActivity.class);
        waitShows(add, "周报", "本周完成工作", "本周工作总结", "下周工作计划");
        // Validation runs in form order: an empty form first reports the missing completed work.
        click(add, R.id.all_operation_btn);
        assertEquals("完成工作不能为空!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_complete_work, "贴砖");
        type(add, R.id.et_summaryWork, "顺利");
        type(add, R.id.et_nextWork, "吊顶");
        click(add, R.id.all_operation_btn);
        // After the first three fields are filled, the help field is the next one reported.
        assertEquals("协调与帮助不能为空!", ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_need_help_work, "材料");
        click(add, R.id.all_operation_btn);
        StandInServer.Request sent = waitAsked(backend, "addweekly", 1);
        assertEquals("贴砖", sent.param("completedWork"));
        assertEquals("吊顶", sent.param("nextWork"));
        // A new weekly report saved with this button goes out as status 0, a draft.
        assertEquals("0", sent.param("status"));
        Backend.waitFor(add::isFinishing);
        assertTrue(ShadowToast.showedToast("保存成功"));
    }

    /**
     * Plan 5 has two replies: 31, with one child reply 41, and 32 with none; thumbUpCount 3 should
     * show as 点赞  3.
     */
    static final String PLAN = "{'status':200,'data':{'username':'张三','title':'三月施工计划','content':'水电与贴砖','createTime':'2026-03-01',"
            + "'beginDate':'2026-03-02','beginTime':'09:00','endTime':'18:00','sharePersonCount':2,'shareid':'5,6','sharename':'王经理,李主管','isThumbUp':0,'thumbUpCount':3,"
            + "'imageRows':[],'rows':[{'id':31,'name':'王经理','content':'收到','createTime':'2026-03-02','childList':[{'id':41,'name':'张三','content':'好的','createTime':'2026-03-02'}]},"
            + "{'id':32,'name':'李主管','content':'注意安全','createTime':'2026-03-03','childList':[]}]}}";

    /**
     * Reaches plan 5 through the push route with tabIndex=0, the variant that offers only reply
     * and like.
     */
    JobDetailsActivity planFromPush() {
        Activity host = build(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        // For this route the call is expected to return false.
        assertFalse(UtilsManager.getIntentDetails(host, "10021", 5, "x&id=5&tabIndex=0", ""));
        return next(host, JobDetailsActivity.class);
    }

    @Test
    public void aPushedPlanShowsItsRepliesCopiedPeopleAndTakesALike() throws Exception {
        backend.answer(P, "detail", q(PLAN));
        backend.answer(P, "thumbup", q("{'status':200,'msg':'点赞成功'}"));
        backend.answer(P, "getUser", q("{'status':200,'data':{'rows':[{'id':5,'name':'王经理'},{'id':6,'name':'李主管'}]}}"));
        JobDetailsActivity plan = planFromPush();
        waitShows(plan, "三月施工计划", "水电与贴砖", "王经理，李主管", "收到", "好的", "注意安全", "点赞  3");
        assertEquals("5", waitAsked(backend, "detail", 1).param("id"));
        assertFalse(plan.findViewById(R.id.editdelete_linear).isShown()); // index 0: reply and like only
        click(plan, R.id.plan_rela);
        Activity copied = next(plan, PlanCopyActivity.class);
        waitShows(copied, "抄送人员", "王经理", "李主管");
        // The copied list is fetched with the plan's shareid, sent as shireId.
        assertEquals("5,6", waitAsked(backend, "getUser", 1).param("shireId"));
        // Replaces the answer so the next fetch fails with status 500.
        backend.answer(P, "getUser", q("{'status':500,'msg':'计划已删除'}"));
        // Pulls the list to refetch, which now gets the failing answer.
        pull(copied, true);
        waitDialog("计划已删除");
        assertTrue(shows(copied, "王经理") && shows(copied, "李主管")); // a failed refetch keeps the rows
        // The details screen stays alive under the copied list, so it can still be clicked.
        click(plan, R.id.clicklike_rela);
        assertEquals("5", waitAsked(backend, "thumbup", 1).param("id"));
        waitDialog("点赞成功");
        // A second detail request shows the details reloaded after the like.
        waitAsked(backend, "detail", 2); // reloaded
    }

    @Test
    public void repliesGoToThePlanOrToTheTappedReply() throws Exception {
        backend.answer(P, "detail", q(PLAN));
        backend.answer(P, "addReply", q("{'status':200,'msg':'回复成功'}"));
        JobDetailsActivity plan = planFromPush();
        waitShows(plan, "注意安全");
        ((ViewGroup) plan.findViewById(R.id.replylike_linear)).getChildAt(0).performClick(); // 回复 at the bottom
        Activity reply = next(plan, PostReplyActivity.class);
        click(reply, R.id.submit_btn); waitDialog("回复不能为空！");
        type(reply, R.id.identbeizhu_ed, "已安排");
        click(reply, R.id.submit_btn);
        StandInServer.Request sent = waitAsked(backend, "addReply", 1);
        assertEquals("5", sent.param("id"));
        // A reply to the plan itself sends no replyId.
        assertNull(sent.param("replyId"));
        assertEquals("已安排", sent.param("replyContent"));
        waitDialog("回复成功");
        ListView rows = plan.findViewById(R.id.gencenter_list);
        // Row 1 of the reply list is reply 32, so the answer should target it.
        rows.getChildAt(1).findViewById(R.id.reply_rela).performClick(); // 李主管's reply
        Activity answer = next(plan, PostReplyActivity.class);
        type(answer, R.id.identbeizhu_ed, "好");
        click(answer, R.id.submit_btn);
        // The second reply request carries replyId 32.
        assertEquals("32", waitAsked(backend, "addReply", 2).param("replyId"));
    }
}
