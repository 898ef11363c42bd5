/*
 * Follows project screens into the screens they open: an order row from the order tab into its
 * materials and one material's details, and the project-dynamics notice into the all-projects
 * feed. Replies are set per projectdynamic.ashx action before each screen asks. Intents started by
 * one screen are checked for their target class and extras and then opened. The feed tests also
 * cover collecting an entry through a row's popup menu and paging with a pull-up.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.project.dynamic.activity.DynamicDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectDynamicActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.dynamic.fragment.OrderFormFragment;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.CommodityDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderDetailActivity;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.widget.view.MessageMenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Project screens joined to their callers: an order's materials (订单详情) and the 项目动态 feed. */
@RunWith(RobolectricTestRunner.class)
public class ProjectJoinsTest extends Site {
    /**
     * Handler path for every request in these tests; the assertions match it by its file name
     * alone.
     */
    private static final String DYN = "newmobilehandle/projectdynamic.ashx";

    /**
     * Two order lines, ids 901 and 902; the first is 防水涂料 with quantity 10, shipped 8 and
     * confirmed 3, which the detail screen shows as labeled counts.
     */
    private void answerOrderLines() throws Exception {
        answer(DYN, "goodorderdetail", "{'status':200,'data':{'rows':[{'id':901,'j_name':'防水涂料','j_spec':'20kg','qty':10,'postQty':8,"
                + "'confirmCount':3,'isConfirm':0,'isAllConfirm':1},{'id':902,'j_name':'水泥','j_spec':'50kg','qty':5,'postQty':5,"
                + "'confirmCount':5,'isConfirm':1,'isAllConfirm':1}]}}");
    }

    @Test
    public void anOrderRowListsItsMaterialsAndAMaterialOpensItsDetails() throws Exception {
        answer(DYN, "goodorder", "{'status':200,'data':{'rows':[{'id':101,'billNo':'DD-001','supplierName':'东方建材','postQty':8,'isAllOKStr':'待确认'}]}}");
        answerOrderLines();
        answer(DYN, "goodsdetail", "{'status':200,'data':{'name':'防水涂料','spec':'20kg','number':'10','postQty':8,'confirmCount':3,'isConfirm':0,'rows':[]}}");
        // A plain FragmentActivity hosts the order fragment, so it runs outside the project
        // summary.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderFormFragment orders = OrderFormFragment.newInstance(7);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        // The fragment is marked visible by hand, as a pager would do, before its orders are
        // awaited.
        orders.setUserVisibleHint(true);
        waitShows(host, "DD-001");
        tapRow(host, "DD-001");
        OrderDetailActivity order = open(OrderDetailActivity.class, shadowOf(host).getNextStartedActivity());
        assertEquals("101", waitSent("projectdynamic.ashx", "action=goodorderdetail").param("orderid"));
        waitShows(order, "防水涂料");
        assertTrue(shows(order, "订单详情", "规格：20kg", "发货数量：8", "订单数量：10", "确认数量：3", "水泥", "单项确认"));
        Screens.shoot(order, "order_detail");

        tapRow(order, "防水涂料");
        Intent goods = shadowOf(order).getNextStartedActivity();
        // The tapped material leads to the details screen with the project 7 and the order 101
        // from the row it came from.
        assertEquals(CommodityDetailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals(7, goods.getIntExtra("projectId", 0));
        assertEquals(101, goods.getIntExtra("orderId", 0));
        CommodityDetailsActivity details = open(CommodityDetailsActivity.class, goods);
        // The details screen asks for the tapped line by its id, 901.
        assertEquals("901", waitSent("projectdynamic.ashx", "action=goodsdetail").param("orderdetailid"));
        waitShows(details, "防水涂料");
    }

    @Test
    public void orderDetailsReloadOnReturnAndShowARefusal() throws Exception {
        answerOrderLines();
        // The order screen is built directly for order 101 so its lifecycle can be driven by the
        // controller.
        ActivityController<OrderDetailActivity> c = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("projectId", 7).putExtra("id", 101)).setup();
        waitShows(c.get(), "水泥");
        answer(DYN, "goodorderdetail", "{'status':500,'msg':'订单已作废'}");
        // Leaving and coming back to the screen triggers a reload, which now meets the 500 reply
        // and its message.
        c.pause().stop().restart().start().resume();
        Backend.waitFor(() -> dialogShows("订单已作废"));
        // Exactly two requests: the first load and the one made on return.
        assertEquals(2, count("projectdynamic.ashx", "action=goodorderdetail", "orderid=101"));
    }

