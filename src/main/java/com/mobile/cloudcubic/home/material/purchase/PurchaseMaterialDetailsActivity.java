/*
 * Loads one purchase-order material and, while the order is editable, saves its quantity and
 * remark. onCreate reads the mode and ids, locks the inputs unless status is 0, and sends a GET
 * with code 355. onClick posts with code 732 to the add or edit action. onSuccess tells the two
 * replies apart by code: 355 fills the fields, and 732 posts true on EventBus and closes the
 * screen.
 */
package com.mobile.cloudcubic.home.material.purchase;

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

import io.rong.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 采购单中单个材料的详情：既有材料（isAdd false，id）或从材料库选来的新材料（isAdd true，goodsId）。
 * 采购单未提交（status 0）时可改数量、备注并保存，保存后通知材料列表刷新（EventBus true）
 */
public class PurchaseMaterialDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Action prefix; each request appends its action name and parameters.
     */
    private static final String URL = "/newmobilehandle/newRequestOrder.ashx?action=";
    private boolean isAdd;
    /**
     * id is set for an existing line and goodsId for a new one; the other defaults to 0 and is
     * still sent.
     */
    private int id, goodsId, orderId;
    private TextView mNameTx, mModelTx, mSpecTx, mUnitTx, mPriceTx;
    private EditText mNumEdit, mRemarkEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        id = getIntent().getIntExtra("id", 0);
        goodsId = getIntent().getIntExtra("goodsId", 0);
        // The key is "oderId", matching what AuxiliaryMaterialsActivity writes.
        orderId = getIntent().getIntExtra("oderId", 0);
        // A missing status counts as 0, so the screen opens editable by default.
        boolean editable = getIntent().getIntExtra("status", 0) == 0;
        mNameTx = (TextView) findViewById(R.id.goods_name_tx);
        mModelTx = (TextView) findViewById(R.id.goods_model_tx);
        mSpecTx = (TextView) findViewById(R.id.goods_spec_tx);
        mUnitTx = (TextView) findViewById(R.id.goods_unit_tx);
        mPriceTx = (TextView) findViewById(R.id.goods_price_tx);
        mNumEdit = (EditText) findViewById(R.id.goods_num_ed);
        mRemarkEdit = (EditText) findViewById(R.id.goods_remark_ed);
        Button saveBtn = (Button) findViewById(R.id.save_btn);
        saveBtn.setText(isAdd ? "加入采购单" : "保存");
        saveBtn.setOnClickListener(this);
        // 已提交的采购单只能查看
        saveBtn.setVisibility(editable ? View.VISIBLE : View.GONE);
        mNumEdit.setEnabled(editable);
        mRemarkEdit.setEnabled(editable);
        setLoadingDiaLog(true);
        // Both id and goodsId go on the query: add mode with goods 5 on order 9 sends
        // id=0&goodsId=5&orderId=9.
        _Volley().volleyRequest_GET(URL + "ordermaterialdetail&id=" + id + "&goodsId=" + goodsId + "&orderId=" + orderId, 355, this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_materialdetails_main);
    }

    @Override
    protected String setTitleString() {
        return "材料详情";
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
        if (v.getId() != R.id.save_btn) {
            return;
        }
        // A blank or whitespace-only quantity stops the save before any request; the value is not
        // checked further.
        if (mNumEdit.getText().toString().trim().length() == 0) {
            ToastUtils.showShortCenterToast(this, "请输入数量");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", "" + id);
        map.put("goodsId", "" + goodsId);
        map.put("num", mNumEdit.getText().toString().trim());
        // The remark is sent untrimmed, unlike the quantity.
        map.put("remark", mRemarkEdit.getText().toString());
        setLoadingDiaLog(true);
        // Code 732 marks this as the save, so onSuccess can tell it from the initial load.
        _Volley().volleyStringRequest_POST(URL + (isAdd ? "ordermaterialadd" : "ordermaterialedit") + "&orderId=" + orderId, 732, map, this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // A non-200 reply to either request only shows msg, and after a failed save the screen
        // stays open.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
        } else if (code == 355) {
            JSONObject data = jsonobj.getJSONObject("data");
            // A missing data leaves the fields blank.
            if (data == null) {
                return;
            }
            mNameTx.setText(data.getString("goodsName"));
            mModelTx.setText(data.getString("brandCode"));
            mSpecTx.setText(data.getString("spec"));
            mUnitTx.setText(data.getString("unit"));
            mPriceTx.setText(data.getString("price"));
            mNumEdit.setText(data.getString("num"));
            mRemarkEdit.setText(data.getString("remark"));
        } else if (code == 732) {
            ToastUtils.showShortCenterToast(this, jsonobj.getString("msg"));
            // PurchaseMaterialListActivity 收到后重新加载第一页
            EventBus.getDefault().post(true);
            finish();
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }
}
