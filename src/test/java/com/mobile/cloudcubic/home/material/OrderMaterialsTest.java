/*
 * Covers a single purchase order from the inside: PurchaseMaterialListActivity for materials, and
 * SubcribeListActivity for labour and machines. Both open with the projectId, orderId and state
 * extras that order builds. materials wraps rows in an ordermateriallist reply with a chosen order
 * status, so a test can show an open order (0) or a submitted one (1). LABOUR is the fixed
 * labourorder reply. Each test checks what a screen sends, what it shows, and where its rows and
 * buttons lead.
 */
package com.mobile.cloudcubic.home.material;

import static com.mobile.cloudcubic.home.finance.FinanceSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.material.purchase.*;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.MaterialTemplateActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.*;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;

import server.StandInServer;

/** One purchase order: its materials (PurchaseMaterialListActivity) or its labour and machines (SubcribeListActivity). */
@RunWith(RobolectricTestRunner.class)
public class OrderMaterialsTest {
    @After public void closeScreens() {
        closeAll();
    }

    private static final String ORDER = "newmobilehandle/newRequestOrder.ashx";
    @Rule public Backend backend = new Backend();

    /**
     * Builds the same three extras that MaterialPurchaseActivity passes when an order row is
     * opened.
     */
    private static Intent order(int projectId, int orderId, int state) {
        return new Intent().putExtra("projectId", projectId).putExtra("orderId", orderId).putExtra("state", state);
    }

    /**
     * Status 1 marks the order as submitted. totalAmount and totalNum are JSON numbers rather than
     * strings, which is why the count is shown as 7.0.
     */
    private static String materials(int status, String rows) {
        return "{'status':200,'data':{'companycode':'C9','status':" + status + ",'orderNo':'SG-31','totalAmount':1250.5,'totalNum':7,'rows':[" + rows + "]}}";
    }

    @Test
    public void anOrdersMaterialsAreListedByTabSearchedOpenedAndSubmitted() throws Exception {
        answer(backend, ORDER, "ordermateriallist", materials(0,
                "{'id':501,'goodsId':61,'goodsName':'瓷砖','spec':'600x600','brandCode':'M-1','amount':'800','num':'5'},"
                        + "{'id':502,'goodsId':62,'goodsName':'水泥','spec':'50kg','brandCode':'P-42','amount':'450.5','num':'2'}"));
        answer(backend, ORDER, "ordermateriallistsubmit", "{'status':200,'msg':'提交成功'}");
        PurchaseMaterialListActivity a = open(PurchaseMaterialListActivity.class, order(31, 331, 0));
        ListView rows = list(a, R.id.gencenter_list);
        Backend.waitFor(() -> rows.getCount() == 2);
        Screens.shoot(a, "material_order_materials");
        // The first load asks for tab 0, page 1 of order 331.
        StandInServer.Request first = request(backend, "orderId=331&tabIndex=0");
        assertEquals("1", first.param("pageIndex"));
        // The title wraps orderNo, and totalNum 7 is shown as 7.0.
        assertEquals(asList("单据(SG-31)", "1250.5", "7.0"), asList(text(a, R.id.material_title), text(a, R.id.materail_money), text(a, R.id.material_num)));
        assertEquals(asList("水泥", "型号：P-42", "规格：50kg", "金额：450.5", "数量：2", "删除"), row(rows, 1));

        // Switching to the auxiliary tab reloads with tabIndex 1. The request call only looks that
        // load up.
        tap(a, R.id.purchase_auxiliary);
        request(backend, "orderId=331&tabIndex=1");
        search(a, "瓷砖");
        // The search sends another page-1 load on tab 1, making two, with the keyword in the form.
        Backend.waitFor(() -> count(backend, "tabIndex=1&pageIndex=1") == 2);
        assertEquals("瓷砖", request(backend, "tabIndex=1&pageIndex=1").form.get("keyWord"));
        pull(a, R.id.pullScrollview, false); // the next page keeps the search
        assertEquals("瓷砖", request(backend, "tabIndex=1&pageIndex=2").form.get("keyWord"));
        pull(a, R.id.pullScrollview, true); // a refresh drops it
        // The refresh is the third page-1 load, and it goes out as GET.
        Backend.waitFor(() -> count(backend, "tabIndex=1&pageIndex=1") == 3);
        assertEquals("GET", request(backend, "tabIndex=1&pageIndex=1").method);

        clickRow(rows, 1);
        Intent details = opened(a, PurchaseMaterialDetailsActivity.class);
        // Opening row 1 passes the material id 502, goods id 62, the order id under the key
        // oderId, and the order status 0.
        assertEquals(asList(502, 62, 331, 0), ints(details, "id", "goodsId", "oderId", "status"));
        tap(a, R.id.purchase_materialsdetails);
        opened(a, PurchaseMaterialsDetailsActivity.class);
        tap(a, R.id.all_operation_btn1);
        opened(a, MaterialTemplateActivity.class);

        tap(a, R.id.submit_btn);
        Backend.waitFor(() -> dialogShows("提交成功"));
        assertEquals("331", request(backend, "ordermateriallistsubmit").param("orderId"));
    }

