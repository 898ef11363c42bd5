/*
 * Checks that each contractor payment screen requests rList from the repair handler and replaces
 * its first rows with the answer's two items. Every test starts from ANSWER, registered before it,
 * and closes all screens after it. Screens opened from a module are expected to ask for project 8,
 * and screens reached by tapping a row to ask with that row's id as pId. The tests also check
 * which list each item opens, that a pull-down reloads the list in place, and that a refused
 * answer closes the screen with its message.
 */
package com.mobile.cloudcubic.home.finance;

import static com.mobile.cloudcubic.home.finance.FinanceSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.finance.contractor.deposit.DepositActivity;
import com.mobile.cloudcubic.home.finance.contractor.labor.*;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;

/**
 * The contractor's payment screens ask for their records (the first commit's projectRepair.ashx?action=rList&pId=)
 * and show the answer in place of the sample rows they draw first.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractorFinanceLoadTest {
    static final String REPAIR = "mobileHandle/projectmanagerrepairInfo/projectRepair.ashx";
    /** Two pictures and two items: item 1 is of kind 1 (paid list), item 2 of kind 2 (material sheets). */
    static final String ANSWER = "{'status':200,'data':{'projectName':'翠湖苑','rows':[{'path':'/upload/a.jpg'},{'path':'/upload/b.jpg'}],"
            + "'items':[{'id':1,'projectName':'水电款','repairDate':'3000.00'},{'id':2,'projectName':'主材款','repairDate':'5200.50'}]}}";
    /**
     * List id shared by most screens here; the material and labor detail screens are tapped
     * through material_list instead.
     */
    private static final int LIST = R.id.gencenter_list;

    @Rule public Backend backend = new Backend();

    /**
     * Registered before each test; a test wanting other data registers rList again, replacing this
     * answer for its own run.
     */
    @Before public void answers() throws Exception {
        answer(backend, REPAIR, "rList", ANSWER);
    }

    /**
     * Closing every screen after each test keeps activities opened by one test out of the next.
     */
    @After public void closeScreens() {
        closeAll();
    }

    /** The list once the answer's two items replace the sample rows. */
    static ListView loaded(Activity a, int id) throws Exception {
        // Waits for a count of exactly two, the answer's item count, so the checks run only once
        // the loaded rows are shown.
        ListView l = list(a, id);
        Backend.waitFor(() -> l.getCount() == 2);
        return l;
    }

    /**
     * Reads pId from the rList request that request picks out. Where two were sent, the tests
     * expect the opened screen's own id, such as 1 after tapping item 1.
     */
    private String pId() throws Exception {
        return request(backend, "action=rList").param("pId");
    }

    @Test
    public void projectPaymentAsksForTheModulesProjectAndShowsItsPayments() throws Exception {
        ProjectPaymentDetailsActivity a = open(ProjectPaymentDetailsActivity.class, fromModule(backend, "项目付款"));
        ListView rows = loaded(a, LIST);
        Screens.shoot(a, "finance_project_payment_loaded");
        // fromModule supplies the project, which reaches the backend as pId 8.
        assertEquals("8", pId());
        assertTrue(text(a, R.id.project_name_tx).startsWith("翠湖苑"));
        // Row 0 shows item 1's name and its repairDate value 3000.00 under each of its three
        // amount labels.
        assertEquals(asList("水电款", "付款项目：", "3000.00", "应付：", "3000.00", "已付：", "3000.00"), row(rows, 0));
    }

    @Test
    public void paymentDetailsShowTheAnswersPaymentsWhoseKindOpensTheirList() throws Exception {
        ProjectPaymentDetailsActivity project = open(ProjectPaymentDetailsActivity.class, fromModule(backend, "项目付款"));
        clickRow(loaded(project, LIST), 0);
        PaymentDetailsActivity a = open(PaymentDetailsActivity.class, opened(project, PaymentDetailsActivity.class));
        ListView rows = loaded(a, LIST);
        // Two rList requests: one made by the project screen, one by the details screen it opened.
        assertEquals(2, count(backend, "action=rList"));
        assertEquals("1", pId()); // the tapped row's id
        assertTrue(row(rows, 1).contains("5200.50"));
        clickRow(rows, 0);
        // Item 1 opens the paid list and item 2 the material sheets, each given the item's id.
        assertEquals(1, opened(a, PaidListActivity.class).getIntExtra("id", 0));
        clickRow(rows, 1);
        assertEquals(2, opened(a, MaterialPaymentSheetListActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void paidListShowsTheAnswersPayments() throws Exception {
        PaidListActivity a = open(PaidListActivity.class, new Intent().putExtra("id", 1)); // as the payment details open it
        ListView rows = loaded(a, LIST);
        assertEquals("1", pId());
        assertTrue(row(rows, 1).containsAll(asList("主材款", "5200.50")));
    }

    @Test
    public void paidPaymentDetailsShowTheAnswersRows() throws Exception {
        // Without an id the paid list still loads; tapping row 1 then sends item 2's id, as pId
        // "2" below shows.
        PaidListActivity paid = open(PaidListActivity.class, new Intent());
        clickRow(loaded(paid, LIST), 1);
        PaidPaymentDetailsActivity a = open(PaidPaymentDetailsActivity.class, opened(paid, PaidPaymentDetailsActivity.class));
        ListView rows = loaded(a, LIST);
        assertEquals(2, count(backend, "action=rList"));
        assertEquals("2", pId());
        assertTrue(row(rows, 0).contains("3000.00"));
    }

    @Test
    public void materialPaymentSheetsShowTheAnswersSheets() throws Exception {
        MaterialPaymentSheetListActivity a = open(MaterialPaymentSheetListActivity.class, new Intent().putExtra("id", 2)); // as the payment details open it
        ListView rows = loaded(a, LIST);
        assertEquals("2", pId());
        assertTrue(row(rows, 0).containsAll(asList("水电款", "3000.00")));
    }

    @Test
    public void materialPaymentDetailsShowTheAnswersPayments() throws Exception {
        MaterialPaymentSheetListActivity sheets = open(MaterialPaymentSheetListActivity.class, new Intent());
        clickRow(loaded(sheets, LIST), 0);
        MaterialPaymentDetailsActivity a = open(MaterialPaymentDetailsActivity.class, opened(sheets, MaterialPaymentDetailsActivity.class));
        ListView rows = loaded(a, LIST);
        assertEquals(2, count(backend, "action=rList"));
        assertEquals("1", pId());
        assertTrue(row(rows, 1).contains("5200.50"));
    }

    @Test
    public void materialDetailsShowTheAnswersPayments() throws Exception {
        MaterialPaymentDetailsActivity details = open(MaterialPaymentDetailsActivity.class, new Intent());
        // The first row of material_list is tapped without waiting for a load, since only the
        // opened screen's request is counted.
        clickRow(list(details, R.id.material_list), 0);
        MaterialDetailsActivity a = open(MaterialDetailsActivity.class, opened(details, MaterialDetailsActivity.class));
        ListView rows = loaded(a, LIST);
        assertEquals(2, count(backend, "action=rList"));
        assertTrue(row(rows, 0).contains("3000.00"));
    }

    @Test
    public void maintenanceFundAsksForTheModulesProjectAndShowsItsPicturesAndPayments() throws Exception {
        DepositActivity a = open(DepositActivity.class, fromModule(backend, "维修基金"));
        ListView rows = loaded(a, LIST);
        Screens.shoot(a, "finance_contractor_deposit_loaded");
        assertEquals("8", pId());
        // The recycler holds the answer's two picture paths, counted apart from the two payment
        // items.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.listview_contractinfo_rl)).getAdapter().getItemCount());
        assertTrue(row(rows, 1).contains("5200.50"));
    }

    @Test
    public void laborPaymentAsksForTheModulesProjectAndShowsItsPayments() throws Exception {
        LaborPaymentActivity a = open(LaborPaymentActivity.class, fromModule(backend, "付款通知"));
        ListView rows = loaded(a, LIST);
        assertEquals("8", pId());
        assertTrue(text(a, R.id.project_name_tx).startsWith("翠湖苑"));
        assertTrue(row(rows, 0).containsAll(asList("水电款", "3000.00")));
    }

    @Test
    public void laborPaymentDetailsShowTheAnswersPayments() throws Exception {
        LaborPaymentActivity labor = open(LaborPaymentActivity.class, fromModule(backend, "付款通知"));
        clickRow(loaded(labor, LIST), 0);
        LaborPaymentDetailsActivity a = open(LaborPaymentDetailsActivity.class, opened(labor, LaborPaymentDetailsActivity.class));
        ListView rows = loaded(a, LIST);
        assertEquals(2, count(backend, "action=rList"));
        assertEquals("1", pId());
        assertTrue(row(rows, 1).contains("5200.50"));
    }

    @Test
    public void laborDetailsShowTheAnswersRows() throws Exception {
        LaborPaymentDetailsActivity details = open(LaborPaymentDetailsActivity.class, new Intent());
        clickRow(list(details, R.id.material_list), 0);
        LaborDetailsActivity a = open(LaborDetailsActivity.class, opened(details, LaborDetailsActivity.class));
        ListView rows = loaded(a, LIST);
        assertEquals(2, count(backend, "action=rList"));
        assertTrue(row(rows, 0).contains("3000.00"));
    }

    @Test
    public void pullingDownAsksAgainAndShowsTheAnswerOnce() throws Exception {
        PaidListActivity a = open(PaidListActivity.class, new Intent());
        ListView rows = loaded(a, LIST);
        // Puts a third item, 木工款, at the front of the same answer, so the reload can be told from
        // the first load.
        answer(backend, REPAIR, "rList", ANSWER.replace("'items':[", "'items':[{'id':3,'projectName':'木工款','repairDate':'800.00'},"));
        pull(a, R.id.pullScrollview, true);
        Backend.waitFor(() -> rows.getCount() == 3); // the answer replaces the rows, it is not added after them
        assertEquals(2, count(backend, "action=rList"));
        // The new item arrives first, so it is row 0.
        assertTrue(row(rows, 0).contains("木工款"));
    }

    @Test
    public void aRefusedLoadShowsTheMessageAndClosesTheScreen() throws Exception {
        // A status 500 answer carries msg, which the screen shows as a toast before finishing.
        answer(backend, REPAIR, "rList", "{'status':500,'msg':'项目不存在'}");
        LaborPaymentActivity a = open(LaborPaymentActivity.class, new Intent().putExtra("id", 9));
        Backend.waitFor(a::isFinishing);
        assertEquals("项目不存在", ShadowToast.getTextOfLatestToast());
    }
}
