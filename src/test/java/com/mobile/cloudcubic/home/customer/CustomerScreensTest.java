/*
 * Opens single customer screens directly, each with a hand-built Intent or a data(...) bundle,
 * after signIn in the @Before. Each test registers the reply for the screen's action. It then
 * checks the rendered text, the params or form fields the screen sent, and the Intent, result or
 * dialog that a click produces. Results returned from a picker screen are fed in through
 * Robolectric's ShadowActivity, and the screen's own setResult code and Intent are read back the
 * same way.
 */
package com.mobile.cloudcubic.home.customer;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.contract.ContractDetailsActivity;
import com.mobile.cloudcubic.home.customer.news.activity.*;
import com.mobile.cloudcubic.widget.view.SearchView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 客户分配, 项目状态, 备注意见, 合同详情, 楼盘地址, 跟进详情, opened with the extras their code reads */
@RunWith(RobolectricTestRunner.class)
public class CustomerScreensTest {
    @Rule public Backend backend = new Backend();

    @Before
    public void signedIn() {
        signIn();
    }

    @Test
    public void distributionSendsThePickedEmployeeForTheTappedRole() throws Exception {
        answer(backend, "mobileHandle/client/myclientdetail.ashx", "distribution", "{'status':200,'msg':'分配成功'}");
        // Only projectId and the two assign flags are passed; in this setup the design row stays
        // GONE while the three role rows show.
        CustomerDistributionActivity a = open(CustomerDistributionActivity.class, new Intent(app(), CustomerDistributionActivity.class)
                .putExtra("projectId", 5).putExtra("assignYSY", 1).putExtra("assignJL", 1));
        waitShows(a, "分配预算员", "分配业务经理", "分配工程经理");
        assertEquals(View.GONE, a.findViewById(R.id.distribution_design_Tx).getVisibility());
        // Tapping the budget row starts XZPersonnelActivity for a result, passing the project id
        // in the data bundle.
        a.findViewById(R.id.budget_Tx).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("XZPersonnelActivity", screen(pick.intent));
        assertEquals(5, pick.intent.getBundleExtra("data").getInt("id"));
        // Returning result code 256 with the picked addId sends the distribution request at once.
        // The budget role goes as resingle 8, alongside userId 21 and projectid 5.
        shadowOf(a).receiveResult(pick.intent, 256, new Intent().putExtra("addId", "21"));
        StandInServer.Request sent = request(backend, "distribution");
        assertEquals("8", sent.param("resingle"));
        assertEquals("21", sent.param("userId"));
        assertEquals("5", sent.param("projectid"));
        clickDialog("分配成功");
        clickDialog("确定");
        assertTrue(a.isFinishing());
    }

    @Test
    public void projectStateShowsEachFlowAndErrors() throws Exception {
        String path = "mobileHandle/client/myclientprojectStatu.ashx";
        // Every flow field has a different value so each of the nine labels can be checked on its
        // own.
        answer(backend, path, null, "{'status':200,'data':{'MeasurementFlow':'已测量','LetterFlow':'已签意向书','DesignSchemeFlow':'方案中',"
                + "'ProposedBookFlow':'未开始','DesignContractFlow':'已签','ConstructionContractFlow':'待签','OrdersFlow':'已派单',"
                + "'ConstructionScheduleFlow':'进行中','AcceptanceFlow':'未验收'}}");
        ProjectStateActivity a = open(ProjectStateActivity.class, data(ProjectStateActivity.class, "id", 5));
        waitShows(a, "已测量", "已签意向书", "方案中", "未开始", "已签", "待签", "已派单", "进行中", "未验收");
        assertEquals("5", request(backend, "myclientprojectStatu").param("projectid"));
        // The second open uses a new id with an error reply, and its msg appears in a dialog.
        answer(backend, path, null, "{'status':500,'msg':'项目不存在'}");
        open(ProjectStateActivity.class, data(ProjectStateActivity.class, "id", 6));
        dialogShowing("项目不存在");
    }

