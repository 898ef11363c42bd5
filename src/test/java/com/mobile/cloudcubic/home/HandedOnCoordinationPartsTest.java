/*
 * Checks that coordination, board, role, process, cloud-disk and work-order screens request their
 * data from the backend rule, render it, and pass taps on to the next screen with the right
 * extras. Each test registers a JSON answer for an endpoint action, then opens the screen. A
 * screen is opened either directly or through an entry point the app itself uses: the analysis
 * list, IntentEntity.goToIntent or UtilsManager.getIntentDetails. The test then waits for the
 * expected text and inspects the recorded request parameters and the intent the screen started
 * next. Several tests then register a status-500 answer for the same action and reopen the screen
 * to check that its msg appears in a dialog.
 */
package com.mobile.cloudcubic.home;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.fragment.decoration.entity.IntentEntity;
import com.mobile.cloudcubic.free.process.ProcessSettingActivity;
import com.mobile.cloudcubic.free.roles.RoleAuthorizeManageActivity;
import com.mobile.cloudcubic.free.skydrive.activity.DocumentCheckActivity;
import com.mobile.cloudcubic.home.board.AnalysisListActivity;
import com.mobile.cloudcubic.home.board.CustomerTrendsActivity;
import com.mobile.cloudcubic.home.board.SignCnDesignRankActivity;
import com.mobile.cloudcubic.home.board.SiteStatisticsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.mine.workorder.activity.OrderDetailActivity;
import com.mobile.cloudcubic.utils.UtilsManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Coordination, board, roles, cloud-disk and security parts handed on to their screens. */
@RunWith(RobolectricTestRunner.class)
public class HandedOnCoordinationPartsTest {
    /**
     * Shared handler path for the three board tests (site statistics, customer trends, sign
     * conversion).
     */
    private static final String BOARD = "newmobilehandle/Board.ashx";
    private static final String PLAN = "mobileHandle/myproject/calenderprogramme.ashx";
    /**
     * JUnit creates a new test instance for each test, so this rule and whatever it records start
     * fresh every time.
     */
    @Rule public Backend backend = new Backend();

    @Before
    public void signedIn() {
        // Runs before every test, so each screen opens with a signed-in user.
        signIn();
    }

    @Test
    public void reportDetailsShowAttachmentsAndCommentsWhoseReplyOpensTheCommentForm() throws Exception {
        // The first comment has one nested child reply and no isReply flag, while the second sets
        // isReply to 1; the test later expects a reply link only on the first.
        answer(backend, PLAN, "newdetail", "{'status':200,'data':{'username':'李工','createTime':'2026-03-02 18:00',"
                + "'completedWork':'量房三户','helpWork':'缺少卷尺','imageRows':[{'path':'/up/a.jpg'},{'path':'/up/b.jpg'}],"
                + "'rows':[{'id':81,'name':'王经理','createTime':'03-02 19:00','content':'辛苦了','childList':["
                + "{'id':82,'name':'李工','replyUserName':'王经理','content':'谢谢'}]},{'id':83,'name':'赵工','content':'明天一起去','isReply':1}]}}");
        Intent intent = new Intent(app(), DailyDetailsActivity.class).putExtra("id", 57).putExtra("typeId", 0);
        DailyDetailsActivity d = open(DailyDetailsActivity.class, intent);
        // Completed and help work are expected as one text with a label before each part and a
        // newline between them, so the screen formats the two fields together.
        waitShows(d, "李工", "完成工作：量房三户\n需协调工作：缺少卷尺", "王经理", "辛苦了", "赵工", "明天一起去");
        // The report id from the intent extra (57) must reach the request as the string "57".
        assertEquals("57", request(backend, "newdetail").param("id"));
        // Two imageRows entries are expected to give two attachment cells.
        assertEquals(2, rows(d.findViewById(R.id.daily_file_recycler)));
        ListView comments = (ListView) d.findViewById(R.id.daily_comment_list);
        // Two top-level comments give two rows; the nested child reply does not add a row of its
        // own.
        assertEquals(2, rows(comments));
        // Tapping reply on the first row must open the comment form with the report id 57 and that
        // comment's id 81 as replyId.
        find(comments.getChildAt(0), "回复").performClick();
        Intent reply = next(d);
        assertEquals("AddCommentActivity", screen(reply));
        assertEquals(57, reply.getIntExtra("id", 0));
        assertEquals(81, reply.getIntExtra("replyId", 0));
        // The second comment, sent with isReply 1, is expected to have no reply link at all.
        assertNull(find(comments.getChildAt(1), "回复"));
    }

