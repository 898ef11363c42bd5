/*
 * Builds a new measurement from a date, a set of people, a remark and up to nine pictures, then
 * submits it in one or two steps. The date comes from a DatePickerDialog, and the people come back
 * from SelectMeasurePeopleActivity as an EventBus event. The current choice is handed to that page
 * first as a sticky SelectMeasureInfo. On submit, pictures are uploaded first when
 * UploadPicsUtils.getIsWifi returns 1, and the upload reply (code 20840) is passed to submit as
 * imagePathStr; otherwise submit runs at once with an empty path. The form fields are protected
 * and submitUrl is overridable, so a subclass can reuse the same flow.
 */
package com.mobile.cloudcubic.home.design.details;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.SelectMeasurePeopleActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.SelectMeasureInfo;

import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import io.rong.eventbus.EventBus;

/**
 * 创建测量（MeasureFragment 传入 "projectId"）：测量日期、测量人员（由选择人员页选出，经 EventBus 的 ArrayList 粘性事件带回）
 * 、备注与测量图片；提交（measurementHandle.ashx 的 add）成功后通知测量页（广播 "design_measure"）重新加载并返回。
 * 编辑测量（EditMeasureActivity）是同一表单
 */
public class CreatedMeasureActivity extends BaseActivity {

    /**
     * Protected so a subclass can prefill the date, people and remark fields.
     */
    protected TextView peopleTx, dateTx;
    protected EditText remarkEd;
    private ImageSelectView mSelectView;
    /**
     * Built in onIntentClick and kept across the upload step, so submit can add imagePathStr once
     * the upload reply arrives.
     */
    private Map<String, String> params;
    /**
     * Replaced, not merged, whenever the selection page sends back a list; its ids are sent as
     * personnelIds.
     */
    private ArrayList<MeasurePeopleInfo> people = new ArrayList<MeasurePeopleInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("提交");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_created_measure_activity);
        peopleTx = (TextView) findViewById(R.id.created_measure_people_tx);
        dateTx = (TextView) findViewById(R.id.created_measure_date_tx);
        remarkEd = (EditText) findViewById(R.id.created_measure_remark_ed);
        mSelectView = (ImageSelectView) findViewById(R.id.imgage_select_view);
        mSelectView.clearMargin();
        mSelectView.clearStyle(R.color.white);
        // The grid of nine matches the selector's limit of nine set below.
        mSelectView.setGridNum(9);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(CreatedMeasureActivity.this, WaterMarkImagesSelectorActivity.class);
                intent.putExtra("selector_max_image_number", 9);
                intent.putExtra("selector_min_image_size", 100000);
                intent.putExtra("selector_show_camera", true);
                // The pictures already chosen are passed in, so the selector opens with them
                // ticked.
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // Request code 732 is the one onActivityResult checks before taking the selector's
                // results.
                startActivityForResult(intent, 732);
            }
        });
        findViewById(R.id.created_measure_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date.
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(CreatedMeasureActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, so month 0 is written as 01; the
                        // padding always gives the yyyy-MM-dd form.
                        dateTx.setText(String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, day));
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        findViewById(R.id.created_measure_people).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已选的人员先交给选择页，选择页在其后追加新选的人员
                SelectMeasureInfo selected = new SelectMeasureInfo();
                // A copy is posted, so changes made on the selection page do not touch this page's
                // list until a new list is sent back.
                selected.peopleList = new ArrayList<MeasurePeopleInfo>(people);
                // Posted as sticky before the page starts, so the selection page can still receive
                // it after it has been created.
                EventBus.getDefault().postSticky(selected);
                startActivity(new Intent(CreatedMeasureActivity.this, SelectMeasurePeopleActivity.class));
            }
        });
        // Registered here and unregistered in onDestroy, so events arrive only while this page
        // exists.
        EventBus.getDefault().register(this);
    }

    /**
     * 选择页确定后发出的已选人员列表
     */
    public void onEventMainThread(ArrayList<MeasurePeopleInfo> list) {
        // Because of generic erasure, any ArrayList posted on the bus can arrive here, so a
        // non-empty list whose first element is not a MeasurePeopleInfo is ignored; an empty list
        // is accepted and clears the choice.
        if (!list.isEmpty() && !(list.get(0) instanceof MeasurePeopleInfo)) {
            return;
        }
        people = list;
        StringBuilder names = new StringBuilder();
        for (MeasurePeopleInfo info : people) {
            // Names are joined with "、" and no leading separator; for example people A and B give
            // "A、B".
            names.append(names.length() == 0 ? "" : "、").append(info.name);
        }
        peopleTx.setText(names.toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String setTitleString() {
        return "创建测量";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    /**
     * 提交的请求（创建）；编辑换成它的请求
     */
    protected String submitUrl() {
        return "/mobileHandle/designphase/measurementHandle.ashx?action=add&projectid=" + getIntent().getIntExtra("projectId", 0);
    }

    @Override
    protected void onIntentClick(View v) {
        // Both checks read the displayed text, so a field prefilled by a subclass passes even if
        // people has not been filled.
        if (dateTx.getText().toString().equals("")) {
            ToastUtils.showShortCenterToast(this, "请选择测量日期");
            return;
        }
        if (peopleTx.getText().toString().equals("")) {
            ToastUtils.showShortCenterToast(this, "请选择测量人员");
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (MeasurePeopleInfo info : people) {
            // Ids are joined with commas and no leading separator; for example ids 3 and 7 give
            // "3,7".
            ids.append(ids.length() == 0 ? "" : ",").append(info.id);
        }
        params = new HashMap<String, String>();
        params.put("measurementDate", dateTx.getText().toString());
        // 编辑时未重选人员则为空，人员不变
        params.put("personnelIds", ids.toString());
        params.put("remark", remarkEd.getText().toString().trim());
        setLoadingDiaLog(true);
        // 有图片且在WIFI下先上传（答复 20840 即 imagePathStr），否则直接提交
        if (UploadPicsUtils.getIsWifi(this, mSelectView.getResults()) == 1) {
            setLoadingContent("上传图片中");
            _Volley().volleyUpload(mSelectView.getResults(), 20840, this);
        } else {
            // With no upload step, an empty string is sent as imagePathStr.
            submit("");
        }
    }

    /**
     * Both paths end here, once with an empty path and once with the upload reply, so the final
     * POST always carries imagePathStr.
     */
    private void submit(String imagePathStr) {
        params.put("imagePathStr", imagePathStr);
        _Volley().volleyStringRequest_POST(submitUrl(), 20872, params, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are taken only for request 732 with RESULT_OK and a non-null list, so cancelling
        // the selector keeps the current pictures.
        if (requestCode == 732 && resultCode == RESULT_OK && data.getStringArrayListExtra("selector_results") != null) {
            mSelectView.setResults(data.getStringArrayListExtra("selector_results"));
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // An upload reply goes straight to submit while the loading dialog stays open; only the
        // final submit reply reaches the status check.
        if (code == 20840) {
            submit(result);
            return;
        }
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // On success the picked image paths, the reply's addUrl and projectName, and the page
        // title are handed to UploadPicsUtils.setImageTerm before the page closes.
        UploadPicsUtils.setImageTerm(this, mSelectView.getResults(), jsonobj.getString("addUrl"), jsonobj.getString("projectName"), setTitleString());
        ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
        BRConstants.sendBroadcastActivity(this, new String[]{"design_measure"}, true);
        finish();
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failure in either the upload or the submit hides the dialog and shows a toast; the
        // form keeps its input so it can be submitted again.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
