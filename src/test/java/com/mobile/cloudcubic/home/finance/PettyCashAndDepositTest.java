package com.mobile.cloudcubic.home.finance;

import static com.mobile.cloudcubic.home.material.BillSteps.*;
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

    private static final String GOLD = "mobileHandle/projectreservegold/projectreservegold.ashx";
    @Rule public Backend backend = new Backend();

    @Test
    public void aProjectsPettyCashListsItsRecordsAndPagesOnPullUp() throws Exception {
        answer(backend, GOLD, "list", "{'status':200,'data':{'rows':["
                + "{'id':1,'title':'水电预付','applyPrice':'1500','remarks':'五月','createTime':'2026-05-01','statusStr':'已审核'},"
                + "{'id':2,'title':'材料零星','applyPrice':'320.5','remarks':'螺丝','createTime':'2026-05-03','statusStr':'待审核'}]}}");
        // as the 项目备用金 module row opens it (AllModularListActivity)
        PettyCashActivity petty = open(PettyCashActivity.class, new Intent().putExtra("data", data("id", 5)));
        ListView rows = list(petty, R.id.gencenter_list);
        Backend.waitFor(() -> rows.getCount() == 2);
        Screens.shoot(petty, "finance_petty_cash");
        assertEquals(asList("5", "1"), asList(request(backend, "action=list").param("pId"), request(backend, "action=list").param("pageIndex")));
        assertEquals(asList("材料零星", "备注：", "螺丝", "申请金额：", "320.5", "2026-05-03  ", "待审核"), row(rows, 1));
        pull(petty, R.id.pullScrollview, false);
        Backend.waitFor(() -> rows.getCount() == 4);
        assertEquals("5", request(backend, "pageIndex=2").param("pId"));
        pull(petty, R.id.pullScrollview, true);
        Backend.waitFor(() -> count(backend, "pageIndex=1") == 2 && rows.getCount() == 2);
    }

    @Test
    public void mainMaterialSalesRowsPassTheirIdsDownToTheMaterialsDetails() throws Exception {
        answer(backend, "mobilehandle/materialcategory/clientchosematerial.ashx", "materialdetail", "{'status':200,'data':{'issendStr':'已发货'}}");
        // as the 材料费用 module row opens it (AllModularListActivity), with the project's id
        MainMaterialSalesListActivity sales = open(MainMaterialSalesListActivity.class, new Intent().putExtra("id", 5));
        sales.Bind("{'data':{'items':[{'id':41,'projectName':'示例花园'},{'id':42,'projectName':'翠湖苑'}]}}".replace('\'', '"'));
        clickRow(list(sales, R.id.gencenter_list), 11); // after the ten sample rows
        Intent toSold = opened(sales, SalesDetailsListActivity.class);
        assertEquals(asList(42, 5), asList(toSold.getIntExtra("id", 0), toSold.getIntExtra("projectId", 0)));

        SalesDetailsListActivity sold = open(SalesDetailsListActivity.class, toSold);
        sold.Bind("{'data':{'projectName':'CLZZ-42','items':[{'id':61,'projectName':'灯'},{'id':62,'projectName':'门'}]}}".replace('\'', '"'));
        clickRow(list(sold, R.id.gencenter_list), 11);
        SalesMaterialDetailsActivity material = open(SalesMaterialDetailsActivity.class, opened(sold, SalesMaterialDetailsActivity.class));
        Backend.waitFor(() -> text(material, R.id.delivery_status).equals("已发货"));
        assertEquals(asList("5", "62"), asList(request(backend, "materialdetail").param("projectId"), request(backend, "materialdetail").param("goodsId")));
    }
}
