/*
 * Shows the details of one material line in a project order: it reads project, order and line ids
 * from the launching intent, requests the line's details with request code 357, and Bind fills the
 * header text views and the sign-off record list from the reply. The same request is sent again on
 * pull-down, on a "commodity_details" broadcast whose isRefresh extra is true, and after a
 * successful reply coded 732. The online-confirm button opens SignForConfirmActivity with the ids
 * and the shipped and ordered quantities read back from the screen. Bind shows that button only
 * when the server's isConfirm field is 0.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter.CommodityDetailsAdapter;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.entity.OrderConfirmRemark;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程-订单-材料详情
 */
public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    private PullToRefreshScrollView mScrollView;
    private ImageView iv_commodity_pic;
    private TextView tv_commodity_name;
    private TextView tv_commodity_size;
    private TextView tv_commodit_type;
    private TextView tv_commodity_brand;
    private TextView tv_commodity_class;
    private TextView tv_commodity_product_area;
    private TextView tv_commodity_unit;
    private TextView tv_commodity_order_count;
    private TextView tv_commodity_price;
    private TextView tv_commodity_price_count;
    private TextView tv_commodity_deliver_count;
    private TextView tv_commodity_remark;
    /**
     * Shows the signed-for count that Bind reads from confirmCount.
     */
    private TextView et_commodity_check_count;
    /**
     * Shows the sign-off records held in mCommodityList through mCommodityAdapter.
     */
    private ListViewScroll recyvCommodity;
    private Button btn_order_check;//在线确认按钮

    private int projectId;//项目id
    private int orderId;//订单id
    /**
     * Read from the intent extra "id"; sent as orderdetailid in every detail request and passed on
     * as orderdetailId to the sign page.
     */
    private int commodityId;//材料Id
    /**
     * Shared with the adapter: Bind clears and refills this same list instead of replacing it, so
     * the adapter keeps seeing current data.
     */
    private List<OrderConfirmRemark> mCommodityList = new ArrayList<>();
    private CommodityDetailsAdapter mCommodityAdapter;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // initViews looks up its views in this layout, so the layout must be set before initViews
        // runs in onCreate.
        setContentView(R.layout.home_project_dynamic_fragment_commodity_detail);
    }

    /**
     * Registered in initViews and unregistered in onDestroy, so it lives as long as the activity.
     */
    private BroadCast mBroadReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras default to 0.
        projectId = getIntent().getIntExtra("projectId", 0);
        orderId = getIntent().getIntExtra("orderId", 0);
        commodityId = getIntent().getIntExtra("id", 0);
        //注册广播事件并初始化控件
        initViews();
        // The loading dialog stays up until onSuccess or onFailure hides it.
        setLoadingDiaLog(true);
        // Request code 357 makes onSuccess pass the reply to Bind.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid=" + commodityId, 357, this);
    }

    private void initViews() {
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("commodity_details");
        // Any component sending the "commodity_details" action can make this screen reload while
        // it is alive.
        registerReceiver(mBroadReceiver, filter);

        mScrollView = (PullToRefreshScrollView) findViewById(R.id.plsv_order);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh indicator.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        iv_commodity_pic = (ImageView) findViewById(R.id.iv_commodity_pic);
        tv_commodity_name = (TextView) findViewById(R.id.tv_commodity_name);
        tv_commodity_size = (TextView) findViewById(R.id.tv_commodity_size);
        tv_commodit_type = (TextView) findViewById(R.id.tv_commodit_type);
        tv_commodity_brand = (TextView) findViewById(R.id.tv_commodity_brand);
        tv_commodity_class = (TextView) findViewById(R.id.tv_commodity_class);
        tv_commodity_product_area = (TextView) findViewById(R.id.tv_commodity_product_area);
        tv_commodity_unit = (TextView) findViewById(R.id.tv_commodity_unit);
        tv_commodity_order_count = (TextView) findViewById(R.id.tv_commodity_order_count);
        tv_commodity_price = (TextView) findViewById(R.id.tv_commodity_price);
        tv_commodity_price_count = (TextView) findViewById(R.id.tv_commodity_price_count);
        tv_commodity_deliver_count = (TextView) findViewById(R.id.tv_commodity_deliver_count);
        tv_commodity_remark = (TextView) findViewById(R.id.tv_commodity_remark);
        et_commodity_check_count = (TextView) findViewById(R.id.et_commodity_check_count);
        btn_order_check = (Button) findViewById(R.id.btn_order_check);
        btn_order_check.setOnClickListener(this);
        recyvCommodity = (ListViewScroll) findViewById(R.id.commodity_list);
        ScrollConstants.setListViewEmpty(recyvCommodity, this);
        // The adapter is handed mCommodityList itself, which Bind later refills in place.
        mCommodityAdapter = new CommodityDetailsAdapter(this, mCommodityList);
        recyvCommodity.setAdapter(mCommodityAdapter);
    }

    //销毁关闭广播接收
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initViews.
        CommodityDetailsActivity.this.unregisterReceiver(mBroadReceiver);
    }

    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads only when the broadcast carries isRefresh=true; without the extra it
            // defaults to false and nothing happens.
            if (intent.getAction().equals("commodity_details")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    //刷新材料详情
                    setLoadingDiaLog(true);
                    // The outer activity is the callback, so the reply lands in the same onSuccess
                    // as the first load.
                    _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid=" + commodityId, 357, CommodityDetailsActivity.this);
                }
            }
        }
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
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid=" + commodityId, 357, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is nothing to page in, so pull-up only stops the refresh animation.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        // The dialog and the pull indicator are both cleared first, whichever request this reply
        // answers.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and skips both the 357 and 732
        // handling.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonIsTrue.getString("msg"));
        } else {
            if (code == 357) {
                //材料详情
                Bind(result);
            } else if (code == 732) {
                //在线确认
                setLoadingDiaLog(true);
                // After a successful confirmation the details are fetched again, so counts,
                // records and the button state reflect it.
                _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=goodsdetail&orderdetailid=" + commodityId, 357, this);
                ToastUtils.showShortCenterToast(this, jsonIsTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Failure of either request ends the same way: dialog and indicator cleared, and a generic
        // failure toast.
        ToastUtils.showShortToast(CommodityDetailsActivity.this, Config.RequestFailure);
    }

    /**
     * 在线确认按钮跳转到签收确认页
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_order_check://在线确认
                // Parses the text Bind wrote and blocks only when both the shipped and ordered
                // counts are zero; for example shipped 0 and ordered 5 still opens the sign page.
                if (Float.valueOf(tv_commodity_deliver_count.getText().toString()) == 0 && Float.valueOf(tv_commodity_order_count.getText().toString()) == 0) {
                    ToastUtils.showShortCenterToast(this, "发货或者订单数量是0，不能签收");
                } else {
                    // The shipped count goes as numberCount and the ordered count as orderCount,
                    // both as floats parsed from the same text views.
                    startActivity(new Intent(this, SignForConfirmActivity.class).putExtra("orderId", orderId).putExtra("projectId", projectId)
                            .putExtra("orderdetailId", commodityId).putExtra("numberCount", Float.valueOf(tv_commodity_deliver_count.getText().toString()))
                            .putExtra("orderCount", Float.valueOf(tv_commodity_order_count.getText().toString())));
                }
                break;
        }
    }

    /**
     * Runs only for successful 357 replies. Shipped and signed counts are read with getIntValue,
     * so a missing field shows as 0, and onClick later parses the shipped and ordered text back
     * into numbers.
     */
    private void Bind(String json) {
        // The reply is parsed again here, and the detail object is the string under "data", parsed
        // a second time.
        com.alibaba.fastjson.JSONObject jsonobj = JSON.parseObject(json);
        JSONObject jsondata = JSON.parseObject(jsonobj.getString("data"));
        //图片
        ImagerLoaderUtil.getInstance(this).displayMyImage(jsondata.getString("imgPath"), iv_commodity_pic, R.mipmap.icon_material_img);
        //名称
        tv_commodity_name.setText(jsondata.getString("name"));
        //规格
        tv_commodity_size.setText(jsondata.getString("spec"));
        //条码
        tv_commodit_type.setText(jsondata.getString("barCode"));
        //品牌
        tv_commodity_brand.setText(jsondata.getString("brandname"));
        //类别
        tv_commodity_class.setText(jsondata.getString("categoryName"));
        //产地
        tv_commodity_product_area.setText(jsondata.getString("locality"));
        //计量单位
        tv_commodity_unit.setText(jsondata.getString("unitName"));
        //采购数量
        tv_commodity_order_count.setText(""+jsondata.getString("number"));
        //单价
        tv_commodity_price.setText(jsondata.getString("salePrice"));
        //小计
        tv_commodity_price_count.setText(jsondata.getString("totalamount"));
        //已发货
        tv_commodity_deliver_count.setText(""+jsondata.getIntValue("postQty"));
        //已签收
        et_commodity_check_count.setText(""+jsondata.getIntValue("confirmCount"));
        //备注
        tv_commodity_remark.setText(jsondata.getString("remark"));
        //签收列表
        mCommodityList.clear();
        // The list was cleared just above, so a null rows array leaves the record list empty.
        JSONArray rows = JSON.parseArray(jsondata.getString("rows"));
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                // Each element is turned back into text and parsed as an object; elements that
                // parse to null are skipped.
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                if (obj != null) {
                    OrderConfirmRemark entity = new OrderConfirmRemark();
                    entity.id = obj.getIntValue("id");//签收ID
                    entity.signDate = obj.getString("signDate");//签收日期
                    entity.remarkAll = obj.getString("remarkAll");//签收批注
                    entity.status = obj.getIntValue("status");//列表状态
                    entity.createTime = obj.getString("createTime");//创建日期
                    entity.createName = obj.getString("createName");//创建人
                    // imgUrl is always set empty here; the signer's image path goes into Avatars.
                    entity.imgUrl = "";
                    entity.signName = obj.getString("signName");//签收人
                    entity.Avatars = obj.getString("Avatars");//签收人头像
                    entity.amount = obj.getIntValue("amount");//签收数量
                    entity.remark = obj.getString("remark");//签收批注
                    mCommodityList.add(entity);
                }
            }
        }
        // One notification after the whole refill redraws the record list.
        mCommodityAdapter.notifyDataSetChanged();
        //确认收货隐藏条件,0-在线确认按钮显示;其他-按钮隐藏
        if (jsondata.getIntValue("isConfirm") == 0) {
            // fastjson's getIntValue yields 0 for a missing isConfirm, so the button is also shown
            // when the field is absent.
            btn_order_check.setVisibility(View.VISIBLE);
        } else {
            btn_order_check.setVisibility(View.GONE);
        }
    }
}
