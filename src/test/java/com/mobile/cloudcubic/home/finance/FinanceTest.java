/*
 * Tests the home grid's cooperation deposit list and a project's petty cash request against
 * answers registered on the Backend rule. Each test registers JSON for a path and action with
 * answer before opening the screen. It then waits with Backend.waitFor until the screen draws the
 * answer or shows a dialog, and reads back the sent request with request or count to check its
 * query parameters. Screens reached by taps are opened from the intent that opened returns.
 */
package com.mobile.cloudcubic.home.finance;

import static com.mobile.cloudcubic.home.finance.FinanceSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;

import server.StandInServer;

/** The home grid's 合作保证金, and a project's petty cash. */
@RunWith(RobolectricTestRunner.class)
public class FinanceTest {
    @After public void closeScreens() {
        closeAll();
    }

    private static final String DEPOSIT = "mobileHandle/financial/deposit.ashx";
    private static final String GOLD = "mobileHandle/projectreservegold/projectreservegold.ashx";
    /**
     * JUnit makes a new test instance for each test, so each test gets its own Backend.
     */
    @Rule public Backend backend = new Backend();

    @Test
    public void cooperationDepositsListTheCompaniesOfEachTabWithTheirActions() throws Exception {
        answer(backend, DEPOSIT, "companyList", "{'status':200,'data':{'items':["
                + "{'ID':11,'companyName':'安家建材','companyAddress':'东路1号','tel':'0571-1111','CompanyCode':'AJ01','applystopstate':1},"
                + "{'ID':12,'companyName':'佳美灯饰','companyAddress':'西路2号','tel':'0571-2222','CompanyCode':'JM02','applyreturnstate':1}]}}");
        // This DepositActivity belongs to this package, apart from the contractor's deposit screen
        // of the same name.
        DepositActivity a = open(DepositActivity.class, new Intent()); // as the home grid opens it
        ListView list = list(a, R.id.genhezuo_list);
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        Screens.shoot(a, "finance_cooperation_deposit");
        // The first load asks for tab 0.
        assertEquals("0", request(backend, "companyList").param("tabIndex"));
        // The first company has applystopstate 1 and its row shows the stop mark; the second has
        // applyreturnstate 1 and shows the refund mark after an empty visible text.
        assertEquals(asList("安家建材", "东路1号", "0571-1111", "[已申请终止合作]", "申请终止合作", "查看合作项目"), row(list, 0));
        assertEquals(asList("佳美灯饰", "西路2号", "0571-2222", "", "[已申请退还押金]", "申请终止合作", "查看合作项目"), row(list, 1));

        // The stop button on row 0 starts a screen whose data bundle carries the CompanyCode under
        // id, not the numeric ID.
        click(list.getAdapter().getView(0, null, list), "申请终止合作");
        Bundle stop = next(a).getBundleExtra("data");
        assertEquals(asList("AJ01", 1), asList(stop.getString("id"), stop.getInt("applystopstate")));
        click(list.getAdapter().getView(0, null, list), "查看合作项目");
        opened(a, MyConstructionSiteListActivity.class);

        // Switching tab asks again with tabIndex=1 exactly once; the wait watches for the new
        // button because the same answer serves both tabs.
        tap(a, R.id.heright_btn);
        Backend.waitFor(() -> row(list, 1).contains("查看押金"));
        assertEquals(1, count(backend, "tabIndex=1"));
        click(list.getAdapter().getView(1, null, list), "查看押金");
        Intent deposit = opened(a, ApplyDepositDetailsActivity.class);
        Bundle data = deposit.getBundleExtra("data");
        // Here id holds the numeric ID 12, and the code goes under CompanyCode instead.
        assertEquals(asList(12, 1, "JM02"), asList(data.getInt("id"), data.getInt("returnstate"), data.getString("CompanyCode")));
    }

    @Test
    public void pullingTheCooperationListDownAsksAgainAndARefusalShowsTheMessage() throws Exception {
        answer(backend, DEPOSIT, "companyList", "{'status':401,'msg':'无权查看'}");
        DepositActivity a = open(DepositActivity.class, new Intent());
        // A status other than 200 shows the answer's msg in a dialog instead of rows.
        Backend.waitFor(() -> dialogShows("无权查看"));
        // pull first waits out any running refresh, then drags down three 100 dp steps; a second
        // companyList request shows that a refusal does not stop the screen from asking again.
        pull(a, R.id.pullScrollview, true);
        Backend.waitFor(() -> count(backend, "companyList") == 2);
    }

    @Test
    public void pettyCashIsAppliedForFromTheProjectsPettyCashAndReturnsThere() throws Exception {
        answer(backend, GOLD, "pDetail", "{'status':200,'data':{'companyname':'云立方装饰','projectName':'示例花园','floorCode':'3栋','roomCode':'301'}}");
        answer(backend, GOLD, "addr", "{'status':200,'msg':'申请成功'}");
        PettyCashActivity petty = open(PettyCashActivity.class, new Intent().putExtra("data", data("id", 5)));
        tap(petty, R.id.all_operation_btn);
        Intent toApply = opened(petty, ApplyPettyCashActivity.class);

        ApplyPettyCashActivity apply = open(ApplyPettyCashActivity.class, toApply);
        // The heading joins projectName, floorCode and roomCode with no separator, so the wait
        // matches the joined text.
        Backend.waitFor(() -> text(apply, R.id.name_title_tx).equals("示例花园3栋301"));
        assertEquals("5", request(backend, "pDetail").param("pId"));
        assertEquals("云立方装饰", text(apply, R.id.title_fang_tx));
        // The form goes out raw in a GET query: the JVM's HTTP stack sends it unencoded (Android's would
        // percent-encode it) and the stand-in refuses non-ASCII there with 400, so the typed words are ASCII.
        type(apply, R.id.netitle_ed, "PowerAndWater");
        type(apply, R.id.moeny_edit, "1500");
        type(apply, R.id.beizhu_edit, "May");
        // Submitting sends the addr action with the typed fields, and the dialog appears once the
        // answer's msg arrives.
        tap(apply, R.id.update_tijiao);
        Backend.waitFor(() -> dialogShows("申请成功"));
        Screens.shoot(apply, "finance_apply_petty_cash");
        StandInServer.Request sent = request(backend, "addr");
        assertEquals(asList("1500", "5", "May", "PowerAndWater"),
                asList(sent.param("applyPrice"), sent.param("pId"), sent.param("remarks"), sent.param("title")));
        // Confirming the success dialog returns to petty cash with the same project id 5 and
        // finishes the apply screen.
        clickInDialog("申请成功", "确定");
        Intent back = opened(apply, PettyCashActivity.class);
        assertEquals(5, back.getBundleExtra("data").getInt("id"));
        assertTrue(apply.isFinishing());
    }

    @Test
    public void aRefusedProjectForPettyCashShowsTheMessage() throws Exception {
        answer(backend, GOLD, "pDetail", "{'status':500,'msg':'项目已完工'}");
        open(ApplyPettyCashActivity.class, new Intent().putExtra("data", data("id", 8)));
        // The refused pDetail answer surfaces its msg in a dialog.
        Backend.waitFor(() -> dialogShows("项目已完工"));
    }
}