    @Test
    public void remarksPageOnEveryPullAndAddOpensTheLogForm() throws Exception {
        answer(backend, "mobileHandle/myproject/constructionScheduleProjectList.ashx", "remarksList", "{'status':200,'data':{'rows':["
                + "{'id':1,'memo':'墙面需返工','userName':'李工','time':'03-01 10:00','imageRows':[{'path':'/a.jpg'}]},"
                + "{'id':2,'memo':'材料已到场','userName':'王工','time':'03-02 09:00'}]}}");
        RemarksCommentsActivity a = open(RemarksCommentsActivity.class, data(RemarksCommentsActivity.class, "id", 5));
        waitShows(a, "墙面需返工", "李工", "材料已到场", "03-02 09:00");
        // Loading more asks for page 2 and appends the same two rows, giving 4. A refresh asks for
        // page 1 again and leaves 2.
        pull(a.findViewById(R.id.pullScrollview), false);
        assertEquals("2", request(backend, "remarksList", 2).param("pageIndex"));
        Backend.waitFor(() -> rows(a.findViewById(R.id.gencenter_list)) == 4);
        pull(a.findViewById(R.id.pullScrollview), true);
        assertEquals("1", request(backend, "remarksList", 3).param("pageIndex"));
        Backend.waitFor(() -> rows(a.findViewById(R.id.gencenter_list)) == 2);
        // The add button opens the log form with num 6 and the screen's id 5.
        a.findViewById(R.id.all_operation_btn).performClick();
        Bundle form = next(a).getBundleExtra("data");
        assertEquals(6, form.getInt("num"));
        assertEquals(5, form.getInt("id"));
    }

    /**
     * Registers a contract detail reply with the given status, opens contract 7 of project 5 with
     * the given type, and waits for the code and total price. The two tests below show the type
     * picking the title (1 施工合同, 2 设计合同) and the status picking the buttons.
     */
    private ContractDetailsActivity contract(int type, int status) throws Exception {
        answer(backend, "newmobilehandle/ContractManagement.ashx", "detail", "{'status':200,'data':{'status':" + status + ",'clientContractCode':'HT-001',"
                + "'totalAmount':'98000','planDay':'90','area':'','price':'120','rows':[{'path':'/c1.jpg'},{'path':'/c2.jpg'}]}}");
        ContractDetailsActivity a = open(ContractDetailsActivity.class, new Intent(app(), ContractDetailsActivity.class)
                .putExtra("projectId", 5).putExtra("id", 7).putExtra("type", type));
        waitShows(a, "HT-001", "98000");
        return a;
    }

    @Test
    public void aDraftContractShowsItsTermsAndSubmits() throws Exception {
        answer(backend, "newmobilehandle/ContractManagement.ashx", "submit", "{'status':200,'msg':'已提交'}");
        ContractDetailsActivity a = contract(1, 0);
        // Status 0 shows 提交 and 编辑, and planDay 90 renders as 90天.
        waitShows(a, "施工合同", "合同总价", "90天", "0m²", "提交", "编辑");
        assertEquals(View.VISIBLE, a.findViewById(R.id.pics_img_linear).getVisibility());
        // Submitting sends actiontype 1. After the message the detail is reloaded, which is why a
        // second detail request is awaited.
        a.findViewById(R.id.contract_operation_btn).performClick();
        assertEquals("1", request(backend, "action=submit").param("actiontype"));
        dialogShowing("已提交");
        request(backend, "action=detail", 2);
        // The edit button opens EditContractActivity with contract id 7.
        a.findViewById(R.id.all_operation_btn).performClick();
        Intent edit = next(a);
        assertEquals("EditContractActivity", screen(edit));
        assertEquals(7, edit.getIntExtra("id", 0));
    }

    @Test
    public void aSubmittedDesignContractIsApprovedOrRejected() throws Exception {
        ContractDetailsActivity a = contract(2, 1);
        // Status 1 swaps the buttons to 审核 and 驳回, and a design contract shows its price as
        // 120元/m². Here the edit button starts nothing, and reject sends actiontype 4.
        waitShows(a, "设计合同", "设计单价", "120元/m²", "审核", "驳回");
        a.findViewById(R.id.all_operation_btn).performClick();
        assertNull(next(a));
        a.findViewById(R.id.contract_reject_btn).performClick();
        assertEquals("4", request(backend, "action=submit").param("actiontype"));
    }

