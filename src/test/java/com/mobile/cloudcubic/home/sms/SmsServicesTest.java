package com.mobile.cloudcubic.home.sms;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 短信平台 services: sending, giving, recharging, the sent list, the rules and one template */
@RunWith(RobolectricTestRunner.class)
public class SmsServicesTest {
    private static final String SMS = "mobilehandle/users/sms_terrace.ashx";
    @Rule public Backend backend = new Backend();
    /**
     * Kept as a field so the sending test can hand the sender's return intent to this same home
     * instance through newIntent.
     */
    private ActivityController<SmsHomeActivity> home;

    @Before
    public void answers() throws Exception {
        signIn();
        // Home shows a balance of 120 unless a test calls home again with another value before
        // opening it.
        home("120");
        answer(backend, SMS, "smscontacts", "{'status':200,'data':{'rows':[{'id':31,'name':'李工','company':'云立方','mobile':'13900000031','peopleType':1},"
                + "{'id':32,'name':'王设计','company':'云立方','mobile':'13900000032','peopleType':1},{'id':33,'name':'张先生','mobile':'13900000033','peopleType':2}]}}");
        answer(backend, SMS, "gettemplate", "{'status':200,'data':{'rows':[{'id':'81','title':'开工通知','content':'您家明日开工'},"
                + "{'id':'82','title':'验收提醒','content':'请按时验收'}]}}");
    }

    /**
     * The balance goes in as a string because residuecount is a string in the answer; the totals
     * stay fixed at 500 and 380.
     */
    private void home(String balance) throws Exception {
        answer(backend, "mobileHandle/users/sms_terrace.ashx", "getmysmsindex", "{'status':200,'data':{'userid':9,'residuecount':'" + balance + "',"
                + "'totalsmscount':'500','usecount':'380','rows':[]}}");
    }

    /**
     * Waiting for the balance label means the summary has loaded before the button is clicked, so
     * the started intent carries the loaded balance.
     */
    private Intent fromHome(int button) throws Exception {
        home = Robolectric.buildActivity(SmsHomeActivity.class, com.mobile.cloudcubic.home.HomeKit.fromHome("短信平台")).setup();
        waitShows(home.get(), "短信余额(条)");
        home.get().findViewById(button).performClick();
        return next(home.get());
    }

    /**
     * Rows are clicked by position with a null view, so only the screen's item listener decides
     * what gets ticked.
     */
    private static void tick(android.app.Activity a, int... rows) {
        ListView list = (ListView) a.findViewById(R.id.lv_people);
        for (int row : rows) list.performItemClick(null, row, row);
    }

