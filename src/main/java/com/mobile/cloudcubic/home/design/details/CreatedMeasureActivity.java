package com.mobile.cloudcubic.home.design.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.activity.SelectMeasurePeopleActivity;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.MeasurePeopleInfo;
import com.mobile.cloudcubic.home.design.details.newmeasure.bean.SelectMeasureInfo;

import java.util.ArrayList;

import io.rong.eventbus.EventBus;

/**
 * 创建测量（MeasureFragment 传入 "projectId"）：测量人员由选择人员页选出，经 EventBus 的 ArrayList 粘性事件带回
 */
public class CreatedMeasureActivity extends BaseActivity {

    private TextView peopleTx;
    private ArrayList<MeasurePeopleInfo> people = new ArrayList<MeasurePeopleInfo>();

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_created_measure_activity);
        peopleTx = (TextView) findViewById(R.id.created_measure_people_tx);
        findViewById(R.id.created_measure_people).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已选的人员先交给选择页，选择页在其后追加新选的人员
                SelectMeasureInfo selected = new SelectMeasureInfo();
                selected.peopleList = new ArrayList<MeasurePeopleInfo>(people);
                EventBus.getDefault().postSticky(selected);
                startActivity(new Intent(CreatedMeasureActivity.this, SelectMeasurePeopleActivity.class));
            }
        });
        EventBus.getDefault().register(this);
    }

    /**
     * 选择页确定后发出的已选人员列表
     */
    public void onEventMainThread(ArrayList<MeasurePeopleInfo> list) {
        if (!list.isEmpty() && !(list.get(0) instanceof MeasurePeopleInfo)) {
            return;
        }
        people = list;
        StringBuilder names = new StringBuilder();
        for (MeasurePeopleInfo info : people) {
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

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onSuccess(String result, int code) {
    }

    @Override
    public void onFailure(Object obj, int code) {
    }
}
