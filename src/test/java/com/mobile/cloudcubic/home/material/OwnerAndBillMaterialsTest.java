/*
 * Checks two read-only material screens. The first is an owner's scanned-material records leading
 * to MaterialDetailsActivity. The second is BillOfMaterialActivity, reached both from a saved
 * purchase request and from the project's delivery tab. Detail screens are opened from the intents
 * their callers really started, so the extras under test are the ones those callers build.
 * newPurchase rebuilds by hand the bundle that AddPurchaseActivity passes.
 */
package com.mobile.cloudcubic.home.material;

import static com.mobile.cloudcubic.home.finance.FinanceSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.material.owner.MaterialDetailsActivity;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordActivity;
import com.mobile.cloudcubic.home.project.dynamic.fragment.SignHarvestFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static java.util.Arrays.asList;

/** An owner's material details (甲供材料 scan records) and the materials of one bill (材料申购, 配送详情). */
@RunWith(RobolectricTestRunner.class)
public class OwnerAndBillMaterialsTest {
    @After public void closeScreens() {
        closeAll();
    }

    /**
     * The materialdetail answer below is registered under a lowercase mobilehandle path rather
     * than under this constant.
     */
    private static final String CHOSEN = "mobileHandle/materialcategory/clientchosematerial.ashx";
    @Rule public Backend backend = new Backend();

    @Test
    public void aScannedMaterialOpensItsDetails() throws Exception {
        answer(backend, CHOSEN, "ercoderecord", "{'status':200,'data':{'rows':["
                + "{'id':61,'goodsId':161,'name':'大理石','j_number':'DL-01'},{'id':62,'goodsId':162,'name':'木地板','j_number':'MD-02'}]}}");
        answer(backend, "mobilehandle/materialcategory/clientchosematerial.ashx", "materialdetail", "{'status':200,'data':{'name':'木地板','salePrice':'88','issendStr':'未发货','remark':'防潮'}}");
        OwnerRecordActivity records = open(OwnerRecordActivity.class, new Intent().putExtra("projectId", 51).putExtra("status", 0));
        ListView rows = list(records, R.id.gencenter_list);
        Backend.waitFor(() -> rows.getCount() == 2);
        clickRow(rows, 1);
        // Opens the intent the record list started, so its extras reach the detail screen
        // unchanged.
        MaterialDetailsActivity details = open(MaterialDetailsActivity.class, opened(records, MaterialDetailsActivity.class));
        Backend.waitFor(() -> text(details, R.id.features).equals("防潮"));
        Screens.shoot(details, "material_owner_material_details");
        // The detail asks with the project id and row 1's goodsId 162, not its record id 62.
        assertEquals(asList("51", "162"), asList(request(backend, "materialdetail").param("projectId"), request(backend, "materialdetail").param("goodsId")));
        // salePrice 88 is shown with two decimals.
        assertEquals(asList("材料详情", "木地板", "未发货", "88.00"), asList(text(details, R.id.all_titlename), text(details, R.id.name_material_details), text(details, R.id.delivery_status), text(details, R.id.sale_price_material_details)));
    }

    /** What AddPurchaseActivity passes once the new purchase request is saved. */
    private static Intent newPurchase() {
        // 301 is the new bill's id and 26 the project id, the same values the AddPurchaseActivity
        // test expects to be passed.
        Bundle data = new Bundle();
        data.putString("title", "材料申购");
        data.putInt("ID", 301);
        data.putInt("id", 26);
        data.putInt("num", 7);
        return new Intent().putExtra("data", data);
    }

    @Test
    public void aBillShowsItsHeadAndMaterialsAskedByItsKind() throws Exception {
        String answer = "{'status':200,'data':{'billNo':'CG-77','createTime':'2026-12-20','statusStr':'未审核','totalQty':'7','remark':'加急','rows':["
                + "{'id':1,'goodsName':'瓷砖','spec':'600x600','unit':'片','j_number':'CZ-01','num':'5','price':'80'},"
                + "{'id':2,'goodsName':'水泥','spec':'50kg','unit':'袋','j_number':'SN-02','num':'2','price':'30'}]}}";
        // One reply body serves both handlers, and only the bill number changes for the delivery
        // bill.
        answer(backend, "mobileHandle/materialapply/AddApply.ashx", "detail", answer);
        answer(backend, "mobileHandle/materialapply/goodsdistribution.ashx", "detail", answer.replace("CG-77", "PS-09"));
        // The 材料申购 title makes the bill ask AddApply.ashx, with ID 301 as id and 26 as pId.
        BillOfMaterialActivity purchase = open(BillOfMaterialActivity.class, newPurchase());
        ListView rows = list(purchase, R.id.gencenter_list);
        Backend.waitFor(() -> rows.getCount() == 2);
        Screens.shoot(purchase, "material_bill_purchase");
        assertEquals(asList("301", "26"), asList(request(backend, "AddApply.ashx").param("id"), request(backend, "AddApply.ashx").param("pId")));
        assertEquals(asList("材料申购", "CG-77", "2026-12-20", "未审核", "7", "加急"), asList(text(purchase, R.id.all_titlename), text(purchase, R.id.bill_number_tx),
                text(purchase, R.id.bill_date_tx), text(purchase, R.id.bill_status_tx), text(purchase, R.id.bill_count_tx), text(purchase, R.id.bill_remark_tx)));
        // spec and unit are joined as spec(单位unit). Only the first five cells are compared.
        assertEquals(asList("水泥", "50kg(单位袋)", "编号：SN-02", "数量：2", "单价：30"), row(rows, 1).subList(0, 5));

        // a row of the project's 签收 (delivery) tab opens the delivery bill
        answer(backend, "mobileHandle/materialapply/goodsdistribution.ashx", "list", "{'status':200,'data':{'items':["
                + "{'number':'PS-08','djId':'D-8','status':'已签收','totalQty':3},{'number':'PS-09','djId':'D-9','status':'待签收','totalQty':7}]}}");
        // A bare FragmentActivity hosts the tab. commitNow attaches the fragment at once, and it
        // is then marked visible by hand before its list is waited on.
        FragmentActivity project = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SignHarvestFragment deliveries = SignHarvestFragment.newInstance(26);
        project.getSupportFragmentManager().beginTransaction().add(android.R.id.content, deliveries).commitNow();
        deliveries.setUserVisibleHint(true);
        ListView bills = (ListView) project.findViewById(R.id.list_material_subscribe);
        Backend.waitFor(() -> bills.getCount() == 2);
        clickRow(bills, 1);
        // Row 1 opens the bill titled 配送详情, which asks goodsdistribution.ashx with djId D-9 and
        // the fragment's project id 26.
        BillOfMaterialActivity delivery = open(BillOfMaterialActivity.class, next(project));
        assertEquals("配送详情", text(delivery, R.id.all_titlename));
        Backend.waitFor(() -> text(delivery, R.id.bill_number_tx).equals("PS-09"));
        assertEquals(asList("D-9", "26"), asList(request(backend, "goodsdistribution.ashx").param("djId"), request(backend, "goodsdistribution.ashx").param("pId")));
    }
}
