/*
 * Covers feedback flows started from a project: follow-ups and scores from the project feed's row
 * menu, adding and replying to rectification notices, and the inspection bonus and fine records.
 * openSummaryOn opens the summary for project 7 and switches it to a named top tab, and comment
 * drives a feed row's popup menu. Each test first submits a form empty to check its toasts for
 * required fields, then fills it. It checks the posted query and form values and waits for the
 * screen to finish or the list to reload.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedFollowUpActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDynamicActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.inspection.DisCipDetailsActivity;
import com.mobile.cloudcubic.home.project.inspection.InspectionRecordsActivity;
import com.mobile.cloudcubic.home.project.rectification.AddNoticeOfRectificationActivity;
import com.mobile.cloudcubic.home.project.rectification.AddRectificationFollowOfReviewOfReceiptActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeOfRectificationDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.NotifyPartyActivity;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.widget.view.MessageMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/** Follow-ups and scores on the project feed, rectification notices and replies, and the inspection bonus and fine records. */
@RunWith(RobolectricTestRunner.class)
public class ProjectFeedbackScreensTest extends Site {
    /**
     * Endpoints shared across tests: the feed and summary, rectification notices, and the bonus
     * and fine records.
     */
    static final String DYN = "newmobilehandle/projectdynamic.ashx", REMOULD = "newmobilehandle/ProjectRemould.ashx",
            ACCOUNTS = "mobileHandle/myproject/projectaccountsdetail.ashx";

