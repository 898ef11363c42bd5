/*
 * Drives the customer section under Robolectric against the Backend rule, which returns canned
 * JSON for each path and action. answers() registers those replies before each test. The archives,
 * customerList and details helpers each build on the screen before: they click a row, then open
 * the Intent that click started. Tests check what each screen shows and what it sent, reading
 * recorded requests by action and by how many times that action has been called. A reply
 * registered inside a test for the same path and action replaces the one from answers().
 */
package com.mobile.cloudcubic.home.customer;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.widget.*;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 所有客户 → 分类客户列表 → 客户详情 */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {
    /**
     * The category counts (clientlibs) and the customer rows (clientlist) both come from this one
     * path and are told apart by action.
     */
    private static final String LIST = "mobileHandle/myproject/myprojectlist.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void answers() throws Exception {
        signIn();
        answer(backend, "mobileHandle/company/company.ashx", "getcompanyisgroup", "{'status':200,'isFree':0}");
        // Each count has a distinct value so each label can be matched to its key: 有效客户 shows 7
        // (three), 潜在客户 3 (one), 定金客户 4 (six), 报备客户 6 (filingCount) and 我的客户 9 (eight), as the
        // tests below assert.
        answer(backend, LIST, "clientlibs", "{'status':200,'data':{'one':3,'two':5,'three':7,'four':1,'five':2,'six':4,'eight':9,'filingCount':6}}");
        // Only customer 41 carries iscloud 1. Customer 42 lacks it, and that sends its detail
        // screen down the detail-action path in
        // aCustomerOutsideTheCloudAsksItsPartnersByTheDetailAction.
        answer(backend, LIST, "clientlist", "{'status':200,'data':{'rows':[{'id':41,'customerName':'张先生','customerMobile':'13900000041',"
                + "'projectName':'翠湖苑3-1201','custType':'翠湖苑','createName':'李工','iscloud':1},{'id':42,'customerName':'王女士',"
                + "'customerMobile':'13900000042','projectName':'金域华府8-602','custType':'金域华府','createName':'赵工'}]}}");
        // Registered with no action, so it answers the detail screen's load. The top-level
        // isanonymity '1' is what pre-checks the anonymous radio, and the two partner rows differ
        // in isanonymity so both the 实名 and 匿名 labels appear.
        answer(backend, "mobileHandle/project/clientdetail.ashx", null, "{'status':200,'data':{'name':'张先生','contactMobile':'13900000041',"
                + "'company':'云立方装饰','createtime':'2026-03-01','state':'跟进中','housetype':'三室两厅','area':'120','isanonymity':'1','rows':["
                + "{'projectId':'41','companyName':'美家装饰','companyCode':'MJ01','joinintention':'愿意合作','isanonymity':'0'},"
                + "{'projectId':'41','companyName':'佳园设计','companyCode':'JY02','joinintention':'再看看','isanonymity':'1'}]}}");
    }

    /**
     * Opens ClientArchivesActuivity the way the home entry 所有客户 would, and returns only once the
     * counts have arrived, using 有效客户 = 7 as the marker.
     */
    private ClientArchivesActuivity archives() throws Exception {
        ClientArchivesActuivity a = open(ClientArchivesActuivity.class, fromHome("所有客户"));
        waitShows(a, "有效客户", "7");
        return a;
    }

    private AllCustomerListActivity customerList() throws Exception {
        // Row position 1 of the category list starts the 目标客户 list, and that Intent is then opened
        // for real. Rows show the name and mobile joined by two spaces.
        ClientArchivesActuivity a = archives();
        ((ListView) a.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        AllCustomerListActivity l = open(AllCustomerListActivity.class, next(a));
        waitShows(l, "目标客户", "张先生  13900000041", "王女士  13900000042", "金域华府8-602");
        return l;
    }

    private CustomerDetailsActivity details() throws Exception {
        // Taps the first customer (id 41) and waits for its detail fields, so callers always start
        // from a loaded details screen.
        AllCustomerListActivity l = customerList();
        ((ListView) l.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        CustomerDetailsActivity d = open(CustomerDetailsActivity.class, next(l));
        waitShows(d, "张先生", "三室两厅", "云立方装饰", "跟进中", "120");
        return d;
    }

    @Test
    public void homeModuleShowsTheCategoryCountsAndRefreshes() throws Exception {
        ClientArchivesActuivity a = archives();
        waitShows(a, "潜在客户", "3", "定金客户", "4", "报备客户", "6", "我的客户", "9");
        // pull with true is a pull-down refresh, so the counts must be fetched again and a second
        // clientlibs request is awaited.
        pull(a.findViewById(R.id.pullScrollview), true);
        request(backend, "clientlibs", 2);
    }

    @Test
    public void aCategoryOpensItsCustomerListWhichPagesAndRefreshes() throws Exception {
        AllCustomerListActivity l = customerList();
        // The list first asks for num "2" and page 1. pull with false loads the next page and
        // appends, so the same two-row reply doubles the list to 4. A refresh goes back to page 1
        // and replaces the rows, leaving 2.
        StandInServer.Request first = request(backend, "clientlist");
        assertEquals("2", first.param("num"));
        assertEquals("1", first.param("pageIndex"));
        pull(l.findViewById(R.id.pullScrollview), false);
        assertEquals("2", request(backend, "clientlist", 2).param("pageIndex"));
        Backend.waitFor(() -> rows(l.findViewById(R.id.gencenter_list)) == 4);
        pull(l.findViewById(R.id.pullScrollview), true);
        assertEquals("1", request(backend, "clientlist", 3).param("pageIndex"));
        Backend.waitFor(() -> rows(l.findViewById(R.id.gencenter_list)) == 2);
    }

    @Test
    public void potentialAndDepositRowsFollowIsFree() throws Exception {
        ClientArchivesActuivity a = archives();
        ListView list = (ListView) a.findViewById(R.id.gencenter_list);
        // Row 0 starts PotentialClientGroupActivity and passes isNetWorkMobile 1.
        list.performItemClick(null, 0, 0);
        Intent potential = next(a);
        assertEquals("PotentialClientGroupActivity", screen(potential));
        assertEquals(1, potential.getIntExtra("isNetWorkMobile", 0));
        // This reply replaces the clientlibs answer: it sets isFree 1 and drops the other counts.
        // After the refresh the 7 disappears, which shows the new reply has been applied.
        answer(backend, LIST, "clientlibs", "{'status':200,'data':{'one':3,'isFree':1}}");
        pull(a.findViewById(R.id.pullScrollview), true);
        Backend.waitFor(() -> find(root(a), "7") == null);
        // With isFree now 1, row 3 shows the trial notice and starts nothing, while row 4 still
        // opens, with num "5".
        list.performItemClick(null, 3, 3);
        dialogShowing("温馨提示：该功能暂不对体验企业开放！");
        assertNull(next(a));
        list.performItemClick(null, 4, 4);
        assertEquals("5", next(a).getStringExtra("num"));
    }

    @Test
    public void failedCountsShowTheMessage() throws Exception {
        // On this screen a status 500 reply is reported as a toast carrying its msg.
        answer(backend, LIST, "clientlibs", "{'status':500,'msg':'无权查看'}");
        open(ClientArchivesActuivity.class, fromHome("所有客户"));
        Backend.waitFor(() -> "无权查看".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCustomerRowOpensItsDetailsWithPartners() throws Exception {
        CustomerDetailsActivity d = details();
        // The detail load sends the tapped row's id as projectInfoId.
        assertEquals("41", request(backend, "clientdetail").param("projectInfoId"));
        d.findViewById(R.id.curight_btn).performClick();
        // For an iscloud customer the right tab sends tabIndex=1 with iscloud "1". Each partner's
        // isanonymity picks its prefix: 0 gives 实名 and 1 gives 匿名.
        assertEquals("1", request(backend, "tabIndex=1").param("iscloud"));
        waitShows(d, "美家装饰", "佳园设计", "实名：愿意合作", "匿名：再看看");
        ((ListView) d.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        // Tapping the second partner opens a log with num 4, that partner's companyCode as cloud,
        // and the customer's projectId.
        Bundle log = next(d).getBundleExtra("data");
        assertEquals(4, log.getInt("num"));
        assertEquals("JY02", log.getString("cloud"));
        assertEquals("41", log.getString("projectId"));
        // Back on the left tab, cust_genz opens follow-up tracking with title 客户跟踪 and the int id
        // 41.
        d.findViewById(R.id.culeft_btn).performClick();
        d.findViewById(R.id.cust_genz).performClick();
        Bundle follow = next(d).getBundleExtra("data");
        assertEquals("客户跟踪", follow.getString("title"));
        assertEquals(41, follow.getInt("id"));
    }

    @Test
    public void aCustomerOutsideTheCloudAsksItsPartnersByTheDetailAction() throws Exception {
        // Customer 42 has no iscloud flag, so its right tab calls the detail action instead and
        // lists these partners. This answer covers only that action; the page's own load still
        // gets the reply from answers().
        answer(backend, "mobileHandle/project/clientdetail.ashx", "detail", "{'status':200,'data':{'rows':["
                + "{'projectId':'42','companyName':'华美装饰','companyCode':'HM03','companyAddress':'解放路1号'},"
                + "{'projectId':'42','companyName':'宏图建材','companyCode':'HT04','companyAddress':'人民路2号'}]}}");
        AllCustomerListActivity l = customerList();
        ((ListView) l.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        CustomerDetailsActivity d = open(CustomerDetailsActivity.class, next(l));
        waitShows(d, "张先生", "三室两厅");
        d.findViewById(R.id.curight_btn).performClick();
        assertEquals("42", request(backend, "action=detail").param("projectInfoId"));
        waitShows(d, "华美装饰", "宏图建材");
    }

    @Test
    public void theIntentionTabSendsTheTextAndTheKeptChoice() throws Exception {
        answer(backend, "mobileHandle/project/addclient.ashx", "update", "{'status':200,'msg':'更新成功'}");
        CustomerDetailsActivity d = details();
        // The anonymous radio is already checked because the loaded detail had isanonymity '1', so
        // sending without touching it keeps 1.
        d.findViewById(R.id.curupdate_btn).performClick();
        assertTrue(((RadioButton) d.findViewById(R.id.radio_anony)).isChecked());
        ((EditText) d.findViewById(R.id.yix_edit)).setText("下月开工");
        d.findViewById(R.id.cust_update).performClick();
        StandInServer.Request sent = request(backend, "addclient.ashx");
        assertEquals("下月开工", sent.form.get("joinintention"));
        assertEquals("1", sent.form.get("isanonymity"));
        assertEquals("41", sent.param("projectId"));
        // Success shows the msg in a dialog, and confirming it finishes the screen.
        clickDialog("更新成功");
        clickDialog("确定");
        assertTrue(d.isFinishing());
    }

    @Test
    public void choosingRealNameSendsZeroAndErrorsStay() throws Exception {
        // A status 500 on update shows its msg, and the screen stays open.
        answer(backend, "mobileHandle/project/addclient.ashx", "update", "{'status':500,'msg':'意向不能为空'}");
        CustomerDetailsActivity d = details();
        d.findViewById(R.id.curupdate_btn).performClick();
        ((RadioButton) d.findViewById(R.id.radio_real)).setChecked(true);
        d.findViewById(R.id.cust_update).performClick();
        assertEquals("0", request(backend, "addclient.ashx").form.get("isanonymity"));
        dialogShowing("意向不能为空");
        assertFalse(d.isFinishing());
    }

    @Test
    public void thePhoneCallsTheCustomer() throws Exception {
        CustomerDetailsActivity d = details();
        // Tapping the phone asks for confirmation first; choosing 呼叫 starts ACTION_CALL with a
        // tel: URI of the customer's mobile.
        d.findViewById(R.id.custphone_text).performClick();
        clickDialog("呼叫");
        Intent call = next(d);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000041", call.getDataString());
    }
}
