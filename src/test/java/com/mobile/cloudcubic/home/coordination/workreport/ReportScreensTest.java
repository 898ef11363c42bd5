/*
 * Robolectric tests that drive the work report screens past the list against a scripted backend
 * rule. Each test registers canned JSON answers per handler and action before opening a screen. It
 * then checks the text shown, the parameters of the requests the backend recorded, and the intents
 * started for the next screen. Screens are opened through openWith, build or next, which keep
 * every controller in the static built list so the After hook can tear them all down. Picker tests
 * chain screens: next builds the activity a screen just started, using the intent that screen
 * sent.
 */
package com.mobile.cloudcubic.home.coordination.workreport;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.Ui;
import com.mobile.cloudcubic.home.coordination.workreport.activity.*;
import com.mobile.cloudcubic.home.coordination.workreport.fragment.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** Work report screens past the list: details and replies, people, drafts, statistics and the people picker. */
@RunWith(RobolectricTestRunner.class)
public class ReportScreensTest {
    /**
     * All report actions below are answered under this handler path; uploads are the only requests
     * answered under another path.
     */
    static final String H = "newmobilehandle/newcalenderprogramme.ashx";
    /**
     * Answers are keyed by path and action. The same rule records each request, which tests read
     * back with waitAsked and asked and then check by parameter name.
     */
    @Rule public Backend backend = new Backend();

    @Before
    public void signedIn() throws Exception {
        // Runs before every test so each screen opens with a signed-in session.
        Ui.signIn();
    }

    /** Screens built here are destroyed after each test: alive, their lists would keep posting the picker's events. */
    public static final List<ActivityController<?>> built = new ArrayList<>();

    /**
     * Runs pause, stop and destroy in lifecycle order on every screen any test built, including
     * screens that were started as the next step of a chain.
     */
    @After
    public void destroyScreens() {
        for (ActivityController<?> c : built) c.pause().stop().destroy();
        // The list is static, so it must be emptied here or the next test would destroy
        // controllers it never owned.
        built.clear();
    }

    /**
     * Robolectric's setup() takes the activity through create, start and resume, so any loading
     * the screen does when it opens has begun before this returns.
     */
    public static <T extends Activity> T build(Class<T> screen, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(screen, i).setup();
        built.add(c);
        return c.get();
    }

