/*
 * Drives the contractor's project payment, labor payment and deposit screens with no Backend rule,
 * so every count and row text asserted here comes from rows the screens fill in themselves. Each
 * test opens a screen with open, reads its lists with list and row, taps a row with clickRow and
 * checks with opened which screen that tap started. The intent that opened returns is passed to
 * open for the next screen, so extras travel down the chain as the app sends them.
 */
package com.mobile.cloudcubic.home.finance;

import static com.mobile.cloudcubic.home.finance.FinanceSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.finance.contractor.deposit.DepositActivity;
import com.mobile.cloudcubic.home.finance.contractor.labor.*;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;

/**
 * The contractor's payment screens before any answer comes (no stand-in here): each shows the sample rows it builds
 * itself, and rows move between the screens. ContractorFinanceLoadTest feeds the answers that replace them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractorPaymentTest {
    @After public void closeScreens() {
        closeAll();
    }

    /**
     * Most screens put their main rows in this view; the material, worker and refund lists use
     * their own ids.
     */
    private static final int LIST = R.id.gencenter_list;

    @Test
    public void projectPaymentShowsTheProjectAndItsPaymentsAndOpensPaymentDetails() throws Exception {
        ProjectPaymentDetailsActivity a = open(ProjectPaymentDetailsActivity.class, new Intent().putExtra("id", 5));
        Screens.shoot(a, "finance_project_payment");
        assertEquals(asList("示例小区", "20000.00"), asList(text(a, R.id.project_name_tx), text(a, R.id.project_unpaidmoney_tx)));
        assertEquals(10, list(a, LIST).getCount());
        // row keeps only visible texts in drawing order, so labels and values come back
        // interleaved; position 9 is the last of the 10 rows.
        assertEquals(asList("手机壳", "付款项目：", "一起首期宽", "应付：", "545.00", "已付：", "65546.00"), row(list(a, LIST), 9));
        // Row 4 must start the payment details screen; opened pops that intent and fails on any
        // other target.
        clickRow(list(a, LIST), 4);
        opened(a, PaymentDetailsActivity.class);
    }

    @Test
    public void paymentDetailRowsOpenThePaidListOrTheMaterialSheetsByTheirKind() {
        // The owner's deposit, flow and ticket details follow the same rule (OwnerFinanceTest).
        PaymentDetailsActivity a = open(PaymentDetailsActivity.class, new Intent());
        ListView rows = list(a, LIST);
        assertEquals(15, rows.getCount());
        clickRow(rows, 0);
        // Row 0 starts nothing, and getNextStartedActivity pops the queue, so the check after the
        // row 3 tap sees only that row's intent.
        assertNull(shadowOf(a).getNextStartedActivity());
        clickRow(rows, 3);
        opened(a, PaidListActivity.class);
        // Row 5 is of the other kind and leads to the material sheets, not the paid list.
        clickRow(rows, 5);
        opened(a, MaterialPaymentSheetListActivity.class);
        // only rows that lead somewhere show the arrow
        assertEquals(View.GONE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.payment_details_arrow).getVisibility());
        // getView with a null convert view draws the row afresh, so the arrow's visibility
        // reflects this row alone.
        assertEquals(View.VISIBLE, rows.getAdapter().getView(3, null, rows).findViewById(R.id.payment_details_arrow).getVisibility());
    }

    @Test
    public void paidListShowsPaymentsAndOpensAPaidPaymentsDetails() {
        PaidListActivity a = open(PaidListActivity.class, new Intent());
        assertEquals(10, list(a, LIST).getCount());
        assertTrue(row(list(a, LIST), 0).containsAll(asList("手机壳", "一起首期宽", "545.00", "65546.00")));
        clickRow(list(a, LIST), 2);
        Intent details = opened(a, PaidPaymentDetailsActivity.class);
        // The details screen receives the extras the paid list put on the intent.
        PaidPaymentDetailsActivity d = open(PaidPaymentDetailsActivity.class, details);
        assertEquals(15, list(d, LIST).getCount());
        assertEquals(asList("付款项目：", "12000.05", "已审核"), row(list(d, LIST), 1));
    }

    @Test
    public void materialSheetsLeadToTheirPaymentDetailsAndThenToTheMaterialList() {
        MaterialPaymentSheetListActivity sheets = open(MaterialPaymentSheetListActivity.class, new Intent());
        assertEquals(10, list(sheets, LIST).getCount());
        clickRow(list(sheets, LIST), 0);
        Intent toDetails = opened(sheets, MaterialPaymentDetailsActivity.class);

        MaterialPaymentDetailsActivity details = open(MaterialPaymentDetailsActivity.class, toDetails);
        assertEquals(10, list(details, LIST).getCount());
        // This screen carries two lists, 10 payment rows and 5 material rows, and only the
        // material list is tapped.
        assertEquals(5, list(details, R.id.material_list).getCount());
        clickRow(list(details, R.id.material_list), 1);
        Intent toMaterials = opened(details, MaterialDetailsActivity.class);

        MaterialDetailsActivity materials = open(MaterialDetailsActivity.class, toMaterials);
        assertEquals("材料列表", text(materials, R.id.title_tx));
        assertEquals(5, list(materials, R.id.material_list).getCount());
        assertTrue(row(list(materials, R.id.material_list), 0).contains("手机壳"));
    }

    @Test
    public void laborPaymentLeadsToItsDetailsAndThenToALaborsDetails() {
        LaborPaymentActivity labor = open(LaborPaymentActivity.class, new Intent().putExtra("id", 5));
        assertEquals("示例花园", text(labor, R.id.project_name_tx));
        assertEquals(10, list(labor, LIST).getCount());
        clickRow(list(labor, LIST), 0);
        Intent toDetails = opened(labor, LaborPaymentDetailsActivity.class);

        LaborPaymentDetailsActivity details = open(LaborPaymentDetailsActivity.class, toDetails);
        // Workers sit in material_list, not LIST.
        ListView workers = list(details, R.id.material_list);
        assertEquals(5, workers.getCount());
        // Some labels and values share one text view, as 类别：付款项目 does, so they come back as one
        // string.
        assertEquals(asList("手机壳", "X655", "类别：付款项目", "类型：一起首期宽", "编号：应付：", "545.00", "参考价:65546.00"), row(workers, 0));
        clickRow(workers, 4);
        Intent toLabor = opened(details, LaborDetailsActivity.class);
        // The last worker row leads to one labor's details, which has 15 rows.
        assertEquals(15, list(open(LaborDetailsActivity.class, toLabor), LIST).getCount());
    }

    @Test
    public void contractorDepositShowsItsPaymentsPicturesAndRefundApplications() throws Exception {
        DepositActivity a = open(DepositActivity.class, new Intent());
        Screens.shoot(a, "finance_contractor_deposit");
        assertEquals(7, list(a, LIST).getCount());
        // The pictures strip is a RecyclerView, so it is counted through its adapter rather than
        // through list.
        assertEquals(8, ((RecyclerView) a.findViewById(R.id.listview_contractinfo_rl)).getAdapter().getItemCount());
        ListView refunds = list(a, R.id.details_list);
        assertEquals(3, refunds.getCount());
        assertEquals(asList("申请退款，申请处理中", "申请时间：2018-04-21"), row(refunds, 0));
        // The third refund row shows one more text than the first; texts skips views that are not
        // VISIBLE, so a hidden ticket mark adds nothing to row 0.
        assertEquals(asList("申请退款，申请处理中", "申请时间：2018-04-21", "有票据"), row(refunds, 2));
    }
}
