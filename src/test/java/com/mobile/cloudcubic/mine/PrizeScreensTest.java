/*
 * Covers the my prizes screen (PrizeExchangeActivity) and the screens it leads to: prize details,
 * the points and flow store, points records and a wallet detail. A @Before step signs in and
 * registers canned answers for three exchange.ashx actions that the tests share. Each test reaches
 * its screen either through the mine tab (myPrizes) or directly with MineUi.open and a "data"
 * bundle. It then checks the requests sent in order, the texts shown, and the component and "data"
 * extras of the next started intent. Screens are built with follow only where the test goes on to
 * use them; otherwise just the started intent is read.
 */
package com.mobile.cloudcubic.mine;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** My prizes (PrizeExchangeActivity) and what it leads to: prize details, the points store, points details. */
@RunWith(RobolectricTestRunner.class)
public class PrizeScreensTest {
    /**
     * Requests are matched by path suffix, so the tests count them with "exchange.ashx" rather
     * than this full path.
     */
    private static final String EXCHANGE = "mobileHandle/users/exchange.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void answers() throws Exception {
        signIn();
        // Two prizes: id 21 with articletype 2 and state 未领取, and id 22 with articletype 1 and
        // state 已领取; the totals are yunbi 120.5, points 800 and flow 300.
        backend.answer(EXCHANGE, "myprizes", q("{'status':200,'data':{'yunbi':'120.5','grade':'800','myflow':'300','rows':["
                + "{'id':21,'prizesname':'电饭煲','prizestype':'1','articletype':2,'time':'2026-02-01','remarks':'春节活动','state':'未领取'},"
                + "{'id':22,'prizesname':'话费10元','prizestype':'2','articletype':1,'time':'2026-02-03','remarks':'签到奖励','state':'已领取'}]}}"));
        // A store of three points prizes against 800 points: 500 (affordable), 5000 (not
        // affordable) and 300 (affordable but already 兑换中).
        backend.answer(EXCHANGE, "getexchangeinfo", q("{'status':200,'data':{'userName':'小明','garade':'800','flow':'300','rows':["
                + "{'prizesid':31,'prizesname':'保温杯','money':'500','type':'积分','classify':'0','articletype':1,'prizesimg':'','exchangestate':'兑换'},"
                + "{'prizesid':32,'prizesname':'空气净化器','money':'5000','type':'积分','classify':'0','articletype':1,'prizesimg':'','exchangestate':'兑换'},"
                + "{'prizesid':33,'prizesname':'榨汁机','money':'300','type':'积分','classify':'0','articletype':1,'prizesimg':'','exchangestate':'兑换中'}]}}"));
        backend.answer(EXCHANGE, "getprizesinfo", q("{'status':200,'data':{'articletype':2,'prizesname':'电饭煲','img':[],"
                + "'rows':[{'attributename':'品牌','attributevalue':'美的'},{'attributename':'容量','attributevalue':'4L'}]}}"));
    }

    /**
     * Opens my prizes as a user would, from the 我的奖品 entry of the mine tab; follow fails unless
     * that click started PrizeExchangeActivity.
     */
    private PrizeExchangeActivity myPrizes() {
        android.support.v4.app.FragmentActivity tab = mineTab();
        clickText(tab, "我的奖品");
        return follow(tab, PrizeExchangeActivity.class);
    }

    /**
     * Screens in this package pass their arguments in a "data" bundle, the same key MineUi.open
     * uses.
     */
    private static Bundle extras(Intent i) {
        return i.getBundleExtra("data");
    }

    @Test
    public void myPrizesShowTotalsAndRowsOfEachTabAndPage() throws Exception {
        PrizeExchangeActivity prizes = myPrizes();
        // The screen opens on the yunbi tab, which it requests as tabIndex 2.
        assertEquals("2", waitSent(backend, "exchange.ashx", 1).param("tabIndex"));
        waitShows(prizes, "当前云币总计", "120.5", "电饭煲", "未领取", "春节活动", "话费10元", "2026-02-03");
        // Each row holds a tab label, the tabIndex it must send, its total label and the shown
        // total; the flow total 300 is shown as "300M". n counts exchange.ashx requests sent so
        // far.
        String[][] tabs = {{"积分", "3", "当前积分总计", "800"}, {"流量", "1", "当前流量总计", "300M"}};
        int n = 1;
        for (String[] t : tabs) {
            clickText(prizes, t[0]);
            assertEquals(t[1], waitSent(backend, "exchange.ashx", ++n).param("tabIndex"));
            waitShows(prizes, t[2], t[3]);
        }
        // After the flow tab (tabIndex 1), pulling up asks for page 2 of that same tab; the canned
        // answer is appended, giving 4 rows.
        pull(prizes, false);
        StandInServer.Request next = waitSent(backend, "exchange.ashx", ++n);
        assertEquals("2", next.param("pageIndex"));
        assertEquals("1", next.param("tabIndex"));
        Backend.waitFor(() -> ((ListView) prizes.findViewById(R.id.gencenter_list)).getAdapter().getCount() == 4);
        clickText(prizes, "已领取");
        // This click must send tabIndex 4 and hide the flow_rela section.
        assertEquals("4", waitSent(backend, "exchange.ashx", ++n).param("tabIndex"));
        assertEquals(View.GONE, prizes.findViewById(R.id.flow_rela).getVisibility());
    }

    @Test
    public void aPhysicalPrizeOpensItsDetailsAndIsClaimed() throws Exception {
        PrizeExchangeActivity prizes = myPrizes();
        waitShows(prizes, "话费10元");
        // Row 1 (articletype 1, already 已领取) must start nothing; row 0 must open PrizesActivity.
        shadowOf((ListView) prizes.findViewById(R.id.gencenter_list)).performItemClick(1);
        assertNull(started(prizes));
        shadowOf((ListView) prizes.findViewById(R.id.gencenter_list)).performItemClick(0);
        PrizesActivity details = follow(prizes, PrizesActivity.class);
        // The second exchange.ashx request loads the details of row 0: action getprizesinfo,
        // prizesid 21, articletype 2.
        StandInServer.Request asked = waitSent(backend, "exchange.ashx", 2);
        assertEquals("getprizesinfo", asked.param("action"));
        assertEquals("21", asked.param("prizesid"));
        assertEquals("2", asked.param("articletype"));
        waitShows(details, "电饭煲", "品牌", "美的", "容量", "4L", "未领取");
        click(details, R.id.exchange_btn);
        // Claiming an unclaimed physical prize opens ExchangeDetailsActivity with num 2 and the
        // prize id 21.
        Intent claim = started(details);
        assertEquals(ExchangeDetailsActivity.class.getName(), claim.getComponent().getClassName());
        assertEquals(2, extras(claim).getInt("num"));
        assertEquals(21, extras(claim).getInt("prizesid"));
    }

    @Test
    public void claimedOrPendingPrizeCannotBeClaimedAgain() throws Exception {
        for (String state : new String[]{"已领取", "领取中"}) {
            // Each state is opened directly with the same bundle, so only the state differs
            // between the two passes; the exchange button must then start nothing.
            PrizesActivity details = open(PrizesActivity.class, data("num", 2, "state", state, "articletype", 2, "prizesid", 21));
            waitShows(details, state);
            click(details, R.id.exchange_btn);
            assertNull(started(details));
        }
    }

    @Test
    public void cashButtonOpensWithdrawalForYunbiAndTheStoreForPointsAndFlow() throws Exception {
        PrizeExchangeActivity prizes = myPrizes();
        waitShows(prizes, "120.5");
        click(prizes, R.id.cash_btn);
        Intent withdraw = started(prizes);
        assertEquals(YuniBankaActivity.class.getName(), withdraw.getComponent().getClassName());
        // On the yunbi tab the cash button opens YuniBankaActivity and passes the yunbi total as
        // the string "120.5".
        assertEquals("120.5", extras(withdraw).getString("yunbi_sum"));
        clickText(prizes, "积分");
        waitShows(prizes, "当前积分总计");
        click(prizes, R.id.cash_btn);
        // On the points tab the same button opens the store with num 1.
        assertEquals(1, extras(started(prizes)).getInt("num"));
        clickText(prizes, "流量");
        waitShows(prizes, "当前流量总计");
        click(prizes, R.id.cash_btn);
        JiiBankaActivity flow = follow(prizes, JiiBankaActivity.class);
        // The fourth request follows myprizes for the yunbi, points and flow tabs; opening the
        // flow store asks getexchangeinfo with classify 1.
        StandInServer.Request asked = waitSent(backend, "exchange.ashx", 4);
        assertEquals("getexchangeinfo", asked.param("action"));
        assertEquals("1", asked.param("classify"));
        waitShows(flow, "我的流量", "总流量", "300");
        // The line_lin section is hidden in the flow store.
        assertEquals(View.GONE, flow.findViewById(R.id.line_lin).getVisibility());
    }

    @Test
    public void pointsStoreEnablesOnlyAffordablePrizes() throws Exception {
        PrizeExchangeActivity prizes = myPrizes();
        clickText(prizes, "积分");
        waitShows(prizes, "当前积分总计");
        click(prizes, R.id.cash_btn);
        JiiBankaActivity store = follow(prizes, JiiBankaActivity.class);
        // With 800 points, the 5000 prize shows 积分不足 and the 300 prize shows 兑换中, so the buttons
        // of grid cells 1 and 2 must start nothing.
        waitShows(store, "积分商城", "总积分", "800", "保温杯", "空气净化器", "积分不足", "榨汁机", "兑换中");
        GridView grid = (GridView) store.findViewById(R.id.exchange_grid);
        grid.getChildAt(1).findViewById(R.id.cash_btn).performClick();
        grid.getChildAt(2).findViewById(R.id.cash_btn).performClick();
        assertNull(started(store));
        // Cell 0 (500 points) is exchangeable; its intent carries num 1, the 800 points total as
        // jifen, the cost 500 and prize id 31.
        grid.getChildAt(0).findViewById(R.id.cash_btn).performClick();
        Bundle exchange = extras(started(store));
        assertEquals(1, exchange.getInt("num"));
        assertEquals(800, exchange.getInt("jifen"));
        assertEquals(500, exchange.getInt("money"));
        assertEquals(31, exchange.getInt("prizesid"));

        // Clicking a prize picture opens its details even when the prize is unaffordable; those
        // details repeat 积分不足 and their button starts nothing.
        grid.getChildAt(1).findViewById(R.id.img_sudo_item).performClick();
        PrizesActivity details = follow(store, PrizesActivity.class);
        waitShows(details, "积分不足");
        click(details, R.id.exchange_btn);
        assertNull(started(details));
        grid.getChildAt(0).findViewById(R.id.img_sudo_item).performClick();
        PrizesActivity affordable = follow(store, PrizesActivity.class);
        // The button's listener is attached only after the details load, so wait for it before
        // clicking.
        Backend.waitFor(() -> affordable.findViewById(R.id.exchange_btn).hasOnClickListeners());
        click(affordable, R.id.exchange_btn);
        assertEquals(800, extras(started(affordable)).getInt("jifen"));
    }

    @Test
    public void aFlowPrizesPictureCarriesTheFlowTotalToTheExchange() throws Exception {
        // Replaces the store answer with a single flow prize costing 100, against 300 flow and 800
        // points.
        backend.answer(EXCHANGE, "getexchangeinfo", q("{'status':200,'data':{'garade':'800','flow':'300','rows':["
                + "{'prizesid':41,'prizesname':'100M流量','money':'100','type':'流量','articletype':1,'prizesimg':'','exchangestate':'兑换'}]}}"));
        JiiBankaActivity store = open(JiiBankaActivity.class, data("num", 2));
        waitShows(store, "100M流量");
        ((GridView) store.findViewById(R.id.exchange_grid)).getChildAt(0).findViewById(R.id.img_sudo_item).performClick();
        PrizesActivity details = follow(store, PrizesActivity.class);
        Backend.waitFor(() -> details.findViewById(R.id.exchange_btn).hasOnClickListeners());
        click(details, R.id.exchange_btn);
        // Opened with num 2, the details pass the flow total 300 as jifen rather than the 800
        // points.
        assertEquals(300, extras(started(details)).getInt("jifen"));
    }

    @Test
    public void pointsDetailsListOpensEachRecord() throws Exception {
        String yunbi = "mobileHandle/financial/myyunbi.ashx";
        // Two records, ids 41 and 42; the detail request must echo id 42 and genre "2" of the
        // second.
        backend.answer(yunbi, "myrecord", q("{'status':200,'data':{'rows':["
                + "{'id':41,'genre':'1','type':'签到','money':'+10','createtime':'2026-03-01'},"
                + "{'id':42,'genre':'2','type':'兑换保温杯','money':'-500','createtime':'2026-03-02'}]}}"));
        backend.answer(yunbi, "szdetail", q("{'status':200,'data':{'items':[{'money':'-500','type':'兑换保温杯',"
                + "'createtime':'2026-03-02 10:00','balance':'300','remarks':'积分商城兑换'}]}}"));
        JiiBankaActivity store = open(JiiBankaActivity.class, data("num", 1));
        // duij_text opens ExchangeRecordActivity, checked by its intent only; fndxii_text opens
        // the records list.
        click(store, R.id.duij_text);
        assertEquals(ExchangeRecordActivity.class.getName(), started(store).getComponent().getClassName());
        click(store, R.id.fndxii_text);
        GeneralDetailedActivity list = follow(store, GeneralDetailedActivity.class);
        waitShows(list, "积分明细", "签到", "+10", "2026-03-01", "兑换保温杯", "-500");
        shadowOf((ListView) list.findViewById(R.id.gencenter_list)).performItemClick(1);
        IntegraDetailsActivity details = follow(list, IntegraDetailsActivity.class);
        // After myrecord, the second myyunbi.ashx request loads row 1's detail with type "record".
        StandInServer.Request asked = waitSent(backend, "myyunbi.ashx", 2);
        assertEquals("szdetail", asked.param("action"));
        assertEquals("42", asked.param("detailId"));
        assertEquals("2", asked.param("genre"));
        assertEquals("record", asked.param("type"));
        waitShows(details, "积分明细", "积分", "-500", "兑换保温杯", "2026-03-02 10:00", "300", "积分商城兑换");
        pull(list, false);
        // Pulling up the records list sends page 2 as the third request.
        assertEquals("2", waitSent(backend, "myyunbi.ashx", 3).param("pageIndex"));
    }

    @Test
    public void walletDetailRoundsAmountsAndHidesTheRemark() throws Exception {
        backend.answer("mobileHandle/financial/myyunbi.ashx", "szdetail", q("{'status':200,'data':{'items':[{'money':'12.345',"
                + "'type':'提现','createtime':'2026-03-03','balance':'5','remarks':'x'}]}}"));
        // Opened directly without a type of its own; the request it sends must use type "yunbi".
        IntegraDetailsActivity wallet = open(IntegraDetailsActivity.class, data("id", 7, "genre", "2", "title", "钱包明细"));
        assertEquals("yunbi", waitSent(backend, "myyunbi.ashx", 1).param("type"));
        // The amount 12.345 must be shown as 12.35 and the balance "5" as 5.0; the remark section
        // stays hidden although the answer holds a remark.
        waitShows(wallet, "云币", "12.35", "5.0");
        assertEquals(View.GONE, wallet.findViewById(R.id.remark_linear).getVisibility());
    }
}
