/*
 * Collects a plan's title, content, date, begin and end time and copy list, then sends them in one
 * POST to the add or edit action of calenderprogramme. The num read at start decides both whether
 * the detail request runs first and which action the save hits; id only matters in edit mode. The
 * copy list round-trips through AddCopyActivity as comma-joined ids and names, held in copyId and
 * copyName. Both requests come back through onSuccess, told apart by request code 355 or 20872.
 */
package com.mobile.cloudcubic.home.coordination.workplan.old;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 工作计划: add (data.num 1) or edit (data.num 2, data.id) a work plan with the fields
 * JobDetailsActivity shows: title, content, date, begin and end time and the people it is copied
 * to (AddCopyActivity). An edit first asks the plan (calenderprogramme detail). Saved, it posts
 * "JobDetails" (the details screen reloads on it) and closes.
 */
public class AddPlanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Serves as both the request code and the result code AddCopyActivity returns on confirm.
     */
    private static final int COPY = 10001;
    private static final String URL = "/mobileHandle/myproject/calenderprogramme.ashx?action=";
    /**
     * Both stay 0 without a data bundle, which behaves as add mode because only num 2 edits.
     */
    private int id, num;
    private EditText titleEd, contentEd;
    private TextView dateTx, beginTx, endTx, copyTx;
    /**
     * Comma-joined ids and names of the copied people; an empty copyId means nobody is chosen and
     * is sent as an empty shareId.
     */
    private String copyId = "", copyName = "";

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_coordination_workplan_addplan_activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            id = data.getInt("id");
            num = data.getInt("num");
        }
        titleEd = (EditText) findViewById(R.id.plan_title_ed);
        contentEd = (EditText) findViewById(R.id.plan_content_ed);
        dateTx = (TextView) findViewById(R.id.plan_date_tx);
        beginTx = (TextView) findViewById(R.id.plan_begin_tx);
        endTx = (TextView) findViewById(R.id.plan_end_tx);
        copyTx = (TextView) findViewById(R.id.plan_copy_tx);
        dateTx.setOnClickListener(this);
        beginTx.setOnClickListener(this);
        endTx.setOnClickListener(this);
        copyTx.setOnClickListener(this);
        setOperationContent("保存");
        if (num == 2) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET(URL + "detail&id=" + id, 355, this);
        }
    }

    @Override
    protected String setTitleString() {
        return "工作计划";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // The pickers open at the current date and time, not at what the field already shows.
        final Calendar c = Calendar.getInstance();
        switch (v.getId()) {
            case R.id.plan_date_tx:
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, so month index 0 with day 5 is written
                        // as -01-05.
                        dateTx.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.plan_begin_tx:
            case R.id.plan_end_tx:
                // Both time fields share one dialog builder; the tapped view is captured so the
                // chosen time lands in that field.
                final TextView shown = (TextView) v;
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // Hour 9 and minute 5 give "09:05"; the true argument puts the dialog in
                        // 24-hour mode.
                        shown.setText(String.format(Locale.CHINA, "%02d:%02d", hour, minute));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
                break;
            case R.id.plan_copy_tx:
                Intent intent = new Intent(this, AddCopyActivity.class);
                Bundle data = new Bundle();
                // num 3 makes AddCopyActivity pre-tick the ids in addId; with no current
                // selection, num 1 opens with nothing ticked. Of this bundle AddCopyActivity reads
                // only num and addId.
                data.putInt("num", copyId.equals("") ? 1 : 3);
                data.putString("addId", copyId);
                data.putString("addName", copyName);
                intent.putExtra("data", data);
                startActivityForResult(intent, COPY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving AddCopyActivity by back returns no result code 10001, so the earlier selection
        // stays.
        if (requestCode == COPY && resultCode == COPY && data != null) {
            copyId = data.getStringExtra("addId") == null ? "" : data.getStringExtra("addId");
            copyName = data.getStringExtra("addName") == null ? "" : data.getStringExtra("addName");
            // The full-width comma is for display only; copyName keeps plain commas.
            copyTx.setText(copyName.replace(",", "，"));
        }
    }

    /** 保存 */
    @Override
    protected void onIntentClick(View v) {
        String title = titleEd.getText().toString().trim();
        // Checks run title, then the three time fields, then content; the first empty one shows
        // its toast and nothing is sent.
        if (title.equals("")) {
            ToastUtils.showShortToast(this, "标题不能为空!");
        } else if (dateTx.getText().length() == 0 || beginTx.getText().length() == 0 || endTx.getText().length() == 0) {
            ToastUtils.showShortToast(this, "时间不能为空!");
        } else if (contentEd.getText().toString().trim().equals("")) {
            ToastUtils.showShortToast(this, "内容不能为空!");
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("title", title);
            // Content is sent as typed, while the title is sent trimmed.
            params.put("content", contentEd.getText().toString());
            params.put("beginDate", dateTx.getText().toString());
            params.put("beginTime", beginTx.getText().toString());
            params.put("endTime", endTx.getText().toString());
            params.put("shareId", copyId);
            setLoadingDiaLog(true);
            // Request code 20872 routes the reply to the save branch of onSuccess.
            _Volley().volleyStringRequest_POST(num == 2 ? URL + "edit&id=" + id : URL + "add", 20872, params, this);
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject json = Utils.jsonIsTrue(result);
        // A non-200 status shows the server message for either request and leaves the screen open.
        if (json.getIntValue("status") != 200) {
            DialogBox.alert(this, json.getString("msg"));
        } else if (code == 355) {
            // A reply without data leaves the form as it was.
            JSONObject data = json.getJSONObject("data");
            if (data == null) return;
            titleEd.setText(data.getString("title"));
            contentEd.setText(data.getString("content"));
            dateTx.setText(data.getString("beginDate"));
            beginTx.setText(data.getString("beginTime"));
            endTx.setText(data.getString("endTime"));
            // The detail reply uses lowercase shareid and sharename; missing values become empty
            // strings so the later equals and replace calls have a string to work on.
            copyId = data.getString("shareid") == null ? "" : data.getString("shareid");
            copyName = data.getString("sharename") == null ? "" : data.getString("sharename");
            copyTx.setText(copyName.replace(",", "，"));
        } else if (code == 20872) {
            EventBus.getDefault().post("JobDetails");
            ToastUtils.showShortToast(this, json.getString("msg"));
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
