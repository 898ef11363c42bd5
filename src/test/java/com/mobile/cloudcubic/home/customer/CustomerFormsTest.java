/*
 * Robolectric tests for customer forms and lists reached from the home screen or from a detail
 * screen. Each test registers HomeKit answers for a handler path and action, opens the screen,
 * fills its fields and then checks the posted query parameters and form body. The outcomes checked
 * are dialogs and whether the form finishes: a success dialog closes the form after 确定, and a
 * failure answer leaves it open. The tests cover customer entry, the rank board, follow-up replies
 * with a photo upload, remarks, potential-client groups and contract editing. Every test starts
 * signed in through the @Before step.
 */
package com.mobile.cloudcubic.home.customer;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.billboard.BillBoardActivity;
import com.mobile.cloudcubic.home.customer.contract.ContractDetailsActivity;
import com.mobile.cloudcubic.home.customer.contract.EditContractActivity;
import com.mobile.cloudcubic.home.customer.news.activity.FollowDetailInfoActivity;
import com.mobile.cloudcubic.home.ipmobile.MyClientActivity;
import com.mobile.cloudcubic.home.ipmobile.PotentialClientGroupActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** 客源录入, 龙虎榜, the log form (reply to a tracking log, a new remark) */
@RunWith(RobolectricTestRunner.class)
public class CustomerFormsTest {
    @Rule public Backend backend = new Backend();

    @Before
    public void answers() {
        signIn();
    }

    @Test
    public void theSourceEntryModulePostsTheCustomer() throws Exception {
        // The home entry 客源录入 opens AddCustomerActivity. Only the name and mobile are filled, and
        // both are read back from the form body.
        answer(backend, "mobileHandle/client/myclientadd.ashx", "add", "{'status':200,'msg':'录入成功'}");
        AddCustomerActivity f = open(AddCustomerActivity.class, fromHome("客源录入"));
        waitShows(f, "客源录入", "提交");
        ((EditText) f.findViewById(R.id.add_customer_name_et)).setText("刘先生");
        ((EditText) f.findViewById(R.id.add_customer_mobile_et)).setText("13900000051");
        f.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = request(backend, "action=add");
        assertEquals("刘先生", sent.form.get("clientName"));
        assertEquals("13900000051", sent.form.get("clientMobile"));
        // Success is reported in a dialog, and confirming that dialog finishes the form.
        clickDialog("确定");
        assertTrue(f.isFinishing());
    }

    @Test
    public void theBillboardModuleListsTheRanks() throws Exception {
        // Four ranked rows plus a top block holding the user's own rank 5 and value 12.
        answer(backend, "mobileHandle/client/clientrank.ashx", "list", "{'status':200,'top':{'myrank':'5','value':'12'},'data':["
                + "{'rank':'1','value':'9','username':'u1','Avatars':'','nickname':'陈一'},{'rank':'2','value':'8','username':'u2','Avatars':'','nickname':'林二'},"
                + "{'rank':'3','value':'7','username':'u3','Avatars':'','nickname':'黄三'},{'rank':'4','value':'6','username':'u4','Avatars':'','nickname':'吴四'}]}");
        BillBoardActivity b = open(BillBoardActivity.class, fromHome("龙虎榜"));
        waitShows(b, "龙虎榜", "吴四");
        // The board first asks for tabIndex 0.
        assertEquals("0", request(backend, "clientrank").param("tabIndex"));
        // All four ranked users are expected as rows of gencenter_list.
        assertEquals(4, rows(b.findViewById(R.id.gencenter_list)));
    }

