/*
 * Covers the create and edit measurement forms, reached from the measurement page of the design
 * summary for project 9. The create test walks the form's checks in order, date first and then
 * people, before the add request goes out with the chosen date, people ids and remark. The chosen
 * people reach the form as an EventBus post of a MeasurePeopleInfo list. The edit test starts from
 * a draft measurement answered by the list action and checks that fields left untouched are sent
 * back as loaded.
 */
package com.mobile.cloudcubic.home.design;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.Screens;
import com.mobile.cloudcubic.home.design.details.CreatedMeasureActivity;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.design.details.EditMeasureActivity;
import com.mobile.cloudcubic.home.design.details.fragment.MeasureFragment;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import io.rong.eventbus.EventBus;
import server.StandInServer;

/** 创建测量 and 编辑测量: one form, the edit side filled from the measurement. */
@RunWith(RobolectricTestRunner.class)
public class DesignMeasureFormTest {
    static final String MEASURE = "mobileHandle/designphase/measurementHandle.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void user() {
        signIn();
    }

    private void answer(String path, String action, String json) throws Exception {
        com.mobile.cloudcubic.home.HomeKit.answer(backend, path, action, json);
    }

    /**
     * Each test stubs the MEASURE list before calling this, because the summary requests the
     * measurement when it opens.
     */
    private DesignSummaryActivity summary() {
        return open(DesignSummaryActivity.class, new Intent(app(), DesignSummaryActivity.class).putExtra("projectId", 9));
    }

    /**
     * Returns the measurement fragment's view; if the summary has none attached, the test fails
     * with a clear message.
     */
    private static View measurePage(DesignSummaryActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof MeasureFragment) return f.getView();
        throw new AssertionError("no measure page");
    }

    /**
     * Waits instead of reading at once because the toast follows an asynchronous server reply.
     */
    private static void toast(String text) throws Exception {
        Backend.waitFor(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /**
     * Only id and name are set; the id is what the form later joins into personnelIds.
     */
    private static MeasurePeopleInfo person(String id, String name) {
        MeasurePeopleInfo p = new MeasurePeopleInfo();
        p.id = id;
        p.name = name;
        return p;
    }

    @Test
    public void aMeasurementIsCreatedWithDateAndPeopleRequired() throws Exception {
        // An id of 0 means no measurement exists, so the page shows the empty prompt and the
        // create button.
        answer(MEASURE, "list", "{'status':200,'data':{'id':0}}");
        answer(MEASURE, "add", "{'status':200,'msg':'创建成功'}");
        DesignSummaryActivity s = summary();
        waitShows(s, "暂无项目测量\n请创建");
        measurePage(s).findViewById(R.id.measure_submit_tx).performClick();
        CreatedMeasureActivity create = open(CreatedMeasureActivity.class, next(s));
        create.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("请选择测量日期", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.created_measure_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a 0-based month, so 2 is March and the date field reads 2026-03-12.
        picker.updateDate(2026, 2, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's posted date callback update the text field
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2026-03-12", ((TextView) create.findViewById(R.id.created_measure_date_tx)).getText().toString());
        create.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("请选择测量人员", ShadowToast.getTextOfLatestToast());
        ArrayList<MeasurePeopleInfo> chosen = new ArrayList<MeasurePeopleInfo>();
        chosen.add(person("1", "陈工"));
        chosen.add(person("3", "周工"));
        // The form takes the picked people from this EventBus post; ids 1 and 3, in list order,
        // become personnelIds 1,3.
        EventBus.getDefault().post(chosen);
        ((EditText) create.findViewById(R.id.created_measure_remark_ed)).setText("带激光尺");
        Screens.shoot(create, "design_measure_create");
        create.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = request(backend, "action=add");
        assertEquals("9/2026-03-12/1,3/带激光尺", sent.param("projectid") + "/" + sent.param("measurementDate") + "/"
                + sent.param("personnelIds") + "/" + sent.param("remark"));
        toast("创建成功");
        assertTrue(create.isFinishing());
        // After a successful add, the summary asks for the list a second time, which refreshes the
        // measurement page.
        request(backend, "action=list", 2);
    }

    @Test
    public void aDraftMeasurementIsEditedFromItsCurrentValues() throws Exception {
        // A status of 0 with statusStr 草稿 lets measure_edit_linear open the edit form; the answer
        // names the measurer but carries no personnel ids.
        answer(MEASURE, "list", "{'status':200,'data':{'id':5,'isClient':0,'measurementDate':'2026-03-10','createTime':'2026-03-01',"
                + "'designTypeName':'全案设计','personnelName':'陈测量','statusStr':'草稿','status':0,'remark':'客厅尺寸复核','attachRow':[],"
                + "'rows':[{'actionUserName':'王经理','description':'请补充阳台'},{'actionUserName':'李主管','description':'已核对'}]}}");
        answer(MEASURE, "edit", "{'status':200,'msg':'保存成功'}");
        DesignSummaryActivity s = summary();
        waitShows(s, "陈测量");
        measurePage(s).findViewById(R.id.measure_edit_linear).performClick();
        EditMeasureActivity edit = open(EditMeasureActivity.class, next(s));
        waitShows(edit, "编辑测量", "2026-03-10", "陈测量", "客厅尺寸复核");
        ((EditText) edit.findViewById(R.id.created_measure_remark_ed)).setText("客厅与阳台尺寸复核");
        edit.findViewById(R.id.all_operation_btn).performClick();
        StandInServer.Request sent = request(backend, "action=edit");
        // The edit request sends measurement id 5, project 9 and the loaded date unchanged;
        // personnelIds is empty, as the answer gave no ids, and only the remark carries new text.
        assertEquals("5/9/2026-03-10//客厅与阳台尺寸复核", sent.param("id") + "/" + sent.param("projectid") + "/" + sent.param("measurementDate") + "/"
                + sent.param("personnelIds") + "/" + sent.param("remark"));
        toast("保存成功");
        assertTrue(edit.isFinishing());
    }
}
