/*
 * Drives the purchase-request screens under Robolectric against a backend rule that is given
 * replies by handler path and action, then checks the requests each screen sends and the screen it
 * opens next. The orders helper loads a two-row list into MaterialPurchaseActivity for the list
 * tests. The other tests open NewPurchaseActivity or AddPurchaseActivity directly, with the extras
 * their callers pass. Each test registers its answers before opening the screen that asks for
 * them, and waits on visible results rather than on fixed delays. closeScreens runs after every
 * test.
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
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
import com.mobile.cloudcubic.home.project.change.CheckProcessActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;

import server.StandInServer;

/** Purchase requests of a project: the list of orders, a new order, and adding one from the 申购 tab. */
@RunWith(RobolectricTestRunner.class)
public class MaterialPurchaseTest {
    /**
     * Runs after each test, so screens left open by one test are shut before the next one starts.
     */
    @After public void closeScreens() {
        closeAll();
    }

    private static final String ORDER = "newmobilehandle/newRequestOrder.ashx";
    /**
     * Holds one order with status 0 (未提交) and one with status 1 (已提交), so the revoke and delete
     * rules can each be tried both ways. The JSON uses single quotes throughout.
     */
    private static final String ORDERS = "{'status':200,'data':{'name':'示例花园','companyName':'云立方装饰','row':["
            + "{'id':71,'billNo':'SG-071','status':0,'requestNumber':'12','sendCount':'0','createTime':'2026-05-01','statusStr':'未提交'},"
            + "{'id':72,'billNo':'SG-072','status':1,'requestNumber':'30','sendCount':'10','createTime':'2026-05-03','statusStr':'已提交'}]}}";
    /**
     * JUnit builds a new test instance for each test method, so every test starts with a new
     * Backend and none of the previous test's answers or recorded requests.
     */
    @Rule public Backend backend = new Backend();

    /**
     * Opens the order list for the given project and returns only after both rows of ORDERS are
     * shown, so callers can read rows without waiting themselves.
     */
    private MaterialPurchaseActivity orders(int projectId) throws Exception {
        answer(backend, ORDER, "list", ORDERS);
        MaterialPurchaseActivity a = open(MaterialPurchaseActivity.class, new Intent().putExtra("projectId", projectId));
        Backend.waitFor(() -> (list(a, R.id.gencenter_list)).getCount() == 2);
        return a;
    }

    @Test
    public void ordersOfAProjectOpenTheirMaterialsOrANewOrderAndPageOnPullUp() throws Exception {
        MaterialPurchaseActivity a = orders(21);
        Screens.shoot(a, "material_purchase_orders");
        // The first load must carry the project id and start at page 1.
        StandInServer.Request sent = request(backend, "projectId=21");
        assertEquals("1", sent.param("pageIndex"));
        assertEquals("示例花园", text(a, R.id.material_title));
        assertEquals("云立方装饰", text(a, R.id.material_company));
        ListView rows = list(a, R.id.gencenter_list);
        // Row 1 is the submitted order, and its cells are read in view order. Labels are joined to
        // their values, and the swipe actions 撤销 and 删除 come last.
        assertEquals(asList("申购编号：SG-072", "已提交", "申购数量：30", "已发放：10", "申购日期：2026-05-03", "撤销", "删除"), row(rows, 1));

        // Opening a row passes the project id, the order's own id and its status as state. For row
        // 1 that is 21, 72 and 1.
        clickRow(rows, 1);
        Intent materials = opened(a, PurchaseMaterialListActivity.class);
        assertEquals(asList(21, 72, 1), ints(materials, "projectId", "orderId", "state"));
        // The header's operation button starts a new order for the same project.
        tap(a, R.id.all_operation_btn);
        Intent add = opened(a, NewPurchaseActivity.class);
        assertEquals(21, add.getIntExtra("projectId", 0));

        // false is the pull-up, which asks for the next page, here pageIndex 2 of project 21.
        pull(a, R.id.pullScrollview, false);
        assertEquals("2", request(backend, "projectId=21&pageIndex=2").param("pageIndex"));
    }

    @Test
    public void onlySubmittedOrdersAreRevokedAndOnlyUnsubmittedOnesDeleted() throws Exception {
        // Registered before the screen opens, so the delete confirmed further down has a reply.
        answer(backend, ORDER, "delete", "{'status':200,'msg':'删除成功'}");
        MaterialPurchaseActivity a = orders(22);
        ListView rows = list(a, R.id.gencenter_list);
        // Row 0 is unsubmitted, so revoking it is refused. Row 1 is submitted, so deleting it is
        // refused. Only deleting row 0 reaches the confirmation dialog.
        swipeMenu(rows, 0, "撤销");
        assertTrue(dialogShows("未提交材料不能撤销"));
        swipeMenu(rows, 1, "删除");
        assertTrue(dialogShows("已提交材料不能删除"));
        swipeMenu(rows, 0, "删除");
        assertTrue(dialogShows("您确定要删除该材料信息？"));
        clickInDialog("您确定要删除该材料信息？", "确定");
        // The delete carries the order id 71 from the data, not the row position 0.
        assertEquals("71", request(backend, "action=delete").param("id"));
        // A reload follows the success dialog, giving two requests for project 22: the first load
        // and the reload.
        Backend.waitFor(() -> dialogShows("删除成功") && count(backend, "projectId=22") == 2);
    }

