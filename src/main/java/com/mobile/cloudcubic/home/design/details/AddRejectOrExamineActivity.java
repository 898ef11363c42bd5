/*
 * Submits one audit action on a measurement: typeId 1 rejects it, 3 reverses an approval and any
 * other value approves it. The type, the measurement id and the project id from the intent go into
 * the query string, and the opinion text goes as the "description" form field. Only a rejection
 * needs an opinion. On success it sends the "design_measure" broadcast so the measurement list can
 * reload, then closes.
 */
package com.mobile.cloudcubic.home.design.details;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 驳回 / 审核 / 反审核（typeId 1、2、3）：MeasureFragment 传入测量 "id" 与项目 "projectId"；
 * 填写意见（驳回时必填）后提交，成功后通知测量页（广播 "design_measure"）重新加载并返回
 */
public class AddRejectOrExamineActivity extends BaseActivity {

    private int typeId;
    private EditText opinionEd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("提交");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // typeId is read before the label and hint are set, because both setTitleString and the
        // hint below depend on it.
        typeId = getIntent().getIntExtra("typeId", 0);
        setContentView(R.layout.home_design_details_opinion_activity);
        ((TextView) findViewById(R.id.design_opinion_label)).setText(setTitleString() + "意见");
        opinionEd = (EditText) findViewById(R.id.design_opinion_ed);
        opinionEd.setHint(typeId == 1 ? "请输入驳回意见" : "请输入意见（选填）");
    }

    @Override
    protected String setTitleString() {
        // Values other than 1 and 3 fall through to "审核", including 0 when the extra is missing;
        // for example typeId 2 gives "审核".
        if (typeId == 1) {
            return "驳回";
        } else if (typeId == 3) {
            return "反审核";
        }
        return "审核";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        String opinion = opinionEd.getText().toString().trim();
        // The empty check applies only to a rejection; approvals and reversals may send an empty
        // description.
        if (typeId == 1 && opinion.equals("")) {
            ToastUtils.showShortCenterToast(this, "请输入驳回意见");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("description", opinion);
        setLoadingDiaLog(true);
        // typeId is sent unchanged as "type", so the server receives 1, 2 or 3 in the same meaning
        // as here.
        _Volley().volleyStringRequest_POST("/mobileHandle/designphase/measurementHandle.ashx?action=audit&type=" + typeId + "&id="
                + getIntent().getIntExtra("id", 0) + "&projectid=" + getIntent().getIntExtra("projectId", 0), 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") == 200) {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // The broadcast is sent before finish so the measurement page can reload with the new
            // audit state.
            BRConstants.sendBroadcastActivity(this, new String[]{"design_measure"}, true);
            finish();
        } else {
            DialogBox.alert(this, jsonobj.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
