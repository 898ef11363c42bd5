package com.mobile.cloudcubic.home.customer.contract;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 编辑合同：合同详情（状态 0）右上角“编辑”打开（extras projectId、type 1 施工 / 其他为设计、id）。
 * 向 ContractManagement.ashx 的 detail 取合同，按详情所列的字段排成表单（ContractView 的输入行与日期行；
 * 选计划开工时按计划工期推出计划完工）；合同编号、金额与签单日期必填。右上角“保存”发到 edit，
 * 成功后发出 "ContractDetails"（详情重新载入）与 "ContractManagement"（合同列表重新载入）并关闭。
 */
public class EditContractActivity extends BaseActivity implements View.OnClickListener {

    /** 日期行：行 id 与其文字 id */
    private static final int START_ROW = 2101, START_TX = 2102, END_ROW = 2103, END_TX = 2104, BILL_ROW = 2105, BILL_TX = 2106;
    private int projectId, id, type;
    private LinearLayout formLinear;
    private HashMap<Integer, EditText> edits = new HashMap<Integer, EditText>();
    /** 输入行：字段名 -> 输入框 id，顺序即表单顺序 */
    private Map<String, Integer> inputs = new LinkedHashMap<String, Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        id = getIntent().getIntExtra("id", 0);
        type = getIntent().getIntExtra("type", 0);
        setOperationContent("保存");
        formLinear = (LinearLayout) findViewById(R.id.contract_form_linear);
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=detail&projectId=" + projectId + "&id=" + id + "&type=" + type, 355, this);
    }

    private void addInput(String field, String title, String value, int isXing) {
        int editId = 2001 + inputs.size();
        formLinear.addView(ContractView.getSingleInputGroup(this, editId, title, "请输入" + title, title.contains("条款") || title.contains("说明") ? 3 : 1, isXing, edits));
        formLinear.addView(ViewUtils.getLinesView(this, 15));
        EditText editText = edits.get(editId);
        if (title.contains("条款") || title.contains("说明")) {
            // 文字说明不是金额：去掉金额输入限制
            editText.setFilters(new InputFilter[0]);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        editText.setText(value == null ? "" : value);
        inputs.put(field, editId);
    }

    private void addDate(int rowId, int textId, String title, String value, int isXing) {
        formLinear.addView(ContractView.getChoiceGroup(this, rowId, textId, null, title, "请选择" + title, isXing));
        formLinear.addView(ViewUtils.getLinesView(this, 15));
        ((TextView) findViewById(textId)).setText(value == null ? "" : value);
    }

    private void bind(JSONObject data) {
        formLinear.removeAllViews();
        inputs.clear();
        edits.clear();
        addInput("clientContractCode", "合同编号", data.getString("clientContractCode"), 1);
        if (type == 1) {
            addInput("totalAmount", "合同总价", data.getString("totalAmount"), 1);
            addInput("designCost", "设计费", data.getString("designCost"), 0);
            addInput("firstPrice", "施工首付款", data.getString("firstPrice"), 0);
            addInput("paidPrice", "已付首期款", data.getString("paidPrice"), 0);
            addInput("servicingDate", "保修期限(月)", data.getString("servicingDate"), 0);
            addInput("planDay", "计划工期(天)", data.getString("planDay"), 0);
            addDate(START_ROW, START_TX, "计划开工", data.getString("durationStart"), 0);
            addDate(END_ROW, END_TX, "计划完工", data.getString("durationEnd"), 0);
            addDate(BILL_ROW, BILL_TX, "签单日期", data.getString("billDate"), 1);
            addInput("area", "房屋面积(m²)", data.getString("area"), 0);
            addInput("contractScope", "承包范围", data.getString("contractScope"), 0);
            addInput("memo", "合同补充条款", data.getString("memo"), 0);
        } else {
            addInput("totalAmount", "总金额", data.getString("totalAmount"), 1);
            addDate(BILL_ROW, BILL_TX, "签单日期", data.getString("billDate"), 1);
            addInput("firstPrice", "首付款", data.getString("firstPrice"), 0);
            addInput("paidPrice", "已付首期款", data.getString("paidPrice"), 0);
            addInput("discountPrice", "首期款折扣", data.getString("discountPrice"), 0);
            addInput("price", "设计单价(元/m²)", data.getString("price"), 0);
            addInput("memo", "设计说明", data.getString("memo"), 0);
        }
    }

    private String input(String field) {
        return edits.get(inputs.get(field)).getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == START_ROW) {
            int planDay = 0;
            try {
                planDay = Integer.parseInt(input("planDay"));
            } catch (NumberFormatException e) {
            }
            ContractView.showDataTimeDialog(this, START_TX, planDay, END_TX);
        } else if (v.getId() == END_ROW) {
            ContractView.showDataTimeDialog(this, END_TX, 0, 0);
        } else if (v.getId() == BILL_ROW) {
            ContractView.showDataTimeDialog(this, BILL_TX, 0, 0);
        }
    }

    @Override
    protected void onIntentClick(View v) {
        if (inputs.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(input("clientContractCode"))) {
            ToastUtils.showShortCenterToast(this, "请输入合同编号");
            return;
        }
        if (TextUtils.isEmpty(input("totalAmount"))) {
            ToastUtils.showShortCenterToast(this, type == 1 ? "请输入合同总价" : "请输入总金额");
            return;
        }
        String billDate = ((TextView) findViewById(BILL_TX)).getText().toString();
        if (TextUtils.isEmpty(billDate)) {
            ToastUtils.showShortCenterToast(this, "请选择签单日期");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        for (String field : inputs.keySet()) {
            params.put(field, input(field));
        }
        params.put("billDate", billDate);
        if (type == 1) {
            params.put("durationStart", ((TextView) findViewById(START_TX)).getText().toString());
            params.put("durationEnd", ((TextView) findViewById(END_TX)).getText().toString());
        }
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=edit&projectId=" + projectId + "&id=" + id + "&type=" + type, 732, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (code == 355) {
            if (jsonobj.getIntValue("status") == 200) {
                JSONObject data = jsonobj.getJSONObject("data");
                bind(data == null ? new JSONObject() : data);
            } else {
                DialogBox.alertFins(this, jsonobj.getString("msg"));
            }
        } else if (jsonobj.getIntValue("status") == 200) {
            EventBus.getDefault().post("ContractDetails");
            EventBus.getDefault().post("ContractManagement");
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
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

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_contract_edit_activity);
    }

    @Override
    protected String setTitleString() {
        return "编辑合同";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }
}
