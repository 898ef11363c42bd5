/*
 * Drives the owner's finance screens (deposits, financial flow, invoices and main-material sales)
 * through Robolectric and checks what each list and detail screen shows and which screen a row tap
 * starts. Each test opens a screen with the extras it needs, and `opened` returns the Intent that
 * a tap started. That Intent is handed to `open` for the next screen, so every hop carries exactly
 * the extras the previous screen built. Tests that register no `answer` rely on the `Backend`
 * rule's own data for their row counts, and `closeAll` runs after every test.
 */
package com.mobile.cloudcubic.home.finance;

import static com.mobile.cloudcubic.home.finance.FinanceSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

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
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;

/** The owner's finance screens: deposits, financial flow, main-material sales and invoices. */
@RunWith(RobolectricTestRunner.class)
public class OwnerFinanceTest {
    /**
     * Runs after each test so screens opened by one test do not stay open into the next.
     */
    @After public void closeScreens() {
        closeAll();
    }

    /**
     * Path of the material-detail endpoint; both sales tests register their `materialdetail` reply
     * under it.
     */
    private static final String SALES = "mobilehandle/materialcategory/clientchosematerial.ashx";
    private static final int LIST = R.id.gencenter_list;
    @Rule public Backend backend = new Backend();

    /** Deposit, flow and ticket details share one rule: row kind 1 opens the paid list, 2 the material sheets. */
    private static void detailRowsOpenByKind(Activity details) {
        // Each detail screen is expected to list 15 rows, and rows 0, 3 and 5 stand for the three
        // cases checked below.
        assertEquals(15, list(details, LIST).getCount());
        clickRow(list(details, LIST), 0);
        // Row 0 must start nothing, so a tap on a row of any other kind is checked to leave no
        // pending Intent.
        assertNull(shadowOf(details).getNextStartedActivity());
        clickRow(list(details, LIST), 3);
        opened(details, PaidListActivity.class);
        clickRow(list(details, LIST), 5);
        opened(details, MaterialPaymentSheetListActivity.class);
    }

