/*
 * Follows a labour order's machine row into the machine form and back, using replies for the
 * order, the row detail and the edit. The form is filled from the detail reply and rejects an
 * empty quantity with a toast. A valid save sends the edit, finishes the form, and starts the
 * order with a "reset" flag. Delivering that Intent to the open order makes it request the order
 * again.
 */
package com.mobile.cloudcubic.home.material;

import static com.mobile.cloudcubic.home.finance.FinanceSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.ListView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.AddOrEditMachineActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static java.util.Arrays.asList;

import server.StandInServer;

/** A labour order's machine row (SubcribeListActivity) opens the machine form. */
@RunWith(RobolectricTestRunner.class)
public class MachineRowTest {
    @After public void closeScreens() {
        closeAll();
    }

    /**
     * Order endpoint; the order, the row detail and the edit are separate actions on it.
     */
    private static final String ORDER = "newmobilehandle/newRequestOrder.ashx";
    @Rule public Backend backend = new Backend();

    @Test
    public void aMachineRowIsEditedAndTheOrderReloads() throws Exception {
        // Each row has its own id (1, 2) and a separate labourDetailId (801, 802).
        answer(backend, ORDER, "labourorder", "{'status':200,'data':{'name':'劳务申购单','stockerRow':["
                + "{'id':1,'labourDetailId':801,'name':'瓦工','quotaTypeName':'人工','qty':'10'},"
                + "{'id':2,'labourDetailId':802,'name':'切割机','quotaTypeName':'机械','qty':'10'}]}}");
        answer(backend, ORDER, "labourdetail", "{'status':200,'data':{'name':'切割机','number':'JX-02','quotaTypeName':'机械','quotaType':'小型',"
                + "'basePrice':'60','marketPrice':'80','qty':'10','remark':'两台'}}");
        answer(backend, ORDER, "orderlabouredit", "{'status':200,'msg':'保存成功'}");
        // The order's id 441 is what the later edit request carries.
        SubcribeListActivity order = open(SubcribeListActivity.class, new Intent().putExtra("projectId", 41).putExtra("orderId", 441).putExtra("state", 0));
        ListView rows = list(order, R.id.lv_machine);
        Backend.waitFor(() -> rows.getCount() == 2);
        // Row 1 is the machine row, with labourDetailId 802.
        clickRow(rows, 1);
        AddOrEditMachineActivity machine = open(AddOrEditMachineActivity.class, opened(order, AddOrEditMachineActivity.class));
        Backend.waitFor(() -> text(machine, R.id.machine_name_tx).equals("切割机"));
        Screens.shoot(machine, "material_machine_form");
        // The detail request uses the row's labourDetailId 802, not its row id 2.
        assertEquals("802", request(backend, "labourdetail").param("id"));
        assertEquals(asList("JX-02", "机械", "小型", "60", "80", "10", "两台"), asList(text(machine, R.id.machine_number_tx), text(machine, R.id.machine_category_tx),
                text(machine, R.id.machine_type_tx), text(machine, R.id.machine_baseprice_tx), text(machine, R.id.machine_marketprice_tx),
                text(machine, R.id.machine_qty_ed), text(machine, R.id.machine_remark_ed)));

        // Clearing the quantity and saving only shows a toast; the form stays open.
        type(machine, R.id.machine_qty_ed, "");
        tap(machine, R.id.save_btn);
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        type(machine, R.id.machine_qty_ed, "12");
        tap(machine, R.id.save_btn);
        // A valid save finishes the form only after the edit reply, so the test waits rather than
        // asserting at once.
        Backend.waitFor(machine::isFinishing);
        StandInServer.Request sent = request(backend, "orderlabouredit");
        // orderId travels as a query parameter, while the row's labourDetailId, the new quantity
        // 12 and the unchanged remark go in the form body.
        assertEquals(asList("441", "802", "12", "两台"), asList(sent.param("orderId"), sent.form.get("id"), sent.form.get("qty"), sent.form.get("remark")));
        Intent back = opened(machine, SubcribeListActivity.class);
        assertTrue(back.getBooleanExtra("reset", false));
        // Delivering the "reset" Intent to the order screen that is already open triggers a second
        // load of the order.
        newIntent(order, back);
        Backend.waitFor(() -> count(backend, "labourorder") == 2);
    }
}