    @Test
    public void aReplyToAFollowUpNeedsTextAndPostsIt() throws Exception {
        answer(backend, "mobileHandle/client/myclientdetail.ashx", "trackingdetail", "{'status':200,'data':{'rows':["
                + "{'id':3,'userName':'李工','remark':'客户想改厨房','trackingTime':'2026-03-08','trackingLogImageRows':[]},"
                + "{'id':4,'userName':'王设计','replyUserName':'回复李工：','remark':'可以出新方案','trackingLogImageRows':[]}]}}");
        answer(backend, "mobileHandle/client/myclientdetail.ashx", "addtrackingreply", "{'status':200,'msg':'回复成功'}");
        // The detail screen is opened for tracking log 3 of project 5, and these numbers come back
        // as replyId and projectid in the reply.
        FollowDetailInfoActivity d = open(FollowDetailInfoActivity.class, new Intent(app(), FollowDetailInfoActivity.class).putExtra("id", 3).putExtra("projectid", 5));
        waitShows(d, "客户想改厨房");
        d.findViewById(R.id.iv_reply).performClick();
        AddNewLogActivity f = open(AddNewLogActivity.class, next(d));
        waitShows(f, "添加日志", "提交");
        // The photo button shows a drawable before any photo is picked.
        assertNotNull(((android.widget.ImageView) f.findViewById(R.id.pai_photo)).getDrawable());
        f.findViewById(R.id.submit_btn).performClick();
        // Empty content is refused with a dialog, and no reply is posted.
        clickDialog("内容不能为空！");
        ((EditText) f.findViewById(R.id.identbeizhu_ed)).setText("ok, new plan on Friday");
        // The path this upload answer returns is expected as imagePathStr in the reply form.
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "/upload/r1.jpg");
        java.io.File photo = java.io.File.createTempFile("reply", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // A 40×30 bitmap is written as PNG so the file has real bytes; the upload's file field
            // is later expected to be longer than 100 characters.
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        f.findViewById(R.id.pai_photo).performClick();
        // The photo button starts a picker for a result. The test answers it with RESULT_OK and a
        // selector_results list that holds the temp file's path.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(f).getNextStartedActivityForResult();
        org.robolectric.Shadows.shadowOf(f).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("selector_results", new java.util.ArrayList<>(java.util.Arrays.asList(photo.getPath()))));
        f.findViewById(R.id.submit_btn).performClick();
        StandInServer.Request sent = request(backend, "addtrackingreply");
        assertTrue(request(backend, "UploadHandler.ashx").form.get("file").length() > 100);
        assertEquals("/upload/r1.jpg", sent.form.get("imagePathStr"));
        assertEquals("5", sent.param("projectid"));
        assertEquals("3", sent.param("replyId"));
        assertEquals("ok, new plan on Friday", sent.form.get("content"));
        dialogShowing("回复成功");
        clickDialog("确定");
        assertTrue(f.isFinishing());
    }

    @Test
    public void aNewRemarkGoesToTheRemarksList() throws Exception {
        answer(backend, "mobileHandle/myproject/constructionScheduleProjectList.ashx", "remarksList", "{'status':200,'data':{'rows':["
                + "{'id':1,'memo':'墙面需返工','userName':'李工','time':'03-01 10:00','imageRows':[]},{'id':2,'memo':'材料已到场','userName':'王工','time':'03-02 09:00','imageRows':[]}]}}");
        // addremarks answers status 500, so the failure path is tested: the message appears in a
        // dialog and the form stays open.
        answer(backend, "mobileHandle/myproject/constructionScheduleProjectList.ashx", "addremarks", "{'status':500,'msg':'项目已归档'}");
        RemarksCommentsActivity r = open(RemarksCommentsActivity.class, data(RemarksCommentsActivity.class, "id", 5));
        waitShows(r, "材料已到场");
        r.findViewById(R.id.all_operation_btn).performClick();
        NewLogActivity f = open(NewLogActivity.class, next(r));
        waitShows(f, "新建日志");
        ((EditText) f.findViewById(R.id.identbeizhu_ed)).setText("换白色瓷砖");
        f.findViewById(R.id.submit_btn).performClick();
        StandInServer.Request sent = request(backend, "addremarks");
        // The id 5 comes from the Intent data given to RemarksCommentsActivity; submittype 6 and
        // projectid 0 are the values this screen is expected to send.
        assertEquals("5", sent.param("id"));
        assertEquals("6", sent.param("submittype"));
        assertEquals("0", sent.param("projectid"));
        assertEquals("换白色瓷砖", sent.form.get("content"));
        // No photo was picked, so imagePathStr is posted empty rather than left out.
        assertEquals("", sent.form.get("imagePathStr"));
        clickDialog("项目已归档");
        assertFalse(f.isFinishing());
    }

    @Test
    public void potentialClientsListTheirGroupsAndOpenEachGroupsCustomers() throws Exception {
        String list = "mobileHandle/myproject/myprojectlist.ashx";
        // The value one, 7, is the count expected beside 潜在客户; two and isFree are not checked.
        answer(backend, list, "clientlibs", "{'status':200,'data':{'one':7,'two':5,'isFree':0}}");
        answer(backend, list, "potentialgroup", "{'status':200,'data':{'rows':[{'name':'网络来电','clientCount':4,'num':'11'},{'name':'展会登记','clientCount':3,'num':'12'}]}}");
        MyClientActivity m = open(MyClientActivity.class, new Intent(app(), MyClientActivity.class));
        waitShows(m, "潜在客户", "7");
        ((android.view.View) find(root(m), "潜在客户").getParent()).performClick();
        PotentialClientGroupActivity g = open(PotentialClientGroupActivity.class, next(m));
        waitShows(g, "潜在客户", "网络来电", "4", "展会登记", "3");
        ((android.view.View) find(root(g), "展会登记").getParent()).performClick();
        Intent customers = next(g);
        assertEquals("AllCustomerListActivity", screen(customers));
        assertEquals("展会登记", customers.getStringExtra("title"));
        // The second group's name and num (12) go to the customer list as extras.
        assertEquals("12", customers.getStringExtra("num"));
    }

    @Test
    public void editingAContractShowsItsFieldsChecksThemAndPostsThem() throws Exception {
        String contract = "newmobilehandle/ContractManagement.ashx";
        answer(backend, contract, "detail", "{'status':200,'data':{'status':0,'clientContractCode':'HT-001','totalAmount':'98000','designCost':'5000',"
                + "'planDay':'90','durationStart':'2026-03-01','durationEnd':'2026-05-30','billDate':'2026-02-20','area':'120','contractScope':'全包','memo':'无'}}");
        answer(backend, contract, "edit", "{'status':200,'msg':'保存成功'}");
        ContractDetailsActivity d = open(ContractDetailsActivity.class, new Intent(app(), ContractDetailsActivity.class)
                .putExtra("projectId", 5).putExtra("id", 7).putExtra("type", 1));
        waitShows(d, "HT-001", "编辑");
        d.findViewById(R.id.all_operation_btn).performClick();
        EditContractActivity e = open(EditContractActivity.class, next(d));
        // The editor is expected to show every detail field, together with its labels.
        waitShows(e, "编辑合同", "合同编号", "HT-001", "合同总价", "98000", "计划工期(天)", "90", "2026-05-30", "签单日期", "2026-02-20", "全包");
        EditText code = (EditText) find(root(e), "HT-001");
        // An empty contract code is refused with a toast before anything is posted.
        code.setText("");
        e.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("请输入合同编号", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        code.setText("HT-009");
        ((android.view.View) find(root(e), "计划开工").getParent()).performClick();
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 3 gives 2026-04-01. The expected end,
        // 2026-06-30, is 90 days (planDay) after that start, just as 2026-03-01 to 2026-05-30 in
        // the detail is.
        date.updateDate(2026, 3, 1);
        date.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitShows(e, "2026-04-01", "2026-06-30");
        e.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = request(backend, "action=edit");
        assertEquals("7", sent.param("id"));
        assertEquals("HT-009", sent.form.get("clientContractCode"));
        assertEquals("98000", sent.form.get("totalAmount"));
        // The dates are posted in the same yyyy-MM-dd form the screen displays.
        assertEquals("2026-04-01", sent.form.get("durationStart"));
        assertEquals("2026-06-30", sent.form.get("durationEnd"));
        assertEquals("2026-02-20", sent.form.get("billDate"));
        assertEquals("无", sent.form.get("memo"));
        Backend.waitFor(e::isFinishing);
        // The detail action is expected to have been asked three times in all, counting the loads
        // made around opening the screens and after the save.
        request(backend, "action=detail", 3);
    }
}