    /** Opens the analysis list of the type and taps the row at the position, as a user does. */
    private Intent fromAnalysis(int type, int position) throws Exception {
        // The view passed is null and the position doubles as the row id, so the list's listener
        // must work from the position alone.
        AnalysisListActivity list = open(AnalysisListActivity.class, new Intent(app(), AnalysisListActivity.class).putExtra("type", type));
        ((ListView) list.findViewById(R.id.analysis_gridview)).performItemClick(null, position, position);
        return next(list);
    }

    @Test
    public void siteStatisticsShowTheTableWithItsTrendArrows() throws Exception {
        answer(backend, BOARD, "sitestatistics", "{'status':200,'data':{'rows':[{'lable1':'状态','lable2':'本月','lable3':'上月','lable4':'环比'},"
                + "{'lable1':'在建','lable2':'12','lable3':'10','lable4':'20%','judge':2},{'lable1':'停工','lable2':'1','lable3':'3','lable4':'-66%','judge':1}]}}");
        // Analysis type 1 at position 0 is the route to site statistics.
        SiteStatisticsActivity s = open(SiteStatisticsActivity.class, fromAnalysis(1, 0));
        waitShows(s, "状态", "环比", "在建", "20%", "停工", "-66%");
        // Three rows are expected: the label row plus the two data rows.
        assertEquals(3, rows(s.findViewById(R.id.site_statistics_list)));
        // Exactly one request, so rendering the table does not fetch it again.
        assertEquals(1, matching(backend, "sitestatistics").size());
    }

    @Test
    public void customerTrendsListEachKindWithItsShare() throws Exception {
        answer(backend, BOARD, "customertrends", "{'status':200,'data':{'rows':[{'name':'潜在客户','progressNum':'30','progress':'60'},"
                + "{'name':'签单客户','progressNum':'20','progress':'40'}]}}");
        CustomerTrendsActivity c = open(CustomerTrendsActivity.class, fromAnalysis(2, 2));
        // The share value 60 is expected with a percent sign added, while progressNum 30 is shown
        // unchanged.
        waitShows(c, "潜在客户", "30", "60%", "签单客户", "40%");
        // This status-500 answer replaces the earlier one for the same action, so the direct
        // reopen below receives the error and must show its msg in a dialog.
        answer(backend, BOARD, "customertrends", "{'status':500,'msg':'暂无权限'}");
        open(CustomerTrendsActivity.class, new Intent(app(), CustomerTrendsActivity.class));
        dialogShowing("暂无权限");
    }