    /**
     * The summary loads its header from the feed endpoint's projectdetail action. The loop clicks
     * every top tab whose text equals tabName, and none if no tab matches. Idling the main looper
     * for one second runs the tab's posted and delayed work, so its list request goes out.
     */
    private ProjectSummaryActivity openSummaryOn(String tabName) throws Exception {
        answer(DYN, "projectdetail", "{'status':200,'data':{'projectName':'阳光花园3-201','clientName':'张三'}}");
        ProjectSummaryActivity summary = open(ProjectSummaryActivity.class, new Intent().putExtra("projectId", 7));
        waitShows(summary, "阳光花园3-201");
        LinearLayout tabs = summary.findViewById(R.id.home_toptab_linear);
        for (int i = 0; i < tabs.getChildCount(); i++) if (tabName.contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return summary;
    }

    /** Opens the comment action of the feed row at position, as its ⋯ menu does. */
    private static void comment(ProjectDynamicActivity feed, int position) throws Exception {
        // getChildAt takes a child position in the RecyclerView, so the row must already be laid
        // out.
        MessageMenuItem menu = ((RecyclerView) feed.findViewById(R.id.gencenter_list)).getChildAt(position).findViewById(R.id.menu_item);
        menu.performClick();
        // The popup is held in MessageMenuItem's private field window and read by reflection; if
        // that field is renamed, every test using comment breaks.
        java.lang.reflect.Field w = MessageMenuItem.class.getDeclaredField("window");
        w.setAccessible(true);
        ((PopupWindow) w.get(menu)).getContentView().findViewById(R.id.comment_menu_item).performClick();
    }

    @Test
    public void theFeedsCommentActionAddsAFollowUpToANodeAndScoresAnInspection() throws Exception {
        answer(DYN, "dynamiclist", "{'status':200,'data':{'rows':[{'projectId':7,'projectName':'阳光花园3-201','cspId':31,'module':1,'moduleName':'进度',"
                + "'name':'水电节点','logContent':'水电开槽完成'},{'projectId':8,'projectName':'绿城5-102','cspId':33,'module':3,'moduleName':'巡检',"
                + "'name':'工地巡检','logContent':'现场整洁'}]}}");
        answer(DYN, "addfollow", "{'status':200,'msg':'跟进成功'}");
        answer("mobileHandle/myproject/myprojectcommentdetail.ashx", "add", "{'status':200,'msg':'评价成功'}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Passing 10020 makes UtilsManager start the feed on from; the test reads that intent.
        UtilsManager.getIsMessageNotification(from, "10020");
        ProjectDynamicActivity feed = open(ProjectDynamicActivity.class, shadowOf(from).getNextStartedActivity());
        waitShows(feed, "现场整洁");

        // Row 0 is a progress node (module 1), so its comment action opens the follow-up form.
        comment(feed, 0);
        AddedFollowUpActivity follow = open(AddedFollowUpActivity.class, shadowOf(feed).getNextStartedActivity());
        follow.findViewById(R.id.submit_btn).performClick();
        // An empty follow-up is refused with a toast.
        assertEquals("请输入跟进内容", ShadowToast.getTextOfLatestToast());
        ((EditText) follow.findViewById(R.id.identbeizhu_ed)).setText("明天复查");
        Screens.shoot(follow, "project_add_follow");
        follow.findViewById(R.id.submit_btn).performClick();
        StandInServer.Request sent = waitSent("projectdynamic.ashx", "action=addfollow");
        assertEquals("7", sent.param("projectId"));
        assertEquals("31", sent.param("id"));
        // projectId and id come from row 0's projectId 7 and cspId 31; type is 0.
        assertEquals("0", sent.param("type"));
        assertEquals("明天复查", sent.form.get("content"));
        Backend.waitFor(follow::isFinishing);

        // Row 1 is an inspection (module 3), so the same action opens the scoring screen.
        comment(feed, 1);
        ImeCommentActivity score = open(ImeCommentActivity.class, shadowOf(feed).getNextStartedActivity());
        ((EditText) score.findViewById(R.id.ime_content)).setText("现场干净");
        score.findViewById(R.id.ime_submit).performClick();
        // With content but no rating, the submit is refused first.
        assertEquals("请选择评分", ShadowToast.getTextOfLatestToast());
        ((RatingBar) score.findViewById(R.id.ime_rating)).setRating(4);
        Screens.shoot(score, "project_ime_comment");
        score.findViewById(R.id.ime_submit).performClick();
        StandInServer.Request graded = waitSent("myprojectcommentdetail.ashx", "action=add");
        // The score uses row 1's cspId 33 and projectId 8, and the rating of 4 is sent as grade.
        assertEquals("33", graded.param("id"));
        assertEquals("8", graded.param("projectid"));
        assertEquals("4", graded.form.get("grade"));
        assertEquals("现场干净", graded.form.get("content"));
        Backend.waitFor(score::isFinishing);
    }

    @Test
    public void aNewRectificationNoticeNeedsItsFieldsAndReloadsTheList() throws Exception {
        answer(REMOULD, "list", "{'status':200,'data':{'rows':[{'id':71,'name':'墙面开裂','userName':'李工','typeStr':'质量','statusStr':'待整改'},"
                + "{'id':72,'name':'材料堆放','userName':'','typeStr':'安全','statusStr':'已完成'}]}}");
        answer(REMOULD, "add", "{'status':200,'msg':'新增成功'}");
        // The rectification tab loads its list through REMOULD's list action; the test waits for
        // both rows before adding.
        ProjectSummaryActivity summary = openSummaryOn("整改");
        waitShows(summary, "材料堆放");
        summary.findViewById(R.id.projectadd1).performClick();
        AddNoticeOfRectificationActivity add = open(AddNoticeOfRectificationActivity.class, shadowOf(summary).getNextStartedActivity());
        add.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("请输入整改内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(100000101)).setText("卫生间漏水");
        add.findViewById(R.id.all_operation_btn).performClick();
        // Validation checks the content first, then the person to rectify.
        assertEquals("请选择整改人", ShadowToast.getTextOfLatestToast());
        add.findViewById(100000102).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(NotifyPartyActivity.class.getName(), pick.getComponent().getClassName());
        // The picker gets the summary's project id 7 in its data bundle.
        assertEquals(7, pick.getBundleExtra("data").getInt("projectId"));
        // The picker's result, code 256 with comma-joined ids and names, is delivered straight
        // back; the names are shown as they are.
        shadowOf(add).receiveResult(pick, 256, new Intent().putExtra("partyId", "5,6").putExtra("partyName", "刘工,王工"));
        ((EditText) add.findViewById(100000106)).setText("3");
        ((EditText) add.findViewById(100000107)).setText("先断水");
        assertTrue(shows(add, "刘工,王工"));
        Screens.shoot(add, "project_add_rectification");
        add.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = waitSent("ProjectRemould.ashx", "action=add");
        assertEquals("7", sent.param("projectid"));
        assertEquals("卫生间漏水", sent.form.get("name"));
        // partyId 5,6 is posted unchanged as userIdStr, with day and remark also in the form.
        assertEquals("5,6", sent.form.get("userIdStr"));
        assertEquals("3", sent.form.get("day"));
        assertEquals("先断水", sent.form.get("remark"));
        // Success finishes the form and makes the summary request its list a second time.
        Backend.waitFor(() -> add.isFinishing() && count("ProjectRemould.ashx", "action=list") == 2);
    }

    @Test
    public void aFollowUpOfANoticeGetsAReply() throws Exception {
        answer(REMOULD, "detail", "{'status':200,'data':{'name':'墙面开裂','statusStr':'整改中','followRows':[{'type':1,'typeStr':'跟进','count':2,"
                + "'chilRows':[{'id':71,'userName':'刘工','remark':'已修补'},{'id':74,'userName':'陈工','remark':'补漆完成'}]}]}}");
        answer(REMOULD, "addreply", "{'status':200,'msg':'回复成功'}");
        NoticeOfRectificationDetailsActivity notice = open(NoticeOfRectificationDetailsActivity.class, new Intent().putExtra("projectId", 7).putExtra("id", 61));
        waitShows(notice, "补漆完成");
        // follows is the inner list of the first follow group; its second child is entry 74.
        ListView follows = ((ListView) notice.findViewById(R.id.rectification_follow_list)).getChildAt(0).findViewById(R.id.rectification_list);
        follows.getChildAt(1).findViewById(R.id.reply_follow_view).performClick();
        AddRectificationFollowOfReviewOfReceiptActivity reply = open(AddRectificationFollowOfReviewOfReceiptActivity.class, shadowOf(notice).getNextStartedActivity());
        reply.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.identbeizhu_ed)).setText("已确认");
        reply.findViewById(R.id.submit_btn).performClick();
        StandInServer.Request sent = waitSent("ProjectRemould.ashx", "action=addreply");
        // id comes from the second chilRows entry, 74.
        assertEquals("74", sent.param("id"));
        assertEquals("4", sent.param("typeId"));
        assertEquals("1", sent.param("moduleid"));
        assertEquals("已确认", sent.form.get("content"));
        Backend.waitFor(reply::isFinishing);
    }

    @Test
    public void theBonusRecordsListPagesAndARowOpensItsDetails() throws Exception {
        answer(DYN, "projectaccountdetail", "{'status':200,'data':{'totalAddAmount':'300','lastAddAmount':'100','totalReduceAmount':'50'}}");
        answer(ACCOUNTS, "list", "{'status':200,'data':{'rows':[{'id':41,'amount':'200','statusStr':'已通过','remarks':'工地整洁','userName':'赵经理','addTime':'2026-03-02'},"
                + "{'id':42,'amount':'100','statusStr':'审批中','remarks':'按时完工','userName':'钱主管','addTime':'2026-03-05'}]}}");
        ProjectSummaryActivity summary = openSummaryOn("巡检");
        // The inspection tab shows totals from projectaccountdetail; 300 is totalAddAmount.
        waitShows(summary, "300");
        summary.findViewById(R.id.inspection_prize_rela).performClick();
        InspectionRecordsActivity records = open(InspectionRecordsActivity.class, shadowOf(summary).getNextStartedActivity());
        waitShows(records, "按时完工");
        // Amounts are shown with a ￥ prefix.
        assertTrue(shows(records, "奖励记录", "￥200", "工地整洁", "钱主管"));
        StandInServer.Request asked = sent("projectaccountsdetail.ashx", "action=list", "pageIndex=1");
        assertEquals("7", asked.param("pId"));
        // The bonus records are requested with project id 7 as pId and type 2.
        assertEquals("2", asked.param("type"));
        Screens.shoot(records, "project_inspection_records");
        ListView rows = records.findViewById(R.id.gencenter_list);
        pull(records.findViewById(R.id.pullScrollview), false);
        // Pulling up requests page 2, which returns the same two rows, giving 4.
        Backend.waitFor(() -> sent("projectaccountsdetail.ashx", "action=list", "pageIndex=2") != null && rows.getAdapter().getCount() == 4);

        tapRow(records, "按时完工");
        Intent details = shadowOf(records).getNextStartedActivity();
        assertEquals(DisCipDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The tapped row's id 42 and index 2 go into the details bundle.
        assertEquals(42, details.getBundleExtra("data").getInt("id"));
        assertEquals(2, details.getBundleExtra("data").getInt("index"));
    }

    @Test
    public void anInspectionNoticeOpensTheRecordWithItsFlow() throws Exception {
        answer(ACCOUNTS, "detail", "{'status':200,'data':{'projectId':7,'projectName':'阳光花园3-201','type':1,'amount':'50','userName':'赵经理',"
                + "'addTime':'2026-03-06','statusStr':'已通过','remarks':'未戴安全帽'}}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // getIntentDetails returns false here and starts the record screen; the query's id 43 is
        // what the record later sends.
        assertFalse(UtilsManager.getIntentDetails(from, "10034", 0, "id=43&isMyRecord=1&localid=0&type=1", ""));
        DisCipDetailsActivity record = open(DisCipDetailsActivity.class, shadowOf(from).getNextStartedActivity());
        waitShows(record, "未戴安全帽");
        // type 1 is shown as 罚款 and the amount as ￥50.
        assertTrue(shows(record, "巡检详情", "阳光花园3-201", "罚款", "￥50", "赵经理", "2026-03-06", "已通过"));
        assertEquals("43", sent("projectaccountsdetail.ashx", "action=detail").param("id"));
        Screens.shoot(record, "project_discip_details");
        record.findViewById(R.id.discip_flow_linear).performClick();
        Intent flow = shadowOf(record).getNextStartedActivity();
        assertEquals(ChangeApprovalProcessActivity.class.getName(), flow.getComponent().getClassName());
        // The flow screen gets type 8, the record's projectId 7 and the id 43.
        assertEquals(8, flow.getIntExtra("type", 0));
        assertEquals(7, flow.getIntExtra("projectId", 0));
        assertEquals(43, flow.getIntExtra("id", 0));
    }
}