    /**
     * Counts the items in the picture strip's RecyclerView adapter; this assumes the screen has
     * already set an adapter on that view.
     */
    private static int pictures(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.listview_contractinfo_rl)).getAdapter().getItemCount();
    }

    @Test
    public void projectDepositsOpenADepositsDetailsWithItsPicturesAndPayments() throws Exception {
        // The list is opened with project id 5, as the tests below also do.
        ProjectDepositListActivity deposits = open(ProjectDepositListActivity.class, new Intent().putExtra("id", 5));
        assertEquals("示例花园", text(deposits, R.id.project_name_tx));
        assertEquals(10, list(deposits, LIST).getCount());
        clickRow(list(deposits, LIST), 0);
        // The Intent the row tap built is reused as-is, so the details screen sees only the extras
        // the list put on it.
        Intent toDetails = opened(deposits, DepositDetailsActivity.class);
        DepositDetailsActivity details = open(DepositDetailsActivity.class, toDetails);
        Screens.shoot(details, "finance_owner_deposit_details");
        assertEquals(8, pictures(details));
        detailRowsOpenByKind(details);
    }

    @Test
    public void financialFlowShowsTotalsAndRowsThatOpenTheirDetails() {
        FinancialFlowListActivity flow = open(FinancialFlowListActivity.class, new Intent().putExtra("id", 5));
        // The three header values are compared as one list, so a failure shows all of them at
        // once.
        assertEquals(asList("2018-04-20", "4821200.00", "1815200.00"),
                asList(text(flow, R.id.time_tx), text(flow, R.id.income_tx), text(flow, R.id.expenditure_tx)));
        assertEquals(10, list(flow, LIST).getCount());
        clickRow(list(flow, LIST), 1);
        opened(flow, FlowPaymentDetailsActivity.class);
    }

    @Test
    public void flowPaymentDetailsRowsOpenByKind() {
        // Opened with an empty Intent, so these checks need no extras from the flow list.
        FlowPaymentDetailsActivity details = open(FlowPaymentDetailsActivity.class, new Intent());
        assertEquals(8, pictures(details));
        detailRowsOpenByKind(details);
    }

    @Test
    public void invoicesLeadToAnInvoicesListAndItsDetails() {
        TicketOpeningListActivity tickets = open(TicketOpeningListActivity.class, new Intent().putExtra("id", 5));
        assertEquals(10, list(tickets, LIST).getCount());
        clickRow(list(tickets, LIST), 0);
        Intent toList = opened(tickets, TicketOpeningListDetailsActivity.class);
        TicketOpeningListDetailsActivity listDetails = open(TicketOpeningListDetailsActivity.class, toList);
        // The customer line joins a name and an amount with a full-width colon, and it is checked
        // alongside the project name.
        assertEquals(asList("示例花园", "王小明：4821200.00"), asList(text(listDetails, R.id.project_name_tx), text(listDetails, R.id.project_customername_tx)));
        assertEquals(10, list(listDetails, LIST).getCount());
        clickRow(list(listDetails, LIST), 2);
        Intent toDetails = opened(listDetails, TicketOpeningDetailsActivity.class);
        // Invoice details follow the same row-kind rule as deposit and flow details.
        detailRowsOpenByKind(open(TicketOpeningDetailsActivity.class, toDetails));
    }

    @Test
    public void mainMaterialSalesLeadToTheSoldMaterialsAndAMaterialsDetails() throws Exception {
        // Registered before any screen opens, because the material screen asks for this action as
        // soon as it opens, two screens later.
        answer(backend, SALES, "materialdetail", "{'status':200,'data':{'path':'p.png','name':'吸顶灯','j_number':'DJ-07','spec':'30W','barCode':'690123',"
                + "'brandname':'欧普','categoryName':'灯具','locality':'中山','unitName':'个','salePrice':'12.5','totalamount':'25','issendStr':'已发货','remark':'按图施工'}}");
        MainMaterialSalesListActivity sales = open(MainMaterialSalesListActivity.class, new Intent().putExtra("id", 5));
        assertEquals(10, list(sales, LIST).getCount());
        clickRow(list(sales, LIST), 0);
        Intent toSold = opened(sales, SalesDetailsListActivity.class);
        SalesDetailsListActivity sold = open(SalesDetailsListActivity.class, toSold);
        // Bill number and amount come from the sold-materials header, not from any row.
        assertEquals(asList("CLZZ2018-04-21", "246000.00"), asList(text(sold, R.id.bill_number_tx), text(sold, R.id.money_tx)));
        assertEquals(10, list(sold, LIST).getCount());
        // `row` returns the texts of row 0 in view order: name, quantity with its unit, item, and
        // two numbers.
        assertEquals(asList("厨房专用灯", "30(单位个)", "付款项目", "2", "30"), row(list(sold, LIST), 0));
        clickRow(list(sold, LIST), 1);
        Intent toMaterial = opened(sold, SalesMaterialDetailsActivity.class);

        SalesMaterialDetailsActivity material = open(SalesMaterialDetailsActivity.class, toMaterial);
        // The detail request is sent with type "ercode".
        assertEquals("ercode", request(backend, "materialdetail").param("type"));
        // The reply arrives asynchronously, so the test waits for the delivery status before
        // reading any field filled from it.
        Backend.waitFor(() -> text(material, R.id.delivery_status).equals("已发货"));
        Screens.shoot(material, "finance_sales_material");
        // The reply's salePrice "12.5" is expected as "12.50" and its totalamount "25" as "25.00",
        // so prices are shown with two decimals; the other fields are shown as sent.
        assertEquals(asList("吸顶灯", "DJ-07", "30W", "690123", "欧普", "灯具", "中山", "个", "12.50", "25.00", "按图施工"), asList(text(material, R.id.name_material_details),
                text(material, R.id.serial_number_material_details), text(material, R.id.spec_material_details), text(material, R.id.barcode_material_details),
                text(material, R.id.brand_name_material_details), text(material, R.id.category_material_details), text(material, R.id.locality_material_details),
                text(material, R.id.unit_material_details), text(material, R.id.sale_price_material_details), text(material, R.id.total_amount_material_details),
                text(material, R.id.features)));
    }

    @Test
    public void aRefusedMaterialDetailShowsTheMessageAndClosesOnConfirm() throws Exception {
        // A status of 500 with a msg makes the screen show that msg instead of the material.
        answer(backend, SALES, "materialdetail", "{'status':500,'msg':'材料不存在'}");
        SalesMaterialDetailsActivity material = open(SalesMaterialDetailsActivity.class, new Intent().putExtra("projectId", 9).putExtra("goodsId", "31"));
        Backend.waitFor(() -> dialogShows("材料不存在"));
        // The goodsId extra "31" is sent unchanged as the goodsId parameter.
        assertEquals("31", request(backend, "materialdetail").param("goodsId"));
        clickInDialog("材料不存在", "确定");
        // Confirming the message dialog finishes the details screen.
        assertTrue(material.isFinishing());
    }
}
