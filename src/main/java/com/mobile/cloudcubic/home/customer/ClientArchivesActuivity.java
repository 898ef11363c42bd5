/*
 * Shows a fixed list of eight customer categories, each with a count, and opens the matching
 * customer screen when a row is tapped. On start it requests the company's group setting (request
 * code 357). staticBind then shows the eight rows with zero counts and stores isFree, and the
 * activity chains the client library request (code 355), whose reply Bind turns into the same rows
 * with real counts. That same list request runs again when the user pulls down or an EventBus
 * "ClientArchives" string event arrives. Both binds replace strName and isFree, which the click
 * and long-click handlers read afterwards.
 */
package com.mobile.cloudcubic.home.customer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.news.activity.AddOrEditCustomerActivity;
import com.mobile.cloudcubic.home.ipmobile.PotentialClientGroupActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Suppresses the lint warning caused by inflating row layouts with a null parent in
 * ClientAdapter.getView.
 */
@SuppressLint("InflateParams")
public class ClientArchivesActuivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * List showing the category rows; only item clicks are registered on it in onCreate.
     */
    private ListViewScroll gencenter_list;
    /**
     * Rows of the current list, rebuilt by each bind; the click handlers index into it by adapter
     * position.
     */
    private List<Clien> strName;
    private PullToRefreshScrollView mScrollView;
    /**
     * Scratch reference reused while building rows, so after a bind it holds the last row built
     * ("我的客户").
     */
    private Clien entity = null;
    /**
     * Flag read from the server replies and passed on to the next screens; when it is non-zero,
     * the potential and deposit rows are blocked in onItemClick.
     */
    private int isFree;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        // Registration lets onEventMainThread receive refresh events; onDestroy unregisters to
        // keep the bus from holding this activity.
        EventBus.getDefault().register(this);
        gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
        // Gives the list its empty-state view before any data arrives.
        ScrollConstants.setListViewEmpty(gencenter_list, this);
        gencenter_list.setOnItemClickListener(this);
        mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
        // Enables both pull directions, but only pull-down reloads; pull-up merely ends the
        // animation.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The loading dialog is hidden again in onSuccess or onFailure, whichever answers
                // request 355.
                setLoadingDiaLog(true);
                _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=clientlibs", 355, ClientArchivesActuivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // There is no paging, so pull-up ends the refresh animation without any request.
                mScrollView.onRefreshComplete();
            }
        });
        setOperationImage(R.mipmap.icon_all_add);
        setLoadingDiaLog(true);
        // Only the group request is sent first; the list request (355) follows from onSuccess once
        // this reply has been bound.
        _Volley().volleyRequest_GET("/mobileHandle/company/company.ashx?action=getcompanyisgroup", 357, ClientArchivesActuivity.this);
    }

    /**
     * Any posted string other than "ClientArchives" is ignored; a match reloads the counts with
     * the same request as pull-down.
     */
    public void onEventMainThread(String event) {
        if (event.equals("ClientArchives")) {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=clientlibs", 355, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Runs for every reply code, so a pull-down refresh indicator never stays stuck.
        mScrollView.onRefreshComplete();
        // 355 carries the category counts; 357 carries the group setting and triggers the 355
        // request.
        if (code == 355) {
            Bind(result);
        } else if (code == 357) {
            staticBind(result);
            // Sent after staticBind so the zero-count rows are on screen until the real counts
            // replace them.
            _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=clientlibs", 355, ClientArchivesActuivity.this);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Shows one generic failure toast whatever the request code.
        ToastUtils.showShortToast(ClientArchivesActuivity.this, Config.RequestFailure);
    }


    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_allclient_main);
    }

    @Override
    protected String setTitleString() {
        return "所有客户";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // When this permission check returns true, the user is told they have no role and the add
        // screen is not opened.
        if (Utils.getPermission(this, "permission_params_main_role")) {
            DialogBox.alert(this, "暂无身份，无法录入客户！");
        } else {
            Intent intent = new Intent(this, AddOrEditCustomerActivity.class);
            // Type 2 is passed to the add/edit screen, which reads it.
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }

    /**
     * One category row: display name, description, count, category code passed as "num", icon
     * resource, and id and isShield, which the long-press dialog reads.
     */
    class Clien {
        public int id;
        public String name;
        public String content;
        public String num;
        public int number;
        public int pics;
        public int isShield;
    }

    /**
     * Parses the client library reply and binds eight rows whose counts come from the "data"
     * object, for example data {"one":5} gives the first row a count of 5; a status other than 200
     * shows the server's message instead.
     */
    public void Bind(String json) {
        // The list is replaced before the status is checked, so a failed reply leaves strName
        // empty while the adapter still shows the previous rows.
        strName = new ArrayList<>();
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") != 200) {
            ToastUtils.showShortToast(this, jsonobj.getString("msg"));
        } else {
            JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
            int eight = josndata.getIntValue("eight");
            int one = josndata.getIntValue("one");
            int two = josndata.getIntValue("two");
            int three = josndata.getIntValue("three");
            int four = josndata.getIntValue("four");
            int five = josndata.getIntValue("five");
            int six = josndata.getIntValue("six");
            int filingCount = josndata.getIntValue("filingCount");
            // Read from "data" here, overwriting the value that staticBind took from the top level
            // of the group reply.
            isFree = josndata.getIntValue("isFree");

            // Row order on screen differs from the codes: the codes run 1, 2, 3, 7, 5, 6, 4, 8
            // from top to bottom.
            entity = new Clien();
            entity.name = "潜在客户";
            entity.content = "待开发的公开客户";
            entity.number = one;
            entity.num = "1";
            entity.pics = R.drawable.icon_potential_nor;
            strName.add(entity);

            entity = new Clien();
            entity.name = "目标客户";
            entity.content = "须再跟进的意向客户";
            entity.number = two;
            entity.num = "2";
            entity.pics = R.drawable.icon_target_nor;
            strName.add(entity);

            entity = new Clien();
            entity.name = "有效客户";
            entity.content = "已上门洽谈的精准客户";
            entity.number = three;
            entity.num = "3";
            entity.pics = R.drawable.icon_effective_nor;
            strName.add(entity);

            entity = new Clien();
            entity.name = "定金客户";
            entity.content = "交了意向定金的客户";
            // This row shows the count from key "six" but sends code "7"; the next row shows
            // "five" with code "5", so keys and codes do not line up one to one.
            entity.number = six;
            entity.num = "7";
            entity.pics = R.drawable.icon_deposit_client_nor;
            strName.add(entity);

            entity = new Clien();
            entity.name = "签单客户";
            entity.content = "已签订合同的客户";
            entity.number = five;
            entity.num = "5";
            entity.pics = R.drawable.icon_sign_the_bill_nor;
            strName.add(entity);

            entity = new Clien();
            entity.name = "报备客户";
            entity.content = "预约上门的客户";
            // The report row's count comes from "filingCount" rather than a numbered key.
            entity.number = filingCount;
            entity.num = "6";
            entity.pics = R.mipmap.icon_client_report;
            strName.add(entity);

            entity = new Clien();
            entity.name = "弃单客户";
            entity.content = "暂时放弃跟进的客户";
            entity.number = four;
            entity.num = "4";
            entity.pics = R.mipmap.icon_client_disposable_single;
            strName.add(entity);

            entity = new Clien();
            entity.name = "我的客户";
            entity.content = "我的客户（潜在/目标/有效/签单/弃单）";
            entity.number = eight;
            entity.num = "8";
            entity.pics = R.mipmap.icon_client_my_single;
            strName.add(entity);
            // A new adapter is built over the fresh list on each bind.
            gencenter_list.setAdapter(new ClientAdapter(strName));
        }
    }

    /**
     * Binds the same eight rows as Bind, with zero counts, so the categories appear before the
     * list request answers; here isFree is read from the top level of the reply.
     */
    public void staticBind(String json) {
        strName = new ArrayList<>();
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") != 200) {
            ToastUtils.showShortToast(this, jsonobj.getString("msg"));
        } else {
            isFree = jsonobj.getIntValue("isFree");
            entity = new Clien();
            entity.name = "潜在客户";
            entity.content = "待开发的公开客户";
            entity.number = 0;
            entity.num = "1";
            entity.pics = R.drawable.icon_potential_nor;
            strName.add(entity);

            entity = new Clien();
            entity.name = "目标客户";
            entity.content = "须再跟进的意向客户";
            entity.number = 0;
            entity.num = "2";
            entity.pics = R.drawable.icon_target_nor;
            strName.add(entity);

            entity = new Clien();
            entity.name = "有效客户";
            entity.content = "已上门洽谈的精准客户";
            entity.number = 0;
            entity.num = "3";
            entity.pics = R.drawable.icon_effective_nor;
            strName.add(entity);

            entity = new Clien();
            entity.name = "定金客户";
            entity.content = "交了意向定金的客户";
            entity.number = 0;
            entity.num = "7";
            entity.pics = R.drawable.icon_deposit_client_nor;
            strName.add(entity);

            entity = new Clien();
            entity.name = "签单客户";
            entity.content = "已签订合同的客户";
            entity.number = 0;
            entity.num = "5";
            entity.pics = R.drawable.icon_sign_the_bill_nor;
            strName.add(entity);

            entity = new Clien();
            entity.name = "报备客户";
            entity.content = "预约上门的客户";
            entity.number = 0;
            entity.num = "6";
            entity.pics = R.mipmap.icon_client_report;
            strName.add(entity);

            entity = new Clien();
            entity.name = "弃单客户";
            entity.content = "暂时放弃跟进的客户";
            entity.number = 0;
            entity.num = "4";
            entity.pics = R.mipmap.icon_client_disposable_single;
            strName.add(entity);

            entity = new Clien();
            entity.name = "我的客户";
            entity.content = "我的客户（潜在/目标/有效/签单/弃单）";
            entity.number = 0;
            entity.num = "8";
            entity.pics = R.mipmap.icon_client_my_single;
            strName.add(entity);
            gencenter_list.setAdapter(new ClientAdapter(strName));
        }
    }

    /**
     * Holds the same list object that the activity's strName pointed to when the adapter was
     * built.
     */
    private class ClientAdapter extends BaseAdapter {
        private List<Clien> material; // 模块组

        public ClientAdapter(List<Clien> lists) {
            material = lists;
        }

        @Override
        public int getCount() {
            return material.size();
        }


        @Override
        public Object getItem(int position) {
            return material.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, since rows have no stable server id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ClientAdapter.ViewHolder holder = null;
            Clien entity = (Clien) getItem(position);
            // Inflates a row and caches its views in a holder only when no recycled view is given;
            // recycled views reuse the holder from their tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_allclient_item, null);
                holder = new ClientAdapter.ViewHolder();
                holder.client_img = (ImageView) convertView.findViewById(R.id.client_img);
                holder.strname_client = (TextView) convertView.findViewById(R.id.strname_client);
                holder.strcontent_client = (TextView) convertView.findViewById(R.id.strcontent_client);
                holder.strnumber_client = (TextView) convertView.findViewById(R.id.strnumber_client);
                convertView.setTag(holder);
            }
            holder = (ClientAdapter.ViewHolder) convertView.getTag();
            holder.client_img.setImageResource(entity.pics);
            holder.strname_client.setText(entity.name);
            holder.strcontent_client.setText(entity.content);
            // Concatenation turns the count into a String; passing the int straight to setText
            // would be read as a string resource id.
            holder.strnumber_client.setText(entity.number + "");
            return convertView;
        }

        class ViewHolder {
            ImageView client_img;
            TextView strname_client, strcontent_client, strnumber_client;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // Picks the dialog label from the row's isShield flag: 0 offers "屏蔽该模块", any other value
        // offers "开放该模块".
        if (strName.get(position).isShield == 0) {
            showListDialog(position, "屏蔽该模块");
        } else {
            showListDialog(position, "开放该模块");
        }
        return true;
    }

    /**
     * Shows a single-item dialog whose choice posts an edit request (code 732) for the row's id,
     * carrying treasureId and, when the row is shielded, isReach=0.
     */
    private void showListDialog(final int position, String str) {
        final String[] items = {str};
        AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HashMap<String, String> map = new HashMap<>();
                // Both branches post to the same URL; the only difference is that isReach is added
                // when isShield is 1.
                map.put("treasureId", "" + strName.get(position).id);
                if (strName.get(position).isShield == 1) {
                    map.put("isReach", "0");
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + strName.get(position).id, 732, map, ClientArchivesActuivity.this);
                } else {
                    setLoadingDiaLog(true);
                    _Volley().volleyStringRequest_POST("/mobileHandle/client/myclienttreasure.ashx?action=edittreasure&projectId=" + strName.get(position).id, 732, map, ClientArchivesActuivity.this);
                }
            }
        });
        listDialog.show();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Clien entity = null;
        try {
            // strName can be shorter than the rows on screen, for example after a non-200 reply,
            // so an out-of-range position is logged and the click does nothing.
            entity = strName.get(position);
        } catch (IndexOutOfBoundsException e) {
            Log.e("Client", e.toString());
        }

        if (entity != null) {
            // The potential and deposit rows open only when isFree is 0; for example "潜在客户" with
            // isFree 1 makes both sides false and shows the alert, while "目标客户" always passes.
            if ((!entity.name.equals("潜在客户") && !entity.name.equals("定金客户")) || isFree == 0) {
                if (entity.name.equals("潜在客户")) {
                    // The potential row opens the group screen instead of the general list,
                    // passing isFree and isNetWorkMobile = 1.
                    startActivity(new Intent(this, PotentialClientGroupActivity.class).putExtra("isFree", isFree).putExtra("isNetWorkMobile", 1));
                } else {
                    // Every other allowed row opens the shared list screen, passing the row's name
                    // as the title and its category code as "num".
                    Intent allCustOmer = new Intent(this, AllCustomerListActivity.class);
                    allCustOmer.putExtra("title", entity.name);
                    allCustOmer.putExtra("num", entity.num);
                    allCustOmer.putExtra("isFree", isFree);
                    startActivity(allCustOmer);
                }
            } else {
                // Shown only for the potential or deposit rows when isFree is non-zero.
                DialogBox.alert(this, "温馨提示：该功能暂不对体验企业开放！");
            }
        }
    }
}
