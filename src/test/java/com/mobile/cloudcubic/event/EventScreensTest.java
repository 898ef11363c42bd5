package com.mobile.cloudcubic.event;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.EventModel;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EventScreensTest {
    /**
     * Handler path shared by the grab and record answers, which are told apart by their action.
     */
    private static final String RED = "mobileHandle/active/everyredpack.ashx";
    @Rule public Backend backend = new Backend();

    @After
    public void forgetTheLoginReturn() {
        Utils.loginError = 0; // set by a screen that sends a signed-out user to the login; other tests expect 0
    }

    /**
     * Builds a two-row winner answer, one cash prize and one item. The names change per call, so a
     * paging test can tell whether a new page was added to the list or replaced it.
     */
    private static String winners(String first, String second) {
        return q("{'status':200,'data':{'rows':[{'id':1,'Avatars':'','userName':'" + first + "','remarks':'红包8.88元','time':'2026-03-01 12:00'},"
                + "{'id':2,'Avatars':'','userName':'" + second + "','remarks':'保温杯','time':'2026-03-01 18:00'}]}}");
    }

    @Test
    public void dailyRedGrabShowsTheAmountWon() throws Exception {
        signIn();
        backend.answer(RED, "rush", q("{'status':200,'money':'8.88'}"));
        RedActivity red = open(RedActivity.class, null);
        // Either countdown text counts, because which of the two shows depends on the current
        // time.
        Backend.waitFor(() -> shows(red, "距离抢红包的时间") || shows(red, "抢红包已经开始"));
        // The first request goes to the time host, before any red-packet call.
        assertEquals("time.app.example", backend.server.requests().get(0).host);
        click(red, R.id.immediately_btn);
        // The grab is checked by its path and its action parameter, not only by the shown amount.
        StandInServer.Request sent = waitSent(backend, "everyredpack.ashx", 1);
        assertEquals("/mobileHandle/active/everyredpack.ashx", sent.path);
        assertEquals("rush", sent.param("action"));
        waitShows(red, "8.88");
        assertEquals(View.VISIBLE, red.findViewById(R.id.prizetips_rela).getVisibility());
        click(red, R.id.reimmediately_btn);
        // The second button closes the prize panel again.
        assertEquals(View.GONE, red.findViewById(R.id.prizetips_rela).getVisibility());
    }

    @Test
    public void dailyRedGrabRefusedOrEmptyOrSignedOut() throws Exception {
        backend.answer(RED, "rush", q("{'status':500,'msg':'本场红包已抢完'}"));
        RedActivity red = open(RedActivity.class, null);
        click(red, R.id.immediately_btn);
        // No signIn has happened yet, so the grab button opens the login and sends nothing to the
        // handler.
        assertEquals(DecorateLoginActivity.class.getName(), started(red).getComponent().getClassName());
        assertTrue(sent(backend, "everyredpack.ashx").isEmpty());

        signIn();
        click(red, R.id.immediately_btn);
        // After signing in, the same refusal answer is shown in a dialog and the prize panel stays
        // hidden.
        waitDialog("本场红包已抢完");
        assertEquals(View.GONE, red.findViewById(R.id.prizetips_rela).getVisibility());

        backend.answer(RED, "rush", q("{'status':200,'money':'0'}"));
        click(red, R.id.immediately_btn);
        // A zero amount still opens the prize panel but hides the big amount text.
        Backend.waitFor(() -> red.findViewById(R.id.prizetips_rela).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, red.findViewById(R.id.bigprizenum_tx).getVisibility());
    }

    @Test
    public void dailyRedRecordListsWinnersAndPages() throws Exception {
        backend.answer(RED, "record", winners("张三", "李四"));
        RedActivity red = open(RedActivity.class, null);
        click(red, R.id.my_record);
        RecordActivity record = follow(red, RecordActivity.class);
        waitShows(record, "张三", "李四", "红包8.88元", "2026-03-01 18:00");
        // The first record request asks for page 1.
        assertEquals("1", waitSent(backend, "everyredpack.ashx", 1).param("pageIndex"));

        backend.answer(RED, "record", winners("王五", "赵六"));
        // Pulling up asks for page 2; because the first page's name still shows next to the new
        // one, the rows were appended.
        pull(record, false);
        assertEquals("2", waitSent(backend, "everyredpack.ashx", 2).param("pageIndex"));
        waitShows(record, "张三", "王五");
        pull(record, true);
        assertEquals("1", waitSent(backend, "everyredpack.ashx", 3).param("pageIndex"));
        Backend.waitFor(() -> !shows(record, "张三"));
    }

    @Test
    public void recordShowsTheBackendsRefusalAndAFailedRequest() throws Exception {
        backend.answer(RED, "record", q("{'status':500,'msg':'活动已结束'}"));
        // RecordActivity takes the handler URL from its data extra, so it can be opened straight
        // on any path.
        open(RecordActivity.class, data("url", "/mobileHandle/active/everyredpack.ashx?action=record"));
        waitDialog("活动已结束");
        // No answer is set for this path, and the screen reports it with the connection-failure
        // toast.
        open(RecordActivity.class, data("url", "/mobileHandle/active/none.ashx?action=record"));
        Backend.waitFor(() -> "服务器连接失败，请重试~！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void dailyRedRulesAndMyRedPackets() throws Exception {
        RedActivity red = open(RedActivity.class, null);
        click(red, R.id.all_operation_btn);
        RuleActivity rule = follow(red, RuleActivity.class);
        // The rules screen opens before any signIn.
        assertTrue(shows(rule, "12:00和18:00"));
        signIn();
        backend.answer("mobileHandle/users/exchange.ashx", "myprizes", q("{'status':200,'data':{'yunbi':'120.5','grade':'800','myflow':'300','rows':["
                + "{'id':21,'prizesname':'电饭煲','prizestype':'1','articletype':2,'time':'2026-02-01','remarks':'春节活动','state':'未领取'},"
                + "{'id':22,'prizesname':'话费10元','prizestype':'2','articletype':1,'time':'2026-02-03','remarks':'签到奖励','state':'已领取'}]}}"));
        click(red, R.id.my_prize);
        PrizeActivity prizes = follow(red, PrizeActivity.class);
        // The prizes screen loads through a different handler, the exchange one with action
        // myprizes.
        assertEquals("myprizes", waitSent(backend, "exchange.ashx", 1).param("action"));
        waitShows(prizes, "我的奖品", "120.5", "电饭煲", "话费10元");
    }

    @Test
    public void activityDetailsShowTheListRowThenItsDetailWithParticipants() throws Exception {
        backend.answer("mobileHandle/active/active.ashx", "acxq", q("{'status':200,'data':{'id':31,'title':'春季团购','isEnd':1,"
                + "'remarks':'满1万减1千','regulation':'每户限一次','starttime':'2026-03-01','endtime':'2026-03-31','activeobj':'新客户',"
                + "'type':'团购','createtime':'2026-02-20','imagePath':'','hobbyperson':'9','commentcount':'4',"
                + "'personImg':[{'userid':7,'imagePath':''},{'userid':8,'imagePath':''}]}}"));
        // Only a few fields of the list row are set. The detail screen asks for the full record by
        // this id.
        EventModel row = new EventModel();
        row.setid(31);
        row.setTitle("春季团购");
        row.setisEnd(1);
        // The row's remarks differ from the detail answer's remarks, so seeing the detail text
        // proves the answer replaced the row's data.
        row.setremarks("满减");
        Bundle extras = new Bundle();
        extras.putSerializable("ActivityModel", row);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HiongNeiRonActivity.class).putExtras(extras);
        HiongNeiRonActivity details = Robolectric.buildActivity(HiongNeiRonActivity.class, intent).setup().get();
        // The activeid parameter carries the row id 31.
        assertEquals("31", waitSent(backend, "active.ashx", 1).param("activeid"));
        // An isEnd of 1 shows as "(进行中)", and the two personImg entries give the "2人" count.
        waitShows(details, "春季团购", "(进行中)", "2026-03-01 至 2026-03-31", "新客户", "团购", "每户限一次", "满1万减1千", "2026-02-20", "2人");
        // One participant view is added per personImg entry, so two entries give two children.
        assertEquals(2, ((ViewGroup) details.findViewById(R.id.hiong_person_linear)).getChildCount());
    }

    @Test
    public void luckDrawOpensItsRulesAndAllWinners() throws Exception {
        backend.answer("mobileHandle/active/myprize.ashx", "allprize", winners("孙七", "周八"));
        LuckDrawActivity luck = open(LuckDrawActivity.class, null);
        click(luck, R.id.all_operation_btn);
        // The luck draw's rules screen is checked by its winner-list heading.
        assertTrue(shows(follow(luck, CircleRuleActivity.class), "中奖名单"));
        click(luck, R.id.luckdraw_record_btn);
        CircleRecordActivity record = follow(luck, CircleRecordActivity.class);
        waitShows(record, "孙七", "周八", "保温杯");
        backend.answer("mobileHandle/active/myprize.ashx", "allprize", winners("吴九", "郑十"));
        pull(record, false);
        // The second myprize request, made by pulling up, asks for page 2.
        assertEquals("2", waitSent(backend, "myprize.ashx", 2).param("pageIndex"));
        // The first page's first name and the new page's first name both show, so the rows were
        // appended.
        waitShows(record, "孙七", "吴九");
    }

    @Test
    public void signRankingListsUsersAndPages() throws Exception {
        String path = "mobileHandle/active/activesign.ashx";
        backend.answer(path, "graderanking", q("{'status':200,'data':{'rows':["
                + "{'userid':7,'Avatars':'','grade':'320','username':'陈工','count':'31'},"
                + "{'userid':8,'Avatars':'','grade':'290','username':'林姐','count':'28'}]}}"));
        signIn();
        SignActivity sign = open(SignActivity.class, null);
        click(sign, R.id.all_operation_btn);
        RankingActivity ranking = follow(sign, RankingActivity.class);
        // Grade and sign-in count are shown with their labels, as "积分：320" and "签到31次".
        waitShows(ranking, "陈工", "积分：320", "签到31次", "林姐", "签到28次");
        pull(ranking, false);
        assertEquals("2", waitSent(backend, "activesign.ashx", 2).param("pageIndex"));
        pull(ranking, true);
        assertEquals("1", waitSent(backend, "activesign.ashx", 3).param("pageIndex"));
        // Paging both ways leaves the ranking screen open.
        assertFalse(ranking.isFinishing());
    }
}
