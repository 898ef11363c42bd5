/*
 * Drives the contract forms end to end under Robolectric. Each test opens the design summary for
 * project 9, goes to its contract tab and picks a contract kind from the create dialog. It then
 * fills the form through the row helpers and checks the parameters of the add request the form
 * sends. The setup answers the measurement list, the contract list and the add action before any
 * screen opens, because the summary loads data as soon as it is shown. The helpers find a form row
 * by its label text, type into that row's EditText, pick dates through the real date dialog and
 * press the shared bottom button.
 */
package com.mobile.cloudcubic.home.design;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.contract.CreatedContractActivity;
import com.mobile.cloudcubic.home.design.details.contract.CreatedOtherContractActivity;
import com.mobile.cloudcubic.home.design.details.fragment.ContractFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 创建施工/设计合同 and 创建其它合同: one contract form drawn with ContractView, opened from the design contract page. */
@RunWith(RobolectricTestRunner.class)
public class DesignContractFormTest {
    /**
     * One path serves both the list and add stubs; the action name given with each answer tells
     * them apart.
     */
    static final String CONTRACT = "newmobilehandle/ContractManagement.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void user() throws Exception {
        signIn();
        // The summary asks for the measurement list when it opens; an id of 0 answers it with no
        // measurement.
        com.mobile.cloudcubic.home.HomeKit.answer(backend, "mobileHandle/designphase/measurementHandle.ashx", "list", "{'status':200,'data':{'id':0}}");
        // Two contract rows; 补充协议 is the text contractPage waits for before it taps the create
        // button.
        com.mobile.cloudcubic.home.HomeKit.answer(backend, CONTRACT, "list", "{'status':200,'data':{'rows':[{'id':21,'name':'施工合同','type':1,"
                + "'status':1,'statusStr':'审核中','clientContractCode':'HT-001','price':'150000'},{'id':22,'name':'补充协议','type':3,'status':2,"
                + "'statusStr':'已审核','clientContractCode':'HT-002','price':'8000'}]}}");
        com.mobile.cloudcubic.home.HomeKit.answer(backend, CONTRACT, "add", "{'status':200,'msg':'创建成功'}");
    }

    /**
     * Returns once the contract list has loaded and the contract page's create button has been
     * tapped; each test then picks a kind with clickDialog and opens the activity started by the
     * summary.
     */
    private DesignSummaryActivity contractPage() throws Exception {
        DesignSummaryActivity s = open(DesignSummaryActivity.class, new Intent(app(), DesignSummaryActivity.class).putExtra("projectId", 9));
        s.findViewById(R.id.design_summary_tab1).performClick();
        waitShows(s, "补充协议");
        // Only the ContractFragment among the summary's fragments gets the click, on its own
        // create button.
        for (Fragment f : s.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContractFragment) f.getView().findViewById(R.id.contract_submit_tx).performClick();
        }
        return s;
    }

    /**
     * Relies on the label TextView and its input sharing one parent, so a lookup by label leads to
     * the field beside it.
     */
    private static View row(Activity a, String label) {
        return (View) find(root(a), label).getParent();
    }

    /**
     * Sets every EditText in the row; a row with no EditText is left as it was.
     */
    private static void input(Activity a, String label, String text) {
        ViewGroup row = (ViewGroup) row(a, label);
        for (int i = 0; i < row.getChildCount(); i++) if (row.getChildAt(i) instanceof EditText) ((EditText) row.getChildAt(i)).setText(text);
    }

    /**
     * Month is given 1-based and lowered by one because DatePickerDialog.updateDate takes 0-based
     * months: pickDate(a, "签单日期", 2026, 3, 20) passes month 2, and the form shows 2026-03-20.
     */
    private static void pickDate(Activity a, String label, int year, int month, int day) {
        row(a, label).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main looper so that the date callback posted by the dialog button has written
        // the field before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void submit(Activity a) {
        a.findViewById(R.id.all_operation_btn).performClick();
    }

    @Test
    public void aConstructionContractTakesRequiredFieldsAndItsEndDateFollowsStartAndDays() throws Exception {
        DesignSummaryActivity s = contractPage();
        clickDialog("创建施工合同");
        CreatedContractActivity form = open(CreatedContractActivity.class, next(s));
        waitShows(form, "创建施工合同", "合同总价", "计划开工", "承包范围", "合同补充条款");
        // A blank submit reports the contract code first; once code and price are filled, the next
        // field reported is the signing date.
        submit(form);
        assertEquals("请输入合同编号", ShadowToast.getTextOfLatestToast());
        input(form, "合同编号", "HT-003");
        input(form, "合同总价", "180000");
        submit(form);
        assertEquals("请选择签单日期", ShadowToast.getTextOfLatestToast());
        pickDate(form, "签单日期", 2026, 3, 20);
        input(form, "计划工期(天)", "30");
        // Start date and duration together give the end date: 2026-04-01 plus 30 days is
        // 2026-05-01, which must appear on screen without being typed.
        pickDate(form, "计划开工", 2026, 4, 1);
        assertNotNull(find(root(form), "2026-05-01"));
        input(form, "承包范围", "全包");
        ((EditText) form.findViewById(R.id.contract_memo_ed)).setText("水电另计");
        Screens.shoot(form, "design_contract_create");
        submit(form);
        StandInServer.Request sent = request(backend, "action=add");
        // Expected values in order: projectId 9 from the intent, type 1 for a construction
        // contract, the typed code and price, the three dates, area 0 because no area is entered,
        // then scope and memo.
        assertEquals("9/1/HT-003/180000/2026-03-20/2026-04-01/2026-05-01/0/全包/水电另计", sent.param("projectId") + "/" + sent.param("type") + "/"
                + sent.param("clientContractCode") + "/" + sent.param("totalAmount") + "/" + sent.param("billDate") + "/" + sent.param("durationStart")
                + "/" + sent.param("durationEnd") + "/" + sent.param("area") + "/" + sent.param("contractScope") + "/" + sent.param("memo"));
        // The add reply arrives asynchronously, so the test waits for its toast before checking
        // that the form closes; after that, a second list request shows the contract page
        // reloading.
        Backend.waitFor(() -> "创建成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(form.isFinishing());
        request(backend, "action=list", 2);
    }

    @Test
    public void aDesignContractHasTheDesignFields() throws Exception {
        DesignSummaryActivity s = contractPage();
        clickDialog("创建设计合同");
        CreatedContractActivity form = open(CreatedContractActivity.class, next(s));
        // A design contract uses the same activity with other labels; its request sends type 2,
        // and the unit price per square metre goes out as price.
        waitShows(form, "创建设计合同", "总金额", "首期款折扣", "设计单价(元/m²)", "设计说明");
        input(form, "合同编号", "SJ-01");
        input(form, "总金额", "20000");
        pickDate(form, "签单日期", 2026, 3, 2);
        input(form, "设计单价(元/m²)", "150");
        submit(form);
        StandInServer.Request sent = request(backend, "action=add");
        assertEquals("2/SJ-01/20000/150", sent.param("type") + "/" + sent.param("clientContractCode") + "/" + sent.param("totalAmount") + "/" + sent.param("price"));
    }

    @Test
    public void anOtherContractNeedsItsName() throws Exception {
        DesignSummaryActivity s = contractPage();
        clickDialog("创建其它合同");
        CreatedOtherContractActivity form = open(CreatedOtherContractActivity.class, next(s));
        waitShows(form, "创建其它合同", "合同名称", "合同金额", "备注");
        submit(form);
        // The other-contract form checks its name before any other field, and its add request
        // carries that name along with type 3.
        assertEquals("请输入合同名称", ShadowToast.getTextOfLatestToast());
        input(form, "合同名称", "窗帘补充协议");
        input(form, "合同编号", "QT-07");
        input(form, "合同金额", "3200");
        pickDate(form, "签单日期", 2026, 3, 8);
        submit(form);
        StandInServer.Request sent = request(backend, "action=add");
        assertEquals("9/3/窗帘补充协议/QT-07/3200/2026-03-08", sent.param("projectId") + "/" + sent.param("type") + "/" + sent.param("name") + "/"
                + sent.param("clientContractCode") + "/" + sent.param("totalAmount") + "/" + sent.param("billDate"));
    }
}
