/*
 * Checks design screens that load their data through design requests: the measurement to-do list,
 * a feed entry's details, a delay declaration, and an other-contract detail with its approval
 * flow. Each test first stubs the backend actions it needs, then opens the starting screen. It
 * clicks through to the next activity via the intent that screen started. It asserts both on the
 * text shown and on the parameters of the request that screen sent. The helpers summary, page and
 * clickRow open the design summary for project 9, find a fragment's view by type, and click a list
 * row by position.
 */
package com.mobile.cloudcubic.home.design;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.DesignDynamicActivity;
import com.mobile.cloudcubic.home.design.details.DesignDynamicDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDelayDeclarationActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignOtherContractDetailsActivity;
import com.mobile.cloudcubic.home.design.details.fragment.ContractFragment;
import com.mobile.cloudcubic.home.design.details.fragment.DesignDelayFragment;
import com.mobile.cloudcubic.home.project.change.ChangeApprovalProcessActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Design screens that are another class's job with a design request: 需做测量, 设计动态详情, 延期申报, 其它合同详情. */
@RunWith(RobolectricTestRunner.class)
public class DesignJoinedScreensTest {
    @Rule public Backend backend = new Backend();

    @Before
    public void user() {
        signIn();
    }

    private void answer(String path, String action, String json) throws Exception {
        com.mobile.cloudcubic.home.HomeKit.answer(backend, path, action, json);
    }

    @Test
    public void theMeasureModuleListsProjectsToMeasureByTabAndOpensTheirSummary() throws Exception {
        // Two projects are answered; the second one, id 10, is the row the test later opens.
        answer("mobileHandle/myproject/myprojectlist.ashx", "modular", "{'status':200,'data':{'total':2,'rows':["
                + "{'id':9,'propertyName':'阳光花园','floorCode':'1栋','roomCode':'101','clientname':'张三','contactMobile':'13800000001'},"
                + "{'id':10,'propertyName':'碧水湾','floorCode':'3栋','roomCode':'502','clientname':'李四','contactMobile':'13800000002'}]}}");
        // fromHome resolves the home entry labelled 需做测量 to the intent it starts, and screen gives
        // that target's simple class name.
        Intent start = fromHome("需做测量");
        assertEquals("DesignNeedToMeasureListActivity", screen(start));
        DesignNeedToMeasureListActivity list = open(DesignNeedToMeasureListActivity.class, start);
        // Row titles join propertyName, floorCode and roomCode, so 阳光花园, 1栋 and 101 read as
        // 阳光花园1栋101.
        waitShows(list, "需做测量", "近一月项目", "全部项目", "阳光花园1栋101", "碧水湾3栋502", "李四");
        // The first load sends tabIndex 0; tapping 全部项目 makes a second modular request, and that
        // one carries tabIndex 2.
        assertEquals("0", request(backend, "action=modular").param("tabIndex"));
        find(root(list), "全部项目").performClick();
        assertEquals("2", request(backend, "action=modular", 2).param("tabIndex"));
        ListView rows = list.findViewById(R.id.gencenter_list);
        // Position 1 is the second row, so the summary intent carries projectId 10, taken from
        // that row's id.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent summary = next(list);
        assertEquals("DesignSummaryActivity", screen(summary));
        assertEquals(10, summary.getIntExtra("projectId", 0));
    }

    @Test
    public void aDesignFeedEntryShowsItsDetailsFromTheDesignFeed() throws Exception {
        // Two feed rows; the second has id 6 but cspId 42 and module 1, which lets the detail
        // assertion show which fields the request takes.
        answer("mobileHandle/designphase/designDynamic.ashx", "list", "{'status':200,'data':{'rows':[{'id':5,'cspId':41,'module':2,"
                + "'moduleName':'方案','name':'平面方案','realName':'李设计','statusStr':'进行中','textColor':'ffffff'},"
                + "{'id':6,'cspId':42,'module':1,'moduleName':'跟进','name':'效果图','realName':'王设计','statusStr':'进行中','textColor':'ffffff'}]}}");
        answer("mobileHandle/designphase/designDynamic.ashx", "dynamicdetail", "{'status':200,'data':{'name':'效果图','realName':'王设计',"
                + "'createTime':'2026-03-05 10:00','logContent':'客厅效果图已出','imageRows':[{'path':'/a.png'},{'path':'/b.png'}]}}");
        DesignDynamicActivity feed = open(DesignDynamicActivity.class, new Intent(app(), DesignDynamicActivity.class).putExtra("projectId", 9));
        waitShows(feed, "效果图");
        ((RecyclerView) feed.findViewById(R.id.gencenter_list)).getChildAt(1).findViewById(R.id.content_rl).performClick();
        DesignDynamicDetailsActivity details = open(DesignDynamicDetailsActivity.class, next(feed));
        waitShows(details, "动态详情", "效果图", "王设计", "2026-03-05 10:00", "客厅效果图已出");
        StandInServer.Request sent = request(backend, "action=dynamicdetail");
        // The detail request sends the row's cspId 42 rather than its id 6, together with module 1
        // and the feed's projectId 9 as projectid.
        assertEquals("42/1/9", sent.param("id") + "/" + sent.param("module") + "/" + sent.param("projectid"));
        // The answer has two image rows, so the image grid shows two items.
        assertEquals(2, rows(details.findViewById(R.id.gv_dynamic_img)));
    }