    @Test
    public void signConversionDrawsBarsAndRanksAndSortsByTheTappedColumn() throws Exception {
        answer(backend, BOARD, "signcndesignrank", "{'status':200,'data':{'chartRows':[{'name':'张设计','progress':62.5},{'name':'王设计','progress':0.4}],"
                + "'header':[{'pinyin':'name','value':'姓名'},{'pinyin':'signcount','value':'签单数','isSort':1,'isTrue':1,'isUpDown':2},"
                + "{'pinyin':'rate','value':'转化率','isSort':1}],'rows':[{'currency':[{'value':'张设计'},{'value':'5'},{'value':'62.5%'}]},"
                + "{'currency':[{'value':'王设计'},{'value':'1'},{'value':'0.4%'}]}]}}");
        Intent intent = fromAnalysis(2, 1);
        // Analysis type 2 at position 1 hands on mAppoint 2, which later reaches the request as
        // type "2".
        assertEquals(2, intent.getIntExtra("mAppoint", 0));
        SignCnDesignRankActivity r = open(SignCnDesignRankActivity.class, intent);
        waitShows(r, "62.5%", "0.4%", "姓名", "签单数", "转化率", "张设计", "王设计", "5");
        assertEquals("2", request(backend, "signcndesignrank").param("type"));
        android.widget.ProgressBar bar = (android.widget.ProgressBar) ((ListView) r.findViewById(R.id.signcn_chart_list)).getChildAt(0).findViewById(R.id.analysis_progress);
        // A progress of 62.5 is expected to show as 62, so the bar gets the value truncated to an
        // int.
        assertEquals(62, bar.getProgress());
        android.widget.GridView head = (android.widget.GridView) ((ListView) r.findViewById(R.id.signcn_rank_list)).getChildAt(0).findViewById(R.id.board_gridview);
        // Tapping the third header cell, whose column has isSort 1, sends a second request with
        // sortField taken from the column's pinyin and sortType desc.
        head.performItemClick(head.getChildAt(2), 2, 2);
        assertEquals("rate", request(backend, "signcndesignrank", 2).param("sortField"));
        assertEquals("desc", request(backend, "signcndesignrank", 2).param("sortType"));
        // The header grid is looked up again because the rank list reloaded after the sort request
        // and its child views may be new.
        head = (android.widget.GridView) ((ListView) r.findViewById(R.id.signcn_rank_list)).getChildAt(0).findViewById(R.id.board_gridview);
        // A second tap on the same column must flip the order to asc in the third request.
        head.performItemClick(head.getChildAt(2), 2, 2);
        assertEquals("asc", request(backend, "signcndesignrank", 3).param("sortType"));
        // The name column has no isSort, so tapping it must send no request and the count stays at
        // 3.
        head.performItemClick(head.getChildAt(0), 0, 0);
        assertEquals(3, matching(backend, "signcndesignrank").size());
    }

    @Test
    public void documentsModuleListsFoldersAndDocumentsOfTheCompany() throws Exception {
        // The company code stored here must come back as the companycode parameter of the document
        // request.
        app().getSharedPreferences("Cloudcubic_basedata", android.content.Context.MODE_PRIVATE).edit()
                .putString("permission_params_companycode", "YX01").commit();
        // A bare Activity acts as the home host, so the intent that goToIntent starts can be read
        // from it with next.
        android.app.Activity home = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        IntentEntity.goToIntent(home, 14, 0, false);
        // The answer is registered before the screen is opened, because the document list is
        // requested when the screen is created.
        answer(backend, "newmobilehandle/SkyDrive.ashx", "list", "{'status':200,'data':{'rows':[{'isfolder':1,'name':'施工图纸'},"
                + "{'isfolder':0,'name':'报价单.xlsx','filepath':'/doc/a.xlsx','filesize':'12KB','createTime':'2026-03-01','personnelName':'李工'}]}}");
        DocumentCheckActivity d = open(DocumentCheckActivity.class, next(home));
        waitShows(d, "施工图纸", "报价单.xlsx", "12KB", "2026-03-01", "李工");
        assertEquals("YX01", request(backend, "SkyDrive.ashx").param("companycode"));
        // One folder plus one document give two rows.
        assertEquals(2, rows(d.findViewById(R.id.document_list)));
    }