    /** Picks a row of the list dialog showing the text. */
    private static void choose(String text) throws Exception {
        // Waits for a list dialog showing the text, then clicks each row of the latest AlertDialog
        // whose item text equals it, so giving a template title picks that template.
        dialogShowing(text);
        android.widget.ListView list = ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(list.getAdapter().getItem(i).toString())) list.performItemClick(null, i, i);
        }
    }

    @Test
    public void sendingToPickedPeopleReturnsHomeWithTheSentHint() throws Exception {
        answer(backend, SMS, "sendsms", "{'status':200,'msg':'发送成功'}");
        SmsSendActivity s = open(SmsSendActivity.class, fromHome(R.id.tv_send));
        waitShows(s, "发短信", "短信余额：120条", "李工", "王设计", "张先生");
        s.findViewById(R.id.all_operation_btn).performClick();
        // With no recipient the send is stopped by a toast; a second toast stops it again while
        // the content is empty.
        assertEquals("请选择收件人", ShadowToast.getTextOfLatestToast());
        // Row 0 is 李工 (peopleType 1, id 31) and row 2 is 张先生 (peopleType 2, id 33), so the hint
        // counts 2.
        tick(s, 0, 2);
        waitShows(s, "收件人（已选2人）");
        s.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("请输入短信内容", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.tv_template).performClick();
        // The template chooser asks for typeId 1.
        assertEquals("1", request(backend, "gettemplate").param("typeId"));
        choose("验收提醒");
        assertEquals("请按时验收", ((EditText) s.findViewById(R.id.et_sms_content)).getText().toString());
        s.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = request(backend, "sendsms");
        // Staff picks go to userIds and customer picks to clientIds, while mobiles joins both
        // numbers in row order; templateId 82 is the chosen 验收提醒 row.
        assertEquals("31", sent.form.get("userIds"));
        assertEquals("33", sent.form.get("clientIds"));
        assertEquals("13900000031,13900000033", sent.form.get("mobiles"));
        assertEquals("请按时验收", sent.form.get("content"));
        assertEquals("82", sent.form.get("templateId"));
        Backend.waitFor(s::isFinishing);
        // After sending, the sender finishes and starts home; only delivering that intent to the
        // kept home instance brings up the sent hint.
        Intent back = next(s);
        assertEquals("SmsHomeActivity", screen(back));
        home.newIntent(back);
        dialogShowing("短信已发送");
    }

    @Test
    public void aTemplateOpensTheSenderOnTheChooserAndTheBalanceLimitsIt() throws Exception {
        // A balance of 1 with two ticked recipients needs at least 2 messages, so the send is
        // refused with the balance dialog and no sendsms request is made.
        home("1");
        fromHome(R.id.tv_send);
        // Type 2 opens the sender on the template chooser, so the template is picked before anyone
        // is ticked.
        SmsSendActivity s = open(SmsSendActivity.class, new Intent(app(), SmsSendActivity.class).putExtra("type", 2));
        choose("开工通知");
        waitShows(s, "短信余额：1条", "模板：开工通知", "王设计");
        tick(s, 0, 1);
        s.findViewById(R.id.all_operation_btn).performClick();
        dialogShowing("短信余额不足，请先充值");
        assertTrue(matching(backend, "sendsms").isEmpty());
    }

    @Test
    public void givingSmsToStaffStaysWithinTheBalanceAndReloadsHome() throws Exception {
        answer(backend, "newmobilehandle/InsideEmployee.ashx", "list", "{'status':200,'data':{'rows':[{'id':11,'userName':'李工','departmentName':'工程部','mobile':'13900000011'},"
                + "{'id':12,'userName':'王设计','departmentName':'设计部','mobile':'13900000012'}]}}");
        answer(backend, SMS, "smsgive", "{'status':200,'msg':'赠送成功'}");
        SmsPassonPeopleActivity p = open(SmsPassonPeopleActivity.class, fromHome(R.id.tv_pass_on));
        waitShows(p, "赠送短信", "短信余额：120条", "李工", "工程部  13900000011", "王设计");
        tick(p, 0, 1);
        // Two people are ticked against a balance of 120. 61 each needs 122 and is refused.
        // 99999999999 is beyond int range and must give the same dialog rather than fail. 60 each
        // needs exactly 120 and goes through.
        for (String count : new String[]{"61", "99999999999"}) {
            ((EditText) p.findViewById(R.id.et_count)).setText(count);
            p.findViewById(R.id.all_operation_btn).performClick();
            dialogShowing("赠送总数超过短信余额（120条）");
            ShadowDialog.getLatestDialog().dismiss();
        }
        ((EditText) p.findViewById(R.id.et_count)).setText("60");
        p.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = request(backend, "smsgive");
        assertEquals("11,12", sent.form.get("userIds"));
        assertEquals("60", sent.form.get("count"));
        Backend.waitFor(p::isFinishing);
        // Once giving finishes the screen, home asks for its summary a second time.
        request(backend, "getmysmsindex", 2);
    }

    @Test
    public void anUnpaidRechargeAddsNothing() throws Exception {
        answer(backend, SMS, "rechargetype", "{'status':200,'data':{'rows':[{'type':1,'smsCount':'500','hintStr':'约0.09元/条','price':'45'},"
                + "{'type':2,'smsCount':'2000','hintStr':'约0.08元/条','price':'160'}]}}");
        // payState 0 marks the order as unpaid.
        answer(backend, SMS, "smsrecharge", "{'status':200,'data':{'orderId':'R1001','payState':0}}");
        SmsRechargeActivity r = open(SmsRechargeActivity.class, fromHome(R.id.tv_recharge));
        waitShows(r, "短信充值", "500条  ￥45", "2000条  ￥160", "约0.08元/条");
        r.findViewById(R.id.btn_recharge).performClick();
        assertEquals("请选择充值套餐", ShadowToast.getTextOfLatestToast());
        ((ListView) r.findViewById(R.id.lv_recharge)).performItemClick(null, 1, 1);
        r.findViewById(R.id.btn_recharge).performClick();
        StandInServer.Request sent = request(backend, "smsrecharge");
        assertEquals("2", sent.form.get("type"));
        assertEquals("160", sent.form.get("price"));
        dialogShowing("订单未支付，短信余额未增加");
        assertFalse(r.isFinishing());
        // Only the summary request made when home opened exists; an unpaid order reloads nothing
        // and leaves the screen open.
        assertEquals(1, matching(backend, "getmysmsindex").size());
    }

    @Test
    public void theSentListPages() throws Exception {
        answer(backend, SMS, "smssendlist", "{'status':200,'data':{'rows':[{'id':1,'title':'开工通知','content':'您家明日开工','sendCount':3,'sendTime':'03-01 09:00'},"
                + "{'id':2,'title':'验收提醒','content':'请按时验收','sendCount':5,'sendTime':'03-02 10:00'}]}}");
        SmsRecordActitvity r = open(SmsRecordActitvity.class, fromHome(R.id.line_already_send));
        waitShows(r, "发送记录", "开工通知", "您家明日开工", "3条", "验收提醒", "03-02 10:00");
        assertEquals("1", request(backend, "smssendlist").param("pageIndex"));
        pull(r.findViewById(R.id.pullScrollview), false);
        assertEquals("2", request(backend, "smssendlist", 2).param("pageIndex"));
        Backend.waitFor(() -> rows(r.findViewById(R.id.gencenter_list)) == 4);
    }

    @Test
    public void theRulesAndOneTemplateShow() throws Exception {
        waitShows(open(SmsRuleActivity.class, fromHome(R.id.tv_sms_rule)), "短信规则");
        // The detail screen is opened with the id and page extras that the template list sends.
        answer(backend, SMS, "templatedetail", "{'status':200,'data':{'title':'开工通知','name':'通知','content':'您家明日开工','fontcount':6,'createtime':'2026-03-01'}}");
        TemplateDetailActitvity t = open(TemplateDetailActitvity.class, new Intent(app(), TemplateDetailActitvity.class).putExtra("id", "81").putExtra("page", 1));
        waitShows(t, "模板详情", "开工通知", "通知", "6个字", "您家明日开工", "2026-03-01");
        assertEquals("81", request(backend, "templatedetail").param("id"));
    }
}
