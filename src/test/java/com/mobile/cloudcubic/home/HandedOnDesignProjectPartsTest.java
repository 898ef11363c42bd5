/*
 * Opens design, rectification, acceptance, follow-up, progress, budget and house-circle screens
 * against JSON answers from the backend rule, and checks that each list adapter passes taps on to
 * its host. Each test answers one or more actions on a handler path and opens the screen, either
 * directly or through a notification or home entry point. It then waits for the rendered text,
 * checks the request parameters and saves a screenshot with Screens.shoot. Finally it clicks views
 * inside list rows and asserts the class name and extras of the intent started next. Some taps
 * also fire a further request; the test checks it by its recorded order, for example that a list
 * is fetched a second time after a collect or delete.
 */
package com.mobile.cloudcubic.home;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.design.details.BudgetDetailsActivity;
import com.mobile.cloudcubic.home.design.details.DesignDynamicActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.NoticeOfRectificationDetailsActivity;
import com.mobile.cloudcubic.home.project.rectification.RectificationInfoDetailsActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.AcceptanceProjectChildActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.SingleAllAcceptanceDetails;
import com.mobile.cloudcubic.home.project.dynamic.activity.FollowUpDeatilsActivity;
import com.mobile.cloudcubic.home.push.house.HousingReActivity;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.widget.view.MessageMenuItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** First-commit adapters handed on to their hosts: design feed, rectification follow-ups, acceptance, house circle. */
@RunWith(RobolectricTestRunner.class)
public class HandedOnDesignProjectPartsTest {
    /**
     * Created again for every test, so answers and recorded requests do not carry over between
     * tests.
     */
    @Rule public Backend backend = new Backend();

    @Before
    public void user() {
        signIn();
    }

    /**
     * Binds this test's backend rule, so the tests below pass only the path, the action and the
     * JSON.
     */
    private void answer(String path, String action, String json) throws Exception {
        HomeKit.answer(backend, path, action, json);
    }

    @Test
    public void theDesignNoticeOpensTheDesignFeedWhoseRowsOpenBudgetProgressAndFollowUp() throws Exception {
        String feed = "mobileHandle/designphase/designDynamic.ashx";
        // The first row is module 3 with status 1 and no marks; the second is module 1, already
        // collected, with one mark. The tests below rely on these differences to choose the target
        // screen.
        answer(feed, "list", "{'status':200,'data':{'rows':[{'id':5,'cspId':41,'module':3,'moduleName':'预算','name':'客厅预算','title':'预算',"
                + "'realName':'李设计','status':1,'statusStr':'已审核','textColor':'ffffff','isCollect':0,'createTime':'2026-03-01'},"
                + "{'id':6,'cspId':42,'module':1,'moduleName':'跟进','name':'方案设计','realName':'王设计','statusStr':'进行中','textColor':'ffffff',"
                + "'isCollect':1,'markList':[{'realName':'赵经理','time':'10:00','memo':'方案已确认'}]}]}}");
        answer(feed, "cancelcollect", "{'status':200,'msg':'已取消'}");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The call is expected to return false and still start the design feed, which next(from)
        // then reads.
        assertFalse(UtilsManager.getIsMessageNotification(from, "10031"));
        DesignDynamicActivity screen = open(DesignDynamicActivity.class, next(from));
        waitShows(screen, "客厅预算", "方案设计", "李设计");
        // The feed opens on page 1.
        assertEquals("1", request(backend, "action=list").param("pageIndex"));
        Screens.shoot(screen, "design_dynamic");
        RecyclerView list = screen.findViewById(R.id.gencenter_list);
        // For the module-3 row the project area opens budget details, passing cspId 41 as id and
        // status 1 as isStatus.
        list.getChildAt(0).findViewById(R.id.progress_item_project_ll).performClick();
        Intent budget = next(screen);
        assertEquals("BudgetDetailsActivity", screen(budget));
        assertEquals(41, budget.getIntExtra("id", 0));
        assertEquals(1, budget.getIntExtra("isStatus", 0));
        // For the module-1 row the same area opens progress details with cspId 42, so the target
        // screen follows the row's module.
        list.getChildAt(1).findViewById(R.id.progress_item_project_ll).performClick();
        Intent progress = next(screen);
        assertEquals("ProgressDetailsActivity", screen(progress));
        assertEquals(42, progress.getIntExtra("cspId", 0));
        list.getChildAt(1).findViewById(R.id.content_rl).performClick();
        Intent details = next(screen);
        // The content area opens the details screen, which receives the row's module value.
        assertEquals("DesignDynamicDetailsActivity", screen(details));
        assertEquals(1, details.getIntExtra("module", 0));
        menu(list.getChildAt(1), R.id.comment_menu_item);
        Intent comment = next(screen);
        // Commenting on the module-1 row opens the follow-up form with cspId 42 as its id.
        assertEquals("ProgressAddFollowUpActivity", screen(comment));
        assertEquals(42, comment.getIntExtra("id", 0));
        // The module-3 row refuses comments: a toast appears and no intent is started, so next
        // returns null.
        menu(list.getChildAt(0), R.id.comment_menu_item);
        assertEquals("该项暂不能评论", ShadowToast.getTextOfLatestToast());
        assertNull(next(screen));
        // The list answer is replaced before the collect tap, so the reload that follows the
        // cancel shows only the new single row.
        answer(feed, "list", "{'status':200,'data':{'rows':[{'cspId':42,'module':1,'moduleName':'跟进','name':'取消收藏后','textColor':'ffffff'}]}}");
        // The second row was sent with isCollect 1, so its collect item must send cancelcollect
        // with the row's cspId and module.
        menu(list.getChildAt(1), R.id.collect_menu_item);
        StandInServer.Request cancel = request(backend, "action=cancelcollect");
        assertEquals("42", cancel.param("id"));
        assertEquals("1", cancel.param("module"));
        waitShows(screen, "取消收藏后");
        // A single row after the reload confirms the feed was fetched again rather than edited in
        // place.
        assertEquals(1, rows(list));
    }

