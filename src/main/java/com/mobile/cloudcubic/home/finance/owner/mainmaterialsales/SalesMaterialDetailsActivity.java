/*
 * Loads and shows the details of one material: image, name, code, spec, barcode, brand, category,
 * origin, unit, sale price, total amount, delivery status and remark. init looks up the views,
 * reads projectId, setmealtype and goodsId from the intent and sends one GET with request code
 * 357. onSuccess sends the answer on by its code: 357 goes to Bind, which fills the views, and 732
 * ends the screen after posting an event. On a non-200 status or a failure the fields keep their
 * layout content, and the activity is not closed.
 */
package com.mobile.cloudcubic.home.finance.owner.mainmaterialsales;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;

import io.rong.eventbus.EventBus;

import java.text.DecimalFormat;

@SuppressLint("HandlerLeak")
public class SalesMaterialDetailsActivity extends BaseActivity {
    private ImageActi mImgView;
    private TextView NameTv;
    private TextView serialNumberTv;
    private TextView SpecTv;
    private TextView barcodeTv;
    private TextView brandTv;
    private TextView categoryTv;
    private TextView localityTv;
    private TextView unitTv;
    private TextView salePriceTv;
    private TextView totalAmountTv;
    private TextView features;
    private TextView deliveryStatus;
    /**
     * projectId and setmealtype fall back to 0 when the extras are absent;
     * SalesDetailsListActivity does not pass setmealtype, so it is 0 from there.
     */
    private int projectId;
    private int setmealtype;
    private Context context = this;
    /**
     * Read with getStringExtra; if it is null, the string concatenation puts the text "null" into
     * the goodsId query parameter.
     */
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        init();
    }

    @SuppressLint("NewApi")
    private void init() {
        mImgView = (ImageActi) findViewById(R.id.img_material_details);
        NameTv = (TextView) findViewById(R.id.name_material_details);
        serialNumberTv = (TextView) findViewById(R.id.serial_number_material_details);
        SpecTv = (TextView) findViewById(R.id.spec_material_details);
        barcodeTv = (TextView) findViewById(R.id.barcode_material_details);
        brandTv = (TextView) findViewById(R.id.brand_name_material_details);
        categoryTv = (TextView) findViewById(R.id.category_material_details);
        localityTv = (TextView) findViewById(R.id.locality_material_details);
        unitTv = (TextView) findViewById(R.id.unit_material_details);
        salePriceTv = (TextView) findViewById(R.id.sale_price_material_details);
        totalAmountTv = (TextView) findViewById(R.id.total_amount_material_details);
        features = (TextView) findViewById(R.id.features);
        deliveryStatus = (TextView) findViewById(R.id.delivery_status);
        projectId = getIntent().getIntExtra("projectId", 0);
        setmealtype = getIntent().getIntExtra("setmealtype", 0);
        goodsId = getIntent().getStringExtra("goodsId");
        setLoadingDiaLog(true);
        // Request code 357 is what onSuccess checks to send this answer to Bind.
        _Volley().volleyRequest_GET("/mobilehandle/materialcategory/clientchosematerial.ashx?action=materialdetail&projectId="+projectId+"&goodsId="+goodsId+"&type=ercode&setmealtype="+setmealtype, 357, this);

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_finance_owner_mainmaterialsales_salesmaterialdetails_activity);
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
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A non-200 status shows the msg through DialogBox.alertFins, and neither branch below
        // runs.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alertFins(context, jsonIsTrue.getString("msg"));
        } else {
            // Code 357 is the detail request sent in init; code 732 shows the msg, posts Boolean
            // true on the default EventBus and finishes the activity.
            if (code == 357) {
                Bind(result);
            } else if (code == 732) {
                JSONObject json2 = JSON.parseObject(result);
                ToastUtils.showShortToast(context, json2.getString("msg"));
                EventBus.getDefault().post(true);
                finish();
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        // Only the loading dialog is closed and a toast shown; the activity stays open with its
        // fields unfilled.
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    private void Bind(String jsonStr) {
        JSONObject json = JSON.parseObject(jsonStr);
        // "data" is parsed a second time from its string form; any absent field gives null, which
        // the TextViews show as empty text.
        JSONObject jsonData = JSON.parseObject(json.getString("data"));
        //图片
        ImagerLoaderUtil.getInstance(this).displayMyImage(jsonData.getString("path"), mImgView, R.mipmap.icon_material_img);
        //名称
        NameTv.setText(jsonData.getString("name"));
        //编码
        serialNumberTv.setText(jsonData.getString("j_number"));
        //规格
        SpecTv.setText(jsonData.getString("spec"));
        //条码
        barcodeTv.setText(jsonData.getString("barCode"));
        //品牌
        brandTv.setText(jsonData.getString("brandname"));
        //类别
        categoryTv.setText(jsonData.getString("categoryName"));
        //产地
        localityTv.setText(jsonData.getString("locality"));
        //单位
        unitTv.setText(jsonData.getString("unitName"));
        /*保留小数点后两位数*/
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        //销售单价
        String price = decimalFormat.format(jsonData.getDoubleValue("salePrice"));
        // DecimalFormat "0.00" always prints two decimals and rounds half-even: 12.5 gives
        // "12.50", 0.125 gives "0.12", and a missing salePrice reads as 0 and gives "0.00".
        salePriceTv.setText(price);
        /*保留小数点后两位数*/
        //销售金额
        String Amount = decimalFormat.format(jsonData.getDoubleValue("totalamount"));
        // The total is read from "totalamount" and formatted with the same pattern; it is not
        // computed from the unit price.
        totalAmountTv.setText(Amount);
        //发货状态
        deliveryStatus.setText(jsonData.getString("issendStr"));
        //说明
        features.setText(jsonData.getString("remark"));
    }
}
