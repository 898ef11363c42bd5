/*
 * Builds a payment-plan form made of a name field and a list of instalment rows, and posts it as
 * form parameters. onCreateView inflates the layout, shows the totalAmount extra and adds the
 * first blank row. addItem and the delete buttons grow or shrink itemsLinear, and numberItems
 * relabels the rows after each change. onIntentClick validates the name and each row, packs the
 * rows into a JSON array and posts to submitUrl. onSuccess broadcasts and closes on status 200,
 * otherwise it shows the server message; EditReceivablesPlanActivity reuses the protected fields,
 * addItem and submitUrl.
 */
package com.mobile.cloudcubic.home.design.details.contract;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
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
 * 创建收款计划（ReceivablesPlanFragment 传入 projectId、合同 id、type、totalAmount）：计划名称与各期的款项名称、
 * 收款比例、备注；提交（ContractManagement.ashx 的 addpayplan）成功后通知收款计划页（广播 "design_contract_plan"）
 * 重新加载并返回。编辑收款计划（EditReceivablesPlanActivity）是同一表单
 */
public class CreatedReceivablesPlanActivity extends BaseActivity {

    /**
     * Plan name; protected so the edit subclass can prefill it.
     */
    protected EditText nameEd;
    /**
     * Holds one inflated row per instalment; child order is the instalment order used for both
     * numbering and submission.
     */
    protected LinearLayout itemsLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationContent("提交");
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_design_details_receivables_plan_activity);
        // A missing totalAmount extra shows as empty text rather than null.
        String total = getIntent().getStringExtra("totalAmount");
        ((TextView) findViewById(R.id.receivables_plan_amount_tx)).setText(total == null ? "" : total);
        nameEd = (EditText) findViewById(R.id.receivables_plan_name_ed);
        itemsLinear = (LinearLayout) findViewById(R.id.receivables_plan_items);
        // The add link appends a blank row with id 0, meaning an instalment not yet stored on the
        // server.
        findViewById(R.id.receivables_plan_add_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addItem(0, "", "", "");
            }
        });
        // The form opens with one blank row to fill in; the edit subclass replaces it when the
        // server returns rows.
        addItem(0, "", "", "");
    }

    /**
     * 添加一期（id 为已有的一期，新加为 0）
     */
    protected void addItem(int id, String payName, String scale, String remark) {
        // Inflated with attachToRoot false so the row is attached only once, by addView below,
        // after its fields are filled.
        final View item = LayoutInflater.from(this).inflate(R.layout.home_design_details_receivables_plan_item, itemsLinear, false);
        // The tag carries the row's server id (0 for a new row) and is sent back unchanged as that
        // row's "id" on submit.
        item.setTag(id);
        ((EditText) item.findViewById(R.id.plan_item_name_ed)).setText(payName);
        ((EditText) item.findViewById(R.id.plan_item_scale_ed)).setText(scale);
        ((EditText) item.findViewById(R.id.plan_item_remark_ed)).setText(remark);
        // Each delete removes exactly its own row, captured as the final item, and then renumbers
        // the rest.
        item.findViewById(R.id.plan_item_delete_tx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemsLinear.removeView(item);
                numberItems();
            }
        });
        itemsLinear.addView(item);
        // Renumbering after the add gives the new row the next label, e.g. a third row reads 第3期.
        numberItems();
    }

    /**
     * Labels rows by position, not by stored id: deleting the second of three rows relabels the
     * former third as 第2期.
     */
    private void numberItems() {
        for (int i = 0; i < itemsLinear.getChildCount(); i++) {
            ((TextView) itemsLinear.getChildAt(i).findViewById(R.id.plan_item_title_tx)).setText("第" + (i + 1) + "期");
        }
    }

    /**
     * Reads a row field trimmed, so whitespace-only input counts as empty in the checks.
     */
    private static String text(View item, int id) {
        return ((EditText) item.findViewById(id)).getText().toString().trim();
    }

    /**
     * 提交的请求（创建）；编辑换成它的请求
     */
    protected String submitUrl() {
        // Extras default to 0 when absent; e.g. projectId 12, id 5, type 1 gives
        // ...action=addpayplan&projectId=12&id=5&type=1, and the edit subclass swaps only the
        // action.
        return "/newmobilehandle/ContractManagement.ashx?action=addpayplan&projectId=" + getIntent().getIntExtra("projectId", 0)
                + "&id=" + getIntent().getIntExtra("id", 0) + "&type=" + getIntent().getIntExtra("type", 0);
    }

    @Override
    protected String setTitleString() {
        return "创建收款计划";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Checks run in order and stop at the first problem with a toast; nothing is sent until
        // every check passes.
        if (nameEd.getText().toString().trim().equals("")) {
            ToastUtils.showShortCenterToast(this, "请输入收款计划名称");
            return;
        }
        // Deleting every row leaves zero children, so an empty plan is rejected here.
        if (itemsLinear.getChildCount() == 0) {
            ToastUtils.showShortCenterToast(this, "请添加收款期");
            return;
        }
        JSONArray rows = new JSONArray();
        for (int i = 0; i < itemsLinear.getChildCount(); i++) {
            View item = itemsLinear.getChildAt(i);
            // Messages use 1-based numbers matching the row labels, so a blank first row reports
            // 第1期.
            if (text(item, R.id.plan_item_name_ed).equals("")) {
                ToastUtils.showShortCenterToast(this, "请输入第" + (i + 1) + "期的款项名称");
                return;
            }
            if (text(item, R.id.plan_item_scale_ed).equals("")) {
                ToastUtils.showShortCenterToast(this, "请输入第" + (i + 1) + "期的收款比例");
                return;
            }
            // The ordered JSONObject keeps keys in insertion order: id, payName, primeCostScale,
            // remark.
            JSONObject row = new JSONObject(true);
            // The tag is an Integer, so id is serialized as a number, e.g.
            // {"id":0,"payName":"首期","primeCostScale":"30","remark":""}.
            row.put("id", item.getTag());
            row.put("payName", text(item, R.id.plan_item_name_ed));
            row.put("primeCostScale", text(item, R.id.plan_item_scale_ed));
            row.put("remark", text(item, R.id.plan_item_remark_ed));
            rows.add(row);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("proposedItemName", nameEd.getText().toString().trim());
        // payNumber is the row count, e.g. three rows send "3", matching the length of detailrows.
        params.put("payNumber", String.valueOf(rows.size()));
        params.put("detailrows", rows.toJSONString());
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        // 20872 is only the request code handed back to the callbacks; the edit subclass tells its
        // own load apart by a different code.
        _Volley().volleyStringRequest_POST(submitUrl(), 20872, params, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Only status 200 counts as success; any other status shows msg in a dialog and keeps the
        // form open for another try.
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
        // Tells receivers registered for "design_contract_plan" to reload before this page closes.
        BRConstants.sendBroadcastActivity(this, new String[]{"design_contract_plan"}, true);
        finish();
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Failure hides the dialog and shows a generic message; the form is kept, so the user can
        // submit again.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
