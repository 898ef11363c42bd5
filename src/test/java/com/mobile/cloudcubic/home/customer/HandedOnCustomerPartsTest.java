/*
 * Exercises screens reached from the customer section: MyClientActivity's category grid, the
 * authorized-employee department list, the month-grouped follow-up log and the list of projects to
 * follow. answers() registers counts, two customers, a two-month log and a two-row project list.
 * Each test opens a screen with the extras it reads, asserts what it draws and what it sent, then
 * follows a click to the Intent or bundle it starts. Request counts add up across every screen
 * opened in one test.
 */
package com.mobile.cloudcubic.home.customer;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.ipmobile.activity.CallAuthorizedEmployeesActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** 我的客户、授权员工、跟单日志、我要跟单：first-commit adapters handed on to their screens */
@RunWith(RobolectricTestRunner.class)
public class HandedOnCustomerPartsTest {
    private static final String LIST = "mobileHandle/myproject/myprojectlist.ashx";
    private static final String DETAIL = "mobileHandle/client/myclientdetail.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void answers() throws Exception {
        signIn();
        // This count reply carries isFree 1, and that value turns up as the isFree extra on the
        // 潜在客户 Intent.
        answer(backend, LIST, "clientlibs", "{'status':200,'data':{'one':3,'two':5,'three':7,'four':1,'five':2,'six':4,'filingCount':6,'isFree':1}}");
        answer(backend, LIST, "clientlist", "{'status':200,'data':{'rows':[{'id':41,'customerName':'张先生','customerMobile':'13900000041'},"
                + "{'id':42,'customerName':'王女士','customerMobile':'13900000042'}]}}");
        // Two month groups; 3月 holds two entries. The first entry has a reply line and two images,
        // which are the grid rows counted below. Entry 65 is the only one under 2月.
        answer(backend, DETAIL, "documentarylog", "{'status':200,'data':{'rows':[{'month':'3月','year':'2026','memos':["
                + "{'trackingLogId':71,'userName':'李工','createTime':'03-02 10:00','memo':'量房完成','nextTrackingDate':'03-09',"
                + "'replyMemo':'回复@李工：好的','imageRows':['a.jpg','b.jpg']},{'trackingLogId':72,'userName':'赵工','memo':'出方案'}]},"
                + "{'month':'2月','year':'2026','memos':[{'trackingLogId':65,'userName':'李工','memo':'首次到店'}]}]}}");
        // A row's title joins propertyName, floorCode and roomCode: 翠湖苑 + 3栋 + 1201 shows as
        // 翠湖苑3栋1201.
        answer(backend, LIST, "documentarylist", "{'status':200,'data':{'rows':[{'id':15,'propertyName':'翠湖苑','floorCode':'3栋',"
                + "'roomCode':'1201','clientname':'张先生','contactMobile':'13900000041','lastTracking':'2026-03-02'},"
                + "{'id':16,'propertyName':'金域华府','floorCode':'8栋','roomCode':'602','clientname':'王女士','contactMobile':'13900000042','lastTracking':'2026-02-20'}]}}");
    }

    /**
     * Clicks the parent of the view showing the text, so the tap lands on the whole category cell.
     */
    private static void tap(android.app.Activity a, String text) {
        View row = (View) find(root(a), text).getParent();
        row.performClick();
    }

    @Test
    public void myClientsListTheCategoriesAndOpenTheirCustomers() throws Exception {
        MyClientActivity m = open(MyClientActivity.class, new Intent(app(), MyClientActivity.class));
        waitShows(m, "潜在客户", "3", "目标客户", "5", "定金客户", "4", "报备客户", "6", "弃单客户", "1");
        // The recycler holds seven category cells.
        assertEquals(7, rows(m.findViewById(R.id.client_recycler)));
        tap(m, "目标客户");
        Intent list = next(m);
        assertEquals("目标客户", list.getStringExtra("title"));
        // The 目标客户 cell starts the customer list with its title and isNetWorkMobile 1; that list
        // then asks for num "2".
        assertEquals(1, list.getIntExtra("isNetWorkMobile", 0));
        AllCustomerListActivity l = open(AllCustomerListActivity.class, list);
        waitShows(l, "目标客户", "张先生  13900000041", "王女士  13900000042");
        assertEquals("2", request(backend, "clientlist").param("num"));
        tap(m, "潜在客户");
        Intent potential = next(m);
        assertEquals("PotentialClientGroupActivity", screen(potential));
        assertEquals(1, potential.getIntExtra("isFree", 0));
    }

    @Test
    public void trialCompaniesAreStoppedAtDepositClientsAndErrorsShow() throws Exception {
        // Stores companyisfree 1 in the Cloudcubic_basedata preferences before the screen opens.
        // With it set, 定金客户 shows the trial notice and starts nothing, while 签单客户 opens with num
        // "5".
        app().getSharedPreferences("Cloudcubic_basedata", Context.MODE_PRIVATE).edit().putInt("permission_params_companyisfree", 1).commit();
        MyClientActivity m = open(MyClientActivity.class, new Intent(app(), MyClientActivity.class));
        waitShows(m, "定金客户");
        tap(m, "定金客户");
        dialogShowing("温馨提示：该功能暂不对体验企业开放！");
        assertNull(next(m));
        tap(m, "签单客户");
        assertEquals("5", next(m).getStringExtra("num"));
        // On this screen an error reply for the counts is shown in a dialog.
        answer(backend, LIST, "clientlibs", "{'status':500,'msg':'无权查看客户'}");
        open(MyClientActivity.class, new Intent(app(), MyClientActivity.class));
        dialogShowing("无权查看客户");
    }

    @Test
    public void authorizedEmployeesDrillIntoDepartmentsWithPeople() throws Exception {
        String call = "mobileHandle/myproject/myProjectCall.ashx";
        // 设计部 has four people and 工程部 none; the down-level control is hidden on the zero-person
        // row.
        answer(backend, call, "authorizeddepartment", "{'status':200,'data':{'branchOfficeInfo':'9','residueDay':'30','rows':["
                + "{'id':3,'name':'设计部','number':4,'checkId':1},{'id':5,'name':'工程部','number':0,'checkId':0}]}}");
        CallAuthorizedEmployeesActivity a = open(CallAuthorizedEmployeesActivity.class, new Intent(app(), CallAuthorizedEmployeesActivity.class));
        waitShows(a, "设计部", "(4人)", "工程部", "(0人)");
        assertEquals("0", request(backend, "authorizeddepartment").param("type"));
        ListView list = (ListView) a.findViewById(R.id.department_list);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.down_lever_tx).getVisibility());
        // The drill-down passes departmentId, branchOfficeInfo and residueDay as Strings.
        // Reopening with that Intent sends type 1 and those values; the top level sent type 0.
        list.getChildAt(0).findViewById(R.id.down_lever_tx).performClick();
        Intent down = next(a);
        assertEquals("3", down.getStringExtra("departmentId"));
        assertEquals("9", down.getStringExtra("branchOfficeInfo"));
        assertEquals("30", down.getStringExtra("residueDay"));
        open(CallAuthorizedEmployeesActivity.class, down);
        StandInServer.Request sub = request(backend, "authorizeddepartment", 2);
        assertEquals("1", sub.param("type"));
        assertEquals("3", sub.param("departmentId"));
        assertEquals("9", sub.param("branchOfficeInfo"));
    }

    @Test
    public void theFollowUpLogGroupsByMonthAndRepliesToAnEntry() throws Exception {
        // The bundle's id and num are sent as params. Replying to an entry passes the same id,
        // that entry's trackingLogId as replyId, and num 2.
        DocumentaryLogActivity d = open(DocumentaryLogActivity.class, data(DocumentaryLogActivity.class, "title", "客户跟踪", "id", 41, "num", 1));
        waitShows(d, "客户跟踪", "3月", "2026", "李工", "量房完成", "回复@李工：好的", "出方案", "2月", "首次到店");
        StandInServer.Request sent = request(backend, "documentarylog");
        assertEquals("41", sent.param("id"));
        assertEquals("1", sent.param("num"));
        // Each month row holds its own nested docu_list, so an entry is reached as month row, then
        // entry row within it.
        View first = ((ListView) ((ListView) d.findViewById(R.id.documentary_list)).getChildAt(0).findViewById(R.id.docu_list)).getChildAt(0);
        assertEquals(2, rows(first.findViewById(R.id.newdoculog_grid)));
        first.findViewById(R.id.reply_rela).performClick();
        Bundle reply = next(d).getBundleExtra("data");
        assertEquals(41, reply.getInt("id"));
        assertEquals(71, reply.getInt("replyId"));
        assertEquals(2, reply.getInt("num"));
    }

    @Test
    public void aProjectStateLogAsksForTheProjectAndRepliesUnderIt() throws Exception {
        // With title 项目状态, projectId and cloud come from the bundle and are sent. The reply
        // bundle's id is projectId 41, not the bundle's id 55, and replyId 65 is the first entry
        // of the second month.
        DocumentaryLogActivity d = open(DocumentaryLogActivity.class, data(DocumentaryLogActivity.class, "title", "项目状态",
                "id", 55, "num", 4, "projectId", "41", "cloud", "JY02"));
        waitShows(d, "项目状态", "首次到店");
        StandInServer.Request sent = request(backend, "documentarylog");
        assertEquals("41", sent.param("projectId"));
        assertEquals("JY02", sent.param("cloud"));
        ListView months = (ListView) d.findViewById(R.id.documentary_list);
        ((ListView) months.getChildAt(1).findViewById(R.id.docu_list)).getChildAt(0).findViewById(R.id.reply_rela).performClick();
        Bundle reply = next(d).getBundleExtra("data");
        assertEquals(41, reply.getInt("id"));
        assertEquals(65, reply.getInt("replyId"));
    }

    @Test
    public void projectsToFollowOpenTheirLogAndPage() throws Exception {
        AllIWantDocumentaryListActivity a = open(AllIWantDocumentaryListActivity.class, fromHome("我要跟单"));
        // Opened as the home entry 我要跟单; its first load asks for pageIndex 1.
        waitShows(a, "我要跟单", "翠湖苑3栋1201", "张先生 13900000041", "2026-03-02", "金域华府8栋602");
        assertEquals("1", request(backend, "documentarylist").param("pageIndex"));
        ((ListView) a.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        // Tapping row 1 opens DocumentaryLogActivity for project 16 with num 2 and title 跟单日志.
        Intent log = next(a);
        assertEquals("DocumentaryLogActivity", screen(log));
        Bundle data = log.getBundleExtra("data");
        assertEquals(16, data.getInt("id"));
        assertEquals(2, data.getInt("num"));
        assertEquals("跟单日志", data.getString("title"));
        // Loading more asks for page 2 and appends, giving 4 rows.
        pull(a.findViewById(R.id.pullScrollview), false);
        assertEquals("2", request(backend, "documentarylist", 2).param("pageIndex"));
        Backend.waitFor(() -> rows(a.findViewById(R.id.gencenter_list)) == 4);
        // A searchStr extra is sent as keyword. This is the third documentarylist request because
        // the count includes the first screen's two.
        AllIWantDocumentaryListActivity s = open(AllIWantDocumentaryListActivity.class,
                new Intent(app(), AllIWantDocumentaryListActivity.class).putExtra("searchStr", "翠湖"));
        assertEquals("翠湖", request(backend, "documentarylist", 3).param("keyword"));
        // Once the reply is replaced by an error, a refresh shows its msg in a dialog.
        answer(backend, LIST, "documentarylist", "{'status':500,'msg':'暂无跟单权限'}");
        pull(s.findViewById(R.id.pullScrollview), true);
        dialogShowing("暂无跟单权限");
    }
}
