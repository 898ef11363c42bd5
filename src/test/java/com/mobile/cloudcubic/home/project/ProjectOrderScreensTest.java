/*
 * Drives the 订单 tab's follow-up screens. From the project summary, an order row's more menu leads
 * to adding a tracking log, and then to the log list where one entry gets a reply. From one
 * material's details, the sign-for screen posts a confirmation for that material alone. Replies
 * for each projectdynamic.ashx action are set before the screen that requests them opens, and each
 * started intent is opened as the next activity. inRow reaches a button in the same row as a shown
 * text by walking up from that text's view.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.CommodityDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogAddActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.SignForConfirmActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.StandInServer;

/** The 订单 tab: a new tracking log and a reply to one (跟单), and signing for one material (在线确认). */
@RunWith(RobolectricTestRunner.class)
public class ProjectOrderScreensTest extends Site {
    /**
     * Handler path for every request here; the assertions match it by its file name alone.
     */
    static final String DYN = "newmobilehandle/projectdynamic.ashx";

    /** The view with id inside the row that shows text. */
    private static View inRow(android.app.Activity a, String text, int id) {
        // The text must be on screen; from its view the loop climbs parents until one contains id,
        // which is the row holding both.
        View row = find(a, text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return row.findViewById(id);
    }

    @Test
    public void anOrderGetsANewTrackingLogAndALogEntryAReply() throws Exception {
        answer(DYN, "projectdetail", "{'status':200,'data':{'projectName':'阳光花园3-201','clientName':'张三'}}");
        // Two orders; the actions below use DD-002, id 102, so its id must appear in every post.
        answer(DYN, "goodorder", "{'status':200,'data':{'rows':[{'id':101,'billNo':'DD-001','supplierName':'东方建材','postQty':8,'isAllOKStr':'待确认'},"
                + "{'id':102,'billNo':'DD-002','supplierName':'南方瓷砖','postQty':5,'isAllOK':2,'isAllOKStr':'已确认'}]}}");
        answer(DYN, "addordertrackinglog", "{'status':200,'msg':'提交成功'}");
        ProjectSummaryActivity summary = open(ProjectSummaryActivity.class, new Intent().putExtra("projectId", 7));
        waitShows(summary, "阳光花园3-201");
        LinearLayout tabs = summary.findViewById(R.id.home_toptab_linear);
        for (int i = 0; i < tabs.getChildCount(); i++) if ("订单".contentEquals(((TextView) tabs.getChildAt(i)).getText())) tabs.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitShows(summary, "DD-002");
        // The more button of the DD-002 row opens a dialog whose 新增跟单 entry starts the add-log
        // screen.
        inRow(summary, "DD-002", R.id.btn_more).performClick();
        tapInDialog("新增跟单");
        OrderTrackingLogAddActivity add = open(OrderTrackingLogAddActivity.class, shadowOf(summary).getNextStartedActivity());
        assertTrue(shows(add, "添加日志"));
        add.findViewById(R.id.submit_btn).performClick();
        assertEquals("请输入跟单内容", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.identbeizhu_ed)).setText("供应商已发货");
        Screens.shoot(add, "order_log_add");
        add.findViewById(R.id.submit_btn).performClick();
        // A new log goes out with logType 1, the order id 102 and no replyId.
        StandInServer.Request log = waitSent("projectdynamic.ashx", "action=addordertrackinglog", "logType=1");
        assertEquals("102", log.param("orderid"));
        assertNull(log.param("replyId"));
        assertEquals("供应商已发货", log.form.get("content"));
        Backend.waitFor(add::isFinishing);

        // The log list groups entries by month; 赵工's entry has trackingLogId 82, the id the reply
        // must carry.
        answer(DYN, "ordertrackinglog", "{'status':200,'data':{'rows':[{'month':'3月','year':'2026','memos':["
                + "{'trackingLogId':81,'userName':'李工','memo':'已发货'},{'trackingLogId':82,'userName':'赵工','memo':'到货两件'}]}]}}");
        inRow(summary, "DD-002", R.id.btn_more).performClick();
        tapInDialog("订单跟踪");
        OrderTrackingLogActivity logs = open(OrderTrackingLogActivity.class, shadowOf(summary).getNextStartedActivity());
        waitShows(logs, "到货两件");
        // The reply button in the same row as 到货两件 opens the add screen in reply mode, titled
        // 回复日志.
        inRow(logs, "到货两件", R.id.reply_rela).performClick();
        OrderTrackingLogAddActivity reply = open(OrderTrackingLogAddActivity.class, shadowOf(logs).getNextStartedActivity());
        assertTrue(shows(reply, "回复日志"));
        ((EditText) reply.findViewById(R.id.identbeizhu_ed)).setText("已核对");
        reply.findViewById(R.id.submit_btn).performClick();
        StandInServer.Request back = waitSent("projectdynamic.ashx", "action=addordertrackinglog", "logType=2");
        // A reply is sent with logType 2, the entry's id 82 and the same order 102.
        assertEquals("82", back.param("replyId"));
        assertEquals("102", back.param("orderid"));
        assertEquals("已核对", back.form.get("content"));
        Backend.waitFor(reply::isFinishing);
    }

    @Test
    public void signingForOneMaterialSendsOnlyThatLine() throws Exception {
        answer(DYN, "goodsdetail", "{'status':200,'data':{'name':'水泥','number':'5','postQty':5,'rows':[]}}");
        answer(DYN, "goodorderdetail", "{'status':200,'data':{'rows':[{'id':901,'j_name':'防水涂料','j_spec':'20kg','qty':10,'postQty':8,'confirmCount':3},"
                + "{'id':902,'j_name':'水泥','j_spec':'50kg','qty':5,'postQty':5,'confirmCount':0}]}}");
        answer(DYN, "orderconfirm", "{'status':200,'msg':'签收成功'}");
        CommodityDetailsActivity goods = open(CommodityDetailsActivity.class, new Intent().putExtra("projectId", 7).putExtra("orderId", 101).putExtra("id", 902));
        waitShows(goods, "水泥");
        goods.findViewById(R.id.btn_order_check).performClick();
        SignForConfirmActivity sign = open(SignForConfirmActivity.class, shadowOf(goods).getNextStartedActivity());
        waitShows(sign, "订单数量：5");
        assertTrue(shows(sign, "签收确认", "水泥"));
        assertNull(find(sign, "防水涂料"));
        ListView list = sign.findViewById(R.id.sign_list);
        // One adapter item means only the chosen line is offered for signing.
        assertEquals(1, list.getAdapter().getCount());
        ((EditText) list.getChildAt(0).findViewById(R.id.input_count)).setText("4");
        ((EditText) list.getChildAt(0).findViewById(R.id.signfor_remark)).setText("少一袋");
        Screens.shoot(sign, "order_sign_one");
        sign.findViewById(R.id.sign_submit).performClick();
        StandInServer.Request sent = waitSent("projectdynamic.ashx", "action=orderconfirm");
        assertEquals("101", sent.param("orderid"));
        assertEquals("7", sent.param("projectid"));
        // The rows parameter is a JSON array string, parsed with fastjson so its single entry can
        // be checked.
        JSONArray rows = JSON.parseArray(sent.param("rows"));
        assertEquals(1, rows.size());
        assertEquals(902, rows.getJSONObject(0).getIntValue("id"));
        assertEquals("4", rows.getJSONObject(0).getString("count"));
        assertEquals("少一袋", rows.getJSONObject(0).getString("remark"));
        Backend.waitFor(sign::isFinishing);
    }
}
