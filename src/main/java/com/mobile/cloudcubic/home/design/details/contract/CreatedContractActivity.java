/*
 * Builds a contract form from a per-type table of rows and posts the checked values. On creation,
 * contractType picks the table, and each row is added through ContractView with a view id derived
 * from its index. Text inputs are tracked in hashEditView and date rows are read from their text
 * views. fill copies a detail object back into the same rows. A submit checks the required rows in
 * table order, collects every row plus the memo, and hands them to post, which subclasses can
 * override to target a different action.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.customer.contract.ContractView;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建合同（ContractFragment 传入 projectId，type 1 施工合同另带 projectAreaStr，type 2 设计合同）：各行由 ContractView 画出，
 * 字段与合同详情所示相同；带 * 的必填；提交（ContractManagement.ashx 的 add）成功后通知合同页（广播 "design_contract"）
 * 重新加载并返回。其它合同（CreatedOtherContractActivity，type 3）与编辑合同（EditContractActivity：先取详情填入，
 * 再提交 edit）是同一表单
 */
public class CreatedContractActivity extends BaseActivity implements View.OnClickListener {

    /** 行的种类：文本、编号（字母数字）、金额或数字、日期 */
    protected static final int TEXT = 0, CODE = 1, MONEY = 2, DATE = 3;
    /**
     * Row i's input group uses id BASE_ID + i. onClick relies on this to turn a clicked id back
     * into a row index.
     */
    private static final int BASE_ID = 10000;
    /**
     * Row i's date text uses id DATE_TEXT_ID + i. The 10000 gap keeps it apart from the input ids
     * while a table has fewer than 10000 rows.
     */
    private static final int DATE_TEXT_ID = 20000;

