package com.mobile.cloudcubic.home.customer;

import static com.mobile.cloudcubic.home.AreaKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.billboard.BillBoardActivity;
import com.mobile.cloudcubic.home.customer.news.activity.FollowDetailInfoActivity;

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
        answer(backend, "mobileHandle/client/myclientadd.ashx", "add", "{'status':200,'msg':'录入成功'}");
        AddCustomerActivity f = open(AddCustomerActivity.class, fromHome("客源录入"));
        waitShows(f, "客源录入", "提交");
        ((EditText) f.findViewById(R.id.add_customer_name_et)).setText("刘先生");
        ((EditText) f.findViewById(R.id.add_customer_mobile_et)).setText("13900000051");
        f.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = request(backend, "action=add");
        assertEquals("刘先生", sent.form.get("clientName"));
        assertEquals("13900000051", sent.form.get("clientMobile"));
        clickDialog("确定");
        assertTrue(f.isFinishing());
    }

    @Test
    public void theBillboardModuleListsTheRanks() throws Exception {
        answer(backend, "mobileHandle/client/clientrank.ashx", "list", "{'status':200,'top':{'myrank':'5','value':'12'},'data':["
                + "{'rank':'1','value':'9','username':'u1','Avatars':'','nickname':'陈一'},{'rank':'2','value':'8','username':'u2','Avatars':'','nickname':'林二'},"
                + "{'rank':'3','value':'7','username':'u3','Avatars':'','nickname':'黄三'},{'rank':'4','value':'6','username':'u4','Avatars':'','nickname':'吴四'}]}");
        BillBoardActivity b = open(BillBoardActivity.class, fromHome("龙虎榜"));
        waitShows(b, "龙虎榜", "吴四");
        assertEquals("0", request(backend, "clientrank").param("tabIndex"));
        assertEquals(4, rows(b.findViewById(R.id.gencenter_list)));
    }

    @Test
    public void aReplyToAFollowUpNeedsTextAndPostsIt() throws Exception {
        answer(backend, "mobileHandle/client/myclientdetail.ashx", "trackingdetail", "{'status':200,'data':{'rows':["
                + "{'id':3,'userName':'李工','remark':'客户想改厨房','trackingTime':'2026-03-08'},"
                + "{'id':4,'userName':'王设计','replyUserName':'回复李工：','remark':'可以出新方案'}]}}");
        answer(backend, "mobileHandle/client/myclientdetail.ashx", "addtrackingreply", "{'status':200,'msg':'回复成功'}");
        FollowDetailInfoActivity d = open(FollowDetailInfoActivity.class, new Intent(app(), FollowDetailInfoActivity.class).putExtra("id", 3).putExtra("projectid", 5));
        waitShows(d, "客户想改厨房");
        d.findViewById(R.id.iv_reply).performClick();
        AddNewLogActivity f = open(AddNewLogActivity.class, next(d));
        waitShows(f, "添加日志", "提交");
        f.findViewById(R.id.submit_btn).performClick();
        clickDialog("内容不能为空！");
        ((EditText) f.findViewById(R.id.identbeizhu_ed)).setText("ok, new plan on Friday");
        f.findViewById(R.id.submit_btn).performClick();
        StandInServer.Request sent = request(backend, "addtrackingreply");
        assertEquals("5", sent.param("projectid"));
        assertEquals("3", sent.param("replyId"));
        assertEquals("ok, new plan on Friday", sent.form.get("content"));
        clickDialog("回复成功");
        assertTrue(f.isFinishing());
    }

    @Test
    public void aNewRemarkGoesToTheRemarksList() throws Exception {
        answer(backend, "mobileHandle/myproject/constructionScheduleProjectList.ashx", "remarksList", "{'status':200,'data':{'rows':["
                + "{'id':1,'memo':'墙面需返工','userName':'李工','time':'03-01 10:00','imageRows':[]},{'id':2,'memo':'材料已到场','userName':'王工','time':'03-02 09:00','imageRows':[]}]}}");
        answer(backend, "mobileHandle/myproject/constructionScheduleProjectList.ashx", "addremarks", "{'status':500,'msg':'项目已归档'}");
        RemarksCommentsActivity r = open(RemarksCommentsActivity.class, data(RemarksCommentsActivity.class, "id", 5));
        waitShows(r, "材料已到场");
        r.findViewById(R.id.all_operation_btn).performClick();
        NewLogActivity f = open(NewLogActivity.class, next(r));
        waitShows(f, "新建日志");
        ((EditText) f.findViewById(R.id.identbeizhu_ed)).setText("换白色瓷砖");
        f.findViewById(R.id.submit_btn).performClick();
        StandInServer.Request sent = request(backend, "addremarks");
        assertEquals("5", sent.param("id"));
        assertEquals("6", sent.param("submittype"));
        assertEquals("0", sent.param("projectid"));
        assertEquals("换白色瓷砖", sent.form.get("content"));
        clickDialog("项目已归档");
        assertFalse(f.isFinishing());
    }
}
