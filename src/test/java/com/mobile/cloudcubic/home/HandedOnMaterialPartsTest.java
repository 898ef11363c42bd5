/*
 * Robolectric tests for material, order and project screens, each following one route. A JSON
 * reply is scripted on the Backend rule for a handler action, and the screen is opened with its
 * Intent extras. The test then waits until the expected texts are shown and checks the query
 * parameters the screen sent and the extras of the Intent a tap starts. Every test runs signed in.
 * Replies are written with single quotes, which answer() turns into double quotes, and list rows
 * are reached only after a layout pass has created them.
 */
package com.mobile.cloudcubic.home;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.free.staff.ProjectManagerActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.AddSubcribeActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.DynamicDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SinglePlanOrNodeDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.MaterilsSignForConfirmActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import server.StandInServer;

/** 申购详情、添加申购、订单跟踪日志、整单签收等：first-commit adapters handed on to their screens */
@RunWith(RobolectricTestRunner.class)
public class HandedOnMaterialPartsTest {
    /**
     * Handler paths that replies are scripted under; lookups through request() match on the action
     * text found anywhere in path and query.
     */
    private static final String ORDER = "newmobilehandle/newRequestOrder.ashx";
    private static final String DYN = "newmobilehandle/projectdynamic.ashx";
    /**
     * JUnit builds a new test instance for each method, so each test gets its own Backend.
     */
    @Rule public Backend backend = new Backend();

    @Before
    public void signedIn() {
        // Runs before each test, so every screen opens with a user name already stored in
        // preferences.
        signIn();
    }

    /**
     * Returns the i-th child view, which is the i-th laid-out row, not adapter position i; rows
     * exist only after a layout pass such as root() or waitShows performs, and an index past them
     * gives null.
     */
    private static View row(View list, int i) {
        return ((android.view.ViewGroup) list).getChildAt(i);
    }

    @Test
    public void subscriptionDetailsShowTheRemarkAndItsPicturesOpenLarge() throws Exception {
        // The reply carries a name, an order number, two dates, a remark and two image paths; each
        // field is expected on screen behind its label, e.g. orderNo SG-0301 shows as
        // "单号：SG-0301".
        answer(backend, ORDER, "labourorderdetail", "{'status':200,'data':{'name':'三月劳务申购','orderNo':'SG-0301','orderDate':'2026-03-01',"
                + "'sendDate':'2026-03-10','remark':'急用','imageRows':['/upload/a.jpg','/upload/b.jpg']}}");
        SubcribeDetailActivity d = open(SubcribeDetailActivity.class, new Intent(app(), SubcribeDetailActivity.class).putExtra("orderId", 77));
        waitShows(d, "三月劳务申购", "单号：SG-0301", "申购日期：2026-03-01", "需用日期：2026-03-10", "备注：急用");
        // The int extra 77 reaches the server as the query string "77".
        assertEquals("77", request(backend, "labourorderdetail").param("orderId"));
        Screens.shoot(d, "subcribe_detail");
        View pictures = d.findViewById(R.id.rv_remark_picture);
        assertEquals(2, rows(pictures));
        // Lays the window out so the picture list has created its row views before row(pictures,
        // 1) reads the second one.
        root(d);
        row(pictures, 1).findViewById(R.id.iv_image).performClick();
        // This is the Intent started by tapping the second picture; position 1 is that picture's
        // zero-based index.
        Intent big = next(d);
        assertEquals("PhotoViewActivity", screen(big));
        assertEquals(1, big.getBundleExtra("data").getInt("position"));
        ArrayList<PicsItems> items = (ArrayList<PicsItems>) big.getSerializableExtra("img_data");
        assertEquals(2, items.size());
        // Only the ending is checked, so whatever precedes the path in the URL is left open.
        assertTrue(items.get(1).getImg_url().endsWith("/upload/b.jpg"));
        // A non-200 status with a message must surface as a dialog carrying that message when the
        // screen is opened for another order.
        answer(backend, ORDER, "labourorderdetail", "{'status':500,'msg':'申购单不存在'}");
        open(SubcribeDetailActivity.class, new Intent(app(), SubcribeDetailActivity.class).putExtra("orderId", 78));
        dialogShowing("申购单不存在");
    }

