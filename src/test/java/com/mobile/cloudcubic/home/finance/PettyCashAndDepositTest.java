/*
 * Checks three finance flows against replies registered with `answer`: a project's petty-cash
 * list, the ids that the main-material sales lists hand down to the material details, and the
 * cooperation-deposit list with its two detail screens. Each flow opens the first screen with the
 * extras its caller would send. It waits on list counts or texts because replies arrive
 * asynchronously, then follows taps through the Intents from `opened` into the next screen. It
 * also inspects the requests recorded by the `Backend` rule to check paging and the ids sent.
 */
package com.mobile.cloudcubic.home.finance;

import static com.mobile.cloudcubic.home.finance.FinanceSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.finance.owner.mainmaterialsales.*;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;

/** A project's petty cash records (项目备用金 module row), the 合作保证金 deposit screens, and the sales rows' ids. */
@RunWith(RobolectricTestRunner.class)
public class PettyCashAndDepositTest {
    @After public void closeScreens() {
        closeAll();
    }

    /**
     * Deposit endpoint; the list, company details, deposit details and stop request are all
     * registered under it as separate actions.
     */
    private static final String DEPOSIT = "mobileHandle/financial/deposit.ashx";
    private static final String GOLD = "mobileHandle/projectreservegold/projectreservegold.ashx";
    @Rule public Backend backend = new Backend();

    @Test
    public void aProjectsPettyCashListsItsRecordsAndPagesOnPullUp() throws Exception {
        // Two rows per page, so each page that is loaded adds exactly two rows to the count.
        answer(backend, GOLD, "list", "{'status':200,'data':{'rows':["
                + "{'id':1,'title':'水电预付','applyPrice':'1500','remarks':'五月','createTime':'2026-05-01','statusStr':'已审核'},"
                + "{'id':2,'title':'材料零星','applyPrice':'320.5','remarks':'螺丝','createTime':'2026-05-03','statusStr':'待审核'}]}}");
        // as the 项目备用金 module row opens it (AllModularListActivity)
        PettyCashActivity petty = open(PettyCashActivity.class, new Intent().putExtra("data", data("id", 5)));
        // The same ListView is reused by the later waits, so appends and resets show up in its
        // count.
        ListView rows = list(petty, R.id.gencenter_list);
        Backend.waitFor(() -> rows.getCount() == 2);
        Screens.shoot(petty, "finance_petty_cash");
        // The first load sends pId 5 from the extra and pageIndex 1.
        assertEquals(asList("5", "1"), asList(request(backend, "action=list").param("pId"), request(backend, "action=list").param("pageIndex")));
        // Row 1 shows applyPrice "320.5" unformatted, and its time text ends in two spaces before
        // the status is shown.
        assertEquals(asList("材料零星", "备注：", "螺丝", "申请金额：", "320.5", "2026-05-03  ", "待审核"), row(rows, 1));
        // A pull-up (false) requests page 2 and appends it, so the count goes from 2 to 4 with the
        // same reply.
        pull(petty, R.id.pullScrollview, false);
        Backend.waitFor(() -> rows.getCount() == 4);
        assertEquals("5", request(backend, "pageIndex=2").param("pId"));
        // A pull-down (true) requests page 1 again and replaces the rows, so the count drops back
        // to 2 and there are now two page-1 requests.
        pull(petty, R.id.pullScrollview, true);
        Backend.waitFor(() -> count(backend, "pageIndex=1") == 2 && rows.getCount() == 2);
    }

    @Test
    public void mainMaterialSalesRowsPassTheirIdsDownToTheMaterialsDetails() throws Exception {
        // Both lists load data.items from the URL both screens build.
        String rows = "{'status':200,'data':{'projectName':'示例花园','items':[{'id':41,'projectName':'示例花园'},{'id':42,'projectName':'翠湖苑'}]}}";
        // Both list screens read data.items from this one action, so the same two rows serve each
        // of them.
        answer(backend, "mobileHandle/projectmanagerrepairInfo/projectRepair.ashx", "rList", rows);
        answer(backend, "mobilehandle/materialcategory/clientchosematerial.ashx", "materialdetail", "{'status':200,'data':{'issendStr':'已发货'}}");
        // as the 材料费用 module row opens it (AllModularListActivity), with the project's id
        MainMaterialSalesListActivity sales = open(MainMaterialSalesListActivity.class, new Intent().putExtra("id", 5));
        Backend.waitFor(() -> list(sales, R.id.gencenter_list).getCount() == 2);
        clickRow(list(sales, R.id.gencenter_list), 1);
        Intent toSold = opened(sales, SalesDetailsListActivity.class);
        // Row 1 passes its own id 42 as "id" and the list's extra 5 as "projectId".
        assertEquals(asList(42, 5), asList(toSold.getIntExtra("id", 0), toSold.getIntExtra("projectId", 0)));

        SalesDetailsListActivity sold = open(SalesDetailsListActivity.class, toSold);
        Backend.waitFor(() -> list(sold, R.id.gencenter_list).getCount() == 2);
        clickRow(list(sold, R.id.gencenter_list), 1);
        SalesMaterialDetailsActivity material = open(SalesMaterialDetailsActivity.class, opened(sold, SalesMaterialDetailsActivity.class));
        Backend.waitFor(() -> text(material, R.id.delivery_status).equals("已发货"));
        // Two screens later, the detail request still carries projectId 5 and goodsId 42, the
        // latter sent as a string.
        assertEquals(asList("5", "42"), asList(request(backend, "materialdetail").param("projectId"), request(backend, "materialdetail").param("goodsId")));
    }

