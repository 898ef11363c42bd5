/*
 * Covers the abandon-order form DisposableActivity and the CompeteActivity chooser it opens.
 * answers() registers the form's reply with ten reasons and a two-company competitor list. The
 * disposable helper opens the form and waits until the name, mobile, property and the first and
 * last reasons show. The chooser hands back num, competeId and competeName in a data bundle, and
 * the tests reopen the form with those same extras. The form sends qidan only once it has a
 * competitor and a reason, either checked or typed.
 */
package com.mobile.cloudcubic.home.customer;

import static com.mobile.cloudcubic.home.HomeKit.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.mobile.cloudcubic.Backend;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.widget.view.SearchView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 转弃单 and its competitor chooser */
@RunWith(RobolectricTestRunner.class)
public class DisposableTest {
    private static final String DETAIL = "mobileHandle/client/myclientdetail.ashx";
    @Rule public Backend backend = new Backend();

    @Before
    public void answers() throws Exception {
        signIn();
        StringBuilder reasons = new StringBuilder();
        // Appends renounceReason1Str to renounceReason10Str, valued 原因1 to 原因10, after
        // propertyName, so the reply has one field per reason.
        for (int i = 1; i <= 10; i++) reasons.append(",'renounceReason").append(i).append("Str':'原因").append(i).append("'");
        answer(backend, DETAIL, "giveupremark", "{'status':200,'clientName':'张先生','clientMobile':'13900000041','propertyName':'翠湖苑'" + reasons + "}");
        answer(backend, DETAIL, "competitorDetail", "{'status':200,'data':{'rows':[{'id':11,'CompanyName':'美家装饰','CompanyAddress':'人民路8号'},"
                + "{'id':12,'CompanyName':'佳园设计','CompanyAddress':'解放路3号','webSite':'jy.example'}]}}");
    }

    private DisposableActivity disposable(Object... kv) throws Exception {
        DisposableActivity d = open(DisposableActivity.class, data(DisposableActivity.class, kv));
        waitShows(d, "张先生", "13900000041", "翠湖苑", "原因1", "原因10");
        return d;
    }

    /**
     * Reads a competitor row's check box through ListView.getChildAt, which indexes the rows
     * currently laid out rather than adapter positions. root(c) is fetched first.
     */
    private static boolean checked(CompeteActivity c, int row) {
        root(c);
        return ((CheckBox) ((ListView) c.findViewById(R.id.gencenter_list)).getChildAt(row).findViewById(R.id.compete_check)).isChecked();
    }

    @Test
    public void theCompetitorChosenComesBackToTheForm() throws Exception {
        DisposableActivity d = disposable("num", 1, "id", 5);
        d.findViewById(R.id.choise_linear).performClick();
        Intent choose = next(d);
        // With no competitor picked yet, the chooser opens with competeId 0.
        assertEquals(0, choose.getBundleExtra("data").getInt("competeId"));
        CompeteActivity c = open(CompeteActivity.class, choose);
        waitShows(c, "美家装饰", "解放路3号", "jy.example");
        assertEquals("5", request(backend, "competitorDetail").param("projectid"));
        ((ListView) c.findViewById(R.id.gencenter_list)).performItemClick(null, 1, 1);
        // Tapping row 1 checks it. Submitting then shows 提交成功, and confirming returns num 2, the
        // id as the String "12", and the company name.
        Backend.waitFor(() -> checked(c, 1));
        c.findViewById(R.id.all_operation_btn).performClick();
        clickDialog("提交成功");
        clickDialog("确定");
        Bundle back = next(c).getBundleExtra("data");
        assertEquals(2, back.getInt("num"));
        assertEquals("12", back.getString("competeId"));
        assertEquals("佳园设计", back.getString("competeName"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void competitorSearchAndEmptyChoice() throws Exception {
        // Opening with competeId 11 pre-checks row 0. Tapping that row again unchecks it, so
        // submitting with nothing chosen only toasts.
        CompeteActivity c = open(CompeteActivity.class, data(CompeteActivity.class, "id", 5, "competeId", 11));
        Backend.waitFor(() -> find(root(c), "美家装饰") != null && checked(c, 0));
        ((ListView) c.findViewById(R.id.gencenter_list)).performItemClick(null, 0, 0);
        c.findViewById(R.id.all_operation_btn).performClick();
        assertEquals("请选择一个竞争对手", ShadowToast.getTextOfLatestToast());
        EditText search = ((SearchView) c.findViewById(R.id.search_view)).getEditText();
        search.setText("jy");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Search sends the typed text as keyword on a second competitorDetail request.
        assertEquals("jy", request(backend, "competitorDetail", 2).param("keyword"));
    }

    @Test
    public void submittingSendsTheReasonsAndClosesTheForm() throws Exception {
        answer(backend, DETAIL, "qidan", "{'status':200,'msg':'已转弃单'}");
        // These are the extras the chooser hands back, so the form shows 佳园设计 as the chosen
        // competitor.
        DisposableActivity d = disposable("num", 2, "id", 5, "competeId", "12", "competeName", "佳园设计");
        waitShows(d, "佳园设计");
        ((CheckBox) ((ListView) d.findViewById(R.id.gencenter_list)).getChildAt(1).findViewById(R.id.disp_check)).setChecked(true);
        assertEquals(View.GONE, d.findViewById(R.id.reason_linear).getVisibility());
        d.findViewById(R.id.submit_titx).performClick();
        StandInServer.Request sent = request(backend, "qidan");
        assertEquals("12", sent.form.get("competitorID"));
        assertEquals("佳园设计", sent.form.get("competitorName"));
        // renounceReasonID holds one flag per reason in list order, joined by commas. Checking row
        // index 1 puts 1 in the second place and 0 in the other nine.
        assertEquals("0,1,0,0,0,0,0,0,0,0", sent.form.get("renounceReasonID"));
        clickDialog("已转弃单");
        clickDialog("确定");
        assertTrue(d.isFinishing());
    }

    @Test
    public void theFormAsksForACompetitorAndAReason() throws Exception {
        // Without a competitor the form stops at 请选择竞争对手. With a competitor but no reason it stops
        // at 请选择或填写弃单理由. A typed reason alone is enough, and it is sent as remarks.
        disposable("num", 1, "id", 5).findViewById(R.id.submit_titx).performClick();
        clickDialog("请选择竞争对手");
        DisposableActivity d = disposable("num", 2, "id", 5, "competeId", "12", "competeName", "佳园设计");
        d.findViewById(R.id.submit_titx).performClick();
        clickDialog("请选择或填写弃单理由");
        ((EditText) d.findViewById(R.id.reason_ed)).setText("预算不足");
        d.findViewById(R.id.submit_titx).performClick();
        assertEquals("预算不足", request(backend, "qidan").form.get("remarks"));
    }
}
