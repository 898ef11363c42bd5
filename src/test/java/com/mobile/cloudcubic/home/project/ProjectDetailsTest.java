/*
 * Walks the screens reached from one project: the summary header into project details and a
 * coordinate update, the dispatch leaflet in its dispatch, accept and view modes, commodity
 * sign-off, score lists, quote books and decoration standards. Each test answers the endpoints a
 * screen calls, opens the screen with the extras it reads and waits for loaded text. It then
 * checks both the rendering and the parameters the screen sent. Screens are chained by reading the
 * intent the previous one started, and picker results are fed back with receiveResult, as the
 * launching screen would get them.
 */
package com.mobile.cloudcubic.home.project;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.AllModularListActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.*;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.CommodityDetailsActivity;
import com.mobile.cloudcubic.home.project.quotebook.*;
import com.mobile.cloudcubic.home.project.standard.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Project details, dispatch (派工), commodities, scores, quote books and decoration standards. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailsTest extends Site {
    /**
     * Leaflet endpoint, used with these actions: list loads the project, exList lists people, add
     * dispatches and update accepts.
     */
    static final String PIE = "mobileHandle/myproject/mypiesingleinfodetail.ashx";

    @Test
    public void summaryHeaderOpensTheProjectDetailsWhichUpdateTheCoordinates() throws Exception {
        answer("mobileHandle/myproject/myprojectdetail.ashx", null, "{'status':200,'data':{'propertyName':'阳光花园','floorCode':'3栋','roomCode':'201',"
                + "'clientname':'张三','payType':'已付首期','clientDescription':'老人房','designerName':'孙设计','x':'113.2','y':'23.1','imagesrows':[{'path':'/a.jpg'},{'path':'/b.jpg'}]}}");
        answer("mobileHandle/client/myclientdetail.ashx", "updatexy", "{'status':200,'msg':'坐标已更新'}");
        // The projectId extra 7 is carried through the header click and sent by details as
        // projectId.
        ProjectSummaryActivity summary = open(ProjectSummaryActivity.class, new Intent().putExtra("projectId", 7));
        summary.findViewById(R.id.details_rela).performClick();
        ProjectDetailsActivity details = open(ProjectDetailsActivity.class, shadowOf(summary).getNextStartedActivity());
        waitShows(details, "已付首期");
        assertTrue(shows(details, "项目详情", "阳光花园 3栋  201", "113.2,23.1", "老人房"));
        assertEquals("7", sent("myprojectdetail.ashx").param("projectId"));
        // root_point gets one child per imagesrows entry, two here.
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.root_point)).getChildCount());
        details.findViewById(R.id.curight_btn).performClick();
        // curight_btn switches to the second page, which shows the designer and hides the payment
        // type.
        assertTrue(shows(details, "孙设计") && !shows(details, "已付首期"));
        Screens.shoot(details, "project_details");

        // A network fix at latitude 23.13 and longitude 113.26 is simulated; these are the values
        // the coordinate update must send.
        LocationManager lm = (LocationManager) details.getSystemService("location");
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(23.13);
        here.setLongitude(113.26);
        shadowOf(lm).simulateLocation(here);
        details.findViewById(R.id.culeft_btn).performClick();
        details.findViewById(R.id.updateaddress_btn).performClick();
        tapInDialog("确定");
        StandInServer.Request update = waitSent("myclientdetail.ashx", "action=updatexy");
        // x carries the longitude and y the latitude, alongside the project id from the intent.
        assertEquals("7|113.26|23.13", update.param("projectid") + "|" + update.param("x") + "|" + update.param("y"));
        // After the message the details are fetched a second time, so a count of 2 proves the
        // reload.
        Backend.waitFor(() -> dialogShows("坐标已更新") && count("myprojectdetail.ashx") == 2);
    }

    /**
     * Opens the leaflet for project 7 in the given mode. As the tests below show, index 2
     * dispatches, 0 accepts and 1 only views. The list answer is registered on every call, so each
     * open gets the project.
     */
    private LeafletActivity leaflet(int index) throws Exception {
        answer(PIE, "list", "{'status':200,'data':{'propertyName':'阳光花园','floorCode':'3栋','roomCode':'201','remark':'周末施工','projectmaster':'赵经理',"
                + "'clientname':'张三','gcName':'李工','jlName':'王监','clientMobile':'13900000001','createTime':'2026-03-01'}}");
        LeafletActivity leaf = open(LeafletActivity.class, new Intent().putExtra("data", data("title", "项目派工", "id", 7, "index", index)));
        waitShows(leaf, "阳光花园");
        return leaf;
    }

    @Test
    public void dispatchNeedsDatesAndPeopleThenPostsAndReturnsToTheDispatchList() throws Exception {
        answer(PIE, "exList", "{'status':200,'data':{'rows':[{'id':31,'name':'赵经理','pinyin':'zhao'},{'id':32,'name':'钱经理','pinyin':'qian'}]}}");
        answer(PIE, "add", "{'status':200,'msg':'派工成功'}");
        LeafletActivity leaf = leaflet(2);
        assertEquals("派工", ((Button) leaf.findViewById(R.id.cust_genz)).getText().toString());
        // In dispatch mode the date fields start empty and show the placeholder instead of
        // createTime.
        assertTrue(shows(leaf, "请选择时间") && !shows(leaf, "2026-03-01"));
        // Validation runs in order: start date, then a person, then a further required role. Each
        // failure shows its own dialog, which must be dismissed before the next click.
        leaf.findViewById(R.id.cust_genz).performClick();
        Backend.waitFor(() -> dialogShows("开始日期不能为空！"));
        tapInDialog("确定");
        int[] dates = {R.id.start_time, R.id.end_time};
        for (int k = 0; k < 2; k++) {
            leaf.findViewById(dates[k]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DatePickerDialog pick = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // Month 3 is zero-based, so April is shown. The day is 5 + k*20, giving 5 and 25.
            // Idling after each click lets the dialog appear and its result reach the field.
            pick.updateDate(2026, 3, 5 + k * 20);
            pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        leaf.findViewById(R.id.cust_genz).performClick();
        Backend.waitFor(() -> dialogShows("必须选择一个！"));
        tapInDialog("确定");

        // leafjl_text opens XZPersonnelActivity with num 5; that screen loads its people through
        // exList for project 7.
        leaf.findViewById(R.id.leafjl_text).performClick();
        Intent pickEx = shadowOf(leaf).getNextStartedActivity();
        assertEquals(5, pickEx.getBundleExtra("data").getInt("num"));
        XZPersonnelActivity people = open(XZPersonnelActivity.class, pickEx);
        waitShows(people, "钱经理");
        assertEquals("7", sent("mypiesingleinfodetail.ashx", "action=exList").param("projectId"));
        find(people, "钱经理").performClick();
        // Tapping a person sets the picker's result, which is handed back to the leaflet as its
        // activity result.
        shadowOf(leaf).receiveResult(pickEx, shadowOf(people).getResultCode(), shadowOf(people).getResultIntent());
        leaf.findViewById(R.id.cust_genz).performClick();
        Backend.waitFor(() -> dialogShows("不能为空！"));
        tapInDialog("确定");
        leaf.findViewById(R.id.gongcjl_text).performClick();
        // The gongcjl pick is answered directly with result code 256 and the addId and addName
        // extras; 41 reappears as gcId in the post.
        shadowOf(leaf).receiveResult(shadowOf(leaf).getNextStartedActivity(), 256, new Intent().putExtra("addId", "41").putExtra("addName", "孙工"));
        assertTrue(shows(leaf, "钱经理", "孙工", "2026-04-05", "2026-04-25"));
        Screens.shoot(leaf, "leaflet_dispatch");

        leaf.findViewById(R.id.cust_genz).performClick();
        StandInServer.Request post = waitSent("mypiesingleinfodetail.ashx", "action=add");
        // exId is the picked person 32 and gcId the injected 41; jlid stays empty because that
        // role was never picked.
        assertEquals("32|41|", post.param("exId") + "|" + post.param("gcId") + "|" + post.param("jlid"));
        // The dates and the loaded remark travel in the form body, not the query.
        assertEquals("2026-04-05|2026-04-25|周末施工", post.form.get("beginDatTime") + "|" + post.form.get("endDateTime") + "|" + post.form.get("contract"));
        Backend.waitFor(() -> dialogShows("派工成功"));
        tapInDialog("确定");
        // Dismissing the success dialog starts the dispatch list titled 派工管理.
        Intent back = shadowOf(leaf).getNextStartedActivity();
        assertEquals(AllModularListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("派工管理", back.getBundleExtra("data").getString("title"));
    }

    @Test
    public void acceptingAndViewingADispatchedProject() throws Exception {
        answer(PIE, "update", "{'status':200,'msg':'已接受'}");
        LeafletActivity accept = leaflet(0);
        // Accept mode shows the loaded manager, createTime, remark and the 接受 button.
        assertTrue(shows(accept, "赵经理", "2026-03-01", "周末施工", "接受"));
        accept.findViewById(R.id.cust_genz).performClick();
        assertEquals("7", waitSent("mypiesingleinfodetail.ashx", "action=update").param("projectId"));
        Backend.waitFor(() -> dialogShows("已接受"));

        LeafletActivity view = leaflet(1);
        // View mode (index 1) has no accept button; its top button opens the project summary for
        // the same id.
        assertFalse(shows(view, "接受"));
        view.findViewById(R.id.all_operation_btn).performClick();
        Intent site = shadowOf(view).getNextStartedActivity();
        assertEquals(ProjectSummaryActivity.class.getName(), site.getComponent().getClassName());
        assertEquals(7, site.getIntExtra("projectId", 0));
    }

    @Test
    public void commodityDetailsShowTheItemAndSignOnlyWhatWasSent() throws Exception {
        // Template with number and postQty as the placeholders. The sign intent receives number as
        // orderCount and postQty as numberCount. The two sign rows have amounts 2 and 1.
        String item = "{'status':200,'data':{'name':'防水涂料','brandname':'东方雨虹','number':'%s','postQty':%s,'rows':[{'signName':'张三','amount':2,'remark':'完好'},"
                + "{'signName':'李四','amount':1}]}}";
        answer("newmobilehandle/projectdynamic.ashx", "goodsdetail", String.format(item, "4", "3"));
        CommodityDetailsActivity goods = open(CommodityDetailsActivity.class, new Intent().putExtra("projectId", 7).putExtra("orderId", 101).putExtra("id", 9));
        waitShows(goods, "批注：完好");
        assertTrue(shows(goods, "防水涂料", "东方雨虹", "签收数量：1"));
        // The id extra 9 is sent as orderdetailid.
        assertEquals("9", sent("projectdynamic.ashx", "action=goodsdetail").param("orderdetailid"));
        goods.findViewById(R.id.btn_order_check).performClick();
        Intent sign = shadowOf(goods).getNextStartedActivity();
        assertEquals(101, sign.getIntExtra("orderId", 0));
        // With number 4 and postQty 3, the sign screen gets orderCount 4 and numberCount 3 as
        // floats.
        assertEquals(3f, sign.getFloatExtra("numberCount", 0), 0);
        assertEquals(4f, sign.getFloatExtra("orderCount", 0), 0);

        answer("newmobilehandle/projectdynamic.ashx", "goodsdetail", String.format(item, "0", "0"));
        // A commodity_details broadcast with isRefresh reloads the item, now answered with zero
        // counts.
        goods.sendBroadcast(new Intent("commodity_details").putExtra("isRefresh", true));
        Backend.waitFor(() -> "0".contentEquals(((TextView) goods.findViewById(R.id.tv_commodity_deliver_count)).getText()));
        goods.findViewById(R.id.btn_order_check).performClick();
        // With a zero count the check button only shows a toast and starts nothing.
        assertEquals("发货或者订单数量是0，不能签收", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(goods).getNextStartedActivity());
    }

    @Test
    public void scoreListShowsTheSpreadAndEachPersonsOwnStars() throws Exception {
        answer("mobileHandle/myproject/myprojectcommentdetail.ashx", null, "{'status':200,'data':{'name':'水电阶段评分','totalRecords':5,'five':3,'four':1,"
                + "'three':1,'avgScore':4.4,'rows':[{'userName':'张三','remarks':'做工细致','everyavgstartimgpath':[{'path':'xx.png'},{'path':'xx.png'},{'path':'xx2.png'}]},"
                + "{'userName':'李四','remarks':'还行','everyavgstartimgpath':[{'path':'xx.png'}]}]}}");
        // priid 7 is sent as the projectid parameter and id 82 as id.
        ScoreListActivity scores = open(ScoreListActivity.class, new Intent().putExtra("data", data("id", 82, "priid", 7)));
        waitShows(scores, "还行");
        assertTrue(shows(scores, "水电阶段评分", "4.4", "共5人", "3人", "做工细致", "李四"));
        assertEquals("7", sent("myprojectcommentdetail.ashx", "id=82").param("projectid"));
        ListView rows = scores.findViewById(R.id.gencenter_list);
        // Each row's star grid has one cell per everyavgstartimgpath entry: 3 for the first row, 1
        // for the second.
        assertEquals(3, ((GridView) rows.getChildAt(0).findViewById(R.id.pingsum_grid)).getAdapter().getCount());
        assertEquals(1, ((GridView) rows.getChildAt(1).findViewById(R.id.pingsum_grid)).getAdapter().getCount());
        scores.findViewById(R.id.all_operation_btn).performClick();
        Intent comment = shadowOf(scores).getNextStartedActivity();
        assertEquals(ImeCommentActivity.class.getName(), comment.getComponent().getClassName());
        assertEquals(82, comment.getBundleExtra("data").getInt("id"));
    }

    @Test
    public void quoteBooksListTheirFilesAndOpenTheirDetails() throws Exception {
        String book = "mobileHandle/myproject/proposedbookinfoitem.ashx";
        answer(book, "list", "{'status':200,'data':{'rows':[{'id':5,'name':'全屋报价','count':3,'statusStr':'已确认','imagesRows':[{'imagePath':'/q/1.jpg'},"
                + "{'imagePath':'/q/2.jpg'}],'pdfList':[{'imagePath':'/q/3.pdf'}]},{'id':6,'name':'厨卫增项','statusStr':'待确认'}]}}");
        answer(book, "detail", "{'status':200,'data':{'name':'全屋报价','statusStr':'已确认','createTime':'2026-03-01','imageCount':2,'pdfCount':1,"
                + "'imageRows':[{'path':'/q/1.jpg'},{'path':'/q/2.jpg'}],'pdfList':[{'path':'/q/3.pdf'}]}}");
        QuoteBookActivity books = open(QuoteBookActivity.class, new Intent().putExtra("data", data("id", 7)));
        waitShows(books, "厨卫增项");
        // count 3 renders as 共3个; the second book has no images or pdfs and shows 暂无记录.
        assertTrue(shows(books, "共3个", "全屋报价", "暂无记录"));
        assertEquals("7", sent("proposedbookinfoitem.ashx", "action=list").param("projectId"));
        // find takes the first 查看详情, which belongs to book 5; 5 is then sent as itemId.
        find(books, "查看详情").performClick();
        QuoteBookDetailsActivity details = open(QuoteBookDetailsActivity.class, shadowOf(books).getNextStartedActivity());
        waitShows(details, "图片  2");
        assertTrue(shows(details, "已确认   2026-03-01", "文档  1"));
        assertEquals("5", sent("proposedbookinfoitem.ashx", "action=detail").param("itemId"));
        // attac_grid has two entries, matching the two imageRows.
        assertEquals(2, ((GridView) details.findViewById(R.id.attac_grid)).getAdapter().getCount());
    }

    @Test
    public void standardsListArticlesByCategoryAndOpenThem() throws Exception {
        answer("mobileHandle/news/technology.ashx", "category", "{'status':200,'data':{'row':[{'id':41,'title':'水电规范'},{'id':42,'title':'泥瓦规范'}]}}");
        answer("mobileHandle/news/technology.ashx", "listtoapp", "{'status':200,'data':{'row':[{'id':301,'title':'开槽深度','zhaiyao':'不超过管径'},{'id':302,'title':'打压测试','zhaiyao':'0.8MPa保压'}]}}");
        DecorationActivity standards = open(DecorationActivity.class, new Intent());
        waitShows(standards, "打压测试");
        assertTrue(shows(standards, "泥瓦规范", "0.8MPa保压"));
        // Articles are requested once per category, with category_id 41 and 42.
        assertTrue(sent("technology.ashx", "category_id=41") != null && sent("technology.ashx", "category_id=42") != null);
        tapRow(standards, "打压测试");
        HyDropowerActivity page = open(HyDropowerActivity.class, shadowOf(standards).getNextStartedActivity());
        // The web page's id query is the tapped article's id, 302.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/mobileHandle/users/newsinfolist.aspx?id=302"));
    }
}