    @Test
    public void realEstatePickerReturnsTheChosenOrTypedName() throws Exception {
        answer(backend, "mobileHandle/client/myclientadd.ashx", "propertyname", "{'status':200,'data':{'rows':[{'id':31,'propterName':'翠湖苑'},{'id':32,'propterName':'金域华府'}]}}");
        // isAddProperName 1 shows the add-address button; screen c below is opened without it and
        // has the button GONE.
        Intent intent = new Intent(app(), RealEstateAddressActivity.class).putExtra("isAddProperName", 1);
        RealEstateAddressActivity a = open(RealEstateAddressActivity.class, intent);
        waitShows(a, "选择楼盘地址", "翠湖苑", "金域华府");
        assertEquals("", request(backend, "propertyname").form.get("KeyWord"));
        EditText search = ((SearchView) a.findViewById(R.id.search_view)).getEditText();
        search.setText("jy");
        // The IME search action sends propertyname again, with the typed KeyWord.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Picking row 1 sets result 293 with that row's id 32 and its name.
        assertEquals("jy", request(backend, "propertyname", 2).form.get("KeyWord"));
        ((ListView) a.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        assertEquals(293, shadowOf(a).getResultCode());
        assertEquals(32, shadowOf(a).getResultIntent().getIntExtra("projectNameId", 0));
        assertEquals("金域华府", shadowOf(a).getResultIntent().getStringExtra("projectName"));

        RealEstateAddressActivity b = open(RealEstateAddressActivity.class, intent);
        // Confirming with no name typed only toasts. Once a name is entered, the result carries it
        // with projectNameId 0, and the picker finishes.
        b.findViewById(R.id.add_address).performClick();
        clickDialog("确定");
        assertEquals("楼盘名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialogShowing("添加楼盘名称").findViewById(R.id.name_added_area_name_dialog)).setText("新城花园");
        clickDialog("确定");
        assertEquals("新城花园", shadowOf(b).getResultIntent().getStringExtra("projectName"));
        assertEquals(0, shadowOf(b).getResultIntent().getIntExtra("projectNameId", -1));
        assertTrue(b.isFinishing());
        RealEstateAddressActivity c = open(RealEstateAddressActivity.class, new Intent(app(), RealEstateAddressActivity.class));
        assertEquals(View.GONE, c.findViewById(R.id.add_address).getVisibility());
    }

    @Test
    public void followDetailShowsTheRecordAndItsReplies() throws Exception {
        // The second row carries replyUserName, which is shown joined to its remark as
        // 回复李工：可以出新方案.
        answer(backend, "mobileHandle/client/myclientdetail.ashx", "trackingdetail", "{'status':200,'data':{'rows':["
                + "{'id':3,'userName':'李工','remark':'客户想改厨房','trackingTime':'2026-03-08','trackingLogImageRows':[{'path':'/p.jpg'}]},"
                + "{'id':4,'userName':'王设计','replyUserName':'回复李工：','remark':'可以出新方案','trackingLogImageRows':[]}]}}");
        FollowDetailInfoActivity a = open(FollowDetailInfoActivity.class, new Intent(app(), FollowDetailInfoActivity.class).putExtra("id", 3).putExtra("projectid", 5));
        waitShows(a, "跟进详情", "李工", "客户想改厨房", "2026-03-08", "回复李工：可以出新方案");
        StandInServer.Request sent = request(backend, "trackingdetail");
        assertEquals("3", sent.param("id"));
        assertEquals("5", sent.param("projectid"));
        // The reply button passes the project id as id and the record id 3 as replyId.
        a.findViewById(R.id.iv_reply).performClick();
        Bundle reply = next(a).getBundleExtra("data");
        assertEquals(5, reply.getInt("id"));
        assertEquals(3, reply.getInt("replyId"));
        // After the refresh the reply list still holds one row, so a refresh replaces the rows
        // rather than adding to them.
        pull(a.findViewById(R.id.pullScrollview), true);
        request(backend, "trackingdetail", 2);
        Backend.waitFor(() -> rows(a.findViewById(R.id.commtent_lv)) == 1);
    }
}