    @Test
    public void anEmptyOrderOffersAddingMaterialsAndASubmittedOneRefusesChanges() throws Exception {
        // An order with no rows shows the no-content panel instead of the list.
        answer(backend, ORDER, "ordermateriallist", materials(0, ""));
        PurchaseMaterialListActivity empty = open(PurchaseMaterialListActivity.class, order(32, 332, 0));
        Backend.waitFor(() -> empty.findViewById(R.id.nocontent_linear).getVisibility() == View.VISIBLE);
        assertEquals("暂无材料\n请添加", text(empty, R.id.nocontent_tx));
        tap(empty, R.id.nocontent_btn);
        // Adding from the empty panel passes the company code C9 from the reply, together with the
        // order id.
        Intent add = opened(empty, AuxiliaryMaterialsActivity.class);
        assertEquals("C9", add.getStringExtra("companycode"));
        assertEquals(332, add.getIntExtra("orderId", 0));

        // The reply is registered again with status 1 before the second screen opens, so that
        // screen sees a submitted order.
        answer(backend, ORDER, "ordermateriallist", materials(1, "{'id':503,'goodsName':'石膏板'}"));
        PurchaseMaterialListActivity done = open(PurchaseMaterialListActivity.class, order(32, 333, 0));
        ListView rows = list(done, R.id.gencenter_list);
        Backend.waitFor(() -> rows.getCount() == 1);
        // A submitted order hides submit, refuses delete with a dialog, and its add button starts
        // no screen.
        assertEquals(View.GONE, done.findViewById(R.id.submit_btn).getVisibility());
        swipeMenu(rows, 0, "删除");
        assertTrue(dialogShows("已提交不能删除!"));
        tap(done, R.id.all_operation_btn);
        assertNull(shadowOf(done).getNextStartedActivity());
    }

    /**
     * Each item has both an id and a labourDetailId. The edit and delete tests show that
     * labourDetailId is the one sent.
     */
    private static final String LABOUR = "{'status':200,'data':{'name':'劳务申购单','amount':'3600','num':'2','stockerRow':["
            + "{'id':1,'labourDetailId':801,'name':'瓦工','quotaTypeName':'人工','quotaType':'技工','basePrice':'300','marketPrice':'320','number':'RG-01','qty':'10'},"
            + "{'id':2,'labourDetailId':802,'name':'切割机','quotaTypeName':'机械','quotaType':'小型','basePrice':'60','marketPrice':'80','number':'JX-02','qty':'10'}]}}";

    @Test
    public void aLabourOrderListsItsItemsAndOpensThem() throws Exception {
        answer(backend, ORDER, "labourorder", LABOUR);
        SubcribeListActivity a = open(SubcribeListActivity.class, order(41, 441, 0));
        ListView rows = list(a, R.id.lv_machine);
        Backend.waitFor(() -> rows.getCount() == 2);
        Screens.shoot(a, "material_labour_order");
        assertEquals("441", request(backend, "labourorder").param("orderId"));
        assertEquals(asList("劳务申购单", "3600", "2"), asList(text(a, R.id.tv_title), text(a, R.id.tv_price_amount), text(a, R.id.tv_count)));
        // qty is shown as X10, basePrice as a bare number, and marketPrice after 参考价.
        assertEquals(asList("切割机", "X10", "类别：机械", "类型：小型", "编号：JX-02", "60", "参考价：80", "删除"), row(rows, 1));

        clickRow(rows, 1);
        Intent edit = opened(a, AddOrEditMachineActivity.class);
        // Editing row 1 passes type 1, the order and project ids, and labourDetailId 802 rather
        // than the row id 2.
        assertEquals(asList(1, 441, 41, 802), ints(edit, "type", "orderId", "projectId", "labourDetailId"));
        tap(a, R.id.line_info);
        opened(a, SubcribeDetailActivity.class);
        tap(a, R.id.all_operation_btn);
        opened(a, AddSubcribeActivity.class);

        // The keyword is sent in the labourorder form, making a second load. The refresh then
        // makes a third.
        search(a, "瓦工");
        Backend.waitFor(() -> count(backend, "labourorder") == 2);
        assertEquals("瓦工", request(backend, "labourorder").form.get("keyWord"));
        pull(a, R.id.scroll_view, true);
        Backend.waitFor(() -> count(backend, "labourorder") == 3);
    }

    @Test
    public void aLabourItemIsDeletedAndTheOrderSubmittedOnce() throws Exception {
        answer(backend, ORDER, "labourorder", LABOUR);
        answer(backend, ORDER, "orderlabourdelete", "{'status':200,'msg':'删除成功'}");
        answer(backend, ORDER, "orderlaboursubmit", "{'status':200,'msg':'提交成功'}");
        SubcribeListActivity a = open(SubcribeListActivity.class, order(42, 442, 0));
        ListView rows = list(a, R.id.lv_machine);
        Backend.waitFor(() -> rows.getCount() == 2);
        // Deleting row 0 sends labourDetailId 801 with no confirmation dialog and then reloads the
        // list, which makes two labourorder requests.
        swipeMenu(rows, 0, "删除");
        Backend.waitFor(() -> count(backend, "labourorder") == 2);
        assertEquals("801", request(backend, "orderlabourdelete").param("id"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // After a successful submit the submit bar is hidden and the add button starts nothing.
        tap(a, R.id.btn_submit);
        Backend.waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("442", request(backend, "orderlaboursubmit").param("orderId"));
        assertEquals(View.GONE, a.findViewById(R.id.line_submit).getVisibility());
        tap(a, R.id.all_operation_btn);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void anEmptyLabourOrderOffersAddingLabour() throws Exception {
        // An empty stockerRow shows the no-content panel and hides submit.
        answer(backend, ORDER, "labourorder", "{'status':200,'data':{'name':'空单','stockerRow':[]}}");
        SubcribeListActivity a = open(SubcribeListActivity.class, order(43, 443, 0));
        Backend.waitFor(() -> a.findViewById(R.id.line_nocontent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.btn_submit).getVisibility());
        tap(a, R.id.tv_add_labour);
        Intent add = opened(a, AddSubcribeActivity.class);
        assertEquals(443, add.getIntExtra("orderId", 0));
    }
}