    @Test
    public void addingASubscriptionListsTypesAndTheTappedTypesClassesAsATree() throws Exception {
        // Rows form a tree through pId: ids 1 and 2 have pId 0 and are the types, 11 and 12 hang
        // under 1, 111 under 11, and 21 under 2.
        answer(backend, ORDER, "labourtype", "{'status':200,'data':{'rows':[{'id':1,'pId':0,'name':'机械'},{'id':2,'pId':0,'name':'人工'},"
                + "{'id':11,'pId':1,'name':'挖掘机'},{'id':111,'pId':11,'name':'小型挖掘机'},{'id':12,'pId':1,'name':'吊车'},{'id':21,'pId':2,'name':'木工'}]}}");
        AddSubcribeActivity a = open(AddSubcribeActivity.class, new Intent(app(), AddSubcribeActivity.class).putExtra("orderId", 77).putExtra("projectId", 9));
        waitShows(a, "机械", "人工", "挖掘机", "吊车");
        StandInServer.Request asked = request(backend, "labourtype");
        assertEquals("77", asked.param("orderId"));
        assertEquals("9", asked.param("projectId"));
        ListView classify = a.findViewById(R.id.lv_classify);
        // The first type is selected on load, so its two classes fill the class list while the
        // grandchild 111 stays hidden.
        assertEquals(2, rows(classify));
        assertNull(find(root(a), "小型挖掘机"));
        // Tapping class 11 expands it in place: 111 is inserted and the list grows from 2 to 3
        // rows.
        classify.performItemClick(row(classify, 0), 0, 0);
        waitShows(a, "小型挖掘机");
        assertEquals(3, rows(classify));
        Screens.shoot(a, "add_subcribe");
        ListView types = a.findViewById(R.id.lv_type);
        // Choosing the second type replaces the class list with that type's single child, dropping
        // the earlier expansion.
        types.performItemClick(row(types, 1), 1, 0);
        waitShows(a, "木工");
        assertEquals(1, rows(a.findViewById(R.id.lv_classify)));
        assertNull(find(root(a), "挖掘机"));
    }

    @Test
    public void anOrdersTrackingLogListsItsMonthsAndARowRepliesToItsEntry() throws Exception {
        // Two month groups, the first holding two entries and the second one; the list is counted
        // by months, not entries.
        answer(backend, DYN, "ordertrackinglog", "{'status':200,'data':{'rows':[{'month':'3月','year':'2026','memos':["
                + "{'trackingLogId':81,'userName':'李工','createTime':'03-02 10:00','memo':'已发货','replyMemo':'收到'},"
                + "{'trackingLogId':82,'userName':'赵工','memo':'到货两件'}]},{'month':'2月','year':'2026','memos':[{'trackingLogId':70,'userName':'李工','memo':'下单'}]}]}}");
        OrderTrackingLogActivity t = open(OrderTrackingLogActivity.class, new Intent(app(), OrderTrackingLogActivity.class)
                .putExtra("projectId", 101).putExtra("logType", 1));
        waitShows(t, "跟踪日志", "已发货", "收到", "到货两件", "下单", "李工");
        // The projectId extra 101 goes out as the orderid parameter.
        assertEquals("101", request(backend, "ordertrackinglog").param("orderid"));
        assertEquals(2, rows(t.findViewById(R.id.tracking_list)));
        Screens.shoot(t, "order_tracking_log");
        // Climbs from the entry's text to the first view holding a reply button, which is that
        // entry's row rather than its month.
        View second = (View) find(root(t), "到货两件").getParent();
        while (second.findViewById(R.id.reply_rela) == null) second = (View) second.getParent();
        second.findViewById(R.id.reply_rela).performClick();
        Intent reply = next(t);
        assertEquals("OrderTrackingLogAddActivity", screen(reply));
        // Although the screen was opened with logType 1, the reply screen gets logType 2, the same
        // projectId and replyId set to the entry's trackingLogId 82.
        assertEquals(2, reply.getIntExtra("logType", 0));
        assertEquals(101, reply.getIntExtra("projectId", 0));
        assertEquals(82, reply.getIntExtra("replyId", 0));
    }

