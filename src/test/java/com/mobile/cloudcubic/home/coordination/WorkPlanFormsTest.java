package com.mobile.cloudcubic.home.coordination;

import static com.mobile.cloudcubic.home.coordination.workreport.ReportScreensTest.*;
import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.fragment.decoration.entity.IntentEntity;
import com.mobile.cloudcubic.free.information.InformationDeliveryActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.AddCommentActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.DailyDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workplan.news.activity.WorkReportActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.AddPlanActivity;
import com.mobile.cloudcubic.home.coordination.workplan.old.JobDetailsActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.NextLevelSettingActivity;
import com.mobile.cloudcubic.home.coordination.workreport.activity.ReportStatisticsActivity;
import com.mobile.cloudcubic.utils.UtilsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Work plans and reports: the comment form, the plan editor, tabs reached from afar and the saved reminder times. */
@RunWith(RobolectricTestRunner.class)
public class WorkPlanFormsTest {
    static final String P = "mobileHandle/myproject/calenderprogramme.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void signedIn() throws Exception {
        Ui.signIn();
    }

    @After
    public void destroyScreens() {
        new com.mobile.cloudcubic.home.coordination.workreport.ReportScreensTest().destroyScreens();
    }

    static String rows(String... titles) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < titles.length; i++)
            s.append(i == 0 ? "" : ",").append("{'id':").append(i + 1).append(",'username':'张三','createTime':'2026-03-0").append(i + 1)
                    .append(" 09:00','title':'").append(titles[i]).append("','content':'").append(titles[i])
                    .append("','beginTime':'09:00','endTime':'18:00','beginDate':'2030-01-02','type':0,'status':1,'completedWork':'")
                    .append(titles[i]).append("','readcount':2}");
        return q("{'status':200,'data':{'rows':[" + s + "]}}");
    }

    @Test
    public void aCommentRowRepliesToItsCommentOnTheDailyReport() throws Exception {
        backend.answer(P, "newdetail", q("{'status':200,'data':{'username':'李工','createTime':'2026-03-02 18:00','completedWork':'量房三户','imageRows':[],"
                + "'rows':[{'id':81,'name':'王经理','content':'辛苦了','childList':[]},{'id':83,'name':'赵工','content':'明天一起去','childList':[]}]}}"));
        backend.answer(P, "addReply", q("{'status':200,'msg':'回复成功'}"));
        DailyDetailsActivity d = build(DailyDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), DailyDetailsActivity.class).putExtra("id", 57));
        waitShows(d, "辛苦了", "明天一起去");
        ListView comments = d.findViewById(R.id.daily_comment_list);
        comments.getChildAt(0).findViewById(R.id.reply_follow_view).performClick();
        Activity comment = next(d, AddCommentActivity.class);
        waitShows(comment, "评论");
        click(comment, R.id.submit_btn);
        waitDialog("回复不能为空！");
        clickInDialog("确定");
        type(comment, R.id.identbeizhu_ed, "收到");
        click(comment, R.id.submit_btn);
        StandInServer.Request sent = waitAsked(backend, "addReply", 1);
        assertEquals("57 81 收到", sent.param("id") + " " + sent.param("replyId") + " " + sent.param("replyContent"));
        waitDialog("回复成功");
    }

    @Test
    public void aPlanIsEditedAsItsDetailsShowIt() throws Exception {
        backend.answer(P, "detail", q("{'status':200,'data':{'username':'张三','title':'三月施工计划','content':'水电与贴砖','createTime':'2026-03-01',"
                + "'beginDate':'2026-03-02','beginTime':'09:00','endTime':'18:00','sharePersonCount':2,'shareid':'5,6','sharename':'王经理,李主管',"
                + "'isThumbUp':0,'thumbUpCount':3,'imageRows':[],'rows':[]}}"));
        backend.answer(P, "edit", q("{'status':200,'msg':'修改成功'}"));
        Activity host = build(Activity.class, new Intent(RuntimeEnvironment.getApplication(), Activity.class));
        UtilsManager.getIntentDetails(host, "10021", 5, "x&id=5&tabIndex=1", ""); // my plan, pushed: edit and delete
        JobDetailsActivity plan = next(host, JobDetailsActivity.class);
        waitShows(plan, "三月施工计划");
        click(plan, R.id.editor_rela);
        AddPlanActivity edit = next(plan, AddPlanActivity.class);
        waitShows(edit, "工作计划", "三月施工计划", "水电与贴砖", "2026-03-02", "09:00", "18:00", "王经理，李主管");
        assertEquals(2, asked(backend, "detail").size());
        type(edit, R.id.plan_title_ed, "");
        click(edit, R.id.all_operation_btn);
        assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
        type(edit, R.id.plan_title_ed, "三月水电计划");
        Screens.shoot(edit, "work_plan_edit");
        click(edit, R.id.all_operation_btn);
        StandInServer.Request sent = waitAsked(backend, "edit", 1);
        String[] sentAs = {"id", "5", "title", "三月水电计划", "content", "水电与贴砖", "beginDate", "2026-03-02", "beginTime", "09:00", "endTime", "18:00", "shareId", "5,6"};
        for (int i = 0; i < sentAs.length; i += 2) assertEquals(sentAs[i], sentAs[i + 1], sent.param(sentAs[i]));
        Backend.waitFor(edit::isFinishing);
        waitAsked(backend, "detail", 3); // the details reload
    }

    @Test
    public void aTabReachedFromAfarOrFirstShowsItsList() throws Exception {
        backend.answer(P, "dailylist", rows());
        backend.answer(P, "tasklist", rows("主卧吊顶", "客厅刷漆"));
        WorkReportActivity hub = build(WorkReportActivity.class, new Intent(RuntimeEnvironment.getApplication(), WorkReportActivity.class));
        ((ViewPager) hub.findViewById(R.id.vp_report)).setCurrentItem(3); // 任务, tapped from 日报
        shadowOf(Looper.getMainLooper()).idle();
        waitShows(hub, "主卧吊顶", "客厅刷漆");

        String news = "newmobilehandle/NewsInfos.ashx";
        backend.answer(news, "typelist", q("{'status':200,'data':{'rows':[{'id':2,'name':'通知公告'},{'id':1,'name':'内部新闻'}]}}"));
        backend.answer(news, "list", q("{'status':200,'data':{'rows':[{'id':70,'name':'五一放假','content':'放三天','userName':'行政部','createTime':'2026-04-20','isRead':0},"
                + "{'id':71,'name':'消防演练','content':'周五','userName':'行政部','createTime':'2026-04-21','isRead':1}]}}"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        IntentEntity.goToIntent(home, 13, 0, false); // 信息传递
        InformationDeliveryActivity info = next(home, InformationDeliveryActivity.class);
        waitShows(info, "五一放假", "消防演练");
        Backend.waitFor(() -> sent(backend, "NewsInfos.ashx").stream().anyMatch(r -> "2".equals(r.param("typeid"))));
    }

    @Test
    public void savedReminderTimesAreSentBackUnpicked() throws Exception {
        String h = "newmobilehandle/newcalenderprogramme.ashx";
        backend.answer(h, "myremind", q("{'status':200,'data':{'isOpenChilRemind':1,'isOpenDayRemind':1,'dayRemindDate':'18:00','isOpenWeekRemind':1,"
                + "'weekRemiDate':'5 17:30','isOpenMonthRemind':1,'monthReminDate':'28 09:00'}}"));
        backend.answer(h, "setremind", q("{'status':200,'msg':'设置成功'}"));
        backend.answer(h, "dailystatistics", q("{'status':200,'data':{}}"));
        ReportStatisticsActivity stats = openWith(ReportStatisticsActivity.class);
        click(stats, R.id.all_operation_btn); // 设置
        NextLevelSettingActivity set = next(stats, NextLevelSettingActivity.class);
        waitShows(set, "18:00", "5 17:30", "28 09:00");
        click(set, R.id.all_operation_btn); // 保存, no time picked
        StandInServer.Request sent = waitAsked(backend, "setremind", 1);
        assertEquals("18:00|5 17:30|28 09:00", sent.param("dayreminddate") + "|" + sent.param("weekreminddate") + "|" + sent.param("monthreminddate"));
        Backend.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