    @Test
    public void aNewPurchaseSendsItsDatesAndRemarkAndOpensTheNewOrdersMaterials() throws Exception {
        // load supplies the bill number shown before anything is typed. add returns the new order
        // id 88 that is checked at the end.
        answer(backend, ORDER, "load", "{'num':'SG-2026-09'}");
        answer(backend, ORDER, "add", "{'status':200,'msg':'新增成功','data':{'id':88}}");
        NewPurchaseActivity a = open(NewPurchaseActivity.class, new Intent().putExtra("projectId", 23));
        Backend.waitFor(() -> text(a, R.id.djnumber_tx).equals("SG-2026-09"));
        tap(a, R.id.stopDate_bt);
        // The month argument is zero-based, so 11 here is sent as month 12 in sendDate, as the
        // assertion below shows.
        pickDate(2026, 11, 24);
        type(a, R.id.matebeizhu_ed, "先送瓷砖");
        tap(a, R.id.update_tijiao);
        Backend.waitFor(() -> dialogShows("新增成功"));
        Screens.shoot(a, "material_new_purchase");
        StandInServer.Request sent = request(backend, "action=add&projectId=23");
        assertEquals("POST", sent.method);
        // orderDate is compared with whatever startDate_bt shows, because this test never picks
        // it. imagePath is empty because no picture was chosen.
        assertEquals(asList("SG-2026-09", text(a, R.id.startDate_bt), "2026-12-24", "先送瓷砖", ""),
                asList(sent.form.get("orderNo"), sent.form.get("orderDate"), sent.form.get("sendDate"), sent.form.get("remark"), sent.form.get("imagePath")));
        clickInDialog("新增成功", "确定");
        Intent materials = opened(a, PurchaseMaterialListActivity.class);
        // The new order opens with orderId 88 from the add reply's data.id, and with state 0.
        assertEquals(asList(23, 88, 0), ints(materials, "projectId", "orderId", "state"));
    }

    @Test
    public void aLabourPurchaseGoesToTheLabourOrderAndNeedsAnArrivalDate() throws Exception {
        // The type extra of 1 switches the screen to labour. It loads with labourload, saves with
        // addlabour and shows the title 新增劳务.
        answer(backend, ORDER, "labourload", "{'num':'LW-2026-01'}");
        answer(backend, ORDER, "addlabour", "{'status':200,'msg':'新增成功','data':{'id':89}}");
        NewPurchaseActivity a = open(NewPurchaseActivity.class, new Intent().putExtra("projectId", 24).putExtra("type", 1));
        Backend.waitFor(() -> text(a, R.id.djnumber_tx).equals("LW-2026-01"));
        assertEquals("新增劳务", text(a, R.id.all_titlename));
        // Submitting without an arrival date shows a toast and sends nothing, as the zero
        // addlabour count confirms.
        tap(a, R.id.update_tijiao);
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(backend, "addlabour"));

