/*
 * Drives the receivables-plan form of contract 21 under Robolectric. Each test registers JSON
 * answers for ContractManagement.ashx actions and opens the contract details screen with fixed
 * extras. It then follows a button into the create or edit form, fills the item rows and checks
 * the validation toasts and the parameters the form posted. A save closes the form. The create
 * case also waits for the plan detail to be requested again. The edit case shows that a deleted
 * row drops out of detailrows while the kept row keeps its id and remark.
 */
package com.mobile.cloudcubic.home.design;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.design.details.contract.CreatedReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.contract.DesignContractDetailsActivity;
import com.mobile.cloudcubic.home.design.details.contract.EditReceivablesPlanActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 创建收款计划 and 编辑收款计划 of a contract: one form, the edit side filled from the plan. */
@RunWith(RobolectricTestRunner.class)
public class DesignReceivablesPlanTest {
    /**
     * Handler path that every answer in this class is registered under; the actions differ only by
     * name.
     */
    static final String CONTRACT = "newmobilehandle/ContractManagement.ashx";
    /**
     * JUnit makes a new instance per test, so this rule and the answers given to it do not carry
     * from one test into the next.
     */
    @Rule public Backend backend = new Backend();

    /**
     * Runs before every test, so each screen below is opened by a signed-in user.
     */
    @Before
    public void user() {
        signIn();
    }

    /**
     * The call is fully qualified because this private method shares the name answer and would
     * otherwise shadow the static import from HomeKit.
     */
    private void answer(String action, String json) throws Exception {
        com.mobile.cloudcubic.home.HomeKit.answer(backend, CONTRACT, action, json);
    }

    /**
     * Contract 21 of project 9, type 1, with the total passed as the string "150000". The create
     * test expects these extras back in its posted params ("9/21/1") and the total in the form
     * header.
     */
    private DesignContractDetailsActivity contract() {
        return open(DesignContractDetailsActivity.class, new Intent(app(), DesignContractDetailsActivity.class)
                .putExtra("projectId", 9).putExtra("id", 21).putExtra("type", 1).putExtra("totalAmount", "150000"));
    }

    /**
     * Writes one item row's name and scale fields. An empty scale is how the create test triggers
     * the per-row scale check.
     */
    private static void fill(View item, String name, String scale) {
        ((EditText) item.findViewById(R.id.plan_item_name_ed)).setText(name);
        ((EditText) item.findViewById(R.id.plan_item_scale_ed)).setText(scale);
    }

