/*
 * Shows a project's purchase requisitions as a paged list and lets the user revoke or delete them.
 * List pages are fetched with request code 355, and each success is parsed by Bind and appended to
 * mateScreens, the list the adapter shares. Pull-down clears the list and loads page 1, and
 * pull-up loads the next page. A failed load rolls pageIndex back so the same page can be asked
 * for again. The swipe menu's revoke and delete requests both use code 732. Their success posts
 * true on EventBus, and this activity itself receives that in onEventMainThread, which reloads
 * from page 1. The add button opens NewPurchaseActivity, and tapping a row opens
 * PurchaseMaterialListActivity.
 */
package com.mobile.cloudcubic.home.material.purchase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.home.material.purchase.adapter.MaterialPurchaseAdapter;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MaterialPurchaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private SideslipListView gencenter_list;
    private MaterialPurchaseAdapter materialAdapter;
    /**
     * The adapter is built with this exact list instance, so refreshes clear it and Bind appends
     * to it in place. The adapter then only needs notifyDataSetChanged to pick up the changes.
     */
    private List<Material.MaterialPurchase> mateScreens = new ArrayList<>();
    private PullToRefreshScrollView mScrollView;
    /**
     * pageIndex is the 1-based page last requested. projectId comes from the launching intent and
     * defaults to 0 when the extra is absent.
     */
    private int pageIndex = 1, projectId;
    private TextView materialTitle, materailCompany;
    /**
     * The list endpoint without paging. Page index and page size are passed to the paging request
     * as separate arguments.
     */
    private String url; // 地址
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registers so that onEventMainThread receives Boolean refresh events. The matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        projectId = this.getIntent().getIntExtra("projectId", 0);
        url="/newmobilehandle/newRequestOrder.ashx?action=list&projectId=" + projectId;
        gencenter_list = (SideslipListView) findViewById(R.id.gencenter_list);
        ScrollConstants.setListViewEmpty(gencenter_list,this);
        materialTitle = (TextView) findViewById(R.id.material_title);
        materailCompany = (TextView) findViewById(R.id.material_company);
        materialAdapter = new MaterialPurchaseAdapter(this, mateScreens);
        gencenter_list.setAdapter(materialAdapter);
        initSwipeMenu();
        setOperationImage(R.mipmap.icon_all_add);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Mode.BOTH turns on both pull-down (refresh) and pull-up (next page) gestures.
        ScrollConstants.setScrollInit(mScrollView,PullToRefreshBase.Mode.BOTH,true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The list is cleared before page 1 is requested, so the reload replaces the old
                // rows instead of adding to them.
                mateScreens.clear();
                pageIndex = 1;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, MaterialPurchaseActivity.this);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page is bumped before the request. If the response is non-200 or the request
                // fails, it is decremented again, so a failed load of page 3 leaves pageIndex at
                // 2.
                pageIndex++;
                setLoadingDiaLog(true);
                _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, MaterialPurchaseActivity.this);
            }
        });
        // First load is page 1, because pageIndex starts at 1.
        setLoadingDiaLog(true);
        _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
    }
    /**
     *  菜单创建器
     */
    void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Only rows whose menu view type is 2 get swipe items; rows of any other view type
                // get no menu.
                switch (menu.getViewType()) {
                    case 2:
                        createMenu(menu);
                        break;
                }
            }

            // Items are added in a fixed order: revoke first, then delete. That order is what
            // makes index 0 mean revoke and index 1 mean delete in onMenuItemClick.
            private void createMenu(SwipeMenu menu) {
                SwipeMenuItem item1 = new SwipeMenuItem(getApplicationContext());
                item1.setBackground(new ColorDrawable(Color.rgb(0xFF, 0xA3, 0x20)));
                // A width of 70dp is converted to pixels for the current screen density through
                // dp2px.
                item1.setWidth(dp2px(70));
                item1.setTitle("撤销");
                item1.setTitleSize(15);
                item1.setTitleColor(Color.WHITE);
                menu.addMenuItem(item1);
                SwipeMenuItem item2 = new SwipeMenuItem(getApplicationContext());
                item2.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                item2.setWidth(dp2px(70));
                item2.setTitle("删除");
                item2.setTitleSize(15);
                item2.setTitleColor(Color.WHITE);
                menu.addMenuItem(item2);
            }
        };
        gencenter_list.setMenuCreator(creator);
        gencenter_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        final Material.MaterialPurchase mPurchase = mateScreens.get(position);
                        // Only state 0 is refused here; every other state goes on to the
                        // confirmation dialog.
                        if (mPurchase.state == 0){  //未提交
                            DialogBox.alert(MaterialPurchaseActivity.this,"未提交材料不能撤销");
                        } else { //提交
                            new AlertDialog(MaterialPurchaseActivity.this).builder().setTitle("["+getResources().getString(R.string.activity_name)+"]").setMsg("您确定要撤销该材料信息？")
                                    .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    // The row is read again from mateScreens at the moment of
                                    // confirmation. Revoke and delete share code 732, so onSuccess
                                    // treats their responses the same way.
                                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=revoke&id="+mateScreens.get(position).id, 732, MaterialPurchaseActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) { }
                            }).show();
                        }
                        break;
                    case 1:
                        final Material.MaterialPurchase dPurchase = mateScreens.get(position);
                        // Delete is refused only when state is exactly 1; state 0 and any other
                        // value may be deleted.
                        if (dPurchase.state == 1){  //提交
                            DialogBox.alert(MaterialPurchaseActivity.this,"已提交材料不能删除");
                        } else {
                            new AlertDialog(MaterialPurchaseActivity.this).builder().setTitle("["+getResources().getString(R.string.activity_name)+"]").setMsg("您确定要删除该材料信息？")
                                    .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setLoadingDiaLog(true);
                                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=delete&id="+mateScreens.get(position).id, 732, MaterialPurchaseActivity.this);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) { }
                            }).show();
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 通知刷新页面
     */
    public void onEventMainThread(Boolean isRefresh) {
        if(isRefresh){
            if (mateScreens != null) {
                mateScreens.clear();
            } else {
                mateScreens = new ArrayList<>();
            }
            pageIndex = 1;
            setLoadingDiaLog(true);
            _Volley().volleyStringRequest_GET_PAGE(url, pageIndex, Config.pageSize, 355, this);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_purchase_purchaselist_main);
    }

    @Override
    protected String setTitleString() {
        return   "材料申购";
    }

    @Override
    protected void onBackClick(View view) {
        this.finish();
    }

    @Override
    protected void onIntentClick(View view) {
        Intent intent=new Intent(this, NewPurchaseActivity.class);
        intent.putExtra("projectId",projectId);
        startActivity(intent);
    }

    @Override
    public void onSuccess(String result, int type) {
        // Both the loading dialog and the pull-to-refresh indicator are stopped first, whatever
        // request this response belongs to.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if(type == 355){
            JSONObject josnobj= Utils.jsonIsTrue(result);
            int status = josnobj.getIntValue("status");//状态码
            if (status == 200) {
                Bind(result);
            } else {
                // A rejected page request undoes the increment from pull-up. Page 1 is never
                // decremented below 1.
                if (pageIndex > 1) pageIndex--;
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }else if(type == 732){
            JSONObject josnobj= Utils.jsonIsTrue(result);
            int status = josnobj.getIntValue("status");//状态码
            if (status == 200) {
                // The list is emptied, then true is posted; onEventMainThread receives it and
                // loads page 1 again. The server message is shown whether the action succeeded or
                // not.
                mateScreens.clear();
                EventBus.getDefault().post(true);
                DialogBox.alert(this, josnobj.getString("msg"));
            } else {
                DialogBox.alert(this, josnobj.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int type) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only list requests (355) roll the page back. A failed revoke or delete leaves pageIndex
        // unchanged.
        if (type == 355 && pageIndex > 1) pageIndex--;
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    /**
     * Fills the header from data.name and data.companyName, then appends one MaterialPurchase per
     * element of data.row. If "row" is missing, no rows are added, but the adapter is still
     * notified. Missing integer keys read as 0 through getIntValue, so a row without "status" is
     * treated as not submitted.
     */
    public void Bind(String json) {
        JSONObject parse= JSON.parseObject(json);
        JSONObject data=JSON.parseObject(parse.getString("data"));
        materialTitle.setText(data.getString("name"));
        materailCompany.setText(data.getString("companyName"));
        JSONArray rows=JSON.parseArray(data.getString("row"));
        if (rows!=null) {
            for (int i = 0; i < rows.size(); i++) {
                // Each element is re-parsed from its string form. Elements that parse to null are
                // skipped.
                JSONObject obj= JSON.parseObject(rows.get(i).toString());
                if (obj!=null){
                    Material.MaterialPurchase entity=new Material.MaterialPurchase();
                    entity.id=obj.getIntValue("id");
                    entity.number=obj.getString("billNo");                 //申购编号
                    entity.state=obj.getIntValue("status");                //状态 0=未提交
                    entity.quantity=obj.getString("requestNumber");        //申购数量
                    entity.delivery=obj.getString("sendCount");            //已发放
                    entity.time=obj.getString("createTime");               //申购时间
                    entity.status=obj.getString("statusStr");              //状态
                    mateScreens.add(entity);
                }
            }
        }
        materialAdapter.notifyDataSetChanged();
    }

    /**
     * dp 转 px，用于菜单项宽度
     */
    private int dp2px(int dp) {
        // applyDimension multiplies by the display density, and the cast truncates the result:
        // 70dp at density 2.0 gives 140px, and at density 1.5 gives 105px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The tapped row's id and state are passed along with the project id to the material list
        // screen.
        Intent intent=new Intent(this, PurchaseMaterialListActivity.class);
        intent.putExtra("projectId",projectId);
        intent.putExtra("orderId",mateScreens.get(position).id);
        intent.putExtra("state",mateScreens.get(position).state);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
