/*
 * Robolectric tests that reach CustomerDetailActivity the way a push does, and check how its
 * sections, entries and the customer entry form connect to the other customer screens. The @Before
 * step signs in and registers answers for the detail, contract list, follow-ups, finance and
 * project people. fromPush() opens the detail from push parameters for project 41 and waits until
 * the profile and both contract codes show, so every test starts from a loaded detail. The local
 * click() helper presses an entry, checks which screen the next intent targets and opens it. Later
 * answers registered inside a test change single sections to test their failures.
 */
package com.mobile.cloudcubic.home.customer;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.customer.contract.ContractDetailsActivity;
import com.mobile.cloudcubic.home.customer.news.activity.*;
import com.mobile.cloudcubic.utils.UtilsManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 客户详情 (push targets) and 客户录入 (home module) joining the first-commit customer screens */
@RunWith(RobolectricTestRunner.class)
public class CustomerJoinsTest {
    /**
     * Handler paths for customer detail, contracts, customer entry and customer follow-up data,
     * used together with action names in the answers.
     */
    private static final String DETAIL = "mobileHandle/project/clientdetail.ashx";
    private static final String CONTRACT = "newmobilehandle/ContractManagement.ashx";
    private static final String ADD = "mobileHandle/client/myclientadd.ashx";
    private static final String MY = "mobileHandle/client/myclientdetail.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void answers() throws Exception {
        signIn();
        // With assignDesign 1 and assignJL 0, the distribution screen is expected to offer only
        // the design role.
        detailAnswer("'assignDesign':1,'assignJL':0");
        answer(backend, CONTRACT, "list", "{'status':200,'data':{'rows':[{'id':7,'name':'施工合同','type':1,'statusStr':'待提交','clientContractCode':'HT-007'},"
                + "{'id':8,'name':'设计合同','type':2,'statusStr':'已审核','clientContractCode':'HT-008'},{'id':9,'name':'其他合同','type':3,'statusStr':'待提交'}]}}");
        // The first follow-up has an HTML remark, a next date, two images and one reply; the
        // second has none of these, which the row-visibility checks rely on.
        answer(backend, MY, "trackinglist", "{'status':200,'data':{'rows':[{'id':51,'userName':'李工','createTime':'03-02','remark':'<b>量房完成</b>',"
                + "'trackingTime':'下次跟进 03-05','trackingLogImageRows':[{'path':'/upload/a.jpg'},{'path':'/upload/b.jpg'}],"
                + "'replyRows':[{'id':61,'userName':'李工','replyUserName':'王经理：','remark':'@李工 好的','trackingLogImageRows':[]}]},"
                + "{'id':52,'userName':'王经理','createTime':'03-03','remark':'客户考虑中'}]}}");
        answer(backend, MY, "financelist", "{'status':200,'data':{'rows':[{'beneficiaryName':'张先生','receivableMoney':'98000','paidMoney':'30000','unpaidMoney':'68000'},"
                + "{'beneficiaryName':'设计费','receivableMoney':'5000','paidMoney':'5000','unpaidMoney':'0'}]}}");
        answer(backend, MY, "projectuser", "{'status':200,'data':{'rows':[{'projectJobStr':'设计师','username':'陈设计','avatar':'','color':'FF8800','xing':'陈'},"
                + "{'projectJobStr':'业务员','username':'刘业务','avatar':'/upload/h.jpg'}]}}");
    }

    /**
     * Registers a detail answer with flags spliced into its data object, so each test can pick
     * which assign flags the customer has.
     */
    private void detailAnswer(String flags) throws Exception {
        answer(backend, DETAIL, null, "{'status':200,'data':{'name':'张先生','contactMobile':'13900000041','company':'云立方装饰',"
                + "'createtime':'2026-03-01','state':'跟进中','housetype':'三室两厅','area':'120'," + flags + "}}");
    }

    /** 分配通知 push "projectid=41,resingle=2", as UtilsManager opens the customer */
    private CustomerDetailActivity fromPush() throws Exception {
        // A plain Activity serves as the context the push handler starts the detail from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // getIntentDetails is expected to return false here and to start the customer detail; the
        // projectid=41 parameter becomes the id that every later request carries.
        assertFalse(UtilsManager.getIntentDetails(home, "10001", 0, "projectid=41,resingle=2", ""));
        CustomerDetailActivity d = open(CustomerDetailActivity.class, next(home));
        waitShows(d, "客户详情", "张先生", "13900000041", "云立方装饰", "跟进中", "三室两厅", "120", "HT-007", "HT-008");
        return d;
    }

    /**
     * Fails unless the entry's click starts exactly the expected screen, then opens that screen
     * from the intent.
     */
    private static <T extends Activity> T click(Activity from, int entry, Class<T> screen) {
        from.findViewById(entry).performClick();
        Intent intent = next(from);
        assertEquals(screen.getSimpleName(), screen(intent));
        return open(screen, intent);
    }

    @Test
    public void aPushedCustomerOpensItsStateRemarksFollowAndDropOut() throws Exception {
        CustomerDetailActivity d = fromPush();
        // Project 41 reaches the detail request as projectInfoId and the contract list as
        // projectId.
        assertEquals("41", request(backend, "project/clientdetail").param("projectInfoId"));
        assertEquals("41", request(backend, "action=list").param("projectId"));

        answer(backend, "mobileHandle/client/myclientprojectStatu.ashx", null, "{'status':200,'data':{'MeasurementFlow':'已测量'}}");
        waitShows(click(d, R.id.cd_project_state_tx, ProjectStateActivity.class), "已测量");
        assertEquals("41", request(backend, "myclientprojectStatu").param("projectid"));

        answer(backend, "mobileHandle/myproject/constructionScheduleProjectList.ashx", "remarksList",
                "{'status':200,'data':{'rows':[{'id':1,'memo':'墙面需返工','userName':'李工','time':'03-01'}]}}");
        waitShows(click(d, R.id.cd_remarks_tx, RemarksCommentsActivity.class), "墙面需返工");
        assertEquals("41", request(backend, "remarksList").param("id"));

        answer(backend, "mobileHandle/client/myclientdetail.ashx", "giveupremark", "{'status':200,'clientName':'张先生','clientMobile':'13900000041','propertyName':'翠湖苑'}");
        waitShows(click(d, R.id.cd_disposable_tx, DisposableActivity.class), "翠湖苑");
        assertEquals("41", request(backend, "giveupremark").param("projectid"));

        d.findViewById(R.id.cd_follow_tx).performClick();
        Intent follow = next(d);
        assertEquals("DocumentaryLogActivity", screen(follow));
        // The follow-log screen gets its id (41) and num (1) inside a data bundle, not as plain
        // extras.
        assertEquals(41, follow.getBundleExtra("data").getInt("id"));
        assertEquals(1, follow.getBundleExtra("data").getInt("num"));
    }

    @Test
    public void theDetailsListFollowUpsFinanceAndPeopleAndAReplyOpensItsFollowUp() throws Exception {
        CustomerDetailActivity d = fromPush();
        // The remark is served with <b> tags, and only its text is expected on screen; 陈 is the
        // xing shown for the person without an avatar.
        waitShows(d, "量房完成", "下次跟进 03-05", "客户考虑中", "98000", "68000", "设计费", "设计师:", "陈设计", "陈", "业务员:", "刘业务");
        for (String action : new String[]{"trackinglist", "financelist", "projectuser"}) {
            assertEquals("41", request(backend, "action=" + action).param("projectid"));
        }
        assertEquals(2, rows(d.findViewById(R.id.cd_finance_list)));
        ListView follows = (ListView) d.findViewById(R.id.cd_follow_list);
        // Both image paths of the first follow-up become rows of its picture list.
        assertEquals(2, rows(((ViewGroup) follows.getChildAt(0)).findViewById(R.id.recyv_picture)));
        View bare = follows.getChildAt(1);
        // The second follow-up has no trackingTime and no replyRows, so its next-date and comment
        // views are hidden.
        assertEquals(View.GONE, bare.findViewById(R.id.tv_next_date).getVisibility());
        assertEquals(View.GONE, bare.findViewById(R.id.lv_commtent).getVisibility());
        Screens.shoot(d, "customer_detail_sections");

        answer(backend, MY, "trackingdetail", "{'status':200,'data':{'rows':[{'id':51,'userName':'李工','createTime':'03-02','remark':'量房完成',"
                + "'avatars':'','trackingTime':'','trackingLogImageRows':[]}]}}");
        // The reply shows as replyUserName followed by its remark. Clicking it opens the parent
        // follow-up, id 51, not the reply's own id, 61.
        find(root(d), "王经理：@李工 好的").performClick();
        Intent intent = next(d);
        assertEquals(51, intent.getIntExtra("id", 0));
        assertEquals(41, intent.getIntExtra("projectid", 0));
        waitShows(open(FollowDetailInfoActivity.class, intent), "跟进详情", "量房完成");
        StandInServer.Request sent = request(backend, "trackingdetail");
        assertEquals("51", sent.param("id"));
        assertEquals("41", sent.param("projectid"));
    }

    @Test
    public void aFailedFollowListLeavesTheOtherSections() throws Exception {
        // This failing answer replaces the trackinglist answer set in answers(), so only the
        // follow-up section fails.
        answer(backend, MY, "trackinglist", "{'status':500,'msg':'跟进记录读取失败'}");
        CustomerDetailActivity d = fromPush();
        dialogShowing("跟进记录读取失败");
        waitShows(d, "98000", "陈设计");
        // The failed section shows no rows, while finance and people still load.
        assertEquals(0, rows(d.findViewById(R.id.cd_follow_list)));
    }

    @Test
    public void distributionOffersTheRolesTheCustomerAllows() throws Exception {
        answer(backend, "mobileHandle/client/myclientdetail.ashx", "distribution", "{'status':200,'msg':'分配成功'}");
        CustomerDetailActivity d = fromPush();
        CustomerDistributionActivity a = click(d, R.id.cd_distribution_tx, CustomerDistributionActivity.class);
        waitShows(a, "客户分配");
        // Only the design role is visible, matching assignDesign 1; the business and
        // project-manager roles are hidden.
        assertEquals(View.VISIBLE, a.findViewById(R.id.distribution_design_Tx).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.distribution_business_Tx).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.distribution_project_manager_Tx).getVisibility());
        a.findViewById(R.id.distribution_design_Tx).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(41, pick.intent.getBundleExtra("data").getInt("id"));
        // The picker's result (code 256, addId 21) triggers the distribution post at once, with
        // resingle 1.
        shadowOf(a).receiveResult(pick.intent, 256, new Intent().putExtra("addId", "21"));
        StandInServer.Request sent = request(backend, "distribution");
        assertEquals("41", sent.param("projectid"));
        assertEquals("1", sent.param("resingle"));
        dialogShowing("分配成功");
    }

    @Test
    public void contractsOpenTheirDetailsAndReloadAfterASubmit() throws Exception {
        answer(backend, CONTRACT, "detail", "{'status':200,'data':{'status':0,'clientContractCode':'HT-007','totalAmount':'98000'}}");
        answer(backend, CONTRACT, "submit", "{'status':200,'msg':'已提交'}");
        CustomerDetailActivity d = fromPush();
        ListView list = (ListView) d.findViewById(R.id.cd_contract_list);
        // Only the construction and design contracts are rows, and the type 3 contract's name is
        // not found anywhere on screen.
        assertEquals(2, rows(list));
        assertNull(find(root(d), "其他合同"));
        list.performItemClick(null, 0, 0);
        Intent intent = next(d);
        assertEquals(41, intent.getIntExtra("projectId", 0));
        assertEquals(7, intent.getIntExtra("id", 0));
        assertEquals(1, intent.getIntExtra("type", 0));
        ContractDetailsActivity c = open(ContractDetailsActivity.class, intent);
        waitShows(c, "施工合同", "98000", "提交");
        c.findViewById(R.id.contract_operation_btn).performClick();
        // Submitting the contract posts actiontype 1, and the customer detail then asks for the
        // contract list for project 41 a second time.
        assertEquals("1", request(backend, "action=submit").param("actiontype"));
        request(backend, "action=list&projectId=41", 2);
    }

    @Test
    public void detailErrorsAndNoAssignableRole() throws Exception {
        // A customer with assignClerk 0 and no design flag gets no distribution entry at all.
        detailAnswer("'assignClerk':0");
        CustomerDetailActivity d = fromPush();
        assertEquals(View.GONE, d.findViewById(R.id.cd_distribution_tx).getVisibility());

        // A status 500 detail answer shows its msg in a dialog.
        answer(backend, DETAIL, null, "{'status':500,'msg':'客户不存在'}");
        open(CustomerDetailActivity.class, new Intent(app(), CustomerDetailActivity.class).putExtra("id", 42));
        dialogShowing("客户不存在");

        // A contract list that is not JSON shows the generic server-error dialog and leaves the
        // list empty, while the profile and the distribution entry (assignClerk 1) still appear.
        backend.answer(CONTRACT, "list", "not json");
        detailAnswer("'assignClerk':1");
        CustomerDetailActivity e = open(CustomerDetailActivity.class, new Intent(app(), CustomerDetailActivity.class).putExtra("id", 43));
        waitShows(e, "张先生", "客户分配");
        dialogShowing("服务器信息返回错误！");
        assertEquals(0, rows(e.findViewById(R.id.cd_contract_list)));
    }

    private AddOrEditCustomerActivity form() throws Exception {
        AddOrEditCustomerActivity f = open(AddOrEditCustomerActivity.class, fromHome("录入新客户"));
        waitShows(f, "客户录入", "提交");
        return f;
    }

    @Test
    public void theEntryFormPicksTheEstateAndPostsTheCustomer() throws Exception {
        answer(backend, ADD, "propertyname", "{'status':200,'data':{'rows':[{'id':31,'propterName':'翠湖苑'},{'id':32,'propterName':'金域华府'}]}}");
        answer(backend, ADD, "add", "{'status':200,'msg':'录入成功'}");
        AddOrEditCustomerActivity f = form();
        f.findViewById(R.id.add_customer_property_tx).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(f).getNextStartedActivityForResult();
        RealEstateAddressActivity r = open(RealEstateAddressActivity.class, pick.intent);
        waitShows(r, "金域华府");
        assertEquals(View.VISIBLE, r.findViewById(R.id.add_address).getVisibility());
        ((ListView) r.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        shadowOf(f).receiveResult(pick.intent, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        waitShows(f, "金域华府");
        ((EditText) f.findViewById(R.id.add_customer_name_et)).setText("刘先生");
        ((EditText) f.findViewById(R.id.add_customer_mobile_et)).setText("13900000051");
        f.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = request(backend, "action=add");
        assertEquals("POST", sent.method);
        assertEquals("刘先生", sent.form.get("clientName"));
        assertEquals("13900000051", sent.form.get("clientMobile"));
        assertEquals("32", sent.form.get("propertyNameId"));
        assertEquals("金域华府", sent.form.get("propertyName"));
        clickDialog("确定");
        assertTrue(f.isFinishing());
    }

    @Test
    public void theFormNeedsNameAndPhoneAndKeepsAFailedEntry() throws Exception {
        answer(backend, ADD, "add", "{'status':500,'msg':'该电话已录入'}");
        AddOrEditCustomerActivity f = form();
        f.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("请输入客户姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) f.findViewById(R.id.add_customer_name_et)).setText("刘先生");
        f.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("请输入联系电话", ShadowToast.getTextOfLatestToast());
        // No add request is made until both the name and the phone are filled.
        assertTrue(matching(backend, "action=add").isEmpty());
        ((EditText) f.findViewById(R.id.add_customer_mobile_et)).setText("13900000051");
        f.findViewById(R.id.all_operation_btn).performClick();
        // With no estate picked, propertyName is posted as an empty string.
        assertEquals("", request(backend, "action=add").form.get("propertyName"));
        dialogShowing("该电话已录入");
        assertFalse(f.isFinishing());

        // With permission_params_main_role stored as 1, the home entry 录入新客户 starts no screen and
        // shows the no-identity dialog instead.
        f.getSharedPreferences("Cloudcubic_Permission", 0).edit().putInt("permission_params_main_role", 1).commit();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        com.mobile.cloudcubic.home.AllHomeIntentEntityUtils.goToIntent(home, "录入新客户", 1, true);
        assertNull(next(home));
        dialogShowing("暂无身份，无法录入客户！");
    }
}
