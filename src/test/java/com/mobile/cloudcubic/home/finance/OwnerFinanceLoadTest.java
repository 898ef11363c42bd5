/*
 * Opens the owner's finance screens, either from a home module through fromModule or directly with
 * an id. The tests check the project id each screen sends as pId and the rows it draws from the
 * answer. answers() registers one rList reply before every test, so all screens in this class
 * receive the same records. For that reason unrelated screens assert the same texts: the 3000.00
 * row at position 0 and the 5200.50 row at position 1. Tests that open a list and then its details
 * expect two rList requests, and pId reads the later one.
 */
package com.mobile.cloudcubic.home.finance;

import static com.mobile.cloudcubic.home.finance.FinanceSupport.*;
import static com.mobile.cloudcubic.home.finance.ContractorFinanceLoadTest.ANSWER;
import static com.mobile.cloudcubic.home.finance.ContractorFinanceLoadTest.REPAIR;
import static com.mobile.cloudcubic.home.finance.ContractorFinanceLoadTest.loaded;
import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.MaterialPaymentSheetListActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.PaidListActivity;
import com.mobile.cloudcubic.home.finance.owner.deposit.DepositDetailsActivity;
import com.mobile.cloudcubic.home.finance.owner.deposit.ProjectDepositListActivity;
import com.mobile.cloudcubic.home.finance.owner.financialflow.*;
import com.mobile.cloudcubic.home.finance.owner.mainmaterialsales.*;
import com.mobile.cloudcubic.home.finance.owner.ticketopening.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;

