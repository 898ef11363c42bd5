/*
 * Exercises the opinion-style forms under a design project: rejecting or examining a submitted
 * measurement, adding a design concept or a communication to a scheme item, adding a follow-up
 * with a picture from the design feed, and paging through all follow-ups to reply to one. These
 * forms share the opinion box design_opinion_ed, filled through type, and the bottom button
 * all_operation_btn. Each test checks the required-field toast, the parameters of the request
 * sent, and that the form closes after the success toast. The DETAIL answer serves both tests that
 * open the progress details of cspId 42.
 */
package com.mobile.cloudcubic.home.design;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.design.details.AddCommunicationActivity;
import com.mobile.cloudcubic.home.design.details.AddDesignConceptActivity;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.DesignDynamicActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.ProgressAddFollowUpActivity;
import com.mobile.cloudcubic.home.design.details.ProgressDetailsActivity;
import com.mobile.cloudcubic.home.design.details.ProgressTranslateFollowUpActivity;
import com.mobile.cloudcubic.home.design.details.fragment.MeasureFragment;
import com.mobile.cloudcubic.widget.view.MessageMenuItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Forms and lists under a design project: measurement opinion, design concept and communication, follow-ups and their replies. */
@RunWith(RobolectricTestRunner.class)
public class DesignProgressFormsTest {
    /**
     * The measurement and scheme request paths; the action name given with each answer tells the
     * stubs apart.
     */
    static final String MEASURE = "mobileHandle/designphase/measurementHandle.ashx", SCHEME = "mobileHandle/designphase/designSchemeHandle.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void user() {
        signIn();
    }

    private void answer(String path, String action, String json) throws Exception {
        com.mobile.cloudcubic.home.HomeKit.answer(backend, path, action, json);
    }

    private static void toast(String text) throws Exception {
        Backend.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Every form in this class uses the same opinion field id, so this one helper fills any of
     * them.
     */
    private static void type(android.app.Activity a, String text) {
        ((EditText) a.findViewById(R.id.design_opinion_ed)).setText(text);
    }

    @Test
    public void aSubmittedMeasurementIsRejectedWithARequiredOpinionOrExaminedWithAnOptionalOne() throws Exception {
        // Status 1 (已提交) makes the measure_edit_linear button open the reject form instead of the
        // edit form.
        answer(MEASURE, "list", "{'status':200,'data':{'id':5,'isClient':0,'measurementDate':'2026-03-10','createTime':'2026-03-01',"
                + "'designTypeName':'全案设计','personnelName':'陈测量','statusStr':'已提交','status':1,'remark':'','attachRow':[],"
                + "'rows':[{'actionUserName':'王经理','actionUserTime':'2026-03-02','description':'请补充阳台'},"
                + "{'actionUserName':'李主管','actionUserTime':'2026-03-03','description':'已核对'}]}}");
        // This audit answer serves both the reject and the examine; the two requests differ in
        // their type parameter.
        answer(MEASURE, "audit", "{'status':200,'msg':'驳回成功'}");
        DesignSummaryActivity summary = open(DesignSummaryActivity.class, new Intent(app(), DesignSummaryActivity.class).putExtra("projectId", 9));
        waitShows(summary, "陈测量");
        page(summary, MeasureFragment.class).findViewById(R.id.measure_edit_linear).performClick();
        AddRejectOrExamineActivity reject = open(AddRejectOrExamineActivity.class, next(summary));
        assertNotNull(find(root(reject), "驳回意见"));
        reject.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("请输入驳回意见", ShadowToast.getTextOfLatestToast());
        type(reject, "阳台尺寸有误");
        Screens.shoot(reject, "design_reject");
        reject.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = request(backend, "action=audit");
        // A reject sends type 1 with measurement id 5, project 9 and the typed opinion.
        assertEquals("1/5/9/阳台尺寸有误", sent.param("type") + "/" + sent.param("id") + "/" + sent.param("projectid") + "/" + sent.param("description"));
        toast("驳回成功");
        assertTrue(reject.isFinishing());
        // Once the reject form closes, the summary asks for the measurement list again.
        request(backend, "action=list", 2);
        page(summary, MeasureFragment.class).findViewById(R.id.measure_examine_linear).performClick();
        AddRejectOrExamineActivity examine = open(AddRejectOrExamineActivity.class, next(summary));
        assertNotNull(find(root(examine), "审核意见"));
        // Examine is submitted without typing, so the opinion is optional here: type 2 goes out
        // with an empty description, and the expected text ends in a bare slash.
        examine.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request passed = request(backend, "action=audit", 2);
        assertEquals("2/", passed.param("type") + "/" + passed.param("description"));
    }

    /**
     * Two custom rows, 11 (设计理念) and 12 (沟通记录), become the first two rows of the content list; one
     * follow group of type 1 holding item 14 gives the 查看全部 link.
     */
    static final String DETAIL = "{'status':200,'data':{'name':'平面方案','statusStr':'进行中','startDate':'03-01','endDate':'03-10','remark':'三室两厅',"
            + "'attachRows':[],'customRows':[{'id':11,'title':'设计理念','state':0,'markRows':[]},{'id':12,'title':'沟通记录','state':1,"
            + "'markRows':[{'id':13,'userName':'孙设计','remark':'业主要求加书房'}]}],"
            + "'followRows':[{'type':1,'typeStr':'跟进','count':4,'chilRows':[{'id':14,'userName':'钱经理','remark':'按期推进'}]}]}}";

    @Test
    public void aDesignItemTakesAConceptOrACommunicationAndTheProgressReloads() throws Exception {
        answer(SCHEME, "detail", DETAIL);
        answer(SCHEME, "addmark", "{'status':200,'msg':'保存成功'}");
        // Built through a controller rather than open, so the test can later take the activity
        // through a stop and restart.
        ActivityController<ProgressDetailsActivity> c = Robolectric.buildActivity(ProgressDetailsActivity.class,
                new Intent(app(), ProgressDetailsActivity.class).putExtra("projectId", 7).putExtra("cspId", 42).putExtra("type", 1)).setup();
        ProgressDetailsActivity progress = c.get();
        waitShows(progress, "设计理念", "沟通记录");
        ListView contents = progress.findViewById(R.id.progress_content_list);
        contents.getChildAt(0).findViewById(R.id.design_communication_edit_view).performClick();
        AddDesignConceptActivity concept = open(AddDesignConceptActivity.class, next(progress));
        concept.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("请输入设计理念", ShadowToast.getTextOfLatestToast());
        type(concept, "现代简约，留白");
        concept.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = request(backend, "action=addmark");
        // The mark request carries the scheme's cspId 42 as id and the custom row's id 11 as
        // itemid.
        assertEquals("42/11/现代简约，留白", sent.param("id") + "/" + sent.param("itemid") + "/" + sent.param("remark"));
        toast("保存成功");
        assertTrue(concept.isFinishing());
        // Cycling the lifecycle back to resumed makes the details screen load again, which shows
        // up as a second detail request.
        c.pause().stop().restart().start().resume();
        request(backend, "action=detail", 2);
        contents.getChildAt(1).findViewById(R.id.design_communication_edit_view).performClick();
        AddCommunicationActivity talk = open(AddCommunicationActivity.class, next(progress));
        assertNotNull(find(root(talk), "添加沟通"));
        type(talk, "业主确认书房位置");
        talk.findViewById(R.id.all_operation_btn).performClick();
        // The second row posts to the same addmark action, this time with itemid 12.
        assertEquals("12", request(backend, "action=addmark", 2).param("itemid"));
    }

    @Test
    public void aDesignFeedEntryTakesAFollowUpWithPictures() throws Exception {
        answer("mobileHandle/designphase/designDynamic.ashx", "list", "{'status':200,'data':{'rows':[{'id':5,'cspId':41,'module':1,"
                + "'moduleName':'跟进','name':'平面方案','textColor':'ffffff'},{'id':6,'cspId':42,'module':1,'moduleName':'跟进','name':'效果图','textColor':'ffffff'}]}}");
        answer(SCHEME, "addfollow", "{'status':200,'msg':'跟进成功'}");
        DesignDynamicActivity feed = open(DesignDynamicActivity.class, new Intent(app(), DesignDynamicActivity.class).putExtra("projectId", 9));
        waitShows(feed, "效果图");
        // Row 1 is the 效果图 entry with cspId 42; its menu is a MessageMenuItem that opens a popup.
        MessageMenuItem menu = ((RecyclerView) feed.findViewById(R.id.gencenter_list)).getChildAt(1).findViewById(R.id.menu_item);
        menu.performClick();
        // The popup is held in a private field named window, so the test uses reflection to reach
        // its content and tap the comment entry.
        java.lang.reflect.Field w = MessageMenuItem.class.getDeclaredField("window");
        w.setAccessible(true);
        ((PopupWindow) w.get(menu)).getContentView().findViewById(R.id.comment_menu_item).performClick();
        ProgressAddFollowUpActivity follow = open(ProgressAddFollowUpActivity.class, next(feed));
        follow.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("请输入跟进内容", ShadowToast.getTextOfLatestToast());
        type(follow, "效果图已发业主");
        // The upload handler is stubbed with no action name and answers with the stored file path.
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "/upload/f.jpg");
        // A real 40 by 30 PNG is written so that the upload sends a non-empty file.
        java.io.File photo = java.io.File.createTempFile("follow", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        follow.findViewById(R.id.pai_photo).performClick();
        Intent pick = next(follow);
        assertEquals("WaterMarkImagesSelectorActivity", screen(pick));
        java.util.ArrayList<String> chosen = new java.util.ArrayList<String>(java.util.Arrays.asList(photo.getPath()));
        // The selector's result is fed back to the form as an activity result, with the file path
        // under selector_results.
        shadowOf(follow).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", chosen));
        // Sets a connected Wi-Fi network as the active one before the submit that uploads the
        // picture.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Screens.shoot(follow, "design_follow_up");
        follow.findViewById(R.id.all_operation_btn).performClick();
        assertTrue(request(backend, "UploadHandler.ashx").form.get("file").length() > 0);
        StandInServer.Request sent = request(backend, "action=addfollow");
        // The follow-up goes out with typeId 1 and id 42; the uploaded path /upload/f.jpg lands in
        // imagePathStr, which is why the expected text shows a double slash.
        assertEquals("1/42/效果图已发业主//upload/f.jpg", sent.param("typeId") + "/" + sent.param("id") + "/" + sent.param("remark") + "/" + sent.param("imagePathStr"));
        toast("跟进成功");
        assertTrue(follow.isFinishing());
    }

    @Test
    public void allFollowUpsOfAKindArePagedAndEachTakesAReply() throws Exception {
        answer(SCHEME, "detail", DETAIL);
        answer(SCHEME, "followlist", "{'status':200,'data':{'rows':[{'id':14,'userName':'钱经理','createTime':'2026-03-02','remark':'按期推进',"
                + "'replyRows':[{'replyId':1,'userName':'孙设计','replyUserName':'钱经理','remark':'收到'}]},"
                + "{'id':15,'userName':'周经理','createTime':'2026-03-04','remark':'效果图延后两天'}]}}");
        answer(SCHEME, "addfollow", "{'status':200,'msg':'回复成功'}");
        ProgressDetailsActivity progress = open(ProgressDetailsActivity.class, new Intent(app(), ProgressDetailsActivity.class)
                .putExtra("projectId", 7).putExtra("cspId", 42).putExtra("type", 1));
        // 查看全部 comes from the follow group in DETAIL, and row 0 of the follow list holds that
        // group.
        waitShows(progress, "查看全部");
        ((ListView) progress.findViewById(R.id.progress_follow_list)).getChildAt(0).findViewById(R.id.find_all_followup).performClick();
        ProgressTranslateFollowUpActivity all = open(ProgressTranslateFollowUpActivity.class, next(progress));
        waitShows(all, "全部跟进", "钱经理", "按期推进", "周经理", "效果图延后两天");
        StandInServer.Request sent = request(backend, "action=followlist");
        // The first page request uses scheme id 42, group type 1 and pageIndex 1.
        assertEquals("42/1/1", sent.param("id") + "/" + sent.param("type") + "/" + sent.param("pageIndex"));
        Screens.shoot(all, "design_all_follow_ups");
        // Pulling the scroll view loads the next page, which is sent as pageIndex 2.
        pull(all.findViewById(R.id.pullScrollview), false);
        assertEquals("2", request(backend, "action=followlist", 2).param("pageIndex"));
        ListView list = all.findViewById(R.id.gencenter_list);
        // Row 1 is the follow-up with id 15, written by 周经理.
        list.getAdapter().getView(1, null, list).findViewById(R.id.reply_follow_view).performClick();
        Intent replyIntent = next(all);
        // A reply opens the same follow-up form, with typeId 2, scheme id 42 as id, and the
        // follow-up's id 15 as moduleid.
        assertEquals("2/42/15", replyIntent.getIntExtra("typeId", 0) + "/" + replyIntent.getIntExtra("id", 0) + "/" + replyIntent.getIntExtra("moduleid", 0));
        ProgressAddFollowUpActivity reply = open(ProgressAddFollowUpActivity.class, replyIntent);
        assertNotNull(find(root(reply), "回复"));
        type(reply, "好的");
        reply.findViewById(R.id.all_operation_btn).performClick();
        // The reply also goes to addfollow, now with typeId 2 and moduleid 15, so one action
        // serves both new follow-ups and replies.
        assertEquals("2/15", request(backend, "action=addfollow").param("typeId") + "/" + request(backend, "action=addfollow").param("moduleid"));
    }

    /**
     * Returns the view of the first attached fragment of the type, or fails the test with an
     * AssertionError naming that type.
     */
    private static View page(DesignSummaryActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no page " + type);
    }
}