    /**
     * The message-notification helper is called with "10020" from a bare activity. It must return
     * false and start the feed screen, which is then opened from that intent.
     */
    private ProjectDynamicActivity openFeed() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(UtilsManager.getIsMessageNotification(from, "10020"));
        return open(ProjectDynamicActivity.class, shadowOf(from).getNextStartedActivity());
    }

    /**
     * Builds a two-row feed for projects 7 and 8 (cspId 31 and 32, modules 1 and 2), where only
     * the first row's log text varies, so each reply can be told apart on screen.
     */
    private static String feed(String log) {
        return "{'status':200,'data':{'rows':[{'projectId':7,'projectName':'阳光花园3-201','cspId':31,'module':1,'moduleName':'进度','name':'水电节点',"
                + "'realName':'李工','createTime':'2026-03-01','logTime':'09:00','logContent':'" + log + "','statusStr':'施工中','isCollect':0,"
                + "'markList':[{'realName':'王经理','time':'10:00','memo':'辛苦了'}]},{'projectId':8,'projectName':'绿城5-102','cspId':32,"
                + "'module':2,'moduleName':'跟进','name':'业主回访','realName':'赵工','createTime':'2026-03-02','logTime':'14:00',"
                + "'logContent':'回访完成','statusStr':'已完成','isCollect':1}]}}";
    }

    @Test
    public void theProjectDynamicsNoticeOpensEveryProjectsFeedWhoseRowsOpenTheirScreens() throws Exception {
        answer(DYN, "dynamiclist", feed("水电开槽完成"));
        ProjectDynamicActivity feed = openFeed();
        waitShows(feed, "阳光花园3-201");
        assertTrue(shows(feed, "项目动态", "绿城5-102", "水电开槽完成", "回访完成", "李工", "辛苦了"));
        server.StandInServer.Request asked = waitSent("projectdynamic.ashx", "action=dynamiclist");
        // The feed request carries no projectId, so it asks for every project's entries, starting
        // at page 1.
        assertNull(asked.param("projectId"));
        assertEquals("1", asked.param("pageIndex"));
        Screens.shoot(feed, "project_dynamic");

        RecyclerView list = feed.findViewById(R.id.gencenter_list);
        // The second row belongs to project 8, so its project area must open the summary for 8.
        list.getChildAt(1).findViewById(R.id.project_item).performClick();
        Intent summary = shadowOf(feed).getNextStartedActivity();
        assertEquals(ProjectSummaryActivity.class.getName(), summary.getComponent().getClassName());
        assertEquals(8, summary.getIntExtra("projectId", 0));
        // The first row's content opens its details with that row's cspId 31 and module 1.
        list.getChildAt(0).findViewById(R.id.content_rl).performClick();
        Intent dynamic = shadowOf(feed).getNextStartedActivity();
        assertEquals(DynamicDetailsActivity.class.getName(), dynamic.getComponent().getClassName());
        assertEquals(31, dynamic.getIntExtra("cspId", 0));
        assertEquals(1, dynamic.getIntExtra("module", 0));
    }

    @Test
    public void collectingAnEntryReloadsTheFeedAndPullingUpAppendsTheNextPage() throws Exception {
        answer(DYN, "dynamiclist", feed("水电开槽完成"));
        ProjectDynamicActivity feed = openFeed();
        waitShows(feed, "水电开槽完成");
        answer(DYN, "addcollect", "{'status':200,'msg':'收藏成功'}");
        // The next feed reply is set before collecting so the reload that follows shows the new
        // text.
        answer(DYN, "dynamiclist", feed("已收藏后的动态"));
        MessageMenuItem menu = ((RecyclerView) feed.findViewById(R.id.gencenter_list)).getChildAt(0).findViewById(R.id.menu_item);
        menu.performClick();
        // The popup is held in the menu item's private window field, read by reflection to reach
        // its collect entry.
        java.lang.reflect.Field w = MessageMenuItem.class.getDeclaredField("window");
        w.setAccessible(true);
        ((PopupWindow) w.get(menu)).getContentView().findViewById(R.id.collect_menu_item).performClick();
        server.StandInServer.Request collect = waitSent("projectdynamic.ashx", "action=addcollect");
        // Collecting sends the row's cspId 31 as id and its projectId 7.
        assertEquals("31", collect.param("id"));
        assertEquals("7", collect.param("projectid"));
        waitShows(feed, "已收藏后的动态");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        answer(DYN, "dynamiclist", feed("第二页动态"));
        // Pulling up asks for page 2, and the earlier page's entry still showing proves the rows
        // were appended.
        pull(feed.findViewById(R.id.pullScrollview), false);
        assertEquals("2", waitSent("projectdynamic.ashx", "action=dynamiclist", "pageIndex=2").param("pageIndex"));
        waitShows(feed, "第二页动态");
        assertTrue(shows(feed, "已收藏后的动态"));
    }
}
