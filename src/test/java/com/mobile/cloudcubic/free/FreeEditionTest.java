/*
 * Exercises the free edition's organisation tree, news delivery, staff list and member form, using
 * canned answers on the handlers named by TREE, NEWS and STAFF. answers() signs in, stores group
 * id 7 and company id 8, and registers a default answer for each list the screens load. A test
 * re-registers one answer just before the action that should fetch it, so the new text proves a
 * reload happened. Checks compare joined intent extras or posted form fields as one string, so one
 * assertEquals shows every value at once.
 */
package com.mobile.cloudcubic.free;

import static com.mobile.cloudcubic.information.Ui.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.framework.AddFrameWorkActivity;
import com.mobile.cloudcubic.free.framework.FrameWorkActivity;
import com.mobile.cloudcubic.free.information.InformationDeliveryActivity;
import com.mobile.cloudcubic.free.information.NewsDetailsActivity;
import com.mobile.cloudcubic.free.roles.CheckRoleAuthorizeActivity;
import com.mobile.cloudcubic.free.staff.AddMemberActivity;
import com.mobile.cloudcubic.free.staff.CheckMemberDepartmentActivity;
import com.mobile.cloudcubic.free.staff.EmployeeActivity;
import com.mobile.cloudcubic.free.widget.FlexibleEditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.rong.eventbus.EventBus;
import server.StandInServer;

/** The free edition's screens: the company structure, the news of 信息传递, the staff list and member form. */
@RunWith(RobolectricTestRunner.class)
public class FreeEditionTest {
    /**
     * Handler paths kept as constants because tests re-register answers on them mid-test.
     */
    private static final String TREE = "newmobilehandle/OrganizeStructure.ashx", NEWS = "newmobilehandle/NewsInfos.ashx",
            STAFF = "newmobilehandle/InsideEmployee.ashx";
    @Rule public Backend backend = new Backend();

    /**
     * Builds a three-level tree linked by pid: node 1 is the root (pid 0), node 2 hangs under 1,
     * and node 3 under 2. The company and last arguments fill the company name and the deepest
     * node's name and user, so a reload shows up as changed text. branchOfficeInfo is 2, which the
     * editor intent is expected to carry.
     */
    private static String tree(String company, String last) {
        return "{\"status\":200,\"data\":{\"companyName\":\"" + company + "\",\"branchOfficeInfo\":2,\"rows\":["
                + "{\"id\":1,\"pid\":0,\"name\":\"总经办\",\"userName\":\"王总\",\"departmentName\":\"\"},"
                + "{\"id\":2,\"pid\":1,\"name\":\"设计部\",\"userName\":\"张设计\",\"departmentName\":\"主案设计师\"},"
                + "{\"id\":3,\"pid\":2,\"name\":\"" + last + "\",\"userName\":\"" + last + "\",\"departmentName\":\"助理\"}]}}";
    }

