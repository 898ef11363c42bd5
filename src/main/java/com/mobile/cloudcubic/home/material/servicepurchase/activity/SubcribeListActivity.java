/*
 * Shows one purchase-request order (申购单) as a header with name, total and item count above a
 * swipeable list of 工料机 rows, and lets the user search, open, delete, add and submit them. Each
 * server call goes through _Volley() with a request code, and every reply lands in onSuccess or
 * onFailure, which branch on that code. Code 732 loads or searches the order and refills the
 * header and the shared machineInfos list in place. Code 20840 (delete) triggers a fresh 732 load,
 * and code 20872 (submit) sets state to 1. From then on the add icon and the submit row stay
 * hidden.
 */
package com.mobile.cloudcubic.home.material.servicepurchase.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.adapter.MaterialMachineAdapter;
import com.mobile.cloudcubic.home.material.servicepurchase.beans.MachineInfo;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenu;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuCreator;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuItem;
import com.mobile.cloudcubic.swipemenulistview.SwipeMenuListView;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.SearchView;
import com.mobile.cloudcubic.widget.view.SideslipListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubcribeListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    public final String TAG = "SubcribeListActivity";
    private Context context = this;//上下文
    private TextView titleTv, priceAmountTv, countTv, addLabourTv;//标题，总金额, 条目数量, 添加工料机
    private LinearLayout noContentLine, lineInfo;
    private SearchView searchView;//搜索
    //工料机列表
    private SideslipListView listMachine;//工料机列表
    private List<MachineInfo> machineInfos;//工料机信息
    private MaterialMachineAdapter machineAdapter;//工料机适配器
    private Button submitBtn;//提交按钮

    private PullToRefreshScrollView scrollView;//刷新类
    /**
     * A state of 1 means the order is submitted; any other value keeps add and submit open. It
     * starts from the launching intent, or from a successful submit reply.
     */
    private int orderId, projectId, state;//申购单Id, 项目Id, 状态 （提交申购单后设置状态为1）

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_material_subcribelist);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOperationImage(R.drawable.navigator_btn_add);
        // If the extras are absent, the defaults are orderId 1, projectId -1 and state 0 (not
        // submitted).
        orderId = getIntent().getIntExtra("orderId", 1);
        projectId = getIntent().getIntExtra("projectId", -1);
        state = getIntent().getIntExtra("state", 0);
        // Views must exist before the first request, because onSuccess writes straight into them.
        initViews();
        // The loading dialog shown here is hidden in onSuccess or onFailure, whichever reply
        // arrives.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId,
                732, SubcribeListActivity.this);
    }

    private void initViews() {
        titleTv = (TextView) findViewById(R.id.tv_title);
        priceAmountTv = (TextView) findViewById(R.id.tv_price_amount);
        countTv = (TextView) findViewById(R.id.tv_count);
        noContentLine = (LinearLayout) findViewById(R.id.line_nocontent);
        addLabourTv = (TextView) findViewById(R.id.tv_add_labour);
        addLabourTv.setOnClickListener(onClickListener);
        submitBtn = (Button) findViewById(R.id.btn_submit);
        submitBtn.setOnClickListener(onClickListener);

        scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll_view);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh animation.
        ScrollConstants.setScrollInit(scrollView, PullToRefreshBase.Mode.BOTH, false);
        scrollView.setOnRefreshListener(this);
        scrollView.scrollTo(0, 0);
        //搜索
        searchView = (SearchView) findViewById(R.id.search_view);
        //工料机列表
        listMachine = (SideslipListView) findViewById(R.id.lv_machine);
        lineInfo = (LinearLayout) findViewById(R.id.line_info);
        searchView.setHint("搜索工料机名称或编号");
        searchView.setHintImage(R.drawable.serach3);
        // A search posts the keyword to the same labourorder URL under code 732, so its reply
        // replaces the list exactly like a normal reload.
        searchView.setOnSearchClick(new SearchView.onSearch() {
            @Override
            public void startSearch(String editcon) {
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<String, String>();
                // Any literal "&keyword=" text is removed from the entered string before it is
                // sent as the keyWord form field.
                map.put("keyWord", editcon.replace("&keyword=", ""));
                _Volley().volleyStringRequest_POST("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId,
                        732, map, SubcribeListActivity.this);
            }
        });
        machineInfos = new ArrayList<MachineInfo>();
        // The adapter holds this same list instance, so later reloads must clear and refill it
        // rather than assign a new list.
        machineAdapter = new MaterialMachineAdapter(this, machineInfos);
        listMachine.setAdapter(machineAdapter);
        // Tapping a row opens the edit screen with type 1 and that row's labourDetailId. The
        // position indexes machineInfos directly, which works because the adapter shows the list
        // in the same order.
        listMachine.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SubcribeListActivity.this, AddOrEditMachineActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("orderId", orderId);
                intent.putExtra("projectId", projectId);
                intent.putExtra("state", state);
                intent.putExtra("labourDetailId", machineInfos.get(position).labourDetailId);
                startActivity(intent);
            }
        });
        // Every row gets exactly one swipe action, a red 80 dp "删除" item. Because there is only
        // one item, the menu index is never checked in the click handler.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                createMenu(menu);
            }

            private void createMenu(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dp2px(80));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listMachine.setMenuCreator(creator);
        listMachine.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                setLoadingDiaLog(true);
                Log.e(TAG, "onMenuItemClick: " + position);
                _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=orderlabourdelete&id=" + machineInfos.get(position).labourDetailId,
                        20840, SubcribeListActivity.this);
                return false;
            }
        });
        // The info header opens the detail screen and passes only orderId.
        lineInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubcribeListActivity.this, SubcribeDetailActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
        });

        // When opened for an already submitted order, the add icon is cleared (image 0) and the
        // whole submit row is hidden.
        if (state == 1) {
            setOperationImage(0);
            findViewById(R.id.line_submit).setVisibility(View.GONE);
        }
    }

    /**
     * applyDimension multiplies by the screen density, and the int cast truncates. For example, 80
     * dp at density 2.75 gives 220.0, which becomes 220 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    @Override
    protected String setTitleString() {
        return "申购单";
    }

    @Override
    public void onSuccess(String result, int requestCode) {
        // These two calls run first for every request code, so the dialog and the pull-to-refresh
        // spinner never stay up after a reply.
        setLoadingDiaLog(false);
        scrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // Any status other than 200 shows the server's msg and skips all code-specific handling,
        // so the list and state are left unchanged.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(context, jsonIsTrue.getString("msg"));
        } else if (requestCode == 732) {
            Log.e(TAG, "REQUEST_CODE: " + result.toString());
            JSONObject dataJson = jsonIsTrue.getJSONObject("data");
            titleTv.setText(dataJson.getString("name"));//申购单名称
            priceAmountTv.setText(dataJson.getString("amount"));//总金额
            countTv.setText(dataJson.getString("num"));//条目数量

            JSONArray jsonArray = dataJson.getJSONArray("stockerRow");//工料机列表
            // Clearing first makes a reload or search replace the rows instead of appending
            // duplicates.
            machineInfos.clear();//清空表格中所有数据
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject j = jsonArray.getJSONObject(i);
                MachineInfo machineInfo = new MachineInfo();
                // fastjson's getIntValue yields 0 when a key is missing, so a row without id or
                // labourDetailId gets 0 rather than failing.
                machineInfo.id = j.getIntValue("id");
                machineInfo.labourDetailId = j.getIntValue("labourDetailId");
                machineInfo.machineName = j.getString("name");//工料机名称
                machineInfo.machineClassify = j.getString("quotaTypeName");//工料机类型（名称）
                machineInfo.machineModel = j.getString("quotaType");//工料机型号
                machineInfo.machinePrice = j.getString("basePrice");//工料机价格
                machineInfo.machineReferencePrice = j.getString("marketPrice");//工料机市场价
                machineInfo.machineNumber = j.getString("number");//工料机编号
                machineInfo.machineCount = j.getString("qty");//工料机数量
                machineInfo.unit = j.getString("unitName");
                machineInfos.add(machineInfo);
            }
            machineAdapter.notifyDataSetChanged();
            // An empty result hides the submit button and shows the no-content placeholder; a
            // non-empty one reverses both.
            if (machineInfos.size() == 0) {
                submitBtn.setVisibility(View.GONE);
                noContentLine.setVisibility(View.VISIBLE);
            } else {
                submitBtn.setVisibility(View.VISIBLE);
                noContentLine.setVisibility(View.GONE);
            }
        } else if (requestCode == 20840) {
            Log.e(TAG, "UPIMG_CODE: " + result.toString());
            ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
            // The reload after a delete shows no loading dialog; only the refreshed list signals
            // completion.
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId,
                    732, SubcribeListActivity.this);
        } else if (requestCode == 20872) {
            // Marking the order submitted locally makes later submit taps hit the "已提交" alert
            // without waiting for a reload.
            state = 1;
            setOperationImage(0);
            findViewById(R.id.line_submit).setVisibility(View.GONE);
            ToastUtils.showShortToast(this, jsonIsTrue.getString("msg"));
        }
    }

    @Override
    public void onFailure(Object error, int requestCode) {
        // A failure for any request code shows the same generic message and changes no list or
        // state data.
        setLoadingDiaLog(false);
        scrollView.onRefreshComplete();
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The screen is reloaded only when the new intent carries reset=true. It keeps the orderId
        // from the original launch and reads no other extras.
        boolean reset = intent.getBooleanExtra("reset", false);
        if (reset) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId,
                    732, SubcribeListActivity.this);
        }
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // The navigation add icon does nothing once the order is submitted.
        if (state != 1) {
            Intent intent = new Intent(this, AddSubcribeActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("projectId", projectId);
            startActivity(intent);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourorder&orderId=" + orderId,
                732, SubcribeListActivity.this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging, so a pull-up only closes the refresh indicator.
        scrollView.onRefreshComplete();
    }

    /**
     * One listener serves both the add-labour text and the submit button, told apart by view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_add_labour:
                    Intent intent = new Intent(SubcribeListActivity.this, AddSubcribeActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("projectId", projectId);
                    startActivity(intent);
                    break;
                case R.id.btn_submit:
                    // Resubmission is refused on the client using the local state, before any
                    // request is sent.
                    if (state == 1) {
                        DialogBox.alert(SubcribeListActivity.this, "已提交内容不能再次提交!");
                        return;
                    }
                    setLoadingDiaLog(true);
                    // The submit reply arrives as code 20872, and it is applied only when the
                    // server status is 200.
                    _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=orderlaboursubmit&orderId=" + orderId,
                            20872, SubcribeListActivity.this);
                    break;
            }
        }
    };
}