    @Test
    public void aRectificationListsItsFollowUpsWhichOpenTheirRepliesAndAReplyForm() throws Exception {
        String path = "newmobilehandle/ProjectRemould.ashx";
        // Two follow groups: type 1 has replyCount 3 but only one reply row, and type 2 has one
        // review row.
        answer(path, "detail", "{'status':200,'data':{'name':'墙面开裂','statusStr':'整改中','createTime':'2026-03-02','remark':'客厅墙面开裂需修补',"
                + "'followRows':[{'type':1,'typeStr':'跟进','count':1,'chilRows':[{'id':71,'userName':'刘工','createTime':'03-03','remark':'已修补',"
                + "'replyCount':3,'replyRows':[{'userName':'王经理','replyUserName':'','remark':'好'}]}]},"
                + "{'type':2,'typeStr':'复查','count':1,'chilRows':[{'id':72,'userName':'陈监理','stateStr':'通过','remark':'复查合格'}]}]}}");
        answer(path, "trackdetail", "{'status':200,'data':{'rows':[{'id':71,'userName':'刘工','remark':'已修补'},"
                + "{'id':73,'userName':'王经理','replyUserName':'刘工','remark':'好'}]}}");
        NoticeOfRectificationDetailsActivity notice = open(NoticeOfRectificationDetailsActivity.class,
                new Intent(app(), NoticeOfRectificationDetailsActivity.class).putExtra("projectId", 7).putExtra("id", 61));
        // The type-2 heading is expected with a longer label than its typeStr. The reply count
        // text follows replyCount (3), not the one reply row that is sent.
        waitShows(notice, "墙面开裂", "整改中", "跟进 1", "复查结果 1", "刘工", "陈监理", "共3条回复");
        StandInServer.Request asked = request(backend, "action=detail");
        assertEquals("61", asked.param("id"));
        assertEquals("7", asked.param("projectid"));
        Screens.shoot(notice, "rectification_details");
        // The follow list nests a list per group; this takes the first follow-up of the first
        // group.
        View follow = ((ListView) ((ListView) notice.findViewById(R.id.rectification_follow_list)).getChildAt(0)
                .findViewById(R.id.rectification_list)).getChildAt(0);
        follow.findViewById(R.id.reply_linear).performClick();
        Intent info = next(notice);
        // The reply screen gets the group's type (1), the notice id from the opening intent (61)
        // and the follow-up's id (71) as trackId.
        assertEquals(1, info.getIntExtra("type", 0));
        assertEquals(61, info.getIntExtra("id", 0));
        assertEquals(71, info.getIntExtra("trackId", 0));
        RectificationInfoDetailsActivity details = open(RectificationInfoDetailsActivity.class, info);
        waitShows(details, "刘工", "王经理");
        assertEquals("71", request(backend, "action=trackdetail").param("trackId"));
        // Runs before the row lookup below, which reads the second reply row of the info list.
        root(details);
        ((ListView) details.findViewById(R.id.rectification_info_list)).getChildAt(1).findViewById(R.id.reply_follow_view).performClick();
        Intent reply = next(details);
        assertEquals("AddRectificationFollowOfReviewOfReceiptActivity", screen(reply));
        // The reply form targets the tapped row's id 73; typeId 4 appears nowhere in the answer,
        // so the screen supplies it.
        assertEquals(73, reply.getIntExtra("id", 0));
        assertEquals(4, reply.getIntExtra("typeId", 0));
        assertEquals(1, reply.getIntExtra("moduleid", 0));
    }