    @Test
    public void signingAWholeOrderSendsEachLinesCountAndRemark() throws Exception {
        answer(backend, DYN, "goodorderdetail", "{'status':200,'data':{'rows':[{'id':901,'j_name':'防水涂料','j_spec':'20kg','qty':10,'postQty':8,"
                + "'confirmCount':3},{'id':902,'j_name':'水泥','qty':5,'postQty':0,'confirmCount':0}]}}");
        answer(backend, DYN, "orderconfirm", "{'status':200,'msg':'签收成功'}");
        MaterilsSignForConfirmActivity s = open(MaterilsSignForConfirmActivity.class, new Intent(app(), MaterilsSignForConfirmActivity.class)
                .putExtra("projectId", 7).putExtra("numberCount", 8f).putExtra("orderId", 101));
        waitShows(s, "防水涂料", "订单数量：10", "发货数量：8", "已确认数：3", "水泥");
        assertEquals("101", request(backend, "goodorderdetail").param("orderid"));
        ListView list = s.findViewById(R.id.sign_list);
        EditText first = row(list, 0).findViewById(R.id.input_count);
        assertEquals("8", first.getText().toString());
        // Typing 12 is refused and the box goes back to 8, while the 6 typed next is kept.
        first.setText("12");
        assertEquals("8", first.getText().toString());
        first.setText("6");
        ((EditText) row(list, 0).findViewById(R.id.signfor_remark)).setText("包装破损一桶");
        // Rebinds the first row view to position 1 and back to 0, as list recycling would; the
        // typed count and remark must survive this because they are what gets submitted.
        list.getAdapter().getView(1, row(list, 0), list);
        list.getAdapter().getView(0, row(list, 0), list);
        assertEquals("5", ((EditText) row(list, 1).findViewById(R.id.input_count)).getText().toString());
        Screens.shoot(s, "materils_sign");
        s.findViewById(R.id.sign_submit).performClick();
        StandInServer.Request sent = request(backend, "orderconfirm");
        assertEquals("101", sent.param("orderid"));
        // rows is a JSON array in list order, with each count sent as a string.
        JSONArray lines = JSON.parseArray(sent.param("rows"));
        assertEquals(901, lines.getJSONObject(0).getIntValue("id"));
        assertEquals("6", lines.getJSONObject(0).getString("count"));
        assertEquals("包装破损一桶", lines.getJSONObject(0).getString("remark"));
        assertEquals("5", lines.getJSONObject(1).getString("count"));
        // After the success reply the screen finishes itself and toasts the reply's msg.
        Backend.waitFor(s::isFinishing);
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNodesFollowUpsListTheirStandardsWhichOpenTheirResultsAndReloadAfterAFollowUp() throws Exception {
        // Two follow-ups with their standards; results 1, 0 and 2 are expected to read 是, 否 and 无.
        answer(backend, "mobilehandle/myproject/newconstructionschedule.ashx", "marklistbycspid", "{'status':200,'data':{'rows':["
                + "{'userName':'李工','createTime':'2026-03-02 10:00','standardRows':[{'num':1,'question':'墙面平整','result':1,'actureValue':'2mm'},"
                + "{'num':2,'question':'插座高度','result':0,'actureValue':'25cm','imageRows':[{'path':'/t/6.jpg'}]}]},"
                + "{'userName':'赵工','createTime':'2026-03-05 15:00','standardRows':[{'cspid':32,'num':1,'question':'防水闭水','result':2}]}]}}");
        // Built through a controller instead of open() so the test can pause and resume the
        // screen.
        ActivityController<SinglePlanOrNodeDetailsActivity> c = Robolectric.buildActivity(SinglePlanOrNodeDetailsActivity.class,
                new Intent(app(), SinglePlanOrNodeDetailsActivity.class).putExtra("projectId", 7).putExtra("cspId", 31)).setup();
        SinglePlanOrNodeDetailsActivity n = c.get();
        waitShows(n, "李工", "墙面平整", "是否符合标准：是", "实际值：2mm", "插座高度", "是否符合标准：否", "赵工", "防水闭水", "是否符合标准：无");
        assertEquals("31", request(backend, "marklistbycspid").param("cspid"));
        assertEquals(2, rows(n.findViewById(R.id.lv_follow)));
        Screens.shoot(n, "node_follow_ups");
        // Climbs from the standard's text to the nearest view whose parent is a ListView, the row
        // that takes the tap.
        View item = find(root(n), "插座高度");
        while (!(item.getParent() instanceof ListView)) item = (View) item.getParent();
        item.performClick();
        Intent result = next(n);
        assertEquals("FollowResultActivity", screen(result));
        // The tapped standard carries no cspid, so 31 comes from the screen's own extra; num 2
        // comes from the standard.
        assertEquals(31, result.getIntExtra("cspid", 0));
        assertEquals(2, result.getIntExtra("num", 0));
        // While paused, the refresh broadcast must not cause a request, even after the looper has
        // run.
        c.pause();
        app().sendBroadcast(new Intent("SinglePlanOrNodeDetailsActivity").putExtra("isRefresh", true));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, matching(backend, "marklistbycspid").size());
        c.resume();
        // Resuming after the broadcast brings the reload, so this waits for the second request.
        request(backend, "marklistbycspid", 2);
    }

