/*
 * Shows a project's material order list in a pull-to-refresh scroll view and lets the user open,
 * void or revoke entries. The "num" argument picks the mode once during setup. Zero loads request
 * orders (request code 357) and shows the add button; any other value loads distribution bills
 * (355) and hides that button. Every server reply comes back through onSuccess, keyed by its
 * request code, and void (18) and revoke (19) replies show the server message and then reload the
 * list. A broadcast with action "MaterialSubscribeFragment" and isRefresh true also reloads it.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.material.AddPurchaseActivity;
import com.mobile.cloudcubic.home.material.BillOfMaterialActivity;
import com.mobile.cloudcubic.home.material.purchase.PurchaseMaterialListActivity;
import com.mobile.cloudcubic.home.material.servicepurchase.activity.SubcribeListActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.MaterialSubscribe;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, item-click and adapter delete/revoke listener, and is passed as the
 * callback to every _Volley() request as this.
 */
public class MaterialSubscribeFragment extends SingleBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MaterialSubscribe.OnItemDeleteListenner {


    /**
     * The adapter reads the same list object as material, so every change to material needs
     * notifyDataSetChanged before it shows on screen.
     */
    private MaterialSubscribe<MaterialBean> adapter;
    private List<MaterialBean> material;
    private View addView;
    private ListViewScroll mListView;
    /**
     * Project id from the arguments, 0 when absent; it goes into every list request and into the
     * screens opened from here.
     */
    private int projectId;
    private PullToRefreshScrollView mScrollView;
    /**
     * Mode from the "num" argument: 0 means request orders and any other value means distribution
     * bills. It is set once in init and read by getData, onItemClick and each MaterialBean.
     */
    private int type;
    private MyBroadCast broadCast;

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.home_project_dynamic_project_material_subscribe_fragment, container, false);
        init(v);
        return v;
    }

    private void init(View v) {
        addView = v.findViewById(R.id.added_material_subscribe);
        mListView = (ListViewScroll) v.findViewById(R.id.list_material_subscribe);
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pulltorefreshscrollview_material_subscribe);
        ScrollConstants.setListViewEmpty(mListView, getActivity());
        material = new ArrayList<>();
        broadCast = new MyBroadCast();
        IntentFilter filter = new IntentFilter("MaterialSubscribeFragment");
        // Registered here and unregistered in onDestroy; the two must stay paired, since
        // unregistering a receiver that was never registered throws.
        getContext().registerReceiver(broadCast, filter);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        //下拉加载
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down shows the loading dialog and re-fetches; onSuccess or onFailure later
                // closes both the dialog and the refresh indicator.
                setLoadingDiaLog(true);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-up only ends the gesture, because the list comes in one request with no
                // paging.
                mScrollView.onRefreshComplete();
            }
        });
        // getArguments() must be non-null here, and newInstance is what supplies it; without
        // arguments the next line throws.
        Bundle bundle = getArguments();
        projectId = bundle.getInt("projectId", 0);
        type = bundle.getInt("num", 0);
        // Only mode 0 lets the user add a new order.
        if (type != 0) {
            addView.setVisibility(View.GONE);
        }
        adapter = new MaterialSubscribe<>(getContext(), material);
        mListView.setAdapter(adapter);
        adapter.setOnItemDeleteListenner(this);
        mListView.setOnItemClickListener(this);
        addView.setOnClickListener(this);

    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        getData();
    }

    /**
     * Picks the endpoint by mode and tags the request with a code (357 or 355) that onSuccess uses
     * to choose the parser. It does not open the loading dialog itself, so reloads from the
     * broadcast or after a void or revoke run without one.
     */
    protected void getData() {
        if (type == 0) {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=newlist&projectId=" + projectId, 357, this);
        } else {
            _Volley().volleyRequest_GET("/mobileHandle/materialapply/goodsdistribution.ashx?action=list&n=1&pId=" + projectId, 355, this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.added_material_subscribe:
                // The project id travels inside a nested Bundle under "data", not as a direct
                // extra.
                Intent intent = new Intent(getContext(), AddPurchaseActivity.class);
                Bundle data = new Bundle();
                data.putInt("id", projectId);
                intent.putExtra("data", data);
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * Stores projectId and num as arguments so init can read them back.
     */
    public static MaterialSubscribeFragment newInstance(int projectId, int num) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putInt("num", num);
        MaterialSubscribeFragment fragment = new MaterialSubscribeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        // A non-200 status alerts the server message and leaves the current list untouched.
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(getContext(), jsonIsTrue.getString("msg"));
            mScrollView.onRefreshComplete();
        } else {
            // On any 200 reply the list is emptied before the switch runs. For a void (18) or
            // revoke (19) reply, the list therefore stays blank until the reload started by
            // getData returns with 357 or 355.
            material.clear();
            adapter.notifyDataSetChanged();
            switch (code) {
                // Both action codes alert the message and reload with the current mode's request.
                case 18:
                    DialogBox.alert(getContext(), jsonIsTrue.getString("msg"));
                    getData();
                    break;
                case 19:
                    DialogBox.alert(getContext(), jsonIsTrue.getString("msg"));
                    getData();
                    break;
                case 357:
                    // Request orders sit under data.row. A missing data object makes the next line
                    // throw, while a missing row gives null items and an empty list.
                    JSONObject jsonData = JSON.parseObject(jsonIsTrue.getString("data"));
                    JSONArray items = JSON.parseArray(jsonData.getString("row"));
                    if (items != null) {
                        for (int i = 0; i < items.size(); i++) {
                            JSONObject obj = JSON.parseObject(items.get(i).toString());
                            if (obj != null) {
                                String billNo = obj.getString("billNo");//流水号
                                String djId = obj.getString("id");
                                String status = obj.getString("statusStr");
                                String datet = obj.getString("createTime");
                                int totalQty = obj.getIntValue("requestNumber");
                                int yck = obj.getIntValue("sendCount");
                                // The order id is kept twice: as the string djId through the
                                // constructor, and as the int id below, which void, revoke and
                                // item click use.
                                MaterialBean entity = new MaterialBean(djId, status, datet, totalQty, billNo, yck, type);
                                // materialtype chooses the void/revoke endpoints and the detail
                                // screen. Zero takes the plain order path and any other value
                                // takes the labour actions.
                                entity.materialtype = obj.getIntValue("type");
                                entity.id = obj.getIntValue("id");
                                entity.state = obj.getIntValue("status");
                                material.add(entity);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case 355:
                    String logo = jsonIsTrue.getString("companyname");
                    JSONObject jsondatas = JSON.parseObject(jsonIsTrue.getString("data"));

                    // Distribution bills sit under data.items; a null or empty array leaves the
                    // list empty.
                    JSONArray itemss = JSON.parseArray(jsondatas.getString("items"));
                    if (itemss != null && itemss.size() > 0) {

                        for (int i = 0; i < itemss.size(); i++) {
                            JSONObject obj = JSON.parseObject(itemss.get(i).toString());
                            if (obj != null) {

                                String number = obj.getString("number");
                                String num = obj.getString("num");
                                String djId = obj.getString("djId");
                                String status = obj.getString("status");
                                String date = obj.getString("date");
                                String dateyear = obj.getString("dateyear");
                                String datemd = obj.getString("datemd");
                                String datehm = obj.getString("datehm");
                                int totalQty = obj.getIntValue("totalQty");
                                // These beans use the ten-argument constructor, so id, state and
                                // materialtype stay 0.
                                MaterialBean entity = new MaterialBean(number, num, dateyear, datemd, datehm, djId, status, date, totalQty, type);
                                material.add(entity);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failed request gets the same generic toast, and the list keeps whatever it held.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Mode 0 routes by materialtype. Zero opens PurchaseMaterialListActivity and any other
        // value opens SubcribeListActivity; both receive the project id, the order id and the
        // state as extras.
        if (type == 0) {
            if (material.get(position).materialtype == 0) {
                MaterialBean rep = material.get(position);
                Intent intent = new Intent(getActivity(), PurchaseMaterialListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("orderId", rep.id);
                intent.putExtra("state", rep.state);
                startActivity(intent);
            } else {
                MaterialBean rep = material.get(position);
                Intent intent = new Intent(getActivity(), SubcribeListActivity.class);
                intent.putExtra("projectId", projectId);
                intent.putExtra("orderId", rep.id);
                intent.putExtra("state", rep.state);
                startActivity(intent);
            }
        } else {
            // Other modes open the bill screen with a nested Bundle carrying the title, djId, the
            // project id and num fixed at 4.
            MaterialBean rep = material.get(position);
            Intent intt = new Intent(getContext(), BillOfMaterialActivity.class);
            Bundle data = new Bundle();
            data.putString("title", "配送详情");
            data.putString("djId", rep.djId);
            data.putInt("id", projectId);
            data.putInt("num", 4);
            intt.putExtra("data", data);
            startActivity(intt);
        }
    }

    /**
     * 删除
     */
    @Override
    public void onItemDelete(View view, MaterialBean bean) {
        // Both branches use code 18 so onSuccess treats them alike; only the action name changes
        // with materialtype.
        setLoadingDiaLog(true);
        //作废
        if (bean.materialtype == 0) {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=delete&id=" + bean.id, 18, this);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourdelete&id=" + bean.id, 18, this);
        }
    }

    /**
     * 撤销
     */
    @Override
    public void onItemRevoke(View view, MaterialBean bean) {
        // Same pattern as delete, using the revoke actions and code 19.
        setLoadingDiaLog(true);
        if (bean.materialtype == 0) {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=revoke&id=" + bean.id, 19, this);
        } else {
            _Volley().volleyRequest_GET("/newmobilehandle/newRequestOrder.ashx?action=labourrevoke&id=" + bean.id, 19, this);
        }
    }


    /**
     * Row model for both modes, and the constructor decides which fields are filled. The
     * seven-argument form serves request orders (357) and the ten-argument form serves
     * distribution bills (355); fields it does not set keep their Java defaults of null or 0.
     */
    public class MaterialBean {
        public String djId;
        public String status;
        public String date;
        public int totalQty;
        public String billNo;
        public int yck;
        public int id, state, materialtype;
        public String number, num, dateyear, datemd, datehm;
        /**
         * Copy of the fragment's mode at the moment the row was parsed.
         */
        public int type;

        public MaterialBean(String number, String num, String dateyear, String datemd, String datehm, String djId, String status, String date, int totalQty, int type) {
            this.number = number;
            this.num = num;
            this.dateyear = dateyear;
            this.datemd = datemd;
            this.datehm = datehm;
            this.djId = djId;
            this.status = status;
            this.date = date;
            this.totalQty = totalQty;
            this.type = type;
        }

        public MaterialBean(String djId, String status, String date, int totalQty, String billNo, int yck, int type) {
            this.djId = djId;
            this.status = status;
            this.date = date;
            this.totalQty = totalQty;
            this.billNo = billNo;
            this.yck = yck;
            this.type = type;
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init.
        getContext().unregisterReceiver(broadCast);
        mListView.destroyDrawingCache();
    }

    class MyBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only an explicit isRefresh=true reloads; the reload uses the current mode and opens
            // no loading dialog.
            boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
            if (isRefresh) {
                getData();
            }
        }
    }

}