    @Test
    public void anAcceptanceNodeListsEachAcceptanceWithItsItemsAndOpensAllOfOne() throws Exception {
        // Two acceptances: the first is submitted and has two items, and the second is unsubmitted
        // and has none.
        answer("newmobilehandle/constructionAccept.ashx", "childlist", "{'status':200,'data':{'rows':[{'num':81,'name':'第1次验收','submitState':1,"
                + "'submitStateStr':'已提交','childRows':[{'name':'墙面平整','time':'03-04','state':0,'stateStr':'不通过','remouldRemark':'需打磨'},"
                + "{'name':'阴阳角','time':'03-04','state':1,'stateStr':'通过'}]},{'num':82,'name':'第2次验收','submitState':0,'submitStateStr':'未提交'}]}}");
        AcceptanceProjectChildActivity screen = open(AcceptanceProjectChildActivity.class, new Intent(app(), AcceptanceProjectChildActivity.class)
                .putExtra("projectId", 7).putExtra("cspId", 55).putExtra("typeId", 3));
        waitShows(screen, "第1次验收", "已提交", "墙面平整", "不通过", "需打磨", "阴阳角", "第2次验收", "未提交");
        StandInServer.Request asked = request(backend, "action=childlist");
        assertEquals("55", asked.param("cspId"));
        assertEquals("3", asked.param("typeId"));
        Screens.shoot(screen, "acceptance_child");
        ListView list = screen.findViewById(R.id.acceptance_child_list);
        // Four rows match the two acceptances plus the first acceptance's two items; row 3 carries
        // the second acceptance, so its look-all link passes acceptId 82.
        assertEquals(4, rows(list));
        list.getChildAt(3).findViewById(R.id.id_look_all).performClick();
        Intent all = next(screen);
        assertEquals("SingleAllAcceptanceDetails", screen(all));
        assertEquals(82, all.getIntExtra("acceptId", 0));
        assertEquals(55, all.getIntExtra("cspId", 0));
        // A default of -1 makes sure the 0 read here is the second acceptance's submitState and
        // not a missing extra.
        assertEquals(0, all.getIntExtra("submitState", -1));
        answer("newmobilehandle/constructionAccept.ashx", "acceptdetail", "{'status':200,'data':{'rows':[{'name':'墙面平整度','tRemark':'误差小于3mm',"
                + "'acceptanceCount':'1/2','templemImgs':[{'path':'http://files.example/t1.jpg'}],'mImgs':[{'path':'http://files.example/m1.jpg'},"
                + "{'path':'http://files.example/m2.jpg'}],'stateStr':'通过','realName':'周监理','createTime':'03-05','remark':'合格'},{'name':'阴阳角方正'}]}}");
        SingleAllAcceptanceDetails details = open(SingleAllAcceptanceDetails.class, all);
        // The picture count 3 is expected to add the one template image to the two mImgs.
        waitShows(details, "墙面平整度", "误差小于3mm", "1/2", "共3张", "通过", "周监理", "合格", "阴阳角方正");
        assertEquals("82", request(backend, "action=acceptdetail").param("acceptId"));
        Screens.shoot(details, "single_acceptance");
        ((ListView) details.findViewById(R.id.single_acceptance_list)).getChildAt(0).findViewById(R.id.acceptance_child_case_diagram).performClick();
        Intent photo = next(details);
        assertEquals("PhotoViewActivity", screen(photo));
        // The photo viewer receives all three pictures, template image included.
        assertEquals(3, ((java.util.ArrayList<?>) photo.getSerializableExtra("img_data")).size());
    }

