/*
 * Covers the renovation edition's screens: the home header and panel, the organisation editor,
 * member applications, news details, departments, workers, progress templates and the visitor
 * home. answers() signs in and registers a two-node tree and a one-row staff list, and finishTasks
 * drains background tasks after every test. Each test registers its own answers first, then opens
 * a screen through its home-grid module or a built activity. It then checks shown texts, launched
 * intents, posted form fields joined by form(), or request counts.
 */
package com.mobile.cloudcubic.free;

import static com.mobile.cloudcubic.information.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.DecorationMainActivity;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.decoration.DecorationOrganizationActivity;
import com.mobile.cloudcubic.WaitForActivity;
import com.mobile.cloudcubic.fragment.DecorationMainTest;
import com.mobile.cloudcubic.free.department.DepartmentManagementActivity;
import com.mobile.cloudcubic.login.activity.DecorateHomeViewActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import org.robolectric.annotation.Config;
import com.mobile.cloudcubic.free.enterprise.CompanyCodeActivity;
import com.mobile.cloudcubic.free.framework.AddFrameWorkActivity;
import com.mobile.cloudcubic.free.framework.FrameWorkActivity;
import com.mobile.cloudcubic.free.information.InformationDeliveryActivity;
import com.mobile.cloudcubic.free.information.NewsDetailsActivity;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.free.staff.MemberApplyListActivity;
import com.mobile.cloudcubic.free.staff.WorkerManagerActivity;
import com.mobile.cloudcubic.free.template.ProgressTemplateSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The renovation edition's screens: structure and its editor, members, news, departments, workers, templates, company code, visitor home. */
@RunWith(RobolectricTestRunner.class)
public class RenovationScreensTest {
    private static final String TREE = "newmobilehandle/OrganizeStructure.ashx", STAFF = "newmobilehandle/InsideEmployee.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void answers() throws Exception {
        signIn();
        backend.answer(TREE, "list", "{\"status\":200,\"data\":{\"companyName\":\"安居装饰\",\"branchOfficeInfo\":1,\"rows\":["
                + "{\"id\":1,\"pid\":0,\"name\":\"总经办\",\"userName\":\"王总\",\"departmentName\":\"总经理\"},{\"id\":2,\"pid\":1,\"name\":\"设计部\",\"userName\":\"张设计\",\"departmentName\":\"主案\"}]}}");
        backend.answer(STAFF, "list", "{\"status\":200,\"data\":{\"rows\":[{\"id\":41,\"userName\":\"周工长\",\"mobile\":\"13800000041\",\"departmentName\":\"工程部\"}]}}");
    }

    @After
    public void finishTasks() throws Exception {
        // Draining after each test keeps tasks started by one test from running into the next.
        drainTasks();
    }

    /**
     * Writes an int into the Cloudcubic_basedata preferences, where the screens read their ids and
     * flags; commit makes it visible at once.
     */
    private static void basedata(String key, int value) {
        RuntimeEnvironment.getApplication().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /**
     * Joins posted fields with "|"; a field that was not posted appears as null.
     */
    private static String form(StandInServer.Request r, String... names) {
        StringBuilder sb = new StringBuilder();
        for (String n : names) sb.append(sb.length() == 0 ? "" : "|").append(r.form.get(n));
        return sb.toString();
    }

    @Test
    public void theHomeHeadersStructureShowsTheTreeOfTheCompanyTheHomeAnswered() throws Exception {
        // The home answer carries groupId 8 and companyId 5, and no preferences are preset in this
        // test.
        backend.answer("mobileHandle/ccuser/newusrmain.ashx", "list", "{\"status\":200,\"groupId\":8,\"companyId\":5,\"companyCode\":\"A01\","
                + "\"choseChilCompanyName\":\"安居装饰\",\"group\":{\"rows\":[]},\"defaultMainData\":{\"chilRows\":[]}}");
        DecorationMainActivity main = Robolectric.buildActivity(DecorationMainActivity.class).setup().get();
        waitRequest(backend, "newusrmain.ashx", "action=list");
        // Waiting until companyid 5 is stored makes sure the home has processed its answer before
        // the structure is opened.
        Backend.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE)
                .getInt("permission_params_companyid", 0) == 5);
        tap(main, "组织架构");
        DecorationOrganizationActivity org = open(DecorationOrganizationActivity.class, next(main));
        waitShows(org, "组织架构", "安居装饰", "总经办", "张设计");
        org.findViewById(R.id.add_frame_btn).performClick();
        Intent add = next(org);
        // The editor's typeId and companyId come from the home answer's groupId 8 and companyId 5.
        assertEquals(AddFrameWorkActivity.class.getName() + " 8 5 安居装饰", add.getComponent().getClassName() + " " + add.getIntExtra("typeId", 0)
                + " " + add.getIntExtra("companyId", 0) + " " + add.getStringExtra("companyName"));
    }

    @Test
    public void aNewNodeIsSentAndTheTreeReloads() throws Exception {
        backend.answer(TREE, "add", "{\"status\":200,\"msg\":\"添加成功\"}");
        // These stored ids become the posted typeId 7 and companyId 8; branchOfficeInfo 1 comes
        // from the tree answer.
        basedata("permission_params_companygroupid", 7);
        basedata("permission_params_companyid", 8);
        FrameWorkActivity tree = open(FrameWorkActivity.class, module(20));
        waitShows(tree, "总经办");
        tree.findViewById(R.id.add_frame_btn).performClick();
        AddFrameWorkActivity add = open(AddFrameWorkActivity.class, next(tree));
        waitShows(add, "添加组织架构", "安居装饰");
        com.mobile.cloudcubic.Screens.shoot(add, "add_framework");
        ((EditText) add.findViewById(R.id.framework_name_edit)).setText("工程部");
        add.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = waitRequest(backend, "OrganizeStructure.ashx", "action=add");
        assertEquals("工程部|7|8|1", form(sent, "name", "typeId", "companyId", "branchOfficeInfo"));
        Backend.waitFor(add::isFinishing);
        // Two list loads are expected: the first opening and the reload after the editor finished.
        assertEquals(2, count(backend, "OrganizeStructure.ashx", "action=list"));
    }

    @Test
    public void aTappedNodeIsRenamed() throws Exception {
        backend.answer(TREE, "detail", "{\"status\":200,\"data\":{\"id\":2,\"name\":\"设计部\"}}");
        backend.answer(TREE, "edit", "{\"status\":200,\"msg\":\"保存成功\"}");
        FrameWorkActivity tree = open(FrameWorkActivity.class, module(20));
        waitShows(tree, "张设计");
        tap(tree, "张设计");
        AddFrameWorkActivity edit = open(AddFrameWorkActivity.class, next(tree));
        // Editing a node first fetches its detail by the tapped node's id 2, and the name field is
        // filled from that answer.
        waitRequest(backend, "OrganizeStructure.ashx", "action=detail", "id=2");
        Backend.waitFor(() -> "设计部".equals(((EditText) edit.findViewById(R.id.framework_name_edit)).getText().toString()));
        ((EditText) edit.findViewById(R.id.framework_name_edit)).setText("设计中心");
        edit.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("设计中心", form(waitRequest(backend, "OrganizeStructure.ashx", "action=edit", "id=2"), "name"));
        Backend.waitFor(edit::isFinishing);
    }

    @Test
    public void aNodeWithoutANameIsNotSent() throws Exception {
        // Opened with no extras, the editor acts as an add form and refuses an empty name with a
        // toast.
        AddFrameWorkActivity add = open(AddFrameWorkActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddFrameWorkActivity.class));
        add.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void theStaffListOffersMemberApplicationsWhereTheHomeSaysSoAndOneIsAccepted() throws Exception {
        backend.answer(STAFF, "applylist", "{\"status\":200,\"data\":{\"rows\":[{\"id\":61,\"userName\":\"郑木工\",\"mobile\":\"13900000061\",\"createTime\":\"2026-03-01\"},"
                + "{\"id\":62,\"userName\":\"孙电工\",\"mobile\":\"13900000062\",\"createTime\":\"2026-03-02\"}]}}");
        backend.answer(STAFF, "applyaudit", "{\"status\":200,\"msg\":\"已同意\"}");
        // Without the isShowApplyUserList flag, the staff list has no applications entry.
        assertFalse(shows(open(EmployeeActivity.class, module(15)), "成员申请"));
        basedata("permission_params_isShowApplyUserList", 1);
        EmployeeActivity staff = open(EmployeeActivity.class, module(15));
        waitShows(staff, "周工长  工程部\n13800000041");
        tap(staff, "成员申请");
        MemberApplyListActivity apply = open(MemberApplyListActivity.class, next(staff));
        waitShows(apply, "郑木工  13900000061\n申请时间：2026-03-01", "孙电工  13900000062\n申请时间：2026-03-02");
        waitRequest(backend, "InsideEmployee.ashx", "action=applylist", "pageindex=1");
        // pull with false asks for the next page of applications.
        pull(apply.findViewById(R.id.pullScrollview), false);
        waitRequest(backend, "InsideEmployee.ashx", "action=applylist", "pageindex=2");
        tap(apply, "孙电工  13900000062\n申请时间：2026-03-02");
        waitDialog("同意");
        clickInDialog("同意");
        // Agreeing posts the tapped row's id 62 with state 1.
        assertEquals("62|1", form(waitRequest(backend, "InsideEmployee.ashx", "action=applyaudit"), "id", "state"));
        Backend.waitFor(() -> "已同意".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Three staff list loads are awaited: the screen opened without the flag, the one opened
        // with it, and the reload after the audit.
        Backend.waitFor(() -> count(backend, "InsideEmployee.ashx", "action=list") >= 3);
        // The list's reload and the applications' page 1 go out together; wait for the latter too.
        Backend.waitFor(() -> count(backend, "InsideEmployee.ashx", "pageindex=1") >= 2);
    }

    @Test
    public void aTappedNewsRowShowsTheWholeItem() throws Exception {
        backend.answer("newmobilehandle/NewsInfos.ashx", "typelist", "{\"status\":200,\"data\":{\"rows\":[{\"id\":1,\"name\":\"内部新闻\"}]}}");
        backend.answer("newmobilehandle/NewsInfos.ashx", "list", "{\"status\":200,\"data\":{\"rows\":[{\"id\":70,\"name\":\"年会安排\",\"userName\":\"行政部\"},"
                + "{\"id\":71,\"name\":\"消防演练\",\"userName\":\"行政部\"}]}}");
        backend.answer("newmobilehandle/NewsInfos.ashx", "detail", "{\"status\":200,\"data\":{\"id\":71,\"name\":\"消防演练\",\"userName\":\"行政部\","
                + "\"createTime\":\"2026-03-02\",\"content\":\"<p>周五下午三点全员参加</p>\"}}");
        InformationDeliveryActivity list = open(InformationDeliveryActivity.class, module(13));
        waitShows(list, "消防演练");
        tap(list, "消防演练");
        NewsDetailsActivity details = open(NewsDetailsActivity.class, next(list));
        waitRequest(backend, "NewsInfos.ashx", "action=detail", "id=71");
        // The detail's HTML content is expected to appear as its text, and the publisher and time
        // with their labels.
        waitShows(details, "新闻公告", "消防演练", "发布人：行政部", "发布时间：2026-03-02", "周五下午三点全员参加");
        com.mobile.cloudcubic.Screens.shoot(details, "news_details");
    }

    /**
     * Home answer shared by the company-code and visitor-home tests.
     */
    private static final String HOME = "{\"status\":200,\"groupId\":8,\"companyId\":5,\"companyCode\":\"A01\",\"choseChilCompanyName\":\"安居装饰\","
            + "\"group\":{\"rows\":[]},\"defaultMainData\":{\"chilRows\":[]}}";

    @Test
    public void theHomePanelsCompanyCodeShowsTheCodeOfTheHomesAnswer() throws Exception {
        backend.answer("mobileHandle/ccuser/newusrmain.ashx", "list", HOME);
        DecorationMainActivity main = Robolectric.buildActivity(DecorationMainActivity.class).setup().get();
        waitRequest(backend, "newusrmain.ashx", "action=list");
        // Waits until the answer's company code is stored, so the panel's button has it to pass
        // on.
        Backend.waitFor(() -> "A01".equals(RuntimeEnvironment.getApplication().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE)
                .getString("permission_params_companycode", "")));
        // The add view opens the panel that holds the company code button.
        main.findViewById(R.id.decoration_fragment_home_add_view).performClick();
        main.findViewById(R.id.decorationhome_companycode_btn).performClick();
        Intent opened = next(main);
        // The company id 5 from the home answer is passed as the id extra.
        assertEquals(5, opened.getIntExtra("id", 0));
        waitShows(open(CompanyCodeActivity.class, opened), "企业编码", "本公司企业编码", "A01");
    }

    @Test
    public void departmentsAreListedAddedAndRenamed() throws Exception {
        backend.answer("newmobilehandle/department.ashx", "list", "{\"status\":200,\"data\":{\"rows\":[{\"id\":5,\"name\":\"设计部\",\"number\":4},"
                + "{\"id\":6,\"name\":\"工程部\",\"number\":9}]}}");
        backend.answer("newmobilehandle/department.ashx", "add", "{\"status\":200,\"msg\":\"添加成功\"}");
        backend.answer("newmobilehandle/department.ashx", "edit", "{\"status\":200,\"msg\":\"保存成功\"}");
        DepartmentManagementActivity depts = open(DepartmentManagementActivity.class, module(18));
        // Each department row shows its number in parentheses as a head count.
        waitShows(depts, "设计部（4人）", "工程部（9人）");
        com.mobile.cloudcubic.Screens.shoot(depts, "departments");
        depts.findViewById(R.id.all_operation_btn).performClick();
        waitDialog("添加部门");
        // Confirming with an empty name gives a toast and sends nothing, so the dialog is opened
        // again for the real add.
        clickInDialog("确定");
        assertEquals("部门名称不能为空", ShadowToast.getTextOfLatestToast());
        depts.findViewById(R.id.all_operation_btn).performClick();
        waitDialog("添加部门");
        dialogEdit().setText("财务部");
        clickInDialog("确定");
        assertEquals("财务部", form(waitRequest(backend, "department.ashx", "action=add"), "name"));
        // Exactly two list loads: the first opening and the reload after the add.
        Backend.waitFor(() -> count(backend, "department.ashx", "action=list") == 2);
        tap(depts, "工程部（9人）");
        waitDialog("编辑部门");
        // The edit dialog starts with the tapped department's bare name, without the head count.
        assertEquals("工程部", dialogEdit().getText().toString());
        dialogEdit().setText("工程一部");
        clickInDialog("确定");
        assertEquals("工程一部", form(waitRequest(backend, "department.ashx", "action=edit", "id=6"), "name"));
    }

    private static EditText dialogEdit() {
        // Takes the first EditText in the latest dialog's view tree, which the add and edit
        // dialogs here are expected to hold.
        return find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static EditText find(android.view.View v) {
        if (v instanceof EditText) return (EditText) v;
        // Depth-first search; the instanceof check in the loop condition stops at leaf views, and
        // null is returned when a subtree has no EditText.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            EditText e = find(((android.view.ViewGroup) v).getChildAt(i));
            if (e != null) return e;
        }
        return null;
    }

    @Test
    public void workersAreListedAPageAtATime() throws Exception {
        backend.answer(STAFF, "workerlist", "{\"status\":200,\"data\":{\"rows\":[{\"userName\":\"郑木工\",\"workType\":\"木工\",\"mobile\":\"13900000061\"},"
                + "{\"userName\":\"孙电工\",\"workType\":\"电工\",\"mobile\":\"13900000062\"}]}}");
        WorkerManagerActivity workers = open(WorkerManagerActivity.class, module(17));
        waitShows(workers, "工人名册", "郑木工  木工\n13900000061", "孙电工  电工\n13900000062");
        backend.answer(STAFF, "workerlist", "{\"status\":200,\"data\":{\"rows\":[{\"userName\":\"钱泥工\",\"workType\":\"泥工\",\"mobile\":\"13900000063\"}]}}");
        pull(workers.findViewById(R.id.pullScrollview), false);
        waitRequest(backend, "InsideEmployee.ashx", "action=workerlist", "pageindex=2");
        // The next page is appended, so a first-page row is still shown beside the new one.
        waitShows(workers, "郑木工  木工\n13900000061", "钱泥工  泥工\n13900000063");
    }

    @Test
    public void progressTemplatesAreListedWithTheirStages() throws Exception {
        backend.answer("mobilehandle/myproject/newconstructionschedule.ashx", "templatelist", "{\"status\":200,\"data\":{\"rows\":["
                + "{\"id\":1,\"name\":\"标准家装模板\",\"stageCount\":8},{\"id\":2,\"name\":\"别墅模板\",\"stageCount\":12}]}}");
        ProgressTemplateSetActivity templates = open(ProgressTemplateSetActivity.class, module(19));
        // Each template shows its stageCount as a second line.
        waitShows(templates, "进度模板", "标准家装模板\n共8个阶段", "别墅模板\n共12个阶段");
    }

    @Test
    @Config(application = DecorationMainTest.RenovationApp.class)
    public void aVisitorOfTheRenovationEditionStartsOnTheVisitorHome() throws Exception {
        // Clearing the cloudcubic preferences removes the stored username, so the launch is a
        // visitor's.
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().clear().commit();
        WaitForActivity wait = Robolectric.buildActivity(WaitForActivity.class).setup().get();
        // Under the renovation application set by @Config, the waiting screen sends a visitor to
        // the visitor home.
        assertEquals(DecorateHomeViewActivity.class.getName(), next(wait).getComponent().getClassName());
    }

    /** Opened as ProjectDisUtils.startIntentLogin opens it (no extras); under this build's package, as the icons are found. */
    @Test
    public void theVisitorHomeShowsTheRenovationHomeWithLoginAtTheTopRight() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).edit().clear().commit();
        backend.answer("mobileHandle/ccuser/newusrmain.ashx", "list", HOME);
        DecorateHomeViewActivity home = open(DecorateHomeViewActivity.class, new Intent(RuntimeEnvironment.getApplication(), DecorateHomeViewActivity.class));
        // The visitor home loads the shared home answer and shows the company name, the module
        // grid and a login entry.
        waitShows(home, "首页", "登录", "安居装饰", "组织架构");
        com.mobile.cloudcubic.Screens.shoot(home, "visitor_home");
        tap(home, "组织架构");
        // A module tapped by a visitor leads to the login screen, as the login entry itself does.
        assertEquals(DecorateLoginActivity.class.getName(), next(home).getComponent().getClassName());
        tap(home, "登录");
        assertEquals(DecorateLoginActivity.class.getName(), next(home).getComponent().getClassName());
        // Utils.loginError is static; it is reset so later tests start from 0.
        Utils.loginError = 0;
    }
}