/**
 * The owner's finance screens (deposits, financial flow, main-material sales, invoices) ask for their records with
 * the project they hold and show the answer in place of their sample rows.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnerFinanceLoadTest {
    private static final int LIST = R.id.gencenter_list;

    @Rule public Backend backend = new Backend();

    /**
     * Registered before any screen opens, so the first request a screen sends already finds the
     * reply.
     */
    @Before public void answers() throws Exception {
        answer(backend, REPAIR, "rList", ANSWER);
    }

    @After public void closeScreens() {
        closeAll();
    }

    /**
     * request returns the latest matching request, so after a tap this is the id the details
     * screen asked with, not the list's.
     */
    private String pId() throws Exception {
        return request(backend, "action=rList").param("pId");
    }

    /**
     * Counts the pictures strip through its RecyclerView adapter, as the deposit and flow details
     * both use the same view id.
     */
    private static int pictures(android.app.Activity a) {
        return ((RecyclerView) a.findViewById(R.id.listview_contractinfo_rl)).getAdapter().getItemCount();
    }

    @Test
    public void financialFlowAsksForTheModulesProjectAndShowsItsRows() throws Exception {
        FinancialFlowListActivity a = open(FinancialFlowListActivity.class, fromModule(backend, "财务流水"));
        // fromModule taps the second of its two projects, whose id is 8, so this screen asks with
        // pId 8.
        ListView rows = loaded(a, LIST);
        assertEquals("8", pId());
        assertTrue(text(a, R.id.income_tx).startsWith("翠湖苑"));
        assertTrue(row(rows, 1).containsAll(asList("主材款", "5200.50")));
    }

    @Test
    public void depositDetailsShowTheAnswersPicturesAndPaymentsWhoseKindOpensTheirList() throws Exception {
        ProjectDepositListActivity deposits = open(ProjectDepositListActivity.class, new Intent().putExtra("id", 5));
        clickRow(loaded(deposits, LIST), 0);
        DepositDetailsActivity a = open(DepositDetailsActivity.class, opened(deposits, DepositDetailsActivity.class));
        ListView rows = loaded(a, LIST);
        Screens.shoot(a, "finance_owner_deposit_details_loaded");
        // One request comes from the deposit list and one from its details.
        assertEquals(2, count(backend, "action=rList"));
        assertEquals("1", pId()); // the tapped row's id
        assertEquals(2, pictures(a));
        assertTrue(row(rows, 0).contains("3000.00"));
        // Row 0's kind opens the paid list with that row's id 1, while row 1's kind opens the
        // material sheets with id 2.
        clickRow(rows, 0);
        assertEquals(1, opened(a, PaidListActivity.class).getIntExtra("id", 0));
        clickRow(rows, 1);
        assertEquals(2, opened(a, MaterialPaymentSheetListActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void projectDepositsAskForTheirProjectAndShowItsDeposits() throws Exception {
        // No module names this list; it reads the project from "id" like the module's other screens.
        ProjectDepositListActivity a = open(ProjectDepositListActivity.class, new Intent().putExtra("id", 5));
        ListView rows = loaded(a, LIST);
        // The id extra goes out unchanged as pId.
        assertEquals("5", pId());
        assertTrue(text(a, R.id.project_name_tx).startsWith("翠湖苑"));
        assertTrue(row(rows, 0).containsAll(asList("水电款", "3000.00")));
        // Row 1 carries id 2, which the details screen receives as its id extra.
        clickRow(rows, 1);
        assertEquals(2, opened(a, DepositDetailsActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void flowPaymentDetailsAskForTheirRecordAndShowItsPicturesAndPayments() throws Exception {
        FinancialFlowListActivity flow = open(FinancialFlowListActivity.class, fromModule(backend, "财务流水"));
        clickRow(loaded(flow, LIST), 0);
        FlowPaymentDetailsActivity a = open(FlowPaymentDetailsActivity.class, opened(flow, FlowPaymentDetailsActivity.class));
        ListView rows = loaded(a, LIST);
        assertEquals("1", pId()); // the tapped row's id
        assertEquals(2, pictures(a));
        assertTrue(row(rows, 1).contains("5200.50"));
        // As in the deposit details, row 1's kind leads to the material sheets and passes its id
        // 2.
        clickRow(rows, 1);
        assertEquals(2, opened(a, MaterialPaymentSheetListActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void mainMaterialSalesAskForTheModulesProjectAndShowItsSales() throws Exception {
        // The 材料费用 module reaches the sales list through the same project list, so the asked
        // project is again 8.
        MainMaterialSalesListActivity a = open(MainMaterialSalesListActivity.class, fromModule(backend, "材料费用"));
        ListView rows = loaded(a, LIST);
        assertEquals("8", pId());
        assertTrue(row(rows, 1).containsAll(asList("主材款", "5200.50")));
    }

    @Test
    public void salesDetailsShowTheAnswersHeaderAndMaterials() throws Exception {
        MainMaterialSalesListActivity sales = open(MainMaterialSalesListActivity.class, fromModule(backend, "材料费用"));
        clickRow(loaded(sales, LIST), 0);
        SalesDetailsListActivity a = open(SalesDetailsListActivity.class, opened(sales, SalesDetailsListActivity.class));
        ListView rows = loaded(a, LIST);
        Screens.shoot(a, "finance_sales_details_loaded");
        assertEquals(2, count(backend, "action=rList"));
        // The bill number view shows the answer's project text.
        assertEquals("翠湖苑", text(a, R.id.bill_number_tx));
        assertTrue(row(rows, 0).containsAll(asList("水电款", "3000.00")));
    }

    @Test
    public void invoicesAskForTheModulesProjectAndShowItsInvoices() throws Exception {
        // The 项目结算 module opens the invoice list after the same project tap.
        TicketOpeningListActivity a = open(TicketOpeningListActivity.class, fromModule(backend, "项目结算"));
        ListView rows = loaded(a, LIST);
        assertEquals("8", pId());
        assertTrue(row(rows, 0).containsAll(asList("水电款", "3000.00")));
    }

    @Test
    public void anInvoicesListShowsTheAnswersProjectAndRows() throws Exception {
        TicketOpeningListActivity tickets = open(TicketOpeningListActivity.class, fromModule(backend, "项目结算"));
        clickRow(loaded(tickets, LIST), 0);
        TicketOpeningListDetailsActivity a = open(TicketOpeningListDetailsActivity.class, opened(tickets, TicketOpeningListDetailsActivity.class));
        ListView rows = loaded(a, LIST);
        assertEquals(2, count(backend, "action=rList"));
        assertEquals("1", pId()); // the tapped row's id
        assertTrue(text(a, R.id.project_name_tx).startsWith("翠湖苑"));
        assertTrue(row(rows, 1).containsAll(asList("主材款", "5200.50")));
    }

    @Test
    public void invoiceDetailsShowTheAnswersPaymentsWhoseKindOpensTheirList() throws Exception {
        // Opened directly with id 1, so only the list and the tapped details ask, the second with
        // row 1's id 2.
        TicketOpeningListDetailsActivity list = open(TicketOpeningListDetailsActivity.class, new Intent().putExtra("id", 1)); // as the invoices open it
        clickRow(loaded(list, LIST), 1);
        TicketOpeningDetailsActivity a = open(TicketOpeningDetailsActivity.class, opened(list, TicketOpeningDetailsActivity.class));
        ListView rows = loaded(a, LIST);
        assertEquals(2, count(backend, "action=rList"));
        assertEquals("2", pId());
        assertTrue(row(rows, 1).contains("5200.50"));
        clickRow(rows, 1);
        assertEquals(2, opened(a, MaterialPaymentSheetListActivity.class).getIntExtra("id", 0));
    }
}
