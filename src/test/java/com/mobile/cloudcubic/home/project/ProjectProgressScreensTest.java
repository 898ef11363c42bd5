package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedProjectNodeActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.CheckProgressTemplateActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.DelayDeclarationActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ExtensionRequestActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.projectprogress.ProjectProgressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/** The 进度 and 延期 tabs of the project summary: new progress items, templates, statistics, delay reports and applications. */
@RunWith(RobolectricTestRunner.class)
public class ProjectProgressScreensTest extends Site {
    /**
     * Handler path shared by the stubs; the request checks match only on its last segment,
     * projectdynamic.ashx.
     */
    static final String DYN = "newmobilehandle/projectdynamic.ashx";
    private ProjectSummaryActivity summary;

    /**
     * progressRows is spliced raw into the JSON array, so an empty string yields an empty progress
     * list; the stubs are set before the activity is opened so its first loads find them.
     */
    private void openSummary(String progressRows) throws Exception {
        answer(DYN, "projectdetail", "{'status':200,'data':{'projectName':'阳光花园3-201','clientName':'张三'}}");
        answer(DYN, "constructionschedule", "{'status':200,'data':{'rows':[" + progressRows + "]}}");
        answer(DYN, "delaylist", "{'status':200,'data':{'rows':[{'id':51,'typeName':'天气原因','day':3,'status':3,'statusStr':'已通过'},"
                + "{'id':52,'typeName':'业主原因','day':2,'status':1,'statusStr':'已提交'}]}}");
        summary = open(ProjectSummaryActivity.class, new Intent().putExtra("projectId", 7));
        waitShows(summary, "阳光花园3-201");
    }