    @Test
    public void aFollowUpListsItsRecordsByMonthAndASignatureOpensLarge() throws Exception {
        answer("newmobilehandle/projectdynamic.ashx", "followdetail", "{'status':200,'data':{'rows':[{'year':'2026','month':'03月',"
                + "'remarks':[{'userName':'周监理','time':'03-05 10:00','memo':'水电复查','state':'通过','imgUrl':'http://files.example/sign.png'},"
                + "{'userName':'吴工','time':'03-06','memo':'已整改','state':'不通过'}]},{'year':'2026','month':'02月','remarks':[{'userName':'郑工','memo':'开工'}]}]}}");
        FollowUpDeatilsActivity screen = open(FollowUpDeatilsActivity.class, new Intent(app(), FollowUpDeatilsActivity.class)
                .putExtra("projectId", 7).putExtra("id", 31).putExtra("type", 1));
        // Records are grouped under their month headings, one outer row per month.
        waitShows(screen, "03月", "02月", "周监理", "水电复查", "通过", "吴工", "不通过", "郑工");
        StandInServer.Request asked = request(backend, "action=followdetail");
        assertEquals("31", asked.param("id"));
        assertEquals("7", asked.param("projectId"));
        Screens.shoot(screen, "follow_up_details");
        ListView months = screen.findViewById(R.id.follow_up_details_list);
        ((ListView) months.getChildAt(0).findViewById(R.id.list_follow_up_parent_list_item)).getChildAt(0).findViewById(R.id.sign_img).performClick();
        Intent photo = next(screen);
        assertEquals("PhotoViewActivity", screen(photo));
        // Tapping the signature passes its imgUrl as the first picture of the img_data list.
        assertEquals("http://files.example/sign.png",
                ((java.util.ArrayList<com.mobile.cloudcubic.photo.entity.PicsItems>) photo.getSerializableExtra("img_data")).get(0).getImg_url());
    }

    @Test
    public void aDesignProgressShowsFilesConceptsAndFollowUpsThatOpenTheirScreens() throws Exception {
        String path = "mobileHandle/designphase/designSchemeHandle.ashx";
        // One attachment; two custom rows, the first with an empty markRows (expected to show a
        // placeholder) and the second with one mark; one follow group with count 4 but one child,
        // which is expected to show a view-all link.
        answer(path, "detail", "{'status':200,'data':{'name':'平面方案','statusStr':'进行中','startDate':'03-01','endDate':'03-10','remark':'三室两厅',"
                + "'attachRows':[{'id':91,'fileName':'plan.jpg','url':'http://files.example/plan.jpg','fileType':9}],"
                + "'customRows':[{'id':11,'title':'设计理念','state':0,'markRows':[]},{'id':12,'title':'沟通记录','state':1,"
                + "'markRows':[{'id':13,'userName':'孙设计','remark':'业主要求加书房'}]}],"
                + "'followRows':[{'type':1,'typeStr':'跟进','count':4,'chilRows':[{'id':14,'userName':'钱经理','remark':'按期推进'}]}]}}");
        answer(path, "deleteattach", "{'status':200,'msg':'已删除'}");
        ProgressDetailsActivity screen = open(ProgressDetailsActivity.class, new Intent(app(), ProgressDetailsActivity.class)
                .putExtra("projectId", 7).putExtra("cspId", 42).putExtra("type", 1));
        waitShows(screen, "平面方案", "进行中", "设计理念", "暂无内容", "沟通记录", "孙设计", "跟进 4", "钱经理", "查看全部");
        assertEquals("42", request(backend, "action=detail").param("id"));
        Screens.shoot(screen, "progress_details");
        ListView contents = screen.findViewById(R.id.progress_content_list);
        // The two custom rows differ in id, title and state, and their edit views lead to
        // different forms. The first passes its own id 11 along with the progress cspId 42.
        contents.getChildAt(0).findViewById(R.id.design_communication_edit_view).performClick();
        Intent concept = next(screen);
        assertEquals("AddDesignConceptActivity", screen(concept));
        assertEquals(11, concept.getIntExtra("id", 0));
        assertEquals(42, concept.getIntExtra("cspId", 0));
        contents.getChildAt(1).findViewById(R.id.design_communication_edit_view).performClick();
        assertEquals("AddCommunicationActivity", screen(next(screen)));
        ((ListView) screen.findViewById(R.id.progress_follow_list)).getChildAt(0).findViewById(R.id.find_all_followup).performClick();
        Intent all = next(screen);
        assertEquals("ProgressTranslateFollowUpActivity", screen(all));
        assertEquals(42, all.getIntExtra("id", 0));
        ((RecyclerView) screen.findViewById(R.id.progress_file_list)).getChildAt(0).findViewById(R.id.indiv_img).performClick();
        clickDialog("删除");
        assertEquals("91", request(backend, "action=deleteattach").param("id"));
        request(backend, "action=detail", 2);
    }