    /**
     * Set from contractType() in onCreateView. It picks the table and the memo label and is sent
     * with the add request.
     */
    protected int type;
    /** 当前类型的行：{字段, 标题, 种类, 是否必填} */
    private Object[][] fields;
    /**
     * Maps each text-like row's view id to its EditText. value and fill expect an entry under
     * BASE_ID + i for every row that is not a date row.
     */
    private final HashMap<Integer, EditText> hashEditView = new HashMap<Integer, EditText>();
    private EditText memoEd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("提交");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // The type is chosen before the table is built, so a subclass overriding contractType gets
        // its own rows.
        type = contractType();
        setContentView(R.layout.home_design_details_created_contract_activity);
        fields = fields(type);
        LinearLayout form = (LinearLayout) findViewById(R.id.contract_form_linear);
        for (int i = 0; i < fields.length; i++) {
            String title = (String) fields[i][1];
            int kind = (Integer) fields[i][2];
            // The required flag is passed to ContractView as 1 or 0.
            int star = (Boolean) fields[i][3] ? 1 : 0;
            if (kind == DATE) {
                form.addView(ContractView.getChoiceGroup(this, BASE_ID + i, DATE_TEXT_ID + i, null, title, "请选择日期", star));
            } else if (kind == CODE) {
                form.addView(ContractView.getSingleInputGroupDist(this, BASE_ID + i, title, "请输入" + title, 1, star, hashEditView));
            } else {
                form.addView(ContractView.getSingleInputGroup(this, BASE_ID + i, title, "请输入" + title, 1, star, hashEditView));
            }
            // A separator follows every row, including the last one.
            form.addView(ViewUtils.getLinesView(this, 15));
        }
        // Only the type 1 table has an "area" row. For the others, index returns −1, the lookup
        // uses id 9999 and finds nothing, so the prefill is skipped.
        EditText area = hashEditView.get(BASE_ID + index("area"));
        if (area != null && getIntent().getStringExtra("projectAreaStr") != null) {
            area.setText(getIntent().getStringExtra("projectAreaStr"));
        }
        ((TextView) findViewById(R.id.contract_memo_label)).setText(type == 1 ? "合同补充条款" : type == 2 ? "设计说明" : "备注");
        memoEd = (EditText) findViewById(R.id.contract_memo_ed);
    }

    /**
     * 把合同详情（detail 的 data）的字段填进各行与备注
     */
    protected void fill(JSONObject data) {
        // fill must run after onCreateView, since it needs the table, the input map and memoEd. A
        // key missing from data clears its row to "".
        for (int i = 0; i < fields.length; i++) {
            String value = data.getString((String) fields[i][0]);
            if ((Integer) fields[i][2] == DATE) {
                ((TextView) findViewById(DATE_TEXT_ID + i)).setText(value == null ? "" : value);
            } else {
                hashEditView.get(BASE_ID + i).setText(value == null ? "" : value);
            }
        }
        memoEd.setText(data.getString("memo") == null ? "" : data.getString("memo"));
    }

    /**
     * 合同类型：施工 1、设计 2 由调用方传入
     */
    protected int contractType() {
        // When the intent has no "type", the form falls back to type 1.
        return getIntent().getIntExtra("type", 1);
    }

    /**
     * 各类型的行，与合同详情（ContractDetailsActivity）所示的字段相同
     */
    private static Object[][] fields(int type) {
        // Each row is {key, title, kind, required}. The key is used both to read the detail data
        // and as the POST parameter name, so it has to match the server's field name.
        if (type == 1) {
            return new Object[][]{{"clientContractCode", "合同编号", CODE, true}, {"totalAmount", "合同总价", MONEY, true},
                    {"designCost", "设计费", MONEY, false}, {"firstPrice", "施工首付款", MONEY, false}, {"paidPrice", "已付首期款", MONEY, false},
                    {"servicingDate", "保修期限(月)", MONEY, false}, {"planDay", "计划工期(天)", MONEY, false}, {"durationStart", "计划开工", DATE, false},
                    {"durationEnd", "计划完工", DATE, false}, {"billDate", "签单日期", DATE, true}, {"area", "房屋面积(m²)", MONEY, false},
                    {"contractScope", "承包范围", TEXT, false}};
        } else if (type == 2) {
            return new Object[][]{{"clientContractCode", "合同编号", CODE, true}, {"totalAmount", "总金额", MONEY, true},
                    {"billDate", "签单日期", DATE, true}, {"firstPrice", "首付款", MONEY, false}, {"paidPrice", "已付首期款", MONEY, false},
                    {"discountPrice", "首期款折扣", MONEY, false}, {"price", "设计单价(元/m²)", MONEY, false}};
        }
        // Any type other than 1 or 2 gets this four-row table of name, code, amount and sign date.
        return new Object[][]{{"name", "合同名称", TEXT, true}, {"clientContractCode", "合同编号", CODE, true},
                {"totalAmount", "合同金额", MONEY, true}, {"billDate", "签单日期", DATE, true}};
    }

    /**
     * Returns the first row whose key matches, or −1 when the current table has no such key.
     */
    private int index(String key) {
        for (int i = 0; i < fields.length; i++) {
            if (fields[i][0].equals(key)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the trimmed text of row i, read from the date text view for date rows and from the
     * tracked EditText for all others.
     */
    private String value(int i) {
        if ((Integer) fields[i][2] == DATE) {
            return ((TextView) findViewById(DATE_TEXT_ID + i)).getText().toString().trim();
        }
        return hashEditView.get(BASE_ID + i).getText().toString().trim();
    }

    /**
     * 日期行：计划开工按计划工期推出计划完工，其余只填自己
     */
    @Override
    public void onClick(View v) {
        // Clicked ids outside the row range are ignored, so only row groups carrying BASE_ID + i
        // act here.
        int i = v.getId() - BASE_ID;
        if (i < 0 || i >= fields.length) {
            return;
        }
        int end = index("durationEnd");
        // Only the type 1 table contains both durationStart and durationEnd, so planDay also
        // exists when this branch runs.
        if (fields[i][0].equals("durationStart") && end >= 0) {
            int days = 0;
            try {
                // The plan-days text is parsed as a decimal and truncated: "30.5" becomes 30,
                // while an empty or non-numeric entry throws and falls back to 0.
                days = (int) Double.parseDouble(value(index("planDay")));
            } catch (NumberFormatException e) {
                days = 0;
            }
            ContractView.showDataTimeDialog(this, DATE_TEXT_ID + i, days, DATE_TEXT_ID + end);
        } else {
            // Other date rows pass 0 and 0, so only their own text is set.
            ContractView.showDataTimeDialog(this, DATE_TEXT_ID + i, 0, 0);
        }
    }

    @Override
    protected String setTitleString() {
        // This calls contractType() instead of reading the type field, so a subclass's type
        // decides the title.
        return contractType() == 1 ? "创建施工合同" : contractType() == 2 ? "创建设计合同" : "创建其它合同";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        Map<String, String> params = new HashMap<String, String>();
        // Rows are checked in table order and the first empty required row stops the submit. For
        // example, a type 2 form with no sign date gets a "please select" prompt and sends
        // nothing.
        for (int i = 0; i < fields.length; i++) {
            String value = value(i);
            if ((Boolean) fields[i][3] && value.equals("")) {
                ToastUtils.showShortCenterToast(this, ((Integer) fields[i][2] == DATE ? "请选择" : "请输入") + fields[i][1]);
                return;
            }
            // Optional empty rows are still sent as "", so every table key is always present in
            // the POST.
            params.put((String) fields[i][0], value);
        }
        params.put("memo", memoEd.getText().toString().trim());
        setLoadingDiaLog(true);
        // The loading dialog is shown before post, and both onSuccess and onFailure dismiss it.
        post(params);
    }

    /**
     * 发出已检查的字段：创建合同发到 add
     */
    protected void post(Map<String, String> params) {
        // The POST carries projectId and type in the query and the form fields in the body, under
        // request code 20872.
        _Volley().volleyStringRequest_POST("/newmobilehandle/ContractManagement.ashx?action=add&projectId=" + getIntent().getIntExtra("projectId", 0)
                + "&type=" + type, 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        // The request code is not checked, so any request that subclasses send through post is
        // handled here the same way.
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
        // The broadcast is sent before finish, so listeners can reload while this page closes.
        BRConstants.sendBroadcastActivity(this, new String[]{"design_contract"}, true);
        finish();
    }

    @Override
    public void onFailure(Object obj, int code) {
        // On failure, the form stays open with its values, so the user can submit again.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