        tap(a, R.id.stopDate_bt);
        pickDate(2026, 11, 30);
        tap(a, R.id.update_tijiao);
        Backend.waitFor(() -> dialogShows("新增成功"));
        assertEquals("24", request(backend, "addlabour").param("projectId"));
        clickInDialog("新增成功", "确定");
        // A labour order opens SubcribeListActivity rather than the material list, with the id 89
        // from the reply.
        Intent labour = opened(a, SubcribeListActivity.class);
        assertEquals(89, labour.getIntExtra("orderId", 0));
    }

    @Test
    public void theChosenApprovalProcessIsShownAndDroppedWhenSwitchedOff() throws Exception {
        // No backend answers are registered, since this test only works the switch and the process
        // row.
        NewPurchaseActivity a = open(NewPurchaseActivity.class, new Intent().putExtra("projectId", 25));
        View process = a.findViewById(R.id.check_process_rela);
        assertEquals(View.GONE, process.getVisibility());
        ((Switch) a.findViewById(R.id.createcontract_sw)).setChecked(true);
        assertEquals(View.VISIBLE, process.getVisibility());
        process.performClick();
        Intent pick = opened(a, CheckProcessActivity.class);
        // The process picker is asked with type 8 and the project id.
        assertEquals(8, pick.getIntExtra("type", 0));
        assertEquals(25, pick.getIntExtra("projectId", 0));
        // Feeds a result back as if the picker returned under request code 293. The chosen name
        // then appears in check_process.
        shadowOf(a).receiveResult(pick, 293, new Intent().putExtra("processId", 4).putExtra("name", "材料审批"));
        assertEquals("材料审批", text(a, R.id.check_process));
        ((Switch) a.findViewById(R.id.createcontract_sw)).setChecked(false);
        assertEquals(View.GONE, process.getVisibility());
    }

    @Test
    public void addingAPurchaseFromTheProjectSendsTheFormAndOpensTheBill() throws Exception {
        // AddApply.ashx is a separate handler from ORDER, with its own load and add actions.
        answer(backend, "mobileHandle/materialapply/AddApply.ashx", "load", "{'num':'CG-77'}");
        answer(backend, "mobileHandle/materialapply/AddApply.ashx", "add", "{'status':200,'data':{'id':301}}");
        // The project id arrives inside a bundle under data, keyed id.
        AddPurchaseActivity a = open(AddPurchaseActivity.class, new Intent().putExtra("data", data("id", 26))); // as the 申购 tab opens it
        Backend.waitFor(() -> text(a, R.id.djnumber_tx).equals("CG-77"));
        // Submitting without dates is refused with a toast, and no add request goes out.
        tap(a, R.id.update_tijiao);
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(backend, "action=add"));

        tap(a, R.id.startDate_bt);
        pickDate(2026, 11, 20);
        tap(a, R.id.stopDate_bt);
        // Month 0 is sent as 01, so this pick ends up in jhdata as 01-05 of the next year.
        pickDate(2027, 0, 5);
        type(a, R.id.matebeizhu_ed, "加急");
        tap(a, R.id.update_tijiao);
        Backend.waitFor(() -> dialogShows("添加成功"));
        // The add query carries phoneType ios, djId -1, empty ids and nums, and pId 26.
        StandInServer.Request sent = request(backend, "action=add&phoneType=ios&djId=-1&ids=&nums=&pId=26");
        assertEquals(asList("2026-12-20", "2027-01-05", "CG-77", "加急"),
                asList(sent.form.get("djDate"), sent.form.get("jhdata"), sent.form.get("djNum"), sent.form.get("bz")));
        clickInDialog("添加成功", "确定");
        // After 确定 the next screen gets a bundle with the title, the new bill id 301 as ID, the
        // project id 26 as id, and 7 as num.
        android.os.Bundle bill = next(a).getBundleExtra("data");
        assertEquals(asList("材料申购", 301, 26, 7), asList(bill.getString("title"), bill.getInt("ID"), bill.getInt("id"), bill.getInt("num")));
    }

    @Test
    public void picturesChosenInThePickerComeBackToTheFormAndAreUploadedWithIt() throws Exception {
        answer(backend, ORDER, "load", "{'num':'SG-2026-10'}");
        answer(backend, ORDER, "add", "{'status':200,'msg':'新增成功','data':{'id':90}}");
        // The upload is answered with no action given, and its reply is the bare path that the add
        // later sends as imagePath.
        backend.answer("mobileHandle/common/UploadHandler.ashx", null, "/upload/a.jpg");
        // A real 40x30 PNG is written to a temp file so the upload has a real body. The later
        // check needs more than 100 characters in the file field.
        java.io.File photo = java.io.File.createTempFile("site", ".png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        NewPurchaseActivity a = open(NewPurchaseActivity.class, new Intent().putExtra("projectId", 27));
        Backend.waitFor(() -> text(a, R.id.djnumber_tx).equals("SG-2026-10"));
        tap(a, R.id.pai_photo);
        Intent pick = opened(a, com.zfdang.multiple_images_selector.ImagesSelectorActivity.class);
        // The picker is limited to 3 images.
        assertEquals(3, pick.getIntExtra("selector_max_image_number", 0));
        java.util.ArrayList<String> chosen = new java.util.ArrayList<>(asList(photo.getPath()));
        // Returns the temp file's path as the picker's result. The image view on the form must
        // then hold exactly that list.
        shadowOf(a).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra("selector_results", chosen));
        assertEquals(chosen, ((com.mobile.cloudcubic.widget.view.ImageSelectView) a.findViewById(R.id.imgage_select_view)).getResults());

        tap(a, R.id.stopDate_bt);
        pickDate(2026, 11, 28);
        tap(a, R.id.update_tijiao);
        Backend.waitFor(() -> dialogShows("新增成功"));
        // The file is uploaded first, and the add's imagePath is the path that the upload
        // returned.
        assertTrue(request(backend, "UploadHandler.ashx").form.get("file").length() > 100);
        assertEquals("/upload/a.jpg", request(backend, "action=add&projectId=27").form.get("imagePath"));
    }
}
