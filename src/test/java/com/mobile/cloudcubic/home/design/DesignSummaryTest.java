/*
 * Exercises the design summary screen of project 9 and the contract details screen under
 * Robolectric. setUp signs in and registers list answers for the measurement, contract and delay
 * handlers. Some tests register a different answer for an action before opening a screen. Tests
 * find each tab's fragment by class, click its controls and check the texts shown, the extras of
 * started activities, the parameters sent and how often a list reloads. The last three tests load
 * the details screen from PLAN with contractStatus 0 or 1, or from an empty plan, to separate an
 * editable plan, a locked one and a missing one.
 */
package com.mobile.cloudcubic.home.design;

import static com.mobile.cloudcubic.home.push.Ui.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.design.details.*;
import com.mobile.cloudcubic.home.design.details.contract.*;
import com.mobile.cloudcubic.home.design.details.fragment.*;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 设计概要 of a design project (测量, 合同, 延期 pages) and 合同详情 (收款计划). */
@RunWith(RobolectricTestRunner.class)
public class DesignSummaryTest {
    /**
     * The delay handler's path is written inline where it is used rather than kept as a constant.
     */
    static final String MEASURE = "mobileHandle/designphase/measurementHandle.ashx", CONTRACT = "newmobilehandle/ContractManagement.ashx";
    @Rule public Backend backend = new Backend();

    /**
     * Measurement answer with id 5, two attachments and two opinion rows. Only status and its
     * label vary: 1 gives a submitted record, 0 a draft.
     */
    static String measure(int status, String statusStr) {
        return "{'status':200,'data':{'id':5,'isClient':0,'Avatars':'','measurementDate':'2026-03-10','createTime':'2026-03-01','designTypeName':'全案设计',"
                + "'personnelName':'陈测量','statusStr':'" + statusStr + "','status':" + status + ",'remark':'客厅尺寸复核','attachRow':[{'path':'/m1.png'},"
                + "{'path':'/m2.png'}],'rows':[{'actionUserName':'王经理','actionUserAvatars':'','actionUserTime':'2026-03-02','description':'请补充阳台'},"
                + "{'actionUserName':'李主管','actionUserAvatars':'','actionUserTime':'2026-03-03','description':'已核对'}]}}";
    }

    @Before
    public void setUp() throws Exception {
        signIn();
        // Defaults for the three tabs; a test that needs other data registers the same action
        // again before opening the screen.
        answer(backend, MEASURE, "list", measure(1, "已提交"));
        // Contract 21 is type 1 and 22 is type 3; the contract test expects the type to choose
        // which details activity a row opens.
        answer(backend, CONTRACT, "list", "{'status':200,'data':{'rows':[{'id':21,'name':'施工合同','type':1,'status':1,'statusStr':'审核中',"
                + "'clientContractCode':'HT-001','price':'150000','createTime':'2026-03-01'},{'id':22,'name':'补充协议','type':3,'status':2,"
                + "'statusStr':'已审核','clientContractCode':'HT-002','price':'8000','createTime':'2026-03-05'}]}}");
        // isFree 1 is expected to reach the declaration screen, and day with delayDateTypeStr to
        // show as 延期3天 and 延期2周.
        answer(backend, "mobileHandle/designphase/designSchemeDelayHandle.ashx", "list", "{'status':200,'data':{'isFree':1,'rows':["
                + "{'id':31,'name':'方案设计','type':'方案延期','createTime':'2026-03-01','day':3,'delayDateTypeStr':'天','status':1,'statusStr':'审核中'},"
                + "{'id':32,'name':'施工图','type':'图纸延期','createTime':'2026-03-04','day':2,'delayDateTypeStr':'周','status':2,'statusStr':'已通过'}]}}");
    }

    private DesignSummaryActivity summary() {
        return open(DesignSummaryActivity.class, new Intent(RuntimeEnvironment.getApplication(), DesignSummaryActivity.class).putExtra("projectId", 9));
    }

