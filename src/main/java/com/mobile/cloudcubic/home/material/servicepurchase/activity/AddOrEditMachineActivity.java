/*
 * Shows one machine line of a purchase request and lets the user edit its quantity and remark when
 * state is 0. onCreate reads the four extras, sets editability from state and requests the line
 * details with code 355. The reply fills the text views and prefills the two edit boxes. Save
 * posts id, qty and remark with code 732. On success it brings SubcribeListActivity back to the
 * front with CLEAR_TOP|SINGLE_TOP and "reset" true, then finishes.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加、编辑机械：申购单中的一行工料机（SubcribeListActivity 的行，type 1、orderId、projectId、state、labourDetailId）。
 * 未提交（state 0）时可改数量、备注并保存，保存后回到申购单并重新加载（reset）
 */
public class AddOrEditMachineActivity extends BaseActivity implements View.OnClickListener {
    private static final String URL = "/newmobilehandle/newRequestOrder.ashx?action=";
    /**
     * Every extra is 0 when missing; only state 0 allows editing.
     */
    private int orderId, projectId, state, labourDetailId;
    private TextView mNameTx, mNumberTx, mCategoryTx, mTypeTx, mBasePriceTx, mMarketPriceTx;
    private EditText mQtyEdit, mRemarkEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        orderId = getIntent().getIntExtra("orderId", 0);
        projectId = getIntent().getIntExtra("projectId", 0);
        state = getIntent().getIntExtra("state", 0);
        labourDetailId = getIntent().getIntExtra("labourDetailId", 0);
        mNameTx = (TextView) findViewById(R.id.machine_name_tx);
        mNumberTx = (TextView) findViewById(R.id.machine_number_tx);
        mCategoryTx = (TextView) findViewById(R.id.machine_category_tx);
        mTypeTx = (TextView) findViewById(R.id.machine_type_tx);
        mBasePriceTx = (TextView) findViewById(R.id.machine_baseprice_tx);
        mMarketPriceTx = (TextView) findViewById(R.id.machine_marketprice_tx);
        mQtyEdit = (EditText) findViewById(R.id.machine_qty_ed);
        mRemarkEdit = (EditText) findViewById(R.id.machine_remark_ed);
        Button saveBtn = (Button) findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(this);
        // 已提交的申购单只能查看
        saveBtn.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        // The edit boxes are disabled together with hiding the button, so nothing can be changed
        // in a read-only state.
        mQtyEdit.setEnabled(state == 0);
        mRemarkEdit.setEnabled(state == 0);
        setLoadingDiaLog(true);
        // Details are loaded whether or not the line is editable.
        _Volley().volleyRequest_GET(URL + "labourdetail&id=" + labourDetailId + "&orderId=" + orderId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_servicepurchase_machine_main);
    }

    @Override
    protected String setTitleString() {
        return "机械信息";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    @Override
    public void onClick(View v) {
        // Guard so only the save button triggers a post.
        if (v.getId() != R.id.save_btn) {
            return;
        }
        // Only quantity is required, and whitespace alone counts as empty. The remark may be empty
        // and is sent untrimmed.
        if (mQtyEdit.getText().toString().trim().length() == 0) {
            ToastUtils.showShortCenterToast(this, "请输入数量");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + labourDetailId);
        map.put("qty", mQtyEdit.getText().toString().trim());
        map.put("remark", mRemarkEdit.getText().toString());
        setLoadingDiaLog(true);
        // orderId and projectId go in the query string; the line's own fields go in the form body.
        _Volley().volleyStringRequest_POST(URL + "orderlabouredit&orderId=" + orderId + "&projectId=" + projectId, 732, map, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
        } else if (code == 355) {
            JSONObject data = jsonobj.getJSONObject("data");
            // With no data object, the views keep their layout defaults.
            if (data == null) {
                return;
            }
            mNameTx.setText(data.getString("name"));
            mNumberTx.setText(data.getString("number"));
            // The category view shows quotaTypeName and the type view shows quotaType.
            mCategoryTx.setText(data.getString("quotaTypeName"));
            mTypeTx.setText(data.getString("quotaType"));
            mBasePriceTx.setText(data.getString("basePrice"));
            mMarketPriceTx.setText(data.getString("marketPrice"));
            // Server values prefill the boxes, so saving without edits sends the stored quantity
            // and remark back.
            mQtyEdit.setText(data.getString("qty"));
            mRemarkEdit.setText(data.getString("remark"));
        } else if (code == 732) {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // SubcribeListActivity.onNewIntent 重新加载申购单
            Intent intent = new Intent(this, SubcribeListActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing SubcribeListActivity in the task is kept,
            // the activities above it are removed, and the intent goes to its onNewIntent.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("reset", true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // A failure only shows a toast; the screen stays open so the user can press save again.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