    /**
     * Extras come as alternating key and value pairs: an Integer value is put as an int extra, and
     * any other value is cast to String. For example, ("id", 2, "className", "dailylist") gives an
     * int extra id=2 and a string extra className="dailylist". An odd count or a value of another
     * type throws.
     */
    public static <T extends Activity> T openWith(Class<T> screen, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k < extras.length; k += 2) {
            if (extras[k + 1] instanceof Integer) i.putExtra((String) extras[k], (Integer) extras[k + 1]);
            else i.putExtra((String) extras[k], (String) extras[k + 1]);
        }
        return build(screen, i);
    }

    /** The screen `from` started last, built with the intent it sent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return build(screen, Ui.started(from, screen));
    }

    /**
     * The ids 5 and 6 are fixed, so any list built here yields the ids that the requests later
     * carry, as in "5|2,6|2".
     */
    static String people(String a, String b) {
        return "[{'id':5,'name':'" + a + "'},{'id':6,'name':'" + b + "'}]";
    }

    /**
     * Two top-level comments with ids 31 and 32, the first holding one nested reply; replying to
     * 32 is expected to send replyId "32".
     */
    static String replies() {
        return "[{'id':31,'name':'王经理','createTime':'2026-03-02 09:00','content':'收到，辛苦',"
                + "'childList':[{'id':41,'name':'张三','replyUserName':'王经理','content':'好的'}]},"
                + "{'id':32,'name':'李主管','createTime':'2026-03-02 10:00','content':'注意安全','childList':[]}]";
    }

    /**
     * The read list and the copied list each hold two people. The read count is therefore expected
     * as "2人", and the copied list supplies the names on the copy row.
     */
    static String dailyDetail() {
        return q("{'status':200,'data':{'username':'张三','createTime':'2026-03-01 18:00',"
                + "'todayWorkRows':[{'count':2,'title':'新增客户','module':1,'moduleContent':'客户甲、客户乙'},{'count':1,'title':'跟进','module':2,'moduleContent':'客户丙'}],"
                + "'tomorrowWorkRows':[],"
                + "'templatesRow':[{'titleStr':'今日工作','remark':'完成了水电','type':2},{'titleStr':'明日计划','remark':'贴砖','type':3}],"
                + "'imageRows':[],'allShireId':" + people("王经理", "赵六") + ",'allRead':" + people("李主管", "钱七") + ",'rows':" + replies() + "}}");
    }

    @Test
    public void reportDetailsShowTheReportAndPostReplies() throws Exception {
        // Answers must be registered before the screen opens, because opening triggers the load
        // that is awaited below.
        backend.answer(H, "newdetail", dailyDetail());
        backend.answer(H, "addReply", q("{'status':200,'msg':'回复成功'}"));
        ReportDeailActivity detail = openWith(ReportDeailActivity.class, "id", 2, "className", "dailylist"); // as ReportFragment opens it
        waitShows(detail, "张三", "完成了水电", "贴砖", "客户甲、客户乙", "收到，辛苦", "注意安全");
        // The int extra id=2 reaches the request as the string parameter "2".
        assertEquals("2", waitAsked(backend, "newdetail", 1).param("id"));
        assertEquals("日报详情", text(detail, R.id.all_titlename));
        assertEquals("2人", text(detail, R.id.tv_read_count));

        clickText(detail, "写评论…");
        // Sending with the box still empty must only raise the toast below.
        click(detail, R.id.tv_send);
        assertEquals("回复内容不能为空！", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.et_reply, "已阅");
        click(detail, R.id.tv_send);
        StandInServer.Request sent = waitAsked(backend, "addReply", 1);
        assertEquals("已阅", sent.param("replyContent"));
        assertEquals("2", sent.param("id"));
        // A reply to the report itself carries no replyId.
        assertNull(sent.param("replyId"));
        waitAsked(backend, "newdetail", 2); // reloaded: the input is emptied and closed
        // The reload after a successful reply closes the input row, so the test polls until it is
        // hidden.
        Backend.waitFor(() -> detail.findViewById(R.id.line_reply).getVisibility() == View.GONE);
        assertEquals("", text(detail, R.id.et_reply));

        clickText(detail, "注意安全"); // a comment: the reply goes to it
        assertEquals("回复李主管", ((EditText) detail.findViewById(R.id.et_reply)).getHint().toString());
        type(detail, R.id.et_reply, "明白");
        click(detail, R.id.tv_send);
        // The second addReply carries the id of the tapped comment, 32 from replies().
        assertEquals("32", waitAsked(backend, "addReply", 2).param("replyId"));
    }

    @Test
    public void aSingleLineTemplateOfType1ShowsItsTextInTheDetails() throws Exception {
        // Swaps the second template's type 3 for 1 before answering; its text 贴砖 must still be
        // shown.
        backend.answer(H, "newdetail", dailyDetail().replace("\"type\":3", "\"type\":1"));
        ReportDeailActivity detail = openWith(ReportDeailActivity.class, "id", 2, "className", "dailylist");
        waitShows(detail, "完成了水电", "贴砖", "客户甲、客户乙");
    }

    @Test
    public void readAndCopiedPeopleOpenThePeopleList() throws Exception {
        backend.answer(H, "newdetail", dailyDetail());
        ReportDeailActivity detail = openWith(ReportDeailActivity.class, "id", 2, "className", "weeklylist");
        waitShows(detail, "收到，辛苦");
        // Each row starts a PeopleActivity, and next builds whichever one the detail screen
        // started last.
        click(detail, R.id.real_read);
        PeopleActivity read = next(detail, PeopleActivity.class);
        // The read row lists the allRead people.
        waitShows(read, "已读人员", "李主管", "钱七");
        click(detail, R.id.real_copy_to);
        // The copy row lists the allShireId people, so the title and names differ from the read
        // list.
        waitShows(next(detail, PeopleActivity.class), "抄送人员", "王经理", "赵六");
    }

    @Test
    public void missionDetailsShowTheTaskAndNobodyCopiedDisablesThatRow() throws Exception {
        // An empty allShireId is what drives the "0人" count and the disabled copy row checked
        // below.
        backend.answer(H, "newdetail", q("{'status':200,'data':{'title':'主卧吊顶','content':'石膏板吊顶','beginDate':'2030-01-02 09:00','endDate':'2030-01-05 18:00',"
                + "'username':'张三','createTime':'2030-01-01','imageRows':[],'allShireId':[],'allExecutor':" + people("木工甲", "木工乙") + ",'rows':" + replies() + "}}"));
        // The reply is answered with status 500, so the server refuses it.
        backend.answer(H, "addReply", q("{'status':500,'msg':'任务已关闭'}"));
        MissionDeailActivity m = openWith(MissionDeailActivity.class, "id", 8); // ReportFragment's task rows pass only the id
        waitShows(m, "主卧吊顶", "石膏板吊顶", "2030-01-05 18:00", "注意安全");
        assertEquals("0人", text(m, R.id.tv_copy_count));
        assertFalse(m.findViewById(R.id.real_copy_to).isEnabled());
        clickText(m, "写评论…");
        type(m, R.id.et_reply, "进度如何");
        click(m, R.id.tv_send);
        assertEquals("8", waitAsked(backend, "addReply", 1).param("id"));
        waitDialog("任务已关闭"); // refused: the reply stays typed
        assertEquals("进度如何", text(m, R.id.et_reply));
        // A refused reply does not reload the details, unlike the successful path in the first
        // test, so only the opening request exists.
        assertEquals(1, asked(backend, "newdetail").size());
    }

    /**
     * One daily draft (type 1, id 21) with content, and one task draft (type 0, id 22) with begin
     * and end dates.
     */
    static final String DRAFTS = "{'status':200,'data':{'rows':["
            + "{'id':21,'username':'张三','createTime':'2026-03-03','content':'水电验收','title':'日报','type':1},"
            + "{'id':22,'username':'张三','createTime':'2026-03-04','title':'主卧吊顶','type':0,'beginDate':'2030-01-02','endDate':'2030-01-05'}]}}";

    @Test
    public void draftsListInMyReportsOpensAndDeletesDrafts() throws Exception {
        backend.answer(H, "draft", q(DRAFTS));
        backend.answer(H, "delete", q("{'status':200,'msg':'删除成功'}"));
        ReportHomeActivity home = openWith(ReportHomeActivity.class);
        click(home, R.id.real_mine); // 我的汇报, whose fifth tab is 草稿
        // A one-element array lets the lambda below store the fragment's view.
        View[] mine = new View[1];
        // Polls until the MineFragment has created its view, since the pager lives inside it.
        Backend.waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments())
                if (f instanceof MineFragment) mine[0] = f.getView();
            return mine[0] != null;
        });
        ((ViewPager) mine[0].findViewById(R.id.vp_report)).setCurrentItem(4);
        waitShows(home, "水电验收", "主卧吊顶", "2030-01-05");
        ListView rows = home.findViewById(R.id.lv_draft);
        // Position 1 is the second row, the task draft, so the started intent carries its id 22.
        rows.performItemClick(null, 1, 1);
        assertEquals(22, started(home).getIntExtra("id", 0));
        // The delete icon on the first row opens a popup, and the delete is confirmed inside that
        // popup.
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_delete).performClick();
        assertEquals("21", waitAsked(backend, "delete", 1).param("id"));
        // Only the deleted row disappears; the other draft stays.
        Backend.waitFor(() -> !shows(home, "水电验收"));
        assertTrue(shows(home, "主卧吊顶"));
    }

    /**
     * The first template carries checkNunn 1 and its title is expected with "(必填)". The ctrlid
     * values 11 and 12 become the parameter names of the template texts when saving. The allViewer
     * people supply viewusersid.
     */
    static String dailyDraft(String copied) {
        return q("{'status':200,'data':{'type':1,'username':'张三','createTime':'2026-03-03','todayWorkRows':[],'tomorrowWorkRows':[],"
                + "'templatesRow':[{'titleStr':'今日工作','remark':'水电验收','type':2,'checkNunn':1,'ctrlid':'11'},{'titleStr':'明日计划','remark':'贴砖','type':1,'checkNunn':0,'ctrlid':'12'}],"
                + "'imageRows':[],'allShireId':" + copied + ",'allViewer':" + people("李主管", "钱七") + "}}");
    }

    @Test
    public void draftDetailSavesTheDraftAndWantsCopiedPeopleToCommit() throws Exception {
        // With nobody copied, committing is refused before any request is sent.
        backend.answer(H, "newdetail", dailyDraft("[]"));
        // Uploads are answered with an empty body.
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "");
        backend.answer(H, "editdaily", q("{'status':200,'msg':'保存成功'}"));
        DraftDetailActivity d = openWith(DraftDetailActivity.class, "id", 21); // as DraftFragment opens it
        waitShows(d, "草稿(日报)", "今日工作(必填)", "水电验收", "贴砖", "李主管");
        click(d, R.id.tv_commit);
        Backend.waitFor(() -> "抄送人不能为空！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(asked(backend, "adddaily").isEmpty());
        LinearLayout content = d.findViewById(R.id.line_content);
        ((EditText) content.getChildAt(0).findViewById(R.id.et_content)).setText("水电&验收完成");
        click(d, R.id.tv_save);
        StandInServer.Request sent = waitAsked(backend, "editdaily", 1);
        assertEquals("21", sent.param("id"));
        assertEquals("水电验收完成", sent.param("11"));
        assertEquals("贴砖", sent.param("12"));
        // Both viewers from allViewer, ids 5 and 6, each sent with the suffix |2.
        assertEquals("5|2,6|2", sent.param("viewusersid"));
        // Saving sends status 0, while committing in the picker test sends status 1.
        assertEquals("0", sent.param("status"));
        Backend.waitFor(d::isFinishing);
        assertTrue(ShadowToast.showedToast("保存成功"));
    }

    /**
     * Two departments (ids 70 and 71, with personCount 3 and 2) and two people (ids 5 and 6); the
     * picker tests reuse this answer.
     */
    static final String USERS = "{'status':200,'data':{'rows':[{'id':70,'name':'工程部','personCount':3,'isdefault':0},{'id':71,'name':'设计部','personCount':2,'isdefault':0}],"
            + "'userList':[{'id':5,'userName':'王经理','companyName':'工程部','isdefault':0},{'id':6,'userName':'李主管','companyName':'设计部','isdefault':0}]}}";

    @Test
    public void peoplePickerHandsTheChoiceBackToTheDraft() throws Exception {
        // The draft already copies id 5, so the picker opens with one person ticked.
        backend.answer(H, "newdetail", dailyDraft("[{'id':5,'name':'王经理'}]"));
        backend.answer(H, "userlist", q(USERS));
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "");
        backend.answer(H, "adddaily", q("{'status':200,'msg':'提交成功'}"));
        DraftDetailActivity d = openWith(DraftDetailActivity.class, "id", 21);
        waitShows(d, "王经理");
        click(d, R.id.line_add_copy);
        SelectPeopleActivity pick = next(d, SelectPeopleActivity.class);
        waitShows(pick, "选择抄送人员", "工程部", "李主管", "(7)");
        assertEquals("已选择：1人", text(pick, R.id.tv_is_select)); // the draft's copied person comes ticked
        clickText(pick, "李主管");
        clickText(pick, "工程部");
        // The expected 5 is the two ticked people plus 工程部's personCount of 3, and the one
        // department counted is 工程部.
        assertEquals("已选择：5人,其中包含有1部门(含子部门)", text(pick, R.id.tv_is_select));
        click(pick, R.id.tv_is_select);
        IsSelectActivity chosen = next(pick, IsSelectActivity.class);
        waitShows(chosen, "已选抄送人员", "工程部", "王经理", "李主管");
        assertTrue(shows(chosen, "(3)"));
        // Only 工程部's count of 3 may show, because 设计部 with its 2 was not ticked.
        assertFalse(shows(chosen, "(2)")); // 设计部 was not chosen
        // Confirming finishes the picker and hands the choice back to the draft screen.
        click(pick, R.id.tv_check);
        assertTrue(pick.isFinishing());
        waitShows(d, "工程部", "李主管");
        click(d, R.id.tv_commit);
        StandInServer.Request sent = waitAsked(backend, "adddaily", 1);
        // The department is sent with the suffix |1 and the people with |2, department first.
        assertEquals("70|1,5|2,6|2", sent.param("shareid"));
        assertEquals("1", sent.param("status"));
        // Committing sends status 1 and no draft id, whereas saving sent id 21.
        assertNull(sent.param("id"));
    }

    @Test
    public void aDepartmentsSubLevelListsItsPeopleWithTheChoiceTicked() throws Exception {
        backend.answer(H, "userlist", q(USERS));
        // Type 1 gives the title for visible people; the draft's copy row gives the title for
        // copied people.
        SelectPeopleActivity pick = openWith(SelectPeopleActivity.class, "type", 1); // as AddReportActivity opens it for 可见人
        waitShows(pick, "选择可见人员", "王经理");
        clickText(pick, "王经理");
        // Registered after the picker's first load, so the sublevel's request gets this answer
        // instead.
        backend.answer(H, "userlist", q("{'status':200,'data':{'rows':[{'id':80,'name':'水电组','personCount':2,'isdefault':0}],"
                + "'userList':[{'id':5,'userName':'王经理','companyName':'工程部','isdefault':0},{'id':9,'userName':'孙师傅','companyName':'工程部','isdefault':1}]}}"));
        clickText(pick, "下级"); // on the first department row, 工程部
        DeailDepartmentActivity sub = next(pick, DeailDepartmentActivity.class);
        waitShows(sub, "工程部", "水电组", "王经理", "孙师傅");
        // The second userlist request carries 工程部's id 70 as departmentid.
        assertEquals("70", waitAsked(backend, "userlist", 2).param("departmentid"));
        ListView staff = sub.findViewById(R.id.lv_department_personnel);
        assertTrue(((CheckBox) staff.getChildAt(0).findViewById(R.id.cb_check)).isChecked()); // chosen before
        assertTrue(((CheckBox) staff.getChildAt(1).findViewById(R.id.cb_check)).isChecked()); // default of the server
        // The sub-department row 水电组 starts unticked.
        assertFalse(((CheckBox) ((ListView) sub.findViewById(R.id.lv_department)).getChildAt(0).findViewById(R.id.cb_check)).isChecked());
    }

    /**
     * Until it is measured and laid out, the RecyclerView binds no holders, and
     * findViewHolderForAdapterPosition returns null for any position not on screen. The 480 by 800
     * layout makes room for the rows tapped here.
     */
    static void clickItem(RecyclerView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    @Test
    public void statisticsShowTheCountsAndOpenTheSubmittedAndMissingLists() throws Exception {
        // "3/5" is expected from submitCount over shouldSubmitCount.
        backend.answer(H, "dailystatistics", q("{'status':200,'data':{'shouldSubmitCount':5,'submitCount':3,'todayNotSubmitCount':2,'weekNotSubmitCount':1,'notReadCount':4,'readCount':6}}"));
        // Answered because the statistics screen also asks for weekly counts.
        backend.answer(H, "weeklystatistics", q("{'status':200,'data':{'shouldSubmitCount':0,'submitCount':0}}"));
        ReportHomeActivity home = openWith(ReportHomeActivity.class);
        clickText(home, "统计");
        ReportStatisticsActivity stats = follow(home, ReportStatisticsActivity.class);
        waitShows(stats, "3/5", "今日已提交", "今日未提交", "多日未提交");
        RecyclerView counts = stats.findViewById(R.id.recyv_read_info);
        // Position 3 in the counts grid is 本人已读.
        View read = counts.getLayoutManager().findViewByPosition(3);
        assertEquals("本人已读", ((TextView) read.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("6", ((TextView) read.findViewById(R.id.tv_count)).getText().toString()); // readCount, not notReadCount
        clickItem(counts, 3);
        assertNull(started(stats)); // the read entries open nothing
        // Position 1 is 今日未提交, which opens the daily statistics screen with the extras checked
        // below.
        clickItem(counts, 1); // 今日未提交
        Intent missing = started(stats);
        assertEquals("dailylist", missing.getStringExtra("className"));
        assertEquals(1, missing.getIntExtra("moduletype", 0));
        assertEquals(1, missing.getIntExtra("pageSize", 0));

        backend.answer(H, "submitdata", q("{'status':200,'data':{'readCount':1,'notReadCount':1,'rows':["
                + "{'id':1,'ifRead':1,'readType':1,'readCount':2,'status':1,'username':'张三','createTime':'2026-03-01','content':'水电','title':'日报'},"
                + "{'id':2,'ifRead':0,'readType':1,'readCount':0,'status':1,'username':'李四','createTime':'2026-03-01','content':'贴砖','title':'日报'}]}}"));
        backend.answer(H, "notsubmitdata", q("{'status':200,'data':{'rows':[{'id':7,'username':'王五'},{'id':8,'username':'赵六'}]}}"));
        // Built from the captured intent, so its extras drive the requests checked next.
        DailyStatisticsActivity daily = build(DailyStatisticsActivity.class, missing);
        waitShows(daily, "日报统计", "王五", "赵六");
        StandInServer.Request notSent = waitAsked(backend, "notsubmitdata", 1);
        // The type and moduletype parameters are expected as "1", matching the moduletype extra of
        // 1.
        assertEquals("1", notSent.param("type"));
        assertEquals("1", notSent.param("moduletype"));
        // The submitted list loads first with readtype 0.
        assertEquals("0", waitAsked(backend, "submitdata", 1).param("readtype"));
        ((ViewPager) daily.findViewById(R.id.vp_click_in)).setCurrentItem(0);
        waitShows(daily, "张三", "李四", "已读(1)");
        // Tapping the unread tab reloads the list with readtype 1.
        clickText(daily, "未读(1)");
        assertEquals("1", waitAsked(backend, "submitdata", 2).param("readtype"));
        ListView rows = null;
        // The submitted list is found through the fragment whose "class" argument is submitdata.
        for (Fragment f : (daily).getSupportFragmentManager().getFragments())
            if ("submitdata".equals(f.getArguments().getString("class"))) rows = f.getView().findViewById(R.id.lv_report_info);
        // Position 1 is the row with id 2, which opens its details as a daily report.
        rows.performItemClick(null, 1, 1);
        Intent detail = started(daily);
        assertEquals(2, detail.getIntExtra("id", 0));
        assertEquals("dailylist", detail.getStringExtra("className"));
    }

    @Test
    public void remindSettingsPickSubordinatesAndSave() throws Exception {
        // Child reminders and day reminders are on at 18:00, while week and month reminders are
        // off with empty times.
        backend.answer(H, "myremind", q("{'status':200,'data':{'isOpenChilRemind':1,'isOpenDayRemind':1,'dayRemindDate':'18:00','isOpenWeekRemind':0,'weekRemiDate':'','isOpenMonthRemind':0,'monthReminDate':''}}"));
        backend.answer(H, "reminduser", q(USERS));
        backend.answer(H, "setremind", q("{'status':200,'msg':'设置成功'}"));
        // The statistics screen loads its counts on opening, so an empty answer is registered for
        // them.
        backend.answer(H, "dailystatistics", q("{'status':200,'data':{}}"));
        ReportStatisticsActivity stats = openWith(ReportStatisticsActivity.class);
        click(stats, R.id.all_operation_btn); // 设置
        // The controller is kept so that newIntent can later reach this same instance.
        ActivityController<NextLevelSettingActivity> c =
                Robolectric.buildActivity(NextLevelSettingActivity.class, Ui.started(stats, NextLevelSettingActivity.class)).setup();
        built.add(c);
        NextLevelSettingActivity set = c.get();
        waitShows(set, "日报提醒", "18:00");
        // With child reminders on, the hint stays hidden.
        assertFalse(shows(set, "开启后，可按日报、周报、月报提醒下级按时提交"));
        // With week reminders off, the week section starts hidden.
        assertEquals(View.GONE, set.findViewById(R.id.const_week).getVisibility());
        click(set, R.id.tv_select_next_day);
        SelectPeopleActivity pick = next(set, SelectPeopleActivity.class);
        waitShows(pick, "选择下级提醒人员", "李主管");
        // The picker asks for the subordinate list only once.
        assertEquals(1, asked(backend, "reminduser").size());
        clickText(pick, "李主管");
        click(pick, R.id.tv_check);
        c.newIntent(Ui.started(pick, NextLevelSettingActivity.class)); // back to the settings screen already open
        // The picked person comes back as a count of one.
        assertEquals("1人", text(set, R.id.tv_select_next_day));
        for (int time : new int[]{R.id.tv_remind_time_week, R.id.tv_remind_time_month}) { // the day on the wheel, then the hour
            click(set, time);
            // Confirms the day on the wheel dialog, then the hour dialog's positive button.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // After picking, the week time reads as Monday at 18:00.
        assertEquals("每周一 18:00", text(set, R.id.tv_remind_time_week));
        click(set, R.id.all_operation_btn); // 保存
        StandInServer.Request sent = waitAsked(backend, "setremind", 1);
        // 李主管 is id 6, sent with the suffix |2.
        assertEquals("6|2", sent.param("dayreminduseridstr"));
        assertEquals("", sent.param("weekreminduseridstr"));
        assertEquals("1", sent.param("isopendayremind"));
        assertEquals("0", sent.param("isopenweekremind"));
        assertEquals("1", sent.param("isopenchilremind"));
        assertEquals("18:00", sent.param("dayreminddate"));
        // The week and month times are sent as "1 18:00" even though their switches stay off.
        assertEquals("1 18:00", sent.param("weekreminddate"));
        assertEquals("1 18:00", sent.param("monthreminddate"));
        ((android.widget.Switch) set.findViewById(R.id.switch_open)).setChecked(false); // off: only the hint stays
        assertTrue(shows(set, "开启后，可按日报、周报、月报提醒下级按时提交"));
        // With the switch off, the whole settings section is hidden.
        assertEquals(View.GONE, set.findViewById(R.id.const_layout).getVisibility());
    }
}
