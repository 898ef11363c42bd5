/*
 * Follows the screens that a purchase order's material list opens: a material's details, the
 * material library, the templates and the order's details. materials opens
 * PurchaseMaterialListActivity on order 331 of project 31 with two rows. Each child screen is then
 * opened from the intent the list really started. listAsked counts ordermateriallist requests.
 * Tests read it before a save and wait for it to grow, which shows the list reloads after the
 * child screen finishes.
 */
package com.mobile.cloudcubic.home.material;

import static com.mobile.cloudcubic.home.finance.FinanceSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.material.purchase.*;
import com.mobile.cloudcubic.home.material.purchase.defaultmaterial.MaterialTemplateActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;

import server.StandInServer;

/** What a purchase order's material list (PurchaseMaterialListActivity) opens: a material, the library, the templates, the order. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseOrderScreensTest {
    @After public void closeScreens() {
        closeAll();
    }

    private static final String ORDER = "newmobilehandle/newRequestOrder.ashx";
    @Rule public Backend backend = new Backend();

    /** The order's material list as a purchase-order row opens it, with two materials. */
    private PurchaseMaterialListActivity materials(int status) throws Exception {
        // The status goes into the reply unchanged. Every test here passes 0, an unsubmitted
        // order.
        answer(backend, ORDER, "ordermateriallist", "{'status':200,'data':{'companycode':'C9','status':" + status + ",'orderNo':'SG-31','rows':["
                + "{'id':501,'goodsId':61,'goodsName':'瓷砖','num':'5'},{'id':502,'goodsId':62,'goodsName':'水泥','num':'2'}]}}");
        PurchaseMaterialListActivity a = open(PurchaseMaterialListActivity.class, new Intent().putExtra("projectId", 31).putExtra("orderId", 331).putExtra("state", 0));
        Backend.waitFor(() -> list(a, R.id.gencenter_list).getCount() == 2);
        return a;
    }

    /**
     * Counts every ordermateriallist request so far, including the first load made by materials.
     */
    private static int listAsked(Backend backend) {
        return count(backend, "ordermateriallist");
    }

    @Test
    public void aMaterialOnTheOrderIsShownAndItsCountChangedWhileUnsubmitted() throws Exception {
        answer(backend, ORDER, "ordermaterialdetail", "{'status':200,'data':{'goodsName':'水泥','brandCode':'P-42','spec':'50kg','unit':'袋','price':'30','num':'2','remark':'防潮'}}");
        answer(backend, ORDER, "ordermaterialedit", "{'status':200,'msg':'保存成功'}");
        PurchaseMaterialListActivity a = materials(0);
        clickRow(list(a, R.id.gencenter_list), 1);
        PurchaseMaterialDetailsActivity details = open(PurchaseMaterialDetailsActivity.class, opened(a, PurchaseMaterialDetailsActivity.class));
        Backend.waitFor(() -> text(details, R.id.goods_name_tx).equals("水泥"));
        Screens.shoot(details, "material_purchase_material_details");
        // The detail is asked for by row 1's material id 502.
        assertEquals("502", request(backend, "ordermaterialdetail").param("id"));
        assertEquals(asList("P-42", "50kg", "袋", "30", "2", "防潮"), asList(text(details, R.id.goods_model_tx), text(details, R.id.goods_spec_tx),
                text(details, R.id.goods_unit_tx), text(details, R.id.goods_price_tx), text(details, R.id.goods_num_ed), text(details, R.id.goods_remark_ed)));

        // An empty count is refused with a toast before any save request is sent.
        type(details, R.id.goods_num_ed, "");
        tap(details, R.id.save_btn);
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        type(details, R.id.goods_num_ed, "8");
        // Read just before the save, so that only reloads caused by the save can raise the count.
        int asked = listAsked(backend);
        tap(details, R.id.save_btn);
        Backend.waitFor(details::isFinishing);
        StandInServer.Request sent = request(backend, "ordermaterialedit");
        // orderId goes in the query, and the rest goes in the form. The remark is the one loaded
        // from the detail reply.
        assertEquals(asList("331", "502", "8", "防潮"), asList(sent.param("orderId"), sent.form.get("id"), sent.form.get("num"), sent.form.get("remark")));
        Backend.waitFor(() -> listAsked(backend) > asked); // the order's list reloads

        clickRow(list(a, R.id.gencenter_list), 0);
        // Reuses the intent that row 0 starts, with status overridden to 1, to get the read-only
        // form: save hidden and count disabled.
        Intent submitted = opened(a, PurchaseMaterialDetailsActivity.class).putExtra("status", 1); // as a submitted order passes it
        PurchaseMaterialDetailsActivity readOnly = open(PurchaseMaterialDetailsActivity.class, submitted);
        assertEquals(View.GONE, readOnly.findViewById(R.id.save_btn).getVisibility());
        assertFalse(readOnly.findViewById(R.id.goods_num_ed).isEnabled());
    }

    @Test
    public void aMaterialPickedFromTheLibraryIsAddedToTheOrder() throws Exception {
        answer(backend, "mobileHandle/materialapply/goodsdictionary.ashx", "list", "{'status':200,'data':{'rows':["
                + "{'id':71,'goodsName':'石膏板','j_number':'SG-01','brandname':'龙牌','spec':'1200x2400'},{'id':72,'goodsName':'龙骨','j_number':'LG-02','brandname':'龙牌','spec':'50型'}]}}");
        answer(backend, ORDER, "ordermaterialdetail", "{'status':200,'data':{'goodsName':'龙骨','price':'12'}}");
        answer(backend, ORDER, "ordermaterialadd", "{'status':200,'msg':'添加成功'}");
        PurchaseMaterialListActivity a = materials(0);
        tap(a, R.id.all_operation_btn);
        // The header button opens the library, titled 添加材料, on its own screen.
        AuxiliaryMaterialsActivity library = open(AuxiliaryMaterialsActivity.class, opened(a, AuxiliaryMaterialsActivity.class));
        ListView rows = list(library, R.id.gencenter_list);
        Backend.waitFor(() -> rows.getCount() == 2);
        Screens.shoot(library, "material_purchase_add_material");
        assertEquals("添加材料", text(library, R.id.all_titlename));
        clickRow(rows, 1);

        PurchaseMaterialDetailsActivity add = open(PurchaseMaterialDetailsActivity.class, opened(library, PurchaseMaterialDetailsActivity.class));
        Backend.waitFor(() -> text(add, R.id.goods_name_tx).equals("龙骨"));
        // A library pick asks for details by the library goodsId 72 and orderId 331, not by an
        // order material id.
        assertEquals(asList("72", "331"), asList(request(backend, "ordermaterialdetail").param("goodsId"), request(backend, "ordermaterialdetail").param("orderId")));
        type(add, R.id.goods_num_ed, "20");
        int asked = listAsked(backend);
        tap(add, R.id.save_btn);
        Backend.waitFor(add::isFinishing);
        StandInServer.Request sent = request(backend, "ordermaterialadd");
        // The add sends the library goodsId and the typed count of 20 for order 331.
        assertEquals(asList("331", "72", "20"), asList(sent.param("orderId"), sent.form.get("goodsId"), sent.form.get("num")));
        Backend.waitFor(() -> listAsked(backend) > asked);
    }

    @Test
    public void aTemplatesMaterialsAreAddedToTheOrder() throws Exception {
        answer(backend, ORDER, "templatelist", "{'status':200,'data':{'rows':["
                + "{'id':81,'name':'卫生间模版','remark':'防水','goodsCount':'6','createTime':'2026-03-01'},"
                + "{'id':82,'name':'厨房模版','remark':'橱柜','goodsCount':'9','createTime':'2026-03-02'}]}}");
        answer(backend, ORDER, "addtemplate", "{'status':200,'msg':'已加入'}");
        PurchaseMaterialListActivity a = materials(0);
        tap(a, R.id.all_operation_btn1);
        MaterialTemplateActivity templates = open(MaterialTemplateActivity.class, opened(a, MaterialTemplateActivity.class));
        ListView rows = list(templates, R.id.gencenter_list);
        Backend.waitFor(() -> rows.getCount() == 2);
        Screens.shoot(templates, "material_purchase_templates");
        assertEquals(asList("31", "331", "1"), asList(request(backend, "templatelist").param("projectId"), request(backend, "templatelist").param("orderId"),
                request(backend, "templatelist").param("pageIndex")));
        // The row reads: name, 说明 label, remark, 材料数 label, count, an empty cell, then the
        // creation time.
        assertEquals(asList("厨房模版", "说明：", "橱柜", "材料数：", "9", "", "2026-03-02"), row(rows, 1));
        pull(templates, R.id.pullScrollview, false);
        // The pull-up asks for page 2 with the same project and order.
        request(backend, "templatelist&projectId=31&orderId=331&pageIndex=2");

        int asked = listAsked(backend);
        // Tapping a template adds it straight away with templateId 82, with no details screen, and
        // closes the template list.
        clickRow(rows, 1);
        Backend.waitFor(templates::isFinishing);
        assertEquals(asList("331", "82"), asList(request(backend, "addtemplate").param("orderId"), request(backend, "addtemplate").param("templateId")));
        Backend.waitFor(() -> listAsked(backend) > asked);
    }

    @Test
    public void theOrdersDetailsShowEveryField() throws Exception {
        answer(backend, ORDER, "orderdetail", "{'status':200,'data':{'orderNo':'SG-31','projectName':'示例花园','createTime':'2026-05-01','createUser':'李工',"
                + "'statusStr':'未提交','totalNum':'7','totalAmount':'1250.5','remark':'加急'}}");
        PurchaseMaterialListActivity a = materials(0);
        tap(a, R.id.purchase_materialsdetails);
        // The order-details screen opens from the intent the list started.
        PurchaseMaterialsDetailsActivity order = open(PurchaseMaterialsDetailsActivity.class, opened(a, PurchaseMaterialsDetailsActivity.class));
        Backend.waitFor(() -> text(order, R.id.order_no_tx).equals("SG-31"));
        Screens.shoot(order, "material_purchase_order_details");
        assertEquals("331", request(backend, "orderdetail").param("orderId"));
        // Each header field of the orderdetail reply shows in its own view.
        assertEquals(asList("示例花园", "2026-05-01", "李工", "未提交", "7", "1250.5", "加急"), asList(text(order, R.id.project_name_tx), text(order, R.id.create_time_tx),
                text(order, R.id.create_user_tx), text(order, R.id.order_status_tx), text(order, R.id.total_num_tx), text(order, R.id.total_amount_tx), text(order, R.id.order_remark_tx)));
    }
}