    /**
     * Clicks every top-bar child whose text equals name exactly; each child is cast to TextView,
     * so a child of another type would throw. Idling the main looper for one simulated second lets
     * the click handling and delayed posts run before the caller inspects the screen.
     */
    private void tab(String name) {
        LinearLayout tabs = summary.findViewById(R.id.home_toptab_linear);
        for (int i = 0; i < tabs.getChildCount(); i++) if (name.contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void aNewProgressItemIsCheckedPostedAndTheProgressListReloads() throws Exception {
        // Both progress rows exist, so the create dialog is expected to leave out the template
        // choice.
        openSummary("{'id':31,'status':2,'name':'水电改造'},{'id':32,'status':2,'name':'泥瓦工程'}");
        answer(DYN, "addschedule", "{'status':200,'msg':'添加成功'}");
        tab("进度");
        waitShows(summary, "泥瓦工程");
        summary.findViewById(R.id.create_progress_linear).performClick();
        assertFalse(dialogShows("选择进度模板"));
        tapInDialog("创建施工进度项");
        Intent next = shadowOf(summary).getNextStartedActivity();
        AddedProjectNodeActivity node = open(AddedProjectNodeActivity.class, next);
        // Submitting before a name is typed is refused with a toast.
        node.findViewById(R.id.node_submit).performClick();
        assertEquals("请输入进度名称", ShadowToast.getTextOfLatestToast());
        type(node, R.id.node_name_ed, "木作吊顶");
        node.findViewById(R.id.node_date_linear).performClick();
        DatePickerDialog pick = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 3 is April and goes out unpadded as 4 in the
        // expected startDate string.
        pick.updateDate(2026, 3, 8);
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        type(node, R.id.node_day_ed, "12");
        type(node, R.id.node_remark_ed, "先做客厅");
        Screens.shoot(node, "project_add_node");
        node.findViewById(R.id.node_submit).performClick();
        StandInServer.Request sent = waitSent("projectdynamic.ashx", "action=addschedule");
        assertEquals("7", sent.param("projectId"));
        assertEquals("0", sent.param("csId"));
        assertEquals("木作吊顶", sent.form.get("name"));
        assertEquals("2026-4-8", sent.form.get("startDate"));
        assertEquals("12", sent.form.get("day"));
        assertEquals("先做客厅", sent.form.get("remark"));
        // The form closes and the summary asks for the progress list a second time: one request at
        // opening, one reload after the add.
        Backend.waitFor(() -> node.isFinishing() && count("projectdynamic.ashx", "action=constructionschedule") == 2);
    }

    @Test
    public void withNoProgressYetATemplateIsPickedAndApplied() throws Exception {
        // No progress rows, so the create dialog is expected to offer the template choice.
        openSummary("");
        answer(DYN, "progresstemplate", "{'status':200,'data':{'rows':[{'id':3,'name':'标准装修进度'},{'id':4,'name':'旧房翻新进度'}]}}");
        answer(DYN, "usetemplate", "{'status':200,'msg':'套用成功'}");
        tab("进度");
        // Waiting for the first progress load makes sure the empty list is in place before the
        // create button is tapped.
        Backend.waitFor(() -> count("projectdynamic.ashx", "action=constructionschedule") == 1);
        summary.findViewById(R.id.create_progress_linear).performClick();
        tapInDialog("选择进度模板");
        CheckProgressTemplateActivity pick = open(CheckProgressTemplateActivity.class, shadowOf(summary).getNextStartedActivity());
        waitShows(pick, "旧房翻新进度");
        assertTrue(shows(pick, "标准装修进度"));
        assertEquals("7", sent("projectdynamic.ashx", "action=progresstemplate").param("projectId"));
        Screens.shoot(pick, "project_progress_template");
        // Tapping the second template row must send its id, 4, as templateId together with the
        // project id 7.
        tapRow(pick, "旧房翻新进度");
        StandInServer.Request use = waitSent("projectdynamic.ashx", "action=usetemplate");
        assertEquals("4", use.param("templateId"));
        assertEquals("7", use.param("projectId"));
        Backend.waitFor(() -> pick.isFinishing() && count("projectdynamic.ashx", "action=constructionschedule") == 2);
    }

    @Test
    public void theStatisticsButtonShowsEveryFigure() throws Exception {
        openSummary("{'id':31,'status':2,'name':'水电改造'}");
        answer(DYN, "projectstatistics", "{'status':200,'data':{'rows':[{'name':'在建项目','count':12},{'name':'已完工','count':30},{'name':'延期项目','count':2}]}}");
        tab("进度");
        summary.findViewById(R.id.project_statistics_view).performClick();
        ProjectProgressActivity stats = open(ProjectProgressActivity.class, shadowOf(summary).getNextStartedActivity());
        // Each statistics row renders as its name, a full-width colon and its count: 延期项目 with
        // count 2 reads 延期项目：2.
        waitShows(stats, "延期项目：2");
        assertTrue(shows(stats, "项目进度", "在建项目：12", "已完工：30"));
        Screens.shoot(stats, "project_statistics");
    }

    @Test
    public void aDelayRowShowsItsReportAndFlow() throws Exception {
        openSummary("{'id':31,'status':2,'name':'水电改造'}");
        // The report lists the flow rows' userNames; waiting for the last one, 钱主管, means the
        // whole flow has been drawn.
        answer(DYN, "delayflowdetail", "{'status':200,'data':{'typeName':'天气原因','day':3,'flowRows':[{'NodeName':'项目经理','userName':'赵经理'},"
                + "{'NodeName':'工程部','userName':'钱主管'}]}}");
        tab("延期");
        waitShows(summary, "天气原因");
        tapRow(summary, "天气原因");
        DelayDeclarationActivity report = open(DelayDeclarationActivity.class, shadowOf(summary).getNextStartedActivity());
        waitShows(report, "钱主管");
        assertTrue(shows(report, "延期报备", "天气原因", "延期：", "3天", "赵经理"));
        // The detail request names the tapped row: 51 is the id of the 天气原因 delay row.
        StandInServer.Request asked = sent("projectdynamic.ashx", "action=delayflowdetail");
        assertEquals("7", asked.param("projectId"));
        assertEquals("51", asked.param("id"));
        Screens.shoot(report, "project_delay_report");
    }

    @Test
    public void aDelayApplicationIsCheckedPostedAndTheDelayListReloads() throws Exception {
        // Two progress rows with different statuses; the application is expected to target the
        // first one, id 31.
        openSummary("{'id':31,'status':2,'name':'水电改造'},{'id':32,'status':0,'name':'泥瓦工程'}");
        answer(DYN, "adddelay", "{'status':200,'msg':'申请成功'}");
        // The 进度 tab is visited first so its rows are loaded before the application is started
        // from the 延期 tab.
        tab("进度");
        waitShows(summary, "泥瓦工程");
        tab("延期");
        waitShows(summary, "天气原因");
        summary.findViewById(R.id.startoperation_linear).performClick();
        Intent next = shadowOf(summary).getNextStartedActivity();
        assertEquals(31, next.getIntExtra("cspId", 0));
        ExtensionRequestActivity apply = open(ExtensionRequestActivity.class, next);
        // Only the reason is filled in, so the first submit is refused with a toast asking for the
        // day count.
        type(apply, R.id.delay_reason_ed, "连续降雨");
        apply.findViewById(R.id.delay_submit).performClick();
        assertEquals("请输入延期天数", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.delay_day_ed, "3");
        Screens.shoot(apply, "project_delay_apply");
        apply.findViewById(R.id.delay_submit).performClick();
        StandInServer.Request sent = waitSent("projectdynamic.ashx", "action=adddelay");
        // cspId passes from the Intent into the request query, while the typed day count and
        // reason go in the form as day and remark.
        assertEquals("31", sent.param("cspId"));
        assertEquals("7", sent.param("projectId"));
        assertEquals("3", sent.form.get("day"));
        assertEquals("连续降雨", sent.form.get("remark"));
        // The form closes and the delay list is requested a second time, once at opening and once
        // as a reload.
        Backend.waitFor(() -> apply.isFinishing() && count("projectdynamic.ashx", "action=delaylist") == 2);
    }
}