    @Test
    public void aCooperationsDepositIsShownAndItsEndOrRefundAppliedForWhileNotYetApplied() throws Exception {
        // Company 11 has not applied to stop, while company 12 has applied both to stop and for a
        // refund; the tabs below use one row each.
        answer(backend, DEPOSIT, "companyList", "{'status':200,'data':{'items':["
                + "{'ID':11,'companyName':'安家建材','CompanyCode':'AJ01','applystopstate':0},"
                + "{'ID':12,'companyName':'佳美灯饰','CompanyCode':'JM02','applystopstate':1,'applyreturnstate':1}]}}");
        String company = "{'status':200,'data':{'companyName':'安家建材','CompanyCode':'AJ01','companyAddress':'东路1号','tel':'0571-1111',"
                + "'personnelName':'王工','depositMoney':'20000.00','payTime':'2026-01-05','remark':'年度合作'}}";
        answer(backend, DEPOSIT, "companyDetail", company);
        // The deposit reply differs only in the company name, so the wait below can tell which
        // reply filled the screen.
        answer(backend, DEPOSIT, "depositDetail", company.replace("安家建材", "佳美灯饰"));
        answer(backend, DEPOSIT, "applyStop", "{'status':200,'msg':'申请已提交'}");
        DepositActivity list = open(DepositActivity.class, new Intent()); // the home grid's 合作保证金
        ListView rows = list(list, R.id.genhezuo_list);
        // The adapter is checked for null first because the list has none until the first reply
        // arrives.
        Backend.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        pull(list, R.id.pullScrollview, false); // a pull-up appends the next page
        Backend.waitFor(() -> rows.getAdapter().getCount() == 4);
        // This endpoint names its page parameter "pageindex" in lowercase.
        assertEquals("2", request(backend, "companyList").param("pageindex"));
        // The stop button on row 0, company 11, opens the company details screen.
        click(rows.getAdapter().getView(0, null, rows), "申请终止合作");

        DepositDetailsActivity details = open(DepositDetailsActivity.class, opened(list, DepositDetailsActivity.class));
        Backend.waitFor(() -> text(details, R.id.deposit_money_tx).equals("20000.00"));
        Screens.shoot(details, "finance_deposit_details");
        // The company code of the tapped row is what selects the company details.
        assertEquals("AJ01", request(backend, "companyDetail").param("companyCode"));
        // The state line reads "合作中", although the company reply has no state field.
        assertEquals(asList("安家建材", "东路1号", "0571-1111", "王工", "2026-01-05", "合作中", "年度合作"), asList(text(details, R.id.company_name_tx),
                text(details, R.id.company_address_tx), text(details, R.id.company_tel_tx), text(details, R.id.personnel_name_tx),
                text(details, R.id.pay_time_tx), text(details, R.id.deposit_state_tx), text(details, R.id.deposit_remark_tx)));
        // Applying sends the stop request, shows its msg, and the details screen finishes once
        // that msg is confirmed.
        tap(details, R.id.apply_btn);
        Backend.waitFor(() -> dialogShows("申请已提交"));
        assertEquals("AJ01", request(backend, "applyStop").param("companyCode"));
        clickInDialog("申请已提交", "确定");
        assertTrue(details.isFinishing());

        // Switching tabs reloads the same ListView, so the wait looks for the deposit button text
        // on row 1.
        tap(list, R.id.heright_btn); // the 押金 tab
        Backend.waitFor(() -> row(rows, 1).contains("查看押金"));
        click(rows.getAdapter().getView(1, null, rows), "查看押金");
        ApplyDepositDetailsActivity deposit = open(ApplyDepositDetailsActivity.class, opened(list, ApplyDepositDetailsActivity.class));
        Backend.waitFor(() -> text(deposit, R.id.company_name_tx).equals("佳美灯饰"));
        // The deposit request carries the row's ID 12 and its CompanyCode.
        assertEquals(asList("12", "JM02"), asList(request(backend, "depositDetail").param("id"), request(backend, "depositDetail").param("companyCode")));
        // Row 12 has applyreturnstate 1, and the screen shows the already-applied state with its
        // apply button hidden; the deposit reply itself has no state field.
        assertEquals("已申请退还押金", text(deposit, R.id.deposit_state_tx));
        assertEquals(android.view.View.GONE, deposit.findViewById(R.id.apply_btn).getVisibility());
    }
}