    /**
     * Returns the root view of the first fragment of the given class held by the activity's
     * support FragmentManager, and fails the test if no such tab page was added.
     */
    private static View page(DesignSummaryActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + type);
    }

    /**
     * Reads a TextView's text as a plain String for equality checks.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the latest toast equals text; a missing toast reads as "null" and just keeps the
     * wait going.
     */
    private static void toast(String text) throws Exception {
        Backend.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void measurePageShowsTheMeasurementAndOffersRejectAndExamine() throws Exception {
        DesignSummaryActivity s = summary();
        waitShows(s, "陈测量");
        View m = page(s, MeasureFragment.class);
        // The measurement handler takes lower-case projectid, unlike the contract handler's
        // projectId.
        assertEquals("9", sent(backend, "list").param("projectid"));
        // The status label is shown padded with a space on each side, as " 已提交 ".
        assertShows(s, "2026-03-10", "2026-03-01", "全案设计", "客厅尺寸复核", " 已提交 ", "意见", "驳回", "审核");
        // A submitted measurement hides the submit control.
        assertEquals(View.GONE, m.findViewById(R.id.measure_submit_tx).getVisibility());
        // Tapping the reject area shows the opinion rows' descriptions.
        m.findViewById(R.id.measure_reject_rela).performClick();
        assertShows(s, "请补充阳台");
        // For a non-draft record the edit control opens the reject screen: typeId 1, measurement
        // id 5, project 9 give "1/5/9". Examine opens the same activity with typeId 2.
        m.findViewById(R.id.measure_edit_linear).performClick();
        Intent reject = opened(AddRejectOrExamineActivity.class);
        assertEquals("1/5/9", reject.getIntExtra("typeId", 0) + "/" + reject.getIntExtra("id", 0) + "/" + reject.getIntExtra("projectId", 0));
        m.findViewById(R.id.measure_examine_linear).performClick();
        assertEquals(2, opened(AddRejectOrExamineActivity.class).getIntExtra("typeId", 0));
    }

    @Test
    public void draftMeasurementIsEditedSubmittedDeletedOrNoticed() throws Exception {
        answer(backend, MEASURE, "list", measure(0, "草稿"));
        answer(backend, MEASURE, "submit", "{'status':200,'msg':'提交成功'}");
        answer(backend, MEASURE, "delete", "{'status':200,'msg':'删除成功'}");
        DesignSummaryActivity s = summary();
        waitShows(s, "陈测量");
        View m = page(s, MeasureFragment.class);
        // A draft labels the edit control 编辑 and opens the edit activity instead of the reject
        // screen.
        assertEquals("编辑", text(m, R.id.measure_edit_tx));
        m.findViewById(R.id.measure_edit_linear).performClick();
        assertEquals(9, opened(EditMeasureActivity.class).getIntExtra("projectId", 0));
        m.findViewById(R.id.measure_submit_tx).performClick();
        toast("提交成功");
        // Submit posts the measurement id 5, and a second list request shows that the page reloads
        // afterwards.
        assertEquals("5", sent(backend, "submit").param("id"));
        Backend.waitFor(() -> count(backend, "list") == 2);
        // Delete and notice each ask for confirmation first. Delete posts the project id, not the
        // measurement id, and the notice is only checked to be sent.
        m.findViewById(R.id.measure_delete_linear).performClick();
        clickInDialog("确定");
        toast("删除成功");
        assertEquals("9", sent(backend, "delete").param("projectid"));
        m.findViewById(R.id.measure_notice).performClick();
        clickInDialog("确定");
        Backend.waitFor(() -> sent(backend, "pushnotice") != null);
    }

    @Test
    public void projectWithoutMeasurementOffersToCreateOne() throws Exception {
        // id 0 stands for no measurement: the page shows the create prompt and the submit control
        // turns into 创建测量.
        answer(backend, MEASURE, "list", "{'status':200,'data':{'id':0}}");
        DesignSummaryActivity s = summary();
        waitShows(s, "暂无项目测量\n请创建");
        View m = page(s, MeasureFragment.class);
        assertEquals("创建测量", text(m, R.id.measure_submit_tx));
        m.findViewById(R.id.measure_submit_tx).performClick();
        assertEquals(9, opened(CreatedMeasureActivity.class).getIntExtra("projectId", 0));
    }

    @Test
    public void contractPageListsContractsOpensThemAndCreatesByType() throws Exception {
        DesignSummaryActivity s = summary();
        // The contract tab loads once selected; waiting on the second contract's name makes sure
        // both rows are drawn before the checks.
        s.findViewById(R.id.design_summary_tab1).performClick();
        waitShows(s, "补充协议");
        assertEquals("9", sent(backend, "ContractManagement.ashx").param("projectId"));
        // Row texts carry label prefixes such as 编号： and 金额：, and the status label is space-padded
        // as on the measure page.
        assertShows(s, "施工合同", "编号：HT-001", "金额：150000", "创建：2026-03-05", " 审核中 ");
        View c = page(s, ContractFragment.class);
        // Row 0, type 1, opens the contract details with totalAmount as a string plus id and type.
        // Row 1, type 3, opens the other-contract details with its id.
        clickRow(c.findViewById(R.id.gencenter_list), 0);
        Intent details = opened(DesignContractDetailsActivity.class);
        assertEquals("150000/21/1", details.getStringExtra("totalAmount") + "/" + details.getIntExtra("id", 0) + "/" + details.getIntExtra("type", 0));
        clickRow(c.findViewById(R.id.gencenter_list), 1);
        assertEquals(22, opened(DesignOtherContractDetailsActivity.class).getIntExtra("id", 0));
        // The create control offers a choice dialog. 创建施工合同 starts the create screen with type 1
        // and projectAreaStr "0"; 创建其它合同 starts the other-contract form with the project.
        c.findViewById(R.id.contract_submit_tx).performClick();
        clickInDialog("创建施工合同");
        Intent create = opened(CreatedContractActivity.class);
        assertEquals("1/0", create.getIntExtra("type", 0) + "/" + create.getStringExtra("projectAreaStr"));
        c.findViewById(R.id.contract_submit_tx).performClick();
        clickInDialog("创建其它合同");
        assertEquals(9, opened(CreatedOtherContractActivity.class).getIntExtra("projectId", 0));
        // A pull-down reload shows up as a second request on the contract handler, counted here
        // straight from the recorded requests by path.
        pull(c.findViewById(R.id.pullScrollview), true);
        Backend.waitFor(() -> backend.server.requests().stream().filter(r -> r.path.endsWith("ContractManagement.ashx")).count() == 2);
    }

    @Test
    public void delayPageListsDelaysAndOpensTheDeclaration() throws Exception {
        DesignSummaryActivity s = summary();
        s.findViewById(R.id.design_summary_tab2).performClick();
        waitShows(s, "施工图");
        // The delay handler also takes lower-case projectid.
        assertEquals("9", sent(backend, "designSchemeDelayHandle.ashx").param("projectid"));
        assertShows(s, "方案延期", "方案设计", "延期3天", "延期2周", " 已通过 ");
        // Row 1 is delay 32; the declaration screen gets that id, the list answer's isFree 1 and
        // project 9, giving "32/1/9".
        clickRow(page(s, DesignDelayFragment.class).findViewById(R.id.gencenter_list), 1);
        Intent d = opened(ProgressDelayDeclarationActivity.class);
        assertEquals("32/1/9", d.getIntExtra("id", 0) + "/" + d.getIntExtra("isFree", 0) + "/" + d.getIntExtra("projectId", 0));
        answer(backend, "mobileHandle/designphase/designSchemeDelayHandle.ashx", "list", "{'status':200}");
        pull(page(s, DesignDelayFragment.class).findViewById(R.id.pullScrollview), true);
        ListView delays = page(s, DesignDelayFragment.class).findViewById(R.id.gencenter_list);
        Backend.waitFor(() -> delays.getEmptyView().isShown()); // a 200 answer without data empties the list, and it says so
        assertFalse(shows(s, "施工图"));
    }

    /**
     * String.format fills %d with contractStatus, and %% becomes a literal %. String.format(PLAN,
     * 0) therefore yields 'contractStatus':0 and 'primeCostScale':'50%'.
     */
    static final String PLAN = "{'status':200,'data':{'totalAmount':150000,'payNumber':2,'proposedItemName':'按进度收款','totalFQ':'100000','totalGD':'50000',"
            + "'contractStatus':%d,'gatheringRows':[{'id':1,'name':'设计费','amount':'20000','remark':'','str':'分期'},{'id':2,'name':'工程款','amount':'130000',"
            + "'remark':'含主材','str':'固定'}],'detailrows':[{'id':1,'payName':'首期款','remark':'','primeCostScale':'50%%','totalPrimeCost':'50000',"
            + "'totalIndirectCost':'25000','totalAmount':'75000'},{'id':2,'payName':'尾款','remark':'验收后','primeCostScale':'50%%','totalPrimeCost':'50000',"
            + "'totalIndirectCost':'25000','totalAmount':'75000'}]}}";

    /**
     * Registers the given plan as the payplandetail answer before opening contract 21 with the
     * same extras the contract list passes.
     */
    private DesignContractDetailsActivity contract(String plan) throws Exception {
        answer(backend, CONTRACT, "payplandetail", plan);
        return open(DesignContractDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), DesignContractDetailsActivity.class)
                .putExtra("projectId", 9).putExtra("id", 21).putExtra("type", 1).putExtra("totalAmount", "150000"));
    }

    @Test
    public void receivablesPlanShowsThePlanAndIsEditedOrDeleted() throws Exception {
        answer(backend, CONTRACT, "deletepayplan", "{'status':200,'msg':'删除成功'}");
        DesignContractDetailsActivity c = contract(String.format(PLAN, 0));
        waitShows(c, "尾款");
        // After the action, the query must be exactly projectId, id and type in that order.
        assertEquals("projectId=9&id=21&type=1", sent(backend, "payplandetail").query.replace("action=payplandetail&", ""));
        // Gathering rows show name, str and amount. Detail rows show scale, totalPrimeCost as
        // 分期缴款, totalIndirectCost as 固定收款 and totalAmount as 收款合计. The closing 100000 and 50000
        // are totalFQ and totalGD.
        assertShows(c, "150000", "分2期付款", "按进度收款", "设计费", "分期    费用金额：", "130000", "含主材", "首期款", "收款比例：50%",
                "分期缴款：50000", "固定收款：25000", "收款合计：75000", "验收后", "100000", "50000");
        c.findViewById(R.id.measure_edit_linear).performClick();
        assertEquals("150000", opened(EditReceivablesPlanActivity.class).getStringExtra("totalAmount"));
        // Delete posts the contract id 21 after confirmation, and a second payplandetail request
        // shows the plan is reloaded.
        c.findViewById(R.id.measure_delete_linear).performClick();
        clickInDialog("确定");
        toast("删除成功");
        assertEquals("21", sent(backend, "deletepayplan").param("id"));
        Backend.waitFor(() -> count(backend, "payplandetail") == 2);
    }

    @Test
    public void planOfAContractInApprovalCannotBeChanged() throws Exception {
        // contractStatus 1 marks the contract as in approval: edit is refused with a toast.
        DesignContractDetailsActivity c = contract(String.format(PLAN, 1));
        waitShows(c, "尾款");
        c.findViewById(R.id.measure_edit_linear).performClick();
        assertEquals("该合同的流程正在审批中，不允许进行此操作。", ShadowToast.getTextOfLatestToast());
        // Delete starts no activity and opens no dialog, so dialogText is empty.
        c.findViewById(R.id.measure_delete_linear).performClick();
        assertNull(next());
        assertEquals("", dialogText());
    }

    @Test
    public void contractWithoutPlanOffersToCreateOne() throws Exception {
        DesignContractDetailsActivity c = contract("{'status':200,'data':{'contractStatus':0,'gatheringRows':[],'detailrows':[]}}");
        // The empty plan is answered before the checks, so the hidden plan block is the result of
        // the answer rather than of a page not yet loaded.
        waitAnswered();
        assertEquals(View.GONE, c.findViewById(R.id.receivablesplan_linear).getVisibility());
        assertShows(c, "暂无收款计划\n请创建");
        c.findViewById(R.id.nocontent_btn).performClick();
        Intent create = opened(CreatedReceivablesPlanActivity.class);
        // The create form is given the contract id and type, "21/1".
        assertEquals("21/1", create.getIntExtra("id", 0) + "/" + create.getIntExtra("type", 0));
    }
}