    @Test
    public void workOrderNoticeOpensTheOrderWithItsReplies() throws Exception {
        answer(backend, "newmobilehandle/WorkOrder.ashx", "detail", "{'status':200,'data':{'content':'APP 无法上传图片','time':'2026-03-01 09:00',"
                + "'stastus':'处理中','rows':[{'name':'客服小王','time':'03-01 10:00','content':'已收到，正在排查','issys':'1','pisList':['/p/1.jpg']},"
                + "{'name':'张先生','time':'03-01 11:00','content':'好的','issys':'0'}]}}");
        android.app.Activity home = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Notification code "10037" with the query "id=9" must lead to the order screen, and the 9
        // reaches the request as the id parameter.
        UtilsManager.getIntentDetails(home, "10037", 0, "id=9", "");
        OrderDetailActivity o = open(OrderDetailActivity.class, next(home));
        waitShows(o, "处理中", "APP 无法上传图片", "客服小王", "已收到，正在排查", "张先生", "好的");
        assertEquals("9", request(backend, "WorkOrder.ashx").param("id"));
        ListView replies = (ListView) o.findViewById(R.id.order_reply_list);
        // The first reply lists one picture in pisList and must show exactly one picture cell.
        assertEquals(1, rows(replies.getChildAt(0).findViewById(R.id.recyv_picture)));
        answer(backend, "newmobilehandle/WorkOrder.ashx", "detail", "{'status':500,'msg':'工单不存在'}");
        // Reopens the screen directly with a different id after the error answer, to check the msg
        // dialog.
        open(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class).putExtra("id", 10));
        dialogShowing("工单不存在");
    }

    /** Opens a module the way the decoration home does. */
    private static Intent module(int ids) {
        android.app.Activity home = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        IntentEntity.goToIntent(home, ids, 0, false);
        return next(home);
    }

    @Test
    public void rolePermissionsShowGroupsAndTapsToggleTheirItems() throws Exception {
        // The first group holds two items, the first sent with isCheck 1, plus an assign subgroup;
        // the second group holds one item.
        answer(backend, "newmobilehandle/RoleAuthorize.ashx", "permissions", "{'status':200,'data':{'rows':[{'name':'客户管理',"
                + "'children':[{'id':11,'name':'查看客户','isCheck':1},{'id':12,'name':'录入客户'}],'assign':[{'name':'跟单','children':[{'id':21,'name':'写跟单'}]}]},"
                + "{'name':'工地管理','children':[{'id':31,'name':'查看工地'}]}]}}");
        RoleAuthorizeManageActivity r = open(RoleAuthorizeManageActivity.class, module(22));
        waitShows(r, "客户管理", "查看客户", "录入客户", "跟单", "写跟单", "工地管理", "查看工地");
        ListView groups = (ListView) r.findViewById(R.id.role_permissions_list);
        android.widget.GridView items = (android.widget.GridView) groups.getChildAt(0).findViewById(R.id.grid_view);
        // Taps the second item, which was unchecked, and then the first, which was checked.
        items.performItemClick(items.getChildAt(1), 1, 1);
        items.performItemClick(items.getChildAt(0), 0, 0);
        // The grid is looked up again because the tapped views may have been replaced.
        root(r);
        items = (android.widget.GridView) groups.getChildAt(0).findViewById(R.id.grid_view);
        // After the taps, the second item is expected to carry the highlight colour and the first
        // to have lost it, so each tap toggles only its own item.
        assertEquals(android.graphics.Color.rgb(56, 111, 168), ((android.widget.TextView) items.getChildAt(1).findViewById(R.id.btn_btn)).getCurrentTextColor());
        assertNotEquals(android.graphics.Color.rgb(56, 111, 168), ((android.widget.TextView) items.getChildAt(0).findViewById(R.id.btn_btn)).getCurrentTextColor());
    }

    @Test
    public void processSettingShowsTheAuditWaysOfTheCompanyGroup() throws Exception {
        app().getSharedPreferences("Cloudcubic_basedata", android.content.Context.MODE_PRIVATE).edit()
                .putInt("permission_params_companygroupid", 6).commit();
        answer(backend, "newmobilehandle/ProcessSetting.ashx", "auditroles", "{'status':200,'data':{'rows':[{'name':'部门主管审核','isSelect':1},"
                + "{'name':'指定角色审核','isCheck':1,'auditRole':'财务经理','roleHint':'请选择审核角色'}]}}");
        ProcessSettingActivity p = open(ProcessSettingActivity.class, module(21));
        waitShows(p, "部门主管审核", "指定角色审核", "财务经理");
        assertEquals("6", request(backend, "auditroles").param("groupId"));
        // Two audit ways give two rows.
        assertEquals(2, rows(p.findViewById(R.id.audit_roles_list)));
    }
}