    /** News rows with ids from firstId; the first is unread and overdue. */
    private static String news(int firstId, String... names) {
        // Row i gets id firstId+i, isRead i (only the first row is unread), isOverdue 1 only for i
        // == 0, and a day of the month of i+1. For example, news(70, a, b) gives ids 70 and 71,
        // and only the first is overdue.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < names.length; i++) {
            sb.append(i == 0 ? "" : ",").append("{\"id\":").append(firstId + i).append(",\"name\":\"").append(names[i]).append("\",\"content\":\"")
                    .append(names[i]).append("详情\",\"userName\":\"行政部\",\"createTime\":\"2026-03-0").append(i + 1).append("\",\"isRead\":")
                    .append(i).append(",\"isOverdue\":").append(i == 0 ? 1 : 0).append("}");
        }
        return "{\"status\":200,\"data\":{\"rows\":[" + sb + "]}}";
    }

    @Before
    public void answers() throws Exception {
        signIn();
        // These two ids come back in editor intents as typeId 7 and companyId 8.
        RuntimeEnvironment.getApplication().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).edit()
                .putInt("permission_params_companygroupid", 7).putInt("permission_params_companyid", 8).commit();
        // Default answers for every list the screens open with; a later re-registration of the
        // same path and action replaces what the next request receives.
        backend.answer(TREE, "list", tree("云立方装饰", "李助理"));
        backend.answer(NEWS, "typelist", "{\"status\":200,\"data\":{\"rows\":[{\"id\":1,\"name\":\"内部新闻\"},{\"id\":2,\"name\":\"通知公告\"}]}}");
        backend.answer(NEWS, "list", news(70, "年会安排", "消防演练"));
        backend.answer(STAFF, "list", "{\"status\":200,\"data\":{\"rows\":[{\"id\":41,\"userName\":\"周工长\",\"mobile\":\"13800000041\","
                + "\"departmentName\":\"工程部\"},{\"id\":42,\"userName\":\"吴设计\",\"mobile\":\"13800000042\",\"departmentName\":\"设计部\"}]}}");
        backend.answer(STAFF, "userdetail", "{\"status\":200,\"data\":{\"userName\":\"吴设计\",\"mobile\":\"13800000042\",\"code\":\"S042\",\"departmentId\":5,"
                + "\"departmentName\":\"设计部\",\"entryDate\":\"2025-06-01\",\"roleId\":3,\"roleName\":\"设计师\",\"isseparation\":0}}");
        backend.answer("newmobilehandle/department.ashx", "list", "{\"status\":200,\"data\":{\"rows\":[{\"id\":5,\"name\":\"设计部\"},{\"id\":6,\"name\":\"工程部\"}]}}");
        backend.answer("newmobilehandle/RoleAuthorize.ashx", "list", "{\"status\":200,\"data\":{\"rows\":[{\"id\":3,\"name\":\"设计师\"},{\"id\":4,\"name\":\"项目经理\"}]}}");
    }

    /** 企业架构, module 20 of the home grid. */
    private FrameWorkActivity structure() throws Exception {
        // Waiting for both the shown texts and the list request makes sure the first load has
        // finished before a test taps anything.
        FrameWorkActivity tree = open(FrameWorkActivity.class, module(20));
        waitShows(tree, "云立方装饰", "总经办", "设计部", "李助理", "张设计", "主案设计师");
        waitRequest(backend, "OrganizeStructure.ashx", "action=list");
        return tree;
    }

    @Test
    public void theStructureIsShownAndANodeOrTheAddButtonOpensTheEditor() throws Exception {
        FrameWorkActivity tree = structure();
        tap(tree, "张设计");
        Intent edit = next(tree);
        assertEquals(AddFrameWorkActivity.class.getName(), edit.getComponent().getClassName());
        // Tapping the user of node 2 opens the editor for that node. It must carry isAdd 1, id 2,
        // typeId 7 and companyId 8 from the stored ids, and branchOfficeInfo 2 from the tree
        // answer.
        assertEquals("1 2 7 8 2", ints(edit, "isAdd", "id", "typeId", "companyId", "branchOfficeInfo"));
        tree.findViewById(R.id.add_frame_btn).performClick();
        Intent add = next(tree);
        // The add button sends isAdd 0 with no node id, together with the company name from the
        // tree answer.
        assertEquals("云立方装饰 0 7 8", add.getStringExtra("companyName") + " " + ints(add, "isAdd", "typeId", "companyId"));
    }

    /**
     * An absent extra reads as 0, so a dropped extra appears as 0 in the joined string instead of
     * throwing.
     */
    private static String ints(Intent intent, String... names) {
        StringBuilder sb = new StringBuilder();
        for (String n : names) sb.append(sb.length() == 0 ? "" : " ").append(intent.getIntExtra(n, 0));
        return sb.toString();
    }

    @Test
    public void tappingABranchCollapsesAndExpandsIt() throws Exception {
        FrameWorkActivity tree = structure();
        // The middle node hides its child on the first tap and shows it again on the second.
        tap(tree, "设计部");
        assertFalse(shows(tree, "李助理"));
        tap(tree, "设计部");
        assertTrue(shows(tree, "李助理"));
    }

    @Test
    public void theStructureReloadsOnAnEventOrPullAndAFailureClosesIt() throws Exception {
        FrameWorkActivity tree = structure();
        backend.answer(TREE, "list", tree("云立方装饰", "新来的赵工"));
        // Posting the plain string "FrameWork" on the default EventBus is the event the tree
        // reloads on.
        EventBus.getDefault().post("FrameWork");
        waitShows(tree, "新来的赵工");
        // The reload replaces the rows rather than adding to them, so the old deepest node is
        // gone.
        assertFalse(shows(tree, "李助理"));
        backend.answer(TREE, "list", tree("云立方装饰（总部）", "钱工"));
        // pull(view, true) is a pull-down refresh; the tests that pass false expect the next page
        // to be requested.
        pull(tree.findViewById(R.id.pullScrollview), true);
        waitShows(tree, "云立方装饰（总部）", "钱工");
        // A non-200 status makes the screen show the answer's msg in a dialog; confirming that
        // dialog finishes the activity.
        backend.answer(TREE, "list", "{\"status\":403,\"msg\":\"无权查看组织架构\"}");
        pull(tree.findViewById(R.id.pullScrollview), true);
        waitDialog("无权查看组织架构");
        clickInDialog("确定");
        assertTrue(tree.isFinishing());
    }

    /** 信息传递, module 13 of the home grid: a tab per news type, the first (内部新闻) loaded at once. */
    private InformationDeliveryActivity delivery() throws Exception {
        InformationDeliveryActivity a = open(InformationDeliveryActivity.class, module(13));
        // The overdue label is expected because news() marks the first row overdue.
        waitShows(a, "内部新闻", "通知公告", "年会安排", "年会安排详情", "行政部", "2026-03-02", "消防演练", "已过期");
        // Only the first tab's type (id 1) is fetched on open, as page 1 with a page size of 20.
        waitRequest(backend, "NewsInfos.ashx", "action=list", "typeid=1", "pageindex=1", "pageSize=20");
        return a;
    }

    @Test
    public void eachNewsTypeTabListsItsNewsAndARowOpensTheDetails() throws Exception {
        InformationDeliveryActivity a = delivery();
        tap(a, "消防演练");
        Intent details = next(a);
        // The row's id 71 (second row from firstId 70) and its name travel to the details screen
        // as newsId and title.
        assertEquals(NewsDetailsActivity.class.getName() + " 71 消防演练", details.getComponent().getClassName() + " "
                + details.getIntExtra("newsId", 0) + " " + details.getStringExtra("title"));
        // Other tabs load only when chosen, so no request for type 2 exists yet.
        assertEquals(0, count(backend, "NewsInfos.ashx", "typeid=2"));
        backend.answer(NEWS, "list", news(80, "五一放假通知"));
        tap(a, "通知公告");
        waitRequest(backend, "NewsInfos.ashx", "action=list", "typeid=2", "pageindex=1");
        waitShows(a, "五一放假通知");
    }

    @Test
    public void newsPagesAppendAndAPullOrARefreshBroadcastStartsOver() throws Exception {
        InformationDeliveryActivity a = delivery();
        View list = a.findViewById(R.id.pullScrollview);
        backend.answer(NEWS, "list", news(90, "第二页：培训"));
        // Loading more asks for page 2 of the same type and appends, so the first page's row is
        // still shown.
        pull(list, false);
        waitRequest(backend, "NewsInfos.ashx", "typeid=1", "pageindex=2");
        waitShows(a, "年会安排", "第二页：培训");
        backend.answer(NEWS, "list", news(95, "刷新：新制度"));
        pull(list, true);
        waitShows(a, "刷新：新制度");
        // A refresh starts over at page 1 and replaces the list, so the rows loaded earlier
        // disappear.
        assertFalse(shows(a, "年会安排"));
        backend.answer(NEWS, "list", news(99, "广播：新公告"));
        // The FreeInformation1 broadcast restarts the list the same way, replacing the refreshed
        // rows.
        a.sendBroadcast(new Intent("FreeInformation1"));
        waitShows(a, "广播：新公告");
        assertFalse(shows(a, "刷新：新制度"));
    }

    @Test
    public void aFailedNewsListShowsTheMessageAndTheEmptyImage() throws Exception {
        // Registered before the screen opens, so the very first list load fails.
        backend.answer(NEWS, "list", "{\"status\":500,\"msg\":\"没有查看权限\"}");
        InformationDeliveryActivity a = open(InformationDeliveryActivity.class, module(13));
        waitDialog("没有查看权限");
        Backend.waitFor(() -> a.findViewById(R.id.nocontent_img).isShown());
    }

    /** 岗位人员, module 15 of the home grid. */
    private EmployeeActivity staff() throws Exception {
        EmployeeActivity staff = open(EmployeeActivity.class, module(15));
        // Each staff row shows the name, two spaces and the department, then the mobile on its own
        // line.
        waitShows(staff, "周工长  工程部\n13800000041", "吴设计  设计部\n13800000042");
        return staff;
    }

    /**
     * The form's inputs are FlexibleEditText, which exposes setText and getText itself; text()
     * falls back to TextView for the picker fields.
     */
    private static void type(Activity a, int id, String text) {
        ((FlexibleEditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        return v instanceof FlexibleEditText ? ((FlexibleEditText) v).getText() : ((TextView) v).getText().toString();
    }

    @Test
    public void aNewMemberIsSentWithTheChosenDateDepartmentAndRole() throws Exception {
        backend.answer(STAFF, "add", "{\"status\":200,\"msg\":\"添加成功\"}");
        EmployeeActivity staff = staff();
        staff.findViewById(R.id.all_operation_btn).performClick();
        AddMemberActivity add = open(AddMemberActivity.class, next(staff));
        type(add, R.id.member_name_edit, "郑木工");
        type(add, R.id.member_mobile_edit, "13900000077");
        type(add, R.id.member_number_edit, "M077");
        add.findViewById(R.id.member_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 here appears as 03 in the formatted field.
        date.updateDate(2026, 2, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the picker's callback run so the date is written into the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-03-15", text(add, R.id.member_time));

        add.findViewById(R.id.member_department).performClick();
        // The department list is opened from the intent the form started. Unlike the role picker,
        // its choice must appear in the form after the looper idles, with no result handed over by
        // the test.
        CheckMemberDepartmentActivity depts = open(CheckMemberDepartmentActivity.class, next(add));
        waitShows(depts, "工程部");
        tap(depts, "工程部");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("工程部", text(add, R.id.member_department));
        add.findViewById(R.id.role_authorize).performClick();
        Intent pickRole = next(add);
        CheckRoleAuthorizeActivity roles = open(CheckRoleAuthorizeActivity.class, pickRole);
        waitShows(roles, "项目经理");
        tap(roles, "项目经理");
        // The role picker's result code and intent are passed to the form by hand, as if it had
        // returned.
        shadowOf(add).receiveResult(pickRole, shadowOf(roles).getResultCode(), shadowOf(roles).getResultIntent());
        assertEquals("项目经理", text(add, R.id.role_authorize));

        add.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = waitRequest(backend, "InsideEmployee.ashx", "action=add");
        assertEquals("POST", sent.method);
        // The picked department and role are posted as their ids from the canned lists, 6 and 4,
        // not as names.
        assertEquals("郑木工|13900000077|M077|2026-03-15|6|4", form(sent, "name", "mobile", "code", "jointime", "departmentid", "roleid"));
        waitDialog("添加成功");
    }

    private static String form(StandInServer.Request r, String... names) {
        StringBuilder sb = new StringBuilder();
        // A field missing from the posted form joins as null, so an omitted field is visible in
        // the string.
        for (String n : names) sb.append(sb.length() == 0 ? "" : "|").append(r.form.get(n));
        return sb.toString();
    }

    @Test
    public void saveAndContinueClearsTheFormAndAContactFillsNameAndMobile() throws Exception {
        backend.answer(STAFF, "add", "{\"status\":200,\"msg\":\"已添加，可继续\"}");
        AddMemberActivity add = open(AddMemberActivity.class, null);
        add.findViewById(R.id.check_book).performClick();
        // The contact's mobile arrives with spaces; the form is expected to show it without them.
        shadowOf(add).receiveResult(next(add), 294, new Intent().putExtra("name", "孙电工").putExtra("mobile", "139 0000 0088"));
        assertEquals("孙电工|13900000088", text(add, R.id.member_name_edit) + "|" + text(add, R.id.member_mobile_edit));
        // add_staff_btn saves and continues: after the toast the name and mobile are empty and the
        // screen stays open.
        add.findViewById(R.id.add_staff_btn).performClick();
        assertEquals("孙电工|13900000088", form(waitRequest(backend, "InsideEmployee.ashx", "action=add"), "name", "mobile"));
        Backend.waitFor(() -> "已添加，可继续".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("|", text(add, R.id.member_name_edit) + "|" + text(add, R.id.member_mobile_edit));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aMemberIsEditedFromTheStaffListIncludingLeaving() throws Exception {
        backend.answer(STAFF, "edit", "{\"status\":200,\"msg\":\"保存成功\"}");
        EmployeeActivity staff = staff();
        tap(staff, "吴设计  设计部\n13800000042");
        Intent opened = next(staff);
        // For the member form, isAdd 1 with a memberId means editing that member, and the form
        // first loads the member's detail.
        assertEquals("1 42", ints(opened, "isAdd", "memberId"));
        AddMemberActivity edit = open(AddMemberActivity.class, opened);
        waitRequest(backend, "InsideEmployee.ashx", "action=userdetail", "id=42");
        waitShows(edit, "编辑员工信息", "设计部", "2025-06-01", "设计师", "在职", "删除员工");
        assertEquals("S042", text(edit, R.id.member_number_edit));
        type(edit, R.id.member_mobile_edit, "13800000099");
        edit.findViewById(R.id.member_state_rela).performClick();
        // Choosing item 1 of the state list sets the member as left and shows the leave-date row.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals("离职", text(edit, R.id.member_state));
        assertTrue(edit.findViewById(R.id.limember_rela).isShown());
        edit.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = waitRequest(backend, "InsideEmployee.ashx", "action=edit", "userid=42");
        // Untouched fields are sent from the detail answer: code, entry date, department 5 and
        // role 3. isseparation is 1 from the state just chosen.
        assertEquals("吴设计|13800000099|S042|2025-06-01|5|3|1", form(sent, "name", "mobile", "code", "jointime", "departmentid", "roleid", "isseparation"));
        waitDialog("保存成功");
        clickInDialog("确定");
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aMemberWhoLeftKeepsTheLeaveDateWhenSaved() throws Exception {
        // Detail of a member already marked as left, with a leave date; saving must post both
        // values unchanged.
        backend.answer(STAFF, "userdetail", "{\"status\":200,\"data\":{\"userName\":\"周工长\",\"mobile\":\"13800000041\",\"departmentId\":6,"
                + "\"isseparation\":1,\"dateofseparation\":\"2026-02-28\"}}");
        backend.answer(STAFF, "edit", "{\"status\":200,\"msg\":\"保存成功\"}");
        AddMemberActivity edit = open(AddMemberActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddMemberActivity.class)
                .putExtra("isAdd", 1).putExtra("memberId", 41));
        waitShows(edit, "离职", "2026-02-28");
        assertTrue(edit.findViewById(R.id.limember_rela).isShown());
        edit.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = waitRequest(backend, "InsideEmployee.ashx", "action=edit", "userid=41");
        assertEquals("2026-02-28|1", form(sent, "dateofseparation", "isseparation"));
    }

    @Test
    public void deletingAMemberAsksFirst() throws Exception {
        backend.answer(STAFF, "delete", "{\"status\":200,\"msg\":\"删除成功\"}");
        AddMemberActivity edit = open(AddMemberActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddMemberActivity.class)
                .putExtra("isAdd", 1).putExtra("memberId", 41));
        edit.findViewById(R.id.delete_member_tx).performClick();
        waitDialog("您确定要删除该员工？");
        // Nothing is sent until the confirmation dialog is accepted.
        assertEquals(0, count(backend, "InsideEmployee.ashx", "action=delete"));
        clickInDialog("确定");
        waitRequest(backend, "InsideEmployee.ashx", "action=delete", "id=41");
        waitDialog("删除成功");
    }

    @Test
    public void missingOrWrongFieldsAreRefusedWithoutARequest() throws Exception {
        AddMemberActivity add = open(AddMemberActivity.class, null);
        View save = add.findViewById(R.id.all_operation_btn), saveMore = add.findViewById(R.id.add_staff_btn);
        // Each check runs in order: the empty name is reported first, then the empty mobile, then
        // the malformed mobile.
        save.performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(add, R.id.member_name_edit, "郑木工");
        saveMore.performClick();
        assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
        // A seven-digit number fails the mobile check for both save buttons.
        type(add, R.id.member_mobile_edit, "1390000");
        save.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        saveMore.performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        // The pause gives a request time to reach the backend, if one had been started, before the
        // count of zero is taken.
        Thread.sleep(300);
        assertEquals(0, count(backend, "InsideEmployee.ashx", "action=add"));
    }
}
