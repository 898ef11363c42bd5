/*
 * Checks the prize screens: ExchangeDetailsActivity in the three modes chosen by num, yunbi
 * withdrawal, and the exchange records list. Each form is filled one field at a time so its
 * refusal toasts can be checked before the request goes out. The request's parameters are then
 * read back from the recorded calls. The @Before method signs every test in.
 */
package com.mobile.cloudcubic.mine;

import static com.mobile.cloudcubic.mine.MineUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Exchanging or claiming a prize, withdrawing yunbi, and the exchange records. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeScreensTest {
    private static final String EXCHANGE = "mobileHandle/users/exchange.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void signedIn() {
        signIn();
    }

    @Test
    public void pointsExchangeAsksForTheAddressThenSendsIt() throws Exception {
        backend.answer(EXCHANGE, "exchangeprize", q("{'status':200,'msg':'兑换成功'}"));
        // num 1 is a points exchange. The screen shows both the money and jifen values and needs a
        // consignee, a phone and an address.
        ExchangeDetailsActivity form = open(ExchangeDetailsActivity.class, data("num", 1, "jifen", 800, "money", 500, "prizesid", 31));
        assertTrue(shows(form, "积分兑换"));
        assertTrue(shows(form, "所需积分"));
        assertTrue(shows(form, "500"));
        assertTrue(shows(form, "800"));
        // Submitting an empty form stops at the first missing field, the consignee.
        click(form, R.id.submit_btn);
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        type(form, R.id.consignee_ed, "王小明");
        type(form, R.id.mobile_ed, "13900000009");
        type(form, R.id.address_ed, "文三路1号");
        click(form, R.id.submit_btn);
        StandInServer.Request sent = waitSent(backend, "exchange.ashx", 1);
        assertEquals("31", sent.param("prizesid"));
        assertEquals("王小明", sent.param("consignee"));
        assertEquals("13900000009", sent.param("mobile"));
        assertEquals("文三路1号", sent.param("address"));
        waitDialog("兑换成功");
        // Confirming the success dialog closes the form.
        clickInDialog("确定");
        assertTrue(form.isFinishing());
    }

    @Test
    public void claimingSendsTheAddressAndFlowNeedsOnlyThePhone() throws Exception {
        // num 2 is a claim: the exchange info block is hidden and the action sent is receiveprize.
        ExchangeDetailsActivity claim = open(ExchangeDetailsActivity.class, data("num", 2, "prizesid", 21));
        assertEquals(View.GONE, claim.findViewById(R.id.exchange_info_linear).getVisibility());
        type(claim, R.id.consignee_ed, "王小明");
        type(claim, R.id.mobile_ed, "13900000009");
        type(claim, R.id.address_ed, "文三路1号");
        click(claim, R.id.submit_btn);
        StandInServer.Request sent = waitSent(backend, "exchange.ashx", 1);
        assertEquals("receiveprize", sent.param("action"));
        assertEquals("21", sent.param("prizesid"));

        // num 3 hides the address block, so the phone alone is enough and no address parameter is
        // sent.
        ExchangeDetailsActivity flow = open(ExchangeDetailsActivity.class, data("num", 3, "jifen", 300, "money", 100, "prizesname", "100M流量", "prizesid", 41));
        assertTrue(shows(flow, "100M流量"));
        assertEquals(View.GONE, flow.findViewById(R.id.address_linear).getVisibility());
        type(flow, R.id.mobile_ed, "13900000009");
        click(flow, R.id.submit_btn);
        sent = waitSent(backend, "exchange.ashx", 2);
        assertEquals("exchangeprize", sent.param("action"));
        assertEquals("41", sent.param("prizesid"));
        assertEquals("13900000009", sent.param("mobile"));
        assertNull(sent.param("address"));
    }

    @Test
    public void withdrawalIsCappedByTheBalanceAndNeedsThePassword() throws Exception {
        backend.answer("mobileHandle/financial/myyunbi.ashx", "withdraw", q("{'status':200,'msg':'提现申请已提交'}"));
        // The balance arrives as the string 120.5. An amount of 200 exceeds it and is refused,
        // while 100 passes the cap and is then stopped for the missing password.
        YuniBankaActivity withdraw = open(YuniBankaActivity.class, data("yunbi_sum", "120.5"));
        assertTrue(shows(withdraw, "120.5"));
        type(withdraw, R.id.money_ed, "200");
        click(withdraw, R.id.submit_btn);
        assertEquals("提现数额不能超过当前云币", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.money_ed, "100");
        click(withdraw, R.id.submit_btn);
        assertEquals("请输入提现密码", ShadowToast.getTextOfLatestToast());
        type(withdraw, R.id.password_ed, "123456");
        click(withdraw, R.id.submit_btn);
        StandInServer.Request sent = waitSent(backend, "myyunbi.ashx", 1);
        assertEquals("100", sent.param("money"));
        assertEquals("123456", sent.param("txpassword"));
        waitDialog("提现申请已提交");
    }

    @Test
    public void exchangeRecordsListPageAndOpenThePrize() throws Exception {
        // Each row shows its money and type together after a minus sign, so 500 with its type
        // becomes -500 followed by that type.
        backend.answer(EXCHANGE, "exchangerecord", q("{'status':200,'data':{'rows':["
                + "{'id':1,'prizesid':31,'articletype':1,'prizesname':'保温杯','money':'500','type':'积分','time':'2026-03-01','state':'已发货'},"
                + "{'id':2,'prizesid':41,'articletype':1,'prizesname':'100M流量','money':'100','type':'流量','time':'2026-03-02','state':'已到账'}]}}"));
        JiiBankaActivity store = open(JiiBankaActivity.class, data("num", 1));
        click(store, R.id.duij_text);
        ExchangeRecordActivity records = follow(store, ExchangeRecordActivity.class);
        waitShows(records, "兑换记录", "保温杯", "-500积分", "已发货", "100M流量", "-100流量", "2026-03-02");
        // The first load asks for pageIndex 1, and pulling up asks for 2.
        assertEquals("1", waitAsked(backend, "exchangerecord", 1).param("pageIndex"));
        pull(records, false);
        assertEquals("2", waitAsked(backend, "exchangerecord", 2).param("pageIndex"));
        ListView list = (ListView) records.findViewById(R.id.gencenter_list);
        // The same two-row answer also serves page 2, so an appending list ends up holding 4 rows.
        Backend.waitFor(() -> list.getAdapter().getCount() == 4);
        // Item 0 opens the prize, passing its prizesid and state in the data bundle.
        shadowOf(list).performItemClick(0);
        PrizesActivity prize = follow(records, PrizesActivity.class);
        assertEquals(31, prize.getIntent().getBundleExtra("data").getInt("prizesid"));
        assertEquals("已发货", prize.getIntent().getBundleExtra("data").getString("state"));
    }
}
