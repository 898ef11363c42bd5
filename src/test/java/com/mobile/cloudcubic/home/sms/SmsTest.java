package com.mobile.cloudcubic.home.sms;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.*;
import com.mobile.cloudcubic.widget.view.SearchView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.StandInServer;

/** 短信平台: home, templates with their category chooser, balance details and gift details */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {
    private static final String SMS = "mobilehandle/users/sms_terrace.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void answers() throws Exception {
        signIn();
        // The summary carries two banner paths, a balance of 120, totals of 500 and 380, and
        // userid 9, which the balance list later sends as its id.
        answer(backend, "mobileHandle/users/sms_terrace.ashx", "getmysmsindex", "{'status':200,'data':{'userid':9,'residuecount':'120',"
                + "'totalsmscount':'500','usecount':'380','rows':[{'path':'/b1.jpg'},{'path':'/b2.jpg'}]}}");
        // companycount and mytempcount become the tab titles 公司模板(2) and 我的模板(5).
        answer(backend, SMS, "gettemplate", "{'status':200,'data':{'companycount':2,'mytempcount':5,'rows':["
                + "{'id':'81','title':'开工通知','name':'通知','content':'您家明日开工','subcontent':'明日开工','fontcount':'6','createtime':'03-01'},"
                + "{'id':'82','title':'验收提醒','name':'提醒','content':'请按时验收','subcontent':'按时验收','fontcount':'5','createtime':'03-02'}]}}");
        answer(backend, SMS, "smscategory", "{'status':200,'data':{'rows':[{'id':4,'name':'通知'},{'id':6,'name':'提醒'}]}}");
    }

    private SmsHomeActivity home() throws Exception {
        SmsHomeActivity a = open(SmsHomeActivity.class, fromHome("短信平台"));
        waitShows(a, "短信余额(条)", "120");
        return a;
    }

    @Test
    public void homeShowsTheBalanceAndOpensEachService() throws Exception {
        SmsHomeActivity a = home();
        // One picture view is made for each of the two banner rows.
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.rg_picture)).getChildCount());
        a.findViewById(R.id.tv_send).performClick();
        // The sender gets the balance as the int extra smsSurplus, while the gift screen gets it
        // as the string residueDay.
        assertEquals(120, next(a).getIntExtra("smsSurplus", 0));
        a.findViewById(R.id.tv_pass_on).performClick();
        assertEquals("120", next(a).getStringExtra("residueDay"));
        int[] ids = {R.id.line_already_send, R.id.tv_recharge, R.id.tv_sms_rule};
        String[] screens = {"SmsRecordActitvity", "SmsRechargeActivity", "SmsRuleActivity"};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(screens[i], screen(next(a)));
        }
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_info)).setCurrentItem(1);
        waitShows(a, "累计获得(条)", "500", "380");
        assertTrue(((RadioButton) ((ViewGroup) a.findViewById(R.id.rg_point)).getChildAt(1)).isChecked());
    }

    @Test
    public void returningAfterSendingShowsTheHintOrReloads() throws Exception {
        ActivityController<SmsHomeActivity> c = Robolectric.buildActivity(SmsHomeActivity.class, fromHome("短信平台")).setup();
        waitShows(c.get(), "120");
        // Type 1 shows the sent hint, whose 查看发送记录 button opens the sent list. Type 0 reloads
        // instead, making the second summary request, and a pull down makes the third.
        c.newIntent(new Intent(app(), SmsHomeActivity.class).putExtra("type", 1));
        clickDialog("查看发送记录");
        assertEquals("SmsRecordActitvity", screen(next(c.get())));
        c.newIntent(new Intent(app(), SmsHomeActivity.class).putExtra("type", 0));
        request(backend, "getmysmsindex", 2);
        pull(c.get().findViewById(R.id.pullScrollview), true);
        request(backend, "getmysmsindex", 3);
        // A status of 500 makes home show the answer's msg in a dialog.
        answer(backend, "mobileHandle/users/sms_terrace.ashx", "getmysmsindex", "{'status':500,'msg':'未开通短信'}");
        open(SmsHomeActivity.class, fromHome("短信平台"));
        dialogShowing("未开通短信");
    }

    @Test
    public void templatesShowBothTabsWithCountsAndOpenTheirDetails() throws Exception {
        SmsHomeActivity h = home();
        h.findViewById(R.id.line_sms_template).performClick();
        SmsTemplateActivity t = open(SmsTemplateActivity.class, next(h));
        waitShows(t, "短信模板", "开工通知", "明日开工", "验收提醒", "公司模板(2)", "我的模板(5)");
        StandInServer.Request company = request(backend, "gettemplate");
        assertEquals("1", company.param("typeId"));
        assertEquals("1", company.param("pageIndex"));
        ((RecyclerView) t.findViewById(R.id.recyv_sms_classify)).getChildAt(1).performClick();
        View dialog = dialogShowing("请按时验收");
        assertNotNull(find(dialog, "5个字"));
        find(dialog, "使用").performClick();
        Intent use = next(t);
        assertEquals("SmsSendActivity", screen(use));
        assertEquals(2, use.getIntExtra("type", 0));
        ((RadioButton) t.findViewById(R.id.sms_template_mine_rb)).setChecked(true);
        request(backend, "typeId=2");
        waitShows(t, "您家明日开工", "03-02");
        ((ListView) t.findViewById(R.id.lv_sms_classify)).getChildAt(0).performClick();
        Intent detail = next(t);
        assertEquals("TemplateDetailActitvity", screen(detail));
        assertEquals("81", detail.getStringExtra("id"));
        assertEquals(1, detail.getIntExtra("page", 0));
    }

    @Test
    public void theCategoryChosenFiltersBothTemplateLists() throws Exception {
        SmsTemplateActivity t = open(SmsTemplateActivity.class, new Intent(app(), SmsTemplateActivity.class));
        waitShows(t, "开工通知");
        ((RadioButton) t.findViewById(R.id.sms_template_mine_rb)).setChecked(true);
        request(backend, "typeId=2");
        t.findViewById(R.id.all_operation_btn).performClick();
        Intent choose = next(t);
        // No category is chosen yet, so the chooser starts with id 0.
        assertEquals(0, choose.getIntExtra("id", -1));
        SmsClassifyActivity c = open(SmsClassifyActivity.class, choose);
        waitShows(c, "短信分类", "通知", "提醒");
        ((RecyclerView) c.findViewById(R.id.recyv_classify)).getChildAt(1).performClick();
        c.findViewById(R.id.tv_check).performClick();
        assertTrue(c.isFinishing());
        Backend.waitFor(() -> matching(backend, "catagoryid=6").size() >= 2);
        t.findViewById(R.id.all_operation_btn).performClick();
        SmsClassifyActivity again = open(SmsClassifyActivity.class, next(t));
        waitShows(again, "提醒");
        // Confirming the reopened chooser reloads both lists again, so at least four requests
        // carry catagoryid=6.
        again.findViewById(R.id.tv_check).performClick();
        Backend.waitFor(() -> matching(backend, "catagoryid=6").size() >= 4);
    }

    @Test
    public void balanceRowsWithDetailsOpenTheGiftList() throws Exception {
        answer(backend, SMS, "smsbalancelist", "{'status':200,'data':{'rows':[{'id':71,'title':'赠送员工','type':'-','count':30,'time':'03-01','isDetails':1},"
                + "{'id':72,'title':'充值','type':'+','count':500,'time':'02-20'}]}}");
        answer(backend, SMS, "smsgetdetails", "{'status':200,'data':{'rows':[{'id':'11','userName':'李工','count':10,'surname':'李',"
                + "'companyName':'云立方','departent':'工程部','Androidcolor':'FF8800'},{'id':'12','userName':'王设计','count':20,'surname':'王',"
                + "'companyName':'云立方','Androidcolor':'2288FF'}]}}");
        SmsHomeActivity h = home();
        h.findViewById(R.id.tv_detail).performClick();
        SmsBalanceListActivity b = open(SmsBalanceListActivity.class, next(h));
        // The sign comes from type: the '-' row shows -30条 and the '+' row +500条.
        waitShows(b, "余额明细", "赠送员工", "-30条", "充值", "+500条");
        assertEquals("9", request(backend, "smsbalancelist").param("id"));
        ListView list = (ListView) b.findViewById(R.id.gencenter_list);
        // Row 1 has no isDetails, so clicking it starts nothing; row 0 has isDetails 1 and opens
        // the gift details of id 71.
        list.performItemClick(null, 1, 1);
        assertNull(next(b));
        list.performItemClick(null, 0, 0);
        SmsCountEmployeesActivity e = open(SmsCountEmployeesActivity.class, next(b));
        // Each name is followed by its count; department and company show as 工程部(云立方), and a row
        // without departent shows the company alone.
        waitShows(e, "赠送明细", "李工 +10条", "工程部(云立方)", "王设计 +20条", "云立方");
        StandInServer.Request sent = request(backend, "smsgetdetails");
        assertEquals("71", sent.param("id"));
        assertEquals("", sent.form.get("keyWord"));
        // Pulling up asks for page 2 and the same two rows come back, giving 4.
        pull(e.findViewById(R.id.pullScrollview), false);
        assertEquals("2", request(backend, "smsgetdetails", 2).param("pageIndex"));
        Backend.waitFor(() -> rows(e.findViewById(R.id.member_list)) == 4);
        EditText search = ((SearchView) e.findViewById(R.id.search_view)).getEditText();
        // A search sends its keyword and restarts at page 1, so the list goes back to 2 rows.
        search.setText("li");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandInServer.Request searched = request(backend, "smsgetdetails", 3);
        assertEquals("li", searched.form.get("keyWord"));
        assertEquals("1", searched.param("pageIndex"));
        Backend.waitFor(() -> rows(e.findViewById(R.id.member_list)) == 2);
    }

    @Test
    public void giftListErrorsCloseTheScreen() throws Exception {
        answer(backend, SMS, "smsgetdetails", "{'status':500,'msg':'记录不存在'}");
        SmsCountEmployeesActivity e = open(SmsCountEmployeesActivity.class, new Intent(app(), SmsCountEmployeesActivity.class).putExtra("id", 71));
        // The error dialog shows the answer's msg; clicking its 确定 button closes the gift list.
        clickDialog("记录不存在");
        clickDialog("确定");
        assertTrue(e.isFinishing());
    }
}