    @Test
    public void aDelayDeclarationShowsItsDaysAndApprovalFlow() throws Exception {
        // Delay rows 31 and 32; row 1, the one tapped later, is item 32.
        answer("mobileHandle/designphase/designSchemeDelayHandle.ashx", "list", "{'status':200,'data':{'isFree':1,'rows':["
                + "{'id':31,'name':'方案设计','type':'方案延期','day':3,'delayDateTypeStr':'天','status':1,'statusStr':'审核中'},"
                + "{'id':32,'name':'施工图','type':'图纸延期','day':2,'delayDateTypeStr':'周','status':2,'statusStr':'已通过'}]}}");
        // The 14天 on screen comes as text from this answer, not from the list row's day 2 with
        // unit 周.
        answer("mobileHandle/designphase/designSchemeDelayHandle.ashx", "delayflowdetail", "{'status':200,'data':{'itemName':'施工图','day':'14天',"
                + "'flowRows':[{'NodeName':'设计主管','isAudit':1,'userName':'王主管','ApprovalIdea':'同意','auditTime':'2026-03-05'},"
                + "{'NodeName':'总经理','isCurrentNode':1,'userName':'赵总','ApprovalIdea':'','auditTime':''}]}}");
        DesignSummaryActivity summary = summary();
        // Tab 2 holds the delay page; the test waits for the 施工图 row before clicking it.
        summary.findViewById(R.id.design_summary_tab2).performClick();
        waitShows(summary, "施工图");
        clickRow(page(summary, DesignDelayFragment.class), 1);
        ProgressDelayDeclarationActivity d = open(ProgressDelayDeclarationActivity.class, next(summary));
        waitShows(d, "延期申报", "施工图", "14天", "设计主管", "王主管", "同意", "总经理");
        StandInServer.Request sent = request(backend, "action=delayflowdetail");
        // The flow detail request names project 9 and the tapped item 32 as itemid.
        assertEquals("9/32", sent.param("projectid") + "/" + sent.param("itemid"));
    }

    @Test
    public void anOtherContractShowsItsPlanAndOpensItsApprovalFlow() throws Exception {
        // Row 1, id 22, has type 3, and tapping it opens the other-contract details screen.
        answer("newmobilehandle/ContractManagement.ashx", "list", "{'status':200,'data':{'rows':[{'id':21,'name':'施工合同','type':1,'status':1,"
                + "'statusStr':'审核中','clientContractCode':'HT-001','price':'150000'},{'id':22,'name':'补充协议','type':3,'status':2,"
                + "'statusStr':'已审核','clientContractCode':'HT-002','price':'8000'}]}}");
        answer("newmobilehandle/ContractManagement.ashx", "payplandetail", "{'status':200,'data':{'totalAmount':8000,'payNumber':2,"
                + "'proposedItemName':'两期收款','contractStatus':0,'gatheringRows':[{'id':1,'name':'材料费','amount':'8000','remark':'','str':'分期'}],"
                + "'detailrows':[{'id':1,'payName':'首期款','primeCostScale':'50%','totalAmount':'4000'},{'id':2,'payName':'尾款','primeCostScale':'50%','totalAmount':'4000'}]}}");
        answer("newmobilehandle/ContractManagement.ashx", "flowdetail", "{'status':200,'data':{'changeName':'补充协议','amount':'8000',"
                + "'flowRows':[{'NodeName':'财务','isAudit':1,'userName':'钱会计','ApprovalIdea':'已核','auditTime':'2026-03-06'},"
                + "{'NodeName':'总经理','isCurrentNode':1,'userName':'赵总'}]}}");
        DesignSummaryActivity summary = summary();
        summary.findViewById(R.id.design_summary_tab1).performClick();
        waitShows(summary, "补充协议");
        clickRow(page(summary, ContractFragment.class), 1);
        DesignOtherContractDetailsActivity c = open(DesignOtherContractDetailsActivity.class, next(summary));
        waitShows(c, "其它合同详情", "两期收款", "首期款", "尾款");
        // The pay plan request carries the row's id 22 and type 3.
        assertEquals("22/3", request(backend, "action=payplandetail").param("id") + "/" + request(backend, "action=payplandetail").param("type"));
        // The bottom button on the other-contract details starts ChangeApprovalProcessActivity,
        // the approval screen from the project change package.
        c.findViewById(R.id.all_operation_btn).performClick();
        Intent flow = next(c);
        assertEquals(ChangeApprovalProcessActivity.class.getName(), flow.getComponent().getClassName());
        ChangeApprovalProcessActivity f = open(ChangeApprovalProcessActivity.class, flow);
        waitShows(f, "补充协议", "8000", "钱会计", "已核", "赵总");
        // The approval flow is requested with the same type 3 and id 22.
        assertEquals("3/22", request(backend, "action=flowdetail").param("type") + "/" + request(backend, "action=flowdetail").param("id"));
    }

    /**
     * Answers the measurement list with an empty record first, because the summary requests it
     * when it opens.
     */
    private DesignSummaryActivity summary() throws Exception {
        answer("mobileHandle/designphase/measurementHandle.ashx", "list", "{'status':200,'data':{'id':0}}");
        return open(DesignSummaryActivity.class, new Intent(app(), DesignSummaryActivity.class).putExtra("projectId", 9));
    }

    /**
     * Builds a fresh row view from the adapter and reports it clicked, with the position also
     * passed as the row id, so the list's item click listener runs as if the row had been tapped.
     */
    private static void clickRow(View page, int position) {
        ListView list = page.findViewById(R.id.gencenter_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Returns the view of the first attached fragment of the given type; throwing AssertionError
     * fails the test with the type named, rather than with a null pointer later.
     */
    private static View page(DesignSummaryActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + type);
    }
}
