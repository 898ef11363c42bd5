/*
 * Shows a paged, pull-to-refresh list of goods orders for one project, loaded from a server
 * endpoint keyed by the project id given in the fragment arguments. List pages are requested
 * through _Volley with request type 732, and this fragment receives the result in onSuccess or
 * onFailure. A result for page 1 replaces the rows, a later page appends to them, and a failed
 * page request rolls the page counter back. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy, and an "OrderDetails" string event reloads from page 1. Tapping a row
 * opens the order detail screen, and each row's more button opens an action sheet leading to order
 * confirmation, the tracking log, or a new tracking entry.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.MaterilsSignForConfirmActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderDetailActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogActivity;
import com.mobile.cloudcubic.home.project.dynamic.orderactivity.OrderTrackingLogAddActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh, row-click and request callback, so every request below passes this and
 * is answered in onSuccess or onFailure.
 */
public class OrderFormFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2, AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "OrderFormFragment";
    /**
     * Project id read from the "id" argument. It stays 0 when no arguments were set, and it is
     * used both in URLHEAD and as the "projectId" extra.
     */
    private int id;
    private PullToRefreshScrollView mScrollView;
    private ListViewScroll listView;
    /**
     * 1-based page counter. Refresh and reload set it to 1, pull-up adds one, and a failed
     * type-732 request takes one back while it is above 1.
     */
    private int pageIndex = 1;
    private OrderFormAdatper orderFormAdatper;
    /**
     * The adapter holds this same list instance, so clearing or appending here shows up after
     * notifyDataSetChanged.
     */
    private List<OrderInfo> orderinfos;
    /**
     * Built in onCreate after id is read, so it stays empty until then; the paging call supplies
     * the page index and size.
     */
    private String URLHEAD = "";

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_project_dynamic_fragment_order_form, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        // Paired with the unregister in onDestroy so events stop reaching this fragment once it is
        // destroyed.
        EventBus.getDefault().register(this);
        // For example, project id 15 yields a URL ending in "projectid=15".
        URLHEAD = "/newmobilehandle/projectdynamic.ashx?action=goodorder&projectid=" + id;
        listView = (ListViewScroll) view.findViewById(R.id.lv_order_form);
        ScrollConstants.setListViewEmpty(listView, getActivity());
        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.plsv_order);
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(this);

        // The list must exist before the adapter is built, because the adapter keeps this
        // reference rather than a copy.
        orderinfos = new ArrayList<>();
        orderFormAdatper = new OrderFormAdatper(orderinfos);
        listView.setAdapter(orderFormAdatper);
        listView.setOnItemClickListener(this);

        return view;
    }

    /**
     * Any event string other than "OrderDetails" is ignored; a match reloads from the first page.
     */
    public void onEventMainThread(String event) {
        if (event.equals("OrderDetails")) {
            setLoadingDiaLog(true);
            pageIndex = 1;
            _Volley().volleyStringRequest_GET_PAGE(URLHEAD, pageIndex, Config.pageSize, 732, this);
        }
    }

    @Override
    public void onSuccess(String result, int requestype) {
        // The loading dialog is hidden and the pull gesture is finished on every response, before
        // the status is checked.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            // Rollback example: a pull-up moved the counter from 2 to 3, the response failed, so
            // it returns to 2 and the next pull-up asks for page 3 again.
            if (requestype == 732 && pageIndex > 1) pageIndex--;
            DialogBox.alert(getActivity(), jsonObject.getString("msg"));
        } else if (requestype == 357) {
            pageIndex = 1;
            _Volley().volleyStringRequest_GET_PAGE(URLHEAD, pageIndex, Config.pageSize, 732, this);
            ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
        } else {
            // Page 1 replaces the list, while later pages are appended after the rows already
            // shown.
            if (pageIndex == 1) {
                orderinfos.clear();
            }
            JSONObject data = jsonObject.getJSONObject("data");
            JSONArray rows = data.getJSONArray("rows");
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    // Each row is turned back into text and parsed again into its own JSONObject;
                    // a row that parses to null is skipped.
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    if (obj != null) {
                        OrderInfo info = new OrderInfo();
                        info.id = obj.getIntValue("id");
                        info.billNo = obj.getString("billNo");
                        info.personnelName = obj.getString("personnelName");
                        info.supplierName = obj.getString("supplierName");
                        // totalQty is read as a float and postQty as an int, so they display and
                        // travel differently.
                        info.totalQty = obj.getFloatValue("totalQty");
                        info.postQty = obj.getIntValue("postQty");
                        info.trackingTime = obj.getString("trackingTime");
                        info.isAllOK = obj.getIntValue("isAllOK");
                        info.isAllOKStr = obj.getString("isAllOKStr");
                        orderinfos.add(info);
                    }
                }
            }
            // Runs even when rows is null, so a page-1 result with no rows still empties the
            // visible list.
            orderFormAdatper.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Object error, int requestype) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Same rollback as in onSuccess, so a failed pull-up does not skip a page.
        if (requestype == 732 && pageIndex > 1) pageIndex--;
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE(URLHEAD, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //订单详情
        startActivity(new Intent(getActivity(), OrderDetailActivity.class).putExtra("projectId", this.id).putExtra("numberCount", orderinfos.get(position).postQty)
                .putExtra("id", orderinfos.get(position).id));
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        pageIndex = 1;
        _Volley().volleyStringRequest_GET_PAGE(URLHEAD, pageIndex, Config.pageSize, 732, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        setLoadingDiaLog(true);
        pageIndex++;
        _Volley().volleyStringRequest_GET_PAGE(URLHEAD, pageIndex, Config.pageSize, 732, this);
    }


    @Override
    public void onClick(View v) {
        // The two cases only log which of the ids was clicked.
        switch (v.getId()) {
            case R.id.tv_order_check:
                Log.e(TAG, "onClick: check");
                break;
            case R.id.tv_order_follow:
                Log.e(TAG, "onClick: follow");
                break;
        }

    }


    /**
     * Reads the fragment's shared list. getItem returns null and getItemId returns 0, so row data
     * is always looked up by position in orderinfos.
     */
    private class OrderFormAdatper extends BaseAdapter {
        List<OrderInfo> orderinfos;

        public OrderFormAdatper(List<OrderInfo> orderinfos) {
            this.orderinfos = orderinfos;
        }

        @Override
        public int getCount() {
            return orderinfos == null ? 0 : orderinfos.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            OrderViewHolder holder;
            // A new row inflates the layout once and caches its views in a holder kept as the
            // view's tag; a recycled row reuses that holder.
            if (convertView == null) {
                holder = new OrderViewHolder();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.home_project_dynamic_fragment_order_form_item, null);
                holder.tv_order_number = (TextView) convertView.findViewById(R.id.tv_order_number);
                holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
                holder.tv_order_count = (TextView) convertView.findViewById(R.id.tv_order_count);
                holder.tv_order_people = (TextView) convertView.findViewById(R.id.tv_order_people);
                holder.tv_order_supplier = (TextView) convertView.findViewById(R.id.tv_order_supplier);
                holder.tv_next_date = (TextView) convertView.findViewById(R.id.tv_next_date);
                holder.btn_more = (Button) convertView.findViewById(R.id.btn_more);
                convertView.setTag(holder);
            } else {
                holder = (OrderViewHolder) convertView.getTag();
            }

            holder.tv_order_number.setText(orderinfos.get(position).billNo);
            holder.tv_order_status.setText(orderinfos.get(position).isAllOKStr);
            // totalQty is a float, so a quantity of 5 shows as "5.0".
            holder.tv_order_count.setText("订单数量：" + orderinfos.get(position).totalQty);
            holder.tv_order_people.setText("下单人：" + orderinfos.get(position).personnelName);
            holder.tv_order_supplier.setText("供应商：" + orderinfos.get(position).supplierName);
            holder.tv_next_date.setText("下次跟单日期：" + orderinfos.get(position).trackingTime);
            // A new listener is set on every bind so a recycled button acts on the current
            // position, not the one it was first built for.
            holder.btn_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSelectDialog(position, orderinfos.get(position).isAllOK);
                }
            });

            return convertView;
        }

        class OrderViewHolder {
            TextView tv_order_number;
            TextView tv_order_status;
            TextView tv_order_count;
            TextView tv_order_people;
            TextView tv_order_supplier;
            TextView tv_next_date;
            Button btn_more;
        }
    }


    /**
     * Builds an action sheet for one row. When isAllOK equals 2 the whole-order confirmation item
     * is left out, so only the two tracking items remain; otherwise confirmation comes first.
     */
    private void showSelectDialog(final int position, final int isAllOK) {
        ActionSheetDialog action = new ActionSheetDialog(getContext());
        action.builder();
        action.setCancelable(true);
        action.setCanceledOnTouchOutside(true);
        if(isAllOK!=2){
            action.addSheetItem("整单确认", ActionSheetDialog.SheetItemColor.Blue,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            // postQty + 0.0f sends "numberCount" as a float here, whereas
                            // onItemClick sends the same key as an int.
                            startActivity(new Intent(getActivity(), MaterilsSignForConfirmActivity.class).putExtra("projectId", id)
                                    .putExtra("numberCount", orderinfos.get(position).postQty+0.0f).putExtra("orderId", orderinfos.get(position).id));
                        }
                    });
        }

        action.addSheetItem("订单跟踪", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent i = new Intent(getActivity(), OrderTrackingLogActivity.class);
                        // The order's own id is sent under the "projectId" key with logType 1; the
                        // add-entry item below does the same.
                        i.putExtra("projectId", orderinfos.get(position).id);
                        i.putExtra("logType", 1);
                        startActivity(i);
                    }
                });
        action.addSheetItem("新增跟单", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent intent = new Intent(getActivity(), OrderTrackingLogAddActivity.class);
                        intent.putExtra("logType", 1);
                        intent.putExtra("projectId", orderinfos.get(position).id);
                        startActivity(intent);
                    }
                });
        action.show();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after the superclass teardown, matching the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }


    /**
     * One parsed order row. Fields read with fastjson's getIntValue or getFloatValue become 0 when
     * the key is missing, and string fields become null.
     */
    private class OrderInfo {
        public int id;
        public String billNo;
        public String personnelName;
        public String supplierName;
        public float totalQty;
        public int postQty;
        public String trackingTime;
        public int isAllOK;
        public String isAllOKStr;
    }

    /**
     * Stores the project id under "id", which onCreate reads back through getArguments.
     */
    public static OrderFormFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        OrderFormFragment f = new OrderFormFragment();
        f.setArguments(bundle);
        return f;
    }
}
