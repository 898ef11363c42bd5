/*
 * Covers the approval screens: the list and its search, a work's details with the approver's
 * actions, the editor and the pickers. Each screen is opened straight from an intent built as its
 * caller builds it. Answers are registered under two spellings of the workflow handler path, FLOW
 * and FLOW_H, each under the spelling the screen sends. flow() keeps every request whose path
 * contains workflowhandle in any letter case, and sent(n) counts those from 1. detail(isMine,
 * status) decides which actions a details screen offers.
 */
package com.mobile.cloudcubic.home.coordination.process;

import static com.mobile.cloudcubic.home.coordination.Ui.click;
import static com.mobile.cloudcubic.home.coordination.Ui.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.mobile.cloudcubic.*;
import com.mobile.cloudcubic.home.coordination.Ui;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import server.StandInServer;

/** 申请审批: the list, its search, a work's details with the approver's actions, the editor and the pickers. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalTest {
    /**
     * Two spellings of one handler path; each answer is registered under the spelling the screen
     * asks with.
     */
    static final String FLOW = "mobilehandle/workflow/workflowhandle.ashx", FLOW_H = "mobileHandle/workflow/workflowhandle.ashx";
    static final String OK = "{'status':200,'msg':'操作成功'}";
    @Rule public Backend backend = new Backend();

    @Before
    public void signedIn() throws Exception {
        Ui.signIn();
    }

    /**
     * Idles the main looper after setup so that work posted while the screen opened has run.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** The n-th request (from 1) sent to the workflow handler, once it has come (images the screens load are left out). */
    private StandInServer.Request sent(int n) throws Exception {
        // Waits until n workflow requests have come, then reads the list again and takes the n-th.
        Backend.waitFor(() -> flow().size() >= n);
        return flow().get(n - 1);
    }

    private List<StandInServer.Request> flow() {
        List<StandInServer.Request> all = backend.server.requests();
        // The path is lower-cased before matching, so requests under both spellings are counted.
        all.removeIf(r -> !r.path.toLowerCase().contains("workflowhandle"));
        return all;
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /**
     * isMine fills isMyRecord and status the work's status. The work has three rows, of types 1, 3
     * and 9, and two flow nodes, the second of them current, with no images.
     */
    static String detail(int isMine, int status) {
        return "{'status':200,'data':{'formId':8,'flowId':9,'workName':'张三_请假','userName':'张三','auditName':'审批中',"
                + "'department':'工程部','createTime':'2026-03-02','isMyRecord':" + isMine + ",'id':55,'status':" + status + ","
                + "'copyUsersName':'李四','copyUsersId':'31','remark':'家中有事',"
                + "'rows':[{'type':1,'id':12,'name':'事由','value':'回老家'},{'type':3,'id':13,'name':'类型','value':'事假','chilId':'1'},"
                + "{'type':9,'id':14,'name':'金额','value':'120'}],"
                + "'flowItemRows':[{'NodeName':'部门经理','isCurrentNode':0,'userName':'王经理','ApprovalIdea':'同意','auditTime':'2026-03-02 10:00'},"
                + "{'NodeName':'总经理','isCurrentNode':1,'userName':'赵总','ApprovalIdea':''}],'imageRows':[]}}";
    }

    private ApprovalDetailsActivity details(int isMine, int status) throws Exception {
        backend.answer(FLOW, "newmyworkdetail", detail(isMine, status));
        ApprovalDetailsActivity d = open(ApprovalDetailsActivity.class, new Intent().putExtra("id", 55));
        // Waits for the two flow nodes to fill gencenter_list.
        Backend.waitFor(() -> list(d, R.id.gencenter_list).getCount() == 2);
        return d;
    }

    @Test
    public void listShowsMyWorksAndOpensTheirDetails() throws Exception {
        backend.answer(FLOW, "newmyworklist", "{'status':200,'data':{'rows':[{'id':55,'workName':'请假','createTime':'2026-03-02','statusStr':'审批中'},"
                + "{'id':56,'workName':'报销','createTime':'2026-03-05','statusStr':'已通过'}]}}");
        ApprovalActivity hub = open(ApprovalActivity.class, new Intent());
        Backend.waitFor(() -> list(hub, R.id.gencenter_list).getCount() == 2);
        assertNotNull(find(hub, "报销"));
        // Each row shows createTime and statusStr joined by two spaces.
        assertNotNull(find(hub, "2026-03-05  已通过"));
        Screens.shoot(hub, "approval_list");
        ListView rows = list(hub, R.id.gencenter_list);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        // Row 1 opens the details of work 56.
        Intent open = Ui.started(hub, ApprovalDetailsActivity.class);
        assertEquals(56, open.getIntExtra("id", 0));

        hub.findViewById(R.id.all_operation_btn).performClick();
        Intent search = Ui.started(hub, ApprovalSearchActivity.class);
        // Result code 338 with searchStr, starttime and endtime makes the list ask again; request
        // 2 carries them as keyword, starttime and endtime.
        shadowOf(hub).receiveResult(search, 338, new Intent().putExtra("searchStr", "报销").putExtra("starttime", "2026-03-01").putExtra("endtime", "2026-03-31"));
        StandInServer.Request again = sent(2);
        assertEquals("报销|2026-03-01|2026-03-31", again.param("keyword") + "|" + again.param("starttime") + "|" + again.param("endtime"));
    }

    private static void pickDate(int year, int month, int day) {
        // month starts at 0, as in DatePickerDialog, so month 2 comes back in the result as 03.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchReturnsKeywordAndDatesAndKeepsHistory() throws Exception {
        ApprovalSearchActivity search = open(ApprovalSearchActivity.class, new Intent());
        search.findViewById(R.id.end_time_tx).performClick();
        // Choosing the end first is refused with a toast.
        pickDate(2026, 2, 31);
        assertEquals("请先选择开始时间", ShadowToast.getTextOfLatestToast());
        search.findViewById(R.id.start_time_tx).performClick();
        pickDate(2026, 2, 10);
        search.findViewById(R.id.end_time_tx).performClick();
        // An end before the start is refused and the end label stays 结束时间, so submit does not
        // finish the screen.
        pickDate(2026, 2, 1);
        assertEquals("结束时间不能小于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("结束时间", Ui.text(search, R.id.end_time_tx));
        search.findViewById(R.id.submit_searchcontent_btn).performClick();
        assertFalse(search.isFinishing());
        search.findViewById(R.id.end_time_tx).performClick();
        pickDate(2026, 2, 31);
        ((EditText) search.findViewById(R.id.search_ed)).setText("报销");
        // With both dates set and a keyword, submit finishes with code 338 and the dates in
        // yyyy-MM-dd form.
        search.findViewById(R.id.submit_searchcontent_btn).performClick();
        assertTrue(search.isFinishing());
        assertEquals(338, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("报销|2026-03-10|2026-03-31", result.getStringExtra("searchStr") + "|" + result.getStringExtra("starttime") + "|" + result.getStringExtra("endtime"));

        // A new search screen shows 报销 from the history, and tapping it fills search_ed;
        // delete_search_linear followed by 确定 empties flowLayout_log.
        ApprovalSearchActivity again = open(ApprovalSearchActivity.class, new Intent());
        click(again, "报销");
        assertEquals("报销", Ui.text(again, R.id.search_ed));
        again.findViewById(R.id.delete_search_linear).performClick();
        click(again, "确定");
        assertEquals(0, ((android.view.ViewGroup) again.findViewById(R.id.flowLayout_log)).getChildCount());
    }

    @Test
    public void detailsShowTheWorkAndTheApproverAgrees() throws Exception {
        ApprovalDetailsActivity d = details(0, 1);
        // Request 1 is the detail load, with workId taken from the id extra 55.
        assertEquals("newmyworkdetail 55", sent(1).param("action") + " " + sent(1).param("workId"));
        // The type 9 amount row shows its value followed by the amount in Chinese capital
        // numerals, in brackets.
        for (String shown : new String[]{"张三_请假", "审批中", "工程部", "回老家", "120(壹佰贰拾元整)", "李四", "王经理"}) assertNotNull(shown, find(d, shown));
        // Undo is hidden because isMyRecord is 0.
        assertEquals(View.GONE, d.findViewById(R.id.approval_undo_linear).getVisibility());
        // Child 1 of the node list is the current node, which holds the remark box and the action
        // links.
        View current = list(d, R.id.gencenter_list).getChildAt(1);
        ((EditText) current.findViewById(R.id.approval_remark_et)).setText("准假");
        Screens.shoot(d, "approval_details");
        backend.answer(FLOW_H, "agreen", "{'status':200,'msg':'已同意'}");
        current.findViewById(R.id.approval_agree_tx).performClick();
        StandInServer.Request agree = sent(2);
        // Agreeing sends a POST with action agreen, workId and the typed remark; closing the
        // success dialog finishes the screen.
        assertEquals("POST agreen 55 准假", agree.method + " " + agree.param("action") + " " + agree.param("workId") + " " + agree.param("remark"));
        Backend.waitFor(() -> find(d, "已同意") != null);
        click(d, "确定");
        assertTrue(d.isFinishing());
    }

    @Test
    public void aSecondDetailsScreenDownloadsAnAttachmentWithItsOwnProgress() throws Exception {
        backend.answer(FLOW, "newmyworkdetail", detail(0, 1).replace("'imageRows':[]", "'imageRows':[{'path':'/w/1.jpg','isPdf':0},{'path':'/w/3.pdf','isPdf':1}]"));
        // Two screens of the same work, with an image and a pdf attachment. The first taps item 0
        // and is finished; the second taps item 1, and the newest dialog must belong to the second
        // screen, not the finished one.
        for (int n = 0; n < 2; n++) {
            ApprovalDetailsActivity d = open(ApprovalDetailsActivity.class, new Intent().putExtra("id", 55));
            GridView grid = (GridView) d.findViewById(R.id.approval_gridview);
            Backend.waitFor(() -> grid.getCount() == 2);
            // A null view is passed; the grid's item listener is still reached with position and
            // id n.
            grid.performItemClick(null, n, n);
            if (n == 0) d.finish();
            else assertSame(d, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        }
    }

    @Test
    public void rejectVoidAndRejectToANodeWhichIsAsked() throws Exception {
        ApprovalDetailsActivity d = details(0, 1);
        View current = list(d, R.id.gencenter_list).getChildAt(1);
        // A status 500 answer shows its msg, and after 确定 the screen stays open.
        backend.answer(FLOW_H, "disagreen", "{'status':500,'msg':'流程已结束'}");
        current.findViewById(R.id.approval_reject_tx).performClick();
        assertEquals("disagreen", sent(2).param("action"));
        Backend.waitFor(() -> find(d, "流程已结束") != null);
        click(d, "确定");
        assertFalse(d.isFinishing());
        backend.answer(FLOW_H, "cancel", OK);
        // approval_void_tx sends cancel as request 3.
        current.findViewById(R.id.approval_void_tx).performClick();
        assertEquals("cancel", sent(3).param("action"));
        current.findViewById(R.id.approval_reject_setup_tx).performClick();
        // approval_reject_setup_tx asks which node to reject to, passing the work id 55.
        Intent pick = Ui.started(d, ChoiseNodeNameActivity.class);
        assertEquals(55, pick.getIntExtra("id", 0));

        backend.answer(FLOW_H, "rejectnodelist", "{'status':200,'data':{'rows':[{'id':301,'nodeName':'发起人'},{'id':302,'nodeName':'部门经理'}]}}");
        ChoiseNodeNameActivity nodes = open(ChoiseNodeNameActivity.class, pick);
        Backend.waitFor(() -> list(nodes, R.id.gencenter_list).getCount() == 2);
        // The node list is asked with myworkflowid 55 as request 4.
        assertEquals("55", sent(4).param("myworkflowid"));
        assertNotNull(find(nodes, "部门经理"));
        ListView rows = list(nodes, R.id.gencenter_list);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        assertTrue(nodes.isFinishing());
        // Picking row 1 finishes the picker with code 1848 and nodeId 302.
        assertEquals(1848, shadowOf(nodes).getResultCode());
        assertEquals(302, shadowOf(nodes).getResultIntent().getIntExtra("nodeId", 0));

        backend.answer(FLOW_H, "disagreen", OK);
        // Passing that result back to the details screen sends disagreen with nodeid 302 as
        // request 5.
        shadowOf(d).receiveResult(pick, 1848, shadowOf(nodes).getResultIntent());
        assertEquals("disagreen 302", sent(5).param("action") + " " + sent(5).param("nodeid"));
    }

    @Test
    public void transferAsksWhoAndHandsTheWorkOn() throws Exception {
        ApprovalDetailsActivity d = details(0, 1);
        View current = list(d, R.id.gencenter_list).getChildAt(1);
        ((EditText) current.findViewById(R.id.approval_remark_et)).setText("请王工处理");
        current.findViewById(R.id.approval_transfer_tx).performClick();
        Intent who = Ui.started(d, com.mobile.cloudcubic.home.project.XZPersonnelActivity.class);
        // Transfer opens XZPersonnelActivity with num 22 and formid 55 in its data bundle.
        assertEquals("22 55", who.getBundleExtra("data").getInt("num") + " " + who.getBundleExtra("data").getInt("formid"));
        backend.answer(FLOW_H, "agreenandtransferflow", OK);
        // A result with code 256, addId 31 and type 1 sends agreenandtransferflow. It carries the
        // work id, the picked user and type, and the remark typed before.
        shadowOf(d).receiveResult(who, 256, new Intent().putExtra("addId", "31").putExtra("type", "1"));
        StandInServer.Request handOn = sent(2);
        assertEquals("55 31 1 请王工处理", handOn.param("myworkflowid") + " " + handOn.param("userid") + " " + handOn.param("usertype") + " " + handOn.param("remark"));
    }

    @Test
    public void myRunningWorkCanBeUndoneAndMyReturnedWorkEdited() throws Exception {
        ApprovalDetailsActivity d = details(1, 1);
        // isMyRecord 1 with status 1 shows undo, and 确定 in its dialog sends delete.
        assertEquals(View.VISIBLE, d.findViewById(R.id.approval_undo_linear).getVisibility());
        d.findViewById(R.id.approval_undo_linear).performClick();
        assertNotNull(find(d, "您确定要撤销该审批？"));
        backend.answer(FLOW_H, "delete", "{'status':200,'msg':'已撤销'}");
        click(d, "确定");
        assertEquals("delete", sent(2).param("action"));
        Backend.waitFor(() -> find(d, "已撤销") != null);

        ApprovalDetailsActivity mine = details(1, 0);
        // With status 0 the operation button reads 编辑. It opens the editor with the work id,
        // formId as fromId, flowId, and title 请假, the part of workName after the underscore.
        assertEquals("编辑", Ui.text(mine, R.id.all_operation_btn));
        mine.findViewById(R.id.all_operation_btn).performClick();
        Intent edit = Ui.started(mine, ApprovalProcessEditorActivity.class);
        assertEquals("55 8 9 请假", edit.getIntExtra("id", 0) + " " + edit.getIntExtra("fromId", 0) + " " + edit.getIntExtra("flowId", 0) + " " + edit.getStringExtra("title"));
    }

    @Test
    public void aNotifiedWorkIsAskedByItsRequestIdAndAFailedLoadClosesTheScreen() throws Exception {
        // A requestId extra is sent as workId in place of id. No detail answer is registered, so
        // the load does not succeed and the screen finishes.
        ApprovalDetailsActivity d = open(ApprovalDetailsActivity.class, new Intent().putExtra("requestId", "77"));
        assertEquals("77", sent(1).param("workId"));
        Backend.waitFor(d::isFinishing);
    }

    /**
     * Registers the form and the existing work, then opens the editor as the details screen does.
     * Two workflow requests, form and detail, come before any save.
     */
    private ApprovalProcessEditorActivity editor() throws Exception {
        backend.answer(FLOW_H, "newformfield", "{'status':200,'data':{'rows':["
                + "{'id':12,'name':'事由','type':1,'checkNull':1,'typeStr':'请输入事由（必填）','controlId':5001,'labelId':5002,'children':[]},"
                + "{'id':13,'name':'类型','type':3,'checkNull':0,'typeStr':'请选择类型','controlId':5003,'labelId':5004,"
                + "'children':[{'chilId':1,'chilName':'事假'},{'chilId':2,'chilName':'病假'}]}]}}");
        backend.answer(FLOW, "newmyworkdetail", detail(1, 0));
        Intent edit = new Intent().putExtra("id", 55).putExtra("fromId", 8).putExtra("flowId", 9).putExtra("title", "请假");
        ApprovalProcessEditorActivity e = open(ApprovalProcessEditorActivity.class, edit);
        // Waits for the applicant name, which shows that the loaded work has filled the form.
        Backend.waitFor(() -> "张三".equals(((TextView) e.findViewById(100500020)).getText().toString()));
        return e;
    }

    @Test
    public void editorLoadsTheFormWithItsValuesAndSubmitsTheChanges() throws Exception {
        ApprovalProcessEditorActivity e = editor();
        // The form is asked with formId taken from the fromId extra 8.
        assertEquals("8", sent(1).param("formId"));
        for (String shown : new String[]{"请假", "回老家", "事假", "工程部", "李四", "家中有事"}) assertNotNull(shown, find(e, shown));
        ((EditText) e.findViewById(5001)).setText("看病");
        e.findViewById(5004).performClick();
        android.app.AlertDialog choice = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 of the choice dialog is child 2, and its name replaces the shown value in view
        // 5003.
        choice.getListView().performItemClick(choice.getListView().getChildAt(1), 1, 1);
        assertEquals("病假", ((TextView) e.findViewById(5003)).getText().toString());
        backend.answer(FLOW_H, "newedit", "{'status':200,'msg':'已保存'}");
        e.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request save = sent(3);
        // The save sends the work id 55 as flowId, not the flow's 9. The values go as id|value,
        // and copyusers and date come from the loaded work.
        String[] sentAs = {"action", "newedit", "formId", "8", "flowId", "55", "value", "12|看病", "chilValue", "13|2", "copyusers", "31", "date", "2026-03-02", "applyName", "张三"};
        for (int i = 0; i < sentAs.length; i += 2) assertEquals(sentAs[i], sentAs[i + 1], save.param(sentAs[i]));
        Backend.waitFor(() -> find(e, "已保存") != null);
        e.findViewById(R.id.find_nextnodeuser).performClick();
        Ui.started(e, FindApprovalProcessActivity.class);
    }

    @Test
    public void editorSendsTypedQuotesAsValidJson() throws Exception {
        ApprovalProcessEditorActivity e = editor();
        ((EditText) e.findViewById(5001)).setText("看\"病");
        backend.answer(FLOW_H, "newedit", "{'status':200,'msg':'已保存'}");
        e.findViewById(R.id.all_operation_btn).performClick();
        // The json parameter must parse as a JSON array, and the entry for the edited field must
        // keep the typed quote.
        com.alibaba.fastjson.JSONArray json = com.alibaba.fastjson.JSON.parseArray(sent(3).param("json"));
        assertTrue(json.toString(), json.stream().anyMatch(o -> "看\"病".equals(((com.alibaba.fastjson.JSONObject) o).getString("value"))));
    }

    @Test
    public void editorRefusesAnEmptyRequiredField() throws Exception {
        ApprovalProcessEditorActivity e = editor();
        ((EditText) e.findViewById(5001)).setText("");
        // An empty required field shows a toast and sends nothing; after 200 ms the form and
        // detail loads are still the only workflow requests.
        e.findViewById(R.id.all_operation_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("必填项不能为空", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(2, flow().size());
    }

    @Test
    public void frontApprovalPickerOpensTheFormWithThePickedWork() throws Exception {
        backend.answer(FLOW, "frontworklist", "{'status':200,'data':{'rows':[{'id':81,'workName':'3月2日 请假'},{'id':82,'workName':'3月5日 外出'}]}}");
        Intent fromPunch = new Intent().putExtra("fromId", "9").putExtra("id", 3).putExtra("frontId", 2).putExtra("title", "补卡申请");
        ChoiseFrontApprovalActivity pick = open(ChoiseFrontApprovalActivity.class, fromPunch);
        Backend.waitFor(() -> list(pick, R.id.gencenter_list).getCount() == 2);
        // The picker asks frontworklist with flowid from the id extra 3 and frontworkid from
        // frontId 2.
        assertEquals("3 2", sent(1).param("flowid") + " " + sent(1).param("frontworkid"));
        assertNotNull(find(pick, "3月5日 外出"));
        android.widget.ListAdapter shown = list(pick, R.id.gencenter_list).getAdapter();
        // A pull-down sends a second frontworklist and replaces the adapter with a new one holding
        // the same two rows.
        Ui.pullDown(list(pick, R.id.gencenter_list));
        assertEquals("frontworklist", sent(2).param("action"));
        Backend.waitFor(() -> list(pick, R.id.gencenter_list).getAdapter() != shown);
        assertEquals(2, list(pick, R.id.gencenter_list).getCount());
        // The next refetch fails, and its msg is shown.
        backend.answer(FLOW, "frontworklist", "{'status':500,'msg':'流程已停用'}");
        Ui.pullDown(list(pick, R.id.gencenter_list));
        Backend.waitFor(() -> find(pick, "流程已停用") != null);
        assertEquals(2, list(pick, R.id.gencenter_list).getCount()); // a failed refetch keeps the rows
        ListView rows = list(pick, R.id.gencenter_list);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent form = Ui.started(pick, ApprovalProcessActivity.class);
        // Picking row 1 opens the form with the fromId string as id, the id extra as fromId and
        // the picked work 82 as frontId, then finishes the picker.
        assertEquals("9 3 82 补卡申请", form.getStringExtra("id") + " " + form.getIntExtra("fromId", 0) + " " + form.getIntExtra("frontId", 0) + " " + form.getStringExtra("title"));
        assertTrue(pick.isFinishing());
    }
}