    @Test
    public void projectPeopleShowAsATreeThatOpensUnderALeader() throws Exception {
        // A flat list tied into a tree by pId: two top-level people, the first with chilCount 2
        // and two children whose pId is 1.
        answer(backend, "newmobilehandle/InsideEmployee.ashx", "projectpeople", "{'status':200,'data':{'rows':[{'id':1,'pId':0,'realName':'王经理',"
                + "'shenfen':'项目经理','chilCount':2},{'id':2,'pId':1,'realName':'李工','shenfen':'工长'},{'id':3,'pId':1,'realName':'赵工','shenfen':'监理'},"
                + "{'id':4,'pId':0,'realName':'陈设计','shenfen':'设计师'}]}}");
        ProjectManagerActivity p = open(ProjectManagerActivity.class, new Intent(app(), ProjectManagerActivity.class));
        // The "2" is the leader's chilCount shown on the row.
        waitShows(p, "王经理", "项目经理", "2", "陈设计");
        request(backend, "projectpeople");
        ListView people = p.findViewById(R.id.lv_project_people);
        assertEquals(2, rows(people));
        // Tapping the leader inserts both children, taking the list from 2 to 4 rows.
        people.performItemClick(row(people, 0), 0, 0);
        waitShows(p, "李工", "工长", "赵工");
        assertEquals(4, rows(people));
        Screens.shoot(p, "project_people");
    }

    @Test
    public void aDynamicsDetailsShowItsLogAndPictures() throws Exception {
        answer(backend, DYN, "dynamicdetail", "{'status':200,'data':{'name':'水电节点','realName':'李工','createTime':'2026-03-01 09:00',"
                + "'logContent':'水电开槽完成','imageRows':[{'path':'/d/1.jpg'},{'path':'/d/2.jpg'},{'path':'/d/3.jpg'}]}}");
        DynamicDetailsActivity d = open(DynamicDetailsActivity.class, new Intent(app(), DynamicDetailsActivity.class)
                .putExtra("projectId", 7).putExtra("cspId", 31).putExtra("module", 1));
        waitShows(d, "水电节点", "李工", "水电开槽完成");
        StandInServer.Request asked = request(backend, "dynamicdetail");
        // The cspId and module extras go out under the same names, as strings.
        assertEquals("31", asked.param("cspId"));
        assertEquals("1", asked.param("module"));
        assertEquals(3, rows(d.findViewById(R.id.gv_dynamic_img)));
    }
}