    @Test
    public void aBudgetListsItsVersionsWhosePicturesOpenLarge() throws Exception {
        answer("mobileHandle/designphase/designBudgetHandle.ashx", "detail", "{'status':200,'data':{'rows':[{'budgetType':'全包','createDate':'03-02',"
                + "'budgetName':'客厅预算','budgetInfo':'已审核','status':1,'budgetContent':'含主材','imageRows':[{'id':1,'fileName':'a.jpg',"
                + "'url':'http://files.example/a.jpg'},{'id':2,'url':'http://files.example/b.jpg'}]},{'budgetType':'半包','budgetName':'厨房预算',"
                + "'budgetInfo':'未审核','status':0}]}}");
        BudgetDetailsActivity screen = open(BudgetDetailsActivity.class, new Intent(app(), BudgetDetailsActivity.class)
                .putExtra("projectId", 7).putExtra("isStatus", 1).putExtra("id", 41));
        // Each version shows its image count: two imageRows give 2, and the second version, which
        // has none, gives 0.
        waitShows(screen, "客厅预算", "已审核", "含主材", "共2个", "厨房预算", "未审核", "共0个");
        StandInServer.Request asked = request(backend, "designBudgetHandle.ashx");
        assertEquals("41", asked.param("id"));
        assertEquals("7", asked.param("projectid"));
        Screens.shoot(screen, "budget_details");
        ((RecyclerView) ((ListView) screen.findViewById(R.id.budget_list)).getChildAt(0).findViewById(R.id.listview_measure_rl))
                .getChildAt(1).findViewById(R.id.indiv_img).performClick();
        Intent photo = next(screen);
        assertEquals("PhotoViewActivity", screen(photo));
        // Tapping the second picture of the first version passes position 1 in the "data" bundle.
        assertEquals(1, photo.getBundleExtra("data").getInt("position"));
    }

    @Test
    public void theHouseCircleListsListingsWhoseAuthorReplyAndCollectWork() throws Exception {
        String path = "mobileHandle/houseresource/houseresuorce.ashx";
        // The first listing has two comments and is not collected; the second is already
        // collected, so the two rows are expected to show different collect labels.
        answer(path, "list", "{'status':200,'data':{'rows':[{'id':301,'createby':9,'nickName':'小林','realName':'林经纪','mobile':'13900000009',"
                + "'typeStr':'经纪人','price':'120万','title':'阳光花园三房','houseType':'3室2厅','area':'98㎡','content':'南北通透','isCollect':0,"
                + "'commentCount':2},{'id':302,'nickName':'老王','realName':'王先生','price':'面议','title':'地铁口两房',"
                + "'isCollect':1}]}}");
        answer(path, "collect", "{'status':200,'msg':'收藏成功'}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // The home entry is chosen by module name here, not by numeric id.
        AllHomeIntentEntityUtils.goToIntent(home, "房圈", 0, true);
        HousingReActivity screen = open(HousingReActivity.class, next(home));
        // House type and area are expected joined by spaces, with a trailing space after the area.
        waitShows(screen, "林经纪", "阳光花园三房", "120万", "3室2厅 98㎡ ", "南北通透", "收藏", "王先生", "面议", "取消收藏");
        assertEquals("1", request(backend, "action=list").param("pageIndex"));
        Screens.shoot(screen, "house_circle");
        View row = ((ListView) screen.findViewById(R.id.housingre_list)).getChildAt(0);
        row.findViewById(R.id.houname_img).performClick();
        Intent history = next(screen);
        assertEquals("HistoryRecordActivity", screen(history));
        // The history screen's title comes from nickName, not from realName.
        assertEquals("小林", history.getBundleExtra("data").getString("title"));
        row.findViewById(R.id.reply_rela).performClick();
        Intent reply = next(screen);
        assertEquals("PostReplyActivity", screen(reply));
        assertEquals(301, reply.getBundleExtra("data").getInt("id"));
        // num is expected to be the listing's commentCount plus one (2 + 1 = 3).
        assertEquals(3, reply.getBundleExtra("data").getInt("num"));
        // Collecting an uncollected listing sends collect with its id, fetches the list again, and
        // toasts the answer's msg.
        row.findViewById(R.id.clicklike_rela).performClick();
        assertEquals("301", request(backend, "action=collect").param("id"));
        request(backend, "action=list", 2);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the row's menu item to open its popup and then taps the wanted entry inside it. The
     * popup is read from MessageMenuItem's private "window" field by reflection, so renaming that
     * field breaks every test that uses this helper.
     */
    private static void menu(View row, int item) throws Exception {
        MessageMenuItem menu = row.findViewById(R.id.menu_item);
        menu.performClick();
        java.lang.reflect.Field w = MessageMenuItem.class.getDeclaredField("window");
        w.setAccessible(true);
        ((PopupWindow) w.get(menu)).getContentView().findViewById(item).performClick();
    }
}