    /**
     * Polls until the latest toast equals text. String.valueOf turns a missing toast into "null",
     * so the comparison never throws while waiting.
     */
    private static void toast(String text) throws Exception {
        Backend.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void aPlanIsCreatedWithNamedPhasesAndThePlanPageReloads() throws Exception {
        // An answer with no gatheringRows and no detailrows makes the details screen show the
        // no-plan prompt instead of a plan.
        answer("payplandetail", "{'status':200,'data':{'contractStatus':0,'gatheringRows':[],'detailrows':[]}}");
        answer("addpayplan", "{'status':200,'msg':'创建成功'}");
        DesignContractDetailsActivity c = contract();
        waitShows(c, "暂无收款计划\n请创建");
        c.findViewById(R.id.nocontent_btn).performClick();
        CreatedReceivablesPlanActivity plan = open(CreatedReceivablesPlanActivity.class, next(c));
        waitShows(plan, "创建收款计划", "150000", "第1期");
        // Submitting with no plan name is refused by a toast, and the test goes on to a valid
        // submit without any request being checked here.
        plan.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("请输入收款计划名称", ShadowToast.getTextOfLatestToast());
        ((EditText) plan.findViewById(R.id.receivables_plan_name_ed)).setText("按进度收款");
        LinearLayout items = plan.findViewById(R.id.receivables_plan_items);
        fill(items.getChildAt(0), "首期款", "60");
        // Adding a phase appends a second row at child index 1, which the following fill writes
        // into.
        plan.findViewById(R.id.receivables_plan_add_tx).performClick();
        fill(items.getChildAt(1), "尾款", "");
        plan.findViewById(R.id.all_operation_btn).performClick();
        // The empty scale is reported with the row's 1-based phase number: child 1 becomes 第2期.
        assertEquals("请输入第2期的收款比例", ShadowToast.getTextOfLatestToast());
        fill(items.getChildAt(1), "尾款", "40");
        Screens.shoot(plan, "design_receivables_plan");
        plan.findViewById(R.id.all_operation_btn).performClick();
        // The params join the intent extras with the plan name and payNumber 2, one per item row.
        StandInServer.Request sent = request(backend, "action=addpayplan");
        assertEquals("9/21/1/按进度收款/2", sent.param("projectId") + "/" + sent.param("id") + "/" + sent.param("type") + "/"
                + sent.param("proposedItemName") + "/" + sent.param("payNumber"));
        // detailrows arrives as a JSON array string; fastjson parses it so each row's payName and
        // primeCostScale can be checked in order.
        JSONArray rows = JSON.parseArray(sent.param("detailrows"));
        assertEquals("首期款/60/尾款/40", rows.getJSONObject(0).getString("payName") + "/" + rows.getJSONObject(0).getString("primeCostScale")
                + "/" + rows.getJSONObject(1).getString("payName") + "/" + rows.getJSONObject(1).getString("primeCostScale"));
        toast("创建成功");
        assertTrue(plan.isFinishing());
        // Waits for a second payplandetail request after the one made on open, which is the reload
        // the test name promises.
        request(backend, "action=payplandetail", 2);
    }

    @Test
    public void aPlanIsEditedFromItsCurrentPhases() throws Exception {
        // Two 50% phases with ids 7 and 8; the edit form is filled from them, so name, rows and
        // the remark 签约付 must appear in it.
        answer("payplandetail", "{'status':200,'data':{'totalAmount':150000,'payNumber':2,'proposedItemName':'按进度收款','contractStatus':0,"
                + "'gatheringRows':[{'id':1,'name':'工程款','amount':'150000','remark':'','str':'分期'}],'detailrows':[{'id':7,'payName':'首期款',"
                + "'remark':'签约付','primeCostScale':'50%','totalAmount':'75000'},{'id':8,'payName':'尾款','remark':'','primeCostScale':'50%','totalAmount':'75000'}]}}");
        answer("editpayplan", "{'status':200,'msg':'保存成功'}");
        DesignContractDetailsActivity c = contract();
        waitShows(c, "尾款");
        c.findViewById(R.id.measure_edit_linear).performClick();
        EditReceivablesPlanActivity plan = open(EditReceivablesPlanActivity.class, next(c));
        waitShows(plan, "编辑收款计划", "按进度收款", "首期款", "签约付", "尾款", "第2期");
        LinearLayout items = plan.findViewById(R.id.receivables_plan_items);
        // Deleting row 1 leaves row 0, which is then rewritten as a single phase of 100.
        items.getChildAt(1).findViewById(R.id.plan_item_delete_tx).performClick();
        fill(items.getChildAt(0), "全款", "100");
        plan.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = request(backend, "action=editpayplan");
        // id is the contract's 21, not a row id, and payNumber has dropped from 2 to 1 after the
        // delete.
        assertEquals("21/1", sent.param("id") + "/" + sent.param("payNumber"));
        // The kept row posts its server id 7 and remark 签约付 with the new name and scale. Id 8 is
        // absent, and comparing the whole string also pins the key order.
        assertEquals("[{\"id\":7,\"payName\":\"全款\",\"primeCostScale\":\"100\",\"remark\":\"签约付\"}]", sent.param("detailrows"));
        toast("保存成功");
        assertTrue(plan.isFinishing());
    }
}
