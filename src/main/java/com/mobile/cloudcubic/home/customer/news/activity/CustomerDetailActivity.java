/*
 * Shows one customer's profile, contracts, follow-ups, finances and assigned people, and links to
 * the related customer pages. onCreate wires the views and adapters, then sends five GETs tagged
 * 357, 355, 361, 362 and 363. onSuccess routes each reply by that code, clears the matching list,
 * refills it and notifies its adapter. The assign flags from the 357 reply are stored in a field
 * and forwarded when the distribution entry is tapped. The activity listens on the EventBus from
 * onCreate to onDestroy so that contract changes reload only the 355 list.
 */
package com.mobile.cloudcubic.home.customer.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.home.customer.CustomerDistributionActivity;
import com.mobile.cloudcubic.home.customer.DisposableActivity;
import com.mobile.cloudcubic.home.customer.DocumentaryLogActivity;
import com.mobile.cloudcubic.home.customer.ProjectStateActivity;
import com.mobile.cloudcubic.home.customer.RemarksCommentsActivity;
import com.mobile.cloudcubic.home.customer.contract.ContractDetailsActivity;
import com.mobile.cloudcubic.home.customer.news.adapter.AllocationAdapter;
import com.mobile.cloudcubic.home.customer.news.adapter.FinanceInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.adapter.FollowInfoAdapter;
import com.mobile.cloudcubic.home.customer.news.entity.FinanceInfo;
import com.mobile.cloudcubic.home.customer.news.entity.FollowBenas;
import com.mobile.cloudcubic.home.customer.news.entity.ProjectUser;
import com.mobile.cloudcubic.home.customer.news.entity.ReplyRows;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

import io.rong.eventbus.EventBus;

/**
 * 客户详情（extra id：客户即项目的 id）。载入客户资料（clientdetail.ashx，同 CustomerDetailsActivity）和
 * 它的合同（ContractManagement.ashx?action=list）；下方各项以该 id 打开客户页面：客户跟踪、项目状态、
 * 客户分配（资料里的 assign* 标志原样交给分配页，全为 0 时不显示该项）、备注意见、转弃单；
 * 点施工/设计合同打开 ContractDetailsActivity，合同变动（"ContractManagement" 事件）后重新载入合同。
 * 另列出客户的跟进记录、财务信息和分配人员（myclientdetail.ashx 的 trackinglist、financelist、projectuser，
 * 行字段同 trackingdetail 的答复）；跟进记录的回复行由 CommentTextAdapter 打开该记录的 FollowDetailInfoActivity。
 */
public class CustomerDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These keys are read from the 357 reply and, in the same order, passed as extras to
     * CustomerDistributionActivity. assign[i] belongs to ASSIGN[i], so both arrays must keep the
     * same length and order.
     */
    private static final String[] ASSIGN = {"assignClerk", "assignDesign", "assignService",
            "assignMaterialclerk", "assignJL", "assignYSY"};
    /**
     * The client id comes from the intent and defaults to 0 if the extra is missing. Every request
     * and every page opened from here uses it.
     */
    private int id;
    /**
     * Filled only by the 357 reply. Until then every entry is 0, which keeps the distribution
     * entry hidden.
     */
    private int[] assign = new int[ASSIGN.length];
    private TextView nameTx, phoneTx, companyTx, timeTx, stateTx, houseTypeTx, areaTx, distributionTx;
    private ListViewScroll contractList;
    /**
     * Contract rows are kept as raw JSON so onItemClick can read id and type straight from the row
     * at the tapped position.
     */
    private List<JSONObject> contracts = new ArrayList<JSONObject>();
    private ContractAdapter contractAdapter;
    private List<FollowBenas> follows = new ArrayList<FollowBenas>();
    private List<FinanceInfo> finances = new ArrayList<FinanceInfo>();
    private List<ProjectUser> people = new ArrayList<ProjectUser>();
    private FollowInfoAdapter followAdapter;
    private FinanceInfoAdapter financeAdapter;
    private AllocationAdapter peopleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        id = getIntent().getIntExtra("id", 0);
        nameTx = (TextView) findViewById(R.id.cd_name_tx);
        phoneTx = (TextView) findViewById(R.id.cd_phone_tx);
        companyTx = (TextView) findViewById(R.id.cd_company_tx);
        timeTx = (TextView) findViewById(R.id.cd_time_tx);
        stateTx = (TextView) findViewById(R.id.cd_state_tx);
        houseTypeTx = (TextView) findViewById(R.id.cd_housetype_tx);
        areaTx = (TextView) findViewById(R.id.cd_area_tx);
        distributionTx = (TextView) findViewById(R.id.cd_distribution_tx);
        // Stays hidden until the detail reply shows at least one non-zero assign flag.
        distributionTx.setVisibility(View.GONE);
        findViewById(R.id.cd_follow_tx).setOnClickListener(this);
        findViewById(R.id.cd_project_state_tx).setOnClickListener(this);
        findViewById(R.id.cd_remarks_tx).setOnClickListener(this);
        findViewById(R.id.cd_disposable_tx).setOnClickListener(this);
        distributionTx.setOnClickListener(this);
        contractList = (ListViewScroll) findViewById(R.id.cd_contract_list);
        contractAdapter = new ContractAdapter();
        contractList.setAdapter(contractAdapter);
        contractList.setOnItemClickListener(this);
        followAdapter = new FollowInfoAdapter(this, follows);
        ((ListViewScroll) findViewById(R.id.cd_follow_list)).setAdapter(followAdapter);
        // FinanceInfoAdapter only colours its rows; the values are written into the row it made
        financeAdapter = new FinanceInfoAdapter(this, finances) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                view = super.getView(position, view, parent);
                // finances is the same list instance the adapter was built with, so position
                // indexes it directly.
                FinanceInfo f = finances.get(position);
                ((TextView) view.findViewById(R.id.beneficiary_name_tx)).setText(f.beneficiaryName);
                ((TextView) view.findViewById(R.id.receivable_money_tx)).setText(f.receivableMoney);
                ((TextView) view.findViewById(R.id.paid_money_tx)).setText(f.paidMoney);
                ((TextView) view.findViewById(R.id.unpaid_money_tx)).setText(f.unpaidMoney);
                return view;
            }
        };
        ((ListViewScroll) findViewById(R.id.cd_finance_list)).setAdapter(financeAdapter);
        RecyclerView peopleList = (RecyclerView) findViewById(R.id.cd_people_list);
        peopleList.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off so the people list moves with the page rather than
        // scrolling by itself.
        peopleList.setNestedScrollingEnabled(false);
        peopleAdapter = new AllocationAdapter(this, people);
        peopleList.setAdapter(peopleAdapter);
        // All five requests go out at once, and their replies may come back in any order. Each
        // reply is matched by its request code in onSuccess, never by arrival order.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/project/clientdetail.ashx?projectInfoId=" + id, 357, this);
        getContracts();
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=trackinglist&projectid=" + id, 361, this);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=financelist&projectid=" + id, 362, this);
        _Volley().volleyRequest_GET("/mobileHandle/client/myclientdetail.ashx?action=projectuser&projectid=" + id, 363, this);
    }

    /**
     * This request has its own method so the event handler can reload just the contracts under the
     * same code 355, leaving the other sections alone.
     */
    private void getContracts() {
        _Volley().volleyRequest_GET("/newmobilehandle/ContractManagement.ashx?action=list&projectId=" + id, 355, this);
    }

    /** ContractDetailsActivity 提交、审核后发出 "ContractManagement"：合同状态变了，重新载入 */
    public void onEventMainThread(String str) {
        // Any other string posted on the bus is ignored.
        if (str.equals("ContractManagement")) {
            getContracts();
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        // A non-200 status on any of the five replies shows its message and leaves that section as
        // it was.
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // data is re-parsed from its string form. When it parses to null, the reply changes
        // nothing on screen.
        JSONObject data = JSON.parseObject(jsonobj.getString("data"));
        if (data == null) {
            return;
        }
        if (code == 357) {
            // Concatenating with "" turns a missing field into the text "null" rather than handing
            // null to setText.
            nameTx.setText("" + data.getString("name"));
            phoneTx.setText("" + data.getString("contactMobile"));
            companyTx.setText("" + data.getString("company"));
            timeTx.setText("" + data.getString("createtime"));
            stateTx.setText("" + data.getString("state"));
            houseTypeTx.setText("" + data.getString("housetype"));
            areaTx.setText("" + data.getString("area"));
            boolean canAssign = false;
            for (int i = 0; i < ASSIGN.length; i++) {
                // getIntValue gives 0 for a missing key, so absent flags count as zero. For
                // example, only assignDesign = 1 is enough to make canAssign true and show the
                // entry.
                assign[i] = data.getIntValue(ASSIGN[i]);
                canAssign |= assign[i] != 0;
            }
            distributionTx.setVisibility(canAssign ? View.VISIBLE : View.GONE);
        } else if (code == 355) {
            // The list is cleared before refilling, so a reload after the ContractManagement event
            // replaces the rows instead of appending to them.
            contracts.clear();
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    // 合同详情只认施工（1）与设计（2）合同
                    if (row != null && (row.getIntValue("type") == 1 || row.getIntValue("type") == 2)) {
                        contracts.add(row);
                    }
                }
            }
            contractAdapter.notifyDataSetChanged();
        } else if (code == 361) {
            follows.clear();
            JSONArray rows = data.getJSONArray("rows");
            // A null rows array makes the loop run zero times, leaving the section empty after the
            // clear.
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                FollowBenas f = new FollowBenas();
                f.id = row.getIntValue("id");
                // projectId comes from this screen's id, not from the row.
                f.projectId = id;
                f.headUrl = row.getString("avatars");
                f.name = row.getString("userName");
                f.date = row.getString("createTime");
                // text() turns missing remark and trackingTime into "". The avatar, name and date
                // are copied as-is and may be null.
                f.content = text(row, "remark");
                f.nextFollow = text(row, "trackingTime");
                f.commentPics = paths(row);
                JSONArray replies = row.getJSONArray("replyRows");
                for (int k = 0; replies != null && k < replies.size(); k++) {
                    JSONObject r = replies.getJSONObject(k);
                    ReplyRows reply = new ReplyRows();
                    // 回复行打开它所属的跟进记录（trackingdetail 的 id 与 projectid）
                    reply.id = f.id;
                    reply.projectid = id;
                    // replyId keeps the reply's own id, while reply.id points at the parent
                    // record.
                    reply.replyId = r.getIntValue("id");
                    reply.replyHead = r.getString("avatars");
                    reply.replyTime = r.getString("createTime");
                    reply.userName = text(r, "userName");
                    reply.replyUserName = text(r, "replyUserName");
                    reply.remark = text(r, "remark");
                    reply.picList = paths(r);
                    f.commentContents.add(reply);
                }
                // Each record gets a fresh FollowBenas, so replies never carry over between
                // records or between reloads.
                follows.add(f);
            }
            followAdapter.notifyDataSetChanged();
        } else if (code == 362) {
            finances.clear();
            JSONArray rows = data.getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                FinanceInfo f = new FinanceInfo();
                f.beneficiaryName = row.getString("beneficiaryName");
                // Amounts are kept as the server's strings and shown without any formatting.
                f.receivableMoney = row.getString("receivableMoney");
                f.paidMoney = row.getString("paidMoney");
                f.unpaidMoney = row.getString("unpaidMoney");
                finances.add(f);
            }
            financeAdapter.notifyDataSetChanged();
        } else if (code == 363) {
            people.clear();
            JSONArray rows = data.getJSONArray("rows");
            for (int i = 0; rows != null && i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                ProjectUser u = new ProjectUser();
                u.projectJobStr = row.getString("projectJobStr");
                u.username = row.getString("username");
                u.avatar = row.getString("avatar");
                // color and xing are passed through unchanged to AllocationAdapter.
                u.color = row.getString("color");
                u.xing = row.getString("xing");
                people.add(u);
            }
            peopleAdapter.notifyDataSetChanged();
        }
    }

    /** the adapters need these texts non-null */
    private static String text(JSONObject row, String key) {
        // For example, a row without remark yields "" instead of null.
        String value = row.getString(key);
        return value == null ? "" : value;
    }

    /**
     * Collects the path of each entry in trackingLogImageRows, in order. A missing array gives an
     * empty list, never null.
     */
    private static List<String> paths(JSONObject row) {
        List<String> paths = new ArrayList<String>();
        JSONArray images = row.getJSONArray("trackingLogImageRows");
        for (int i = 0; images != null && i < images.size(); i++) {
            paths.add(images.getJSONObject(i).getString("path"));
        }
        return paths;
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Closes the shared loading dialog before showing the toast.
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(this, Config.RequestFailure);
    }

    @Override
    public void onClick(View v) {
        // One bundle carries the id for every target. num and title are added per target, and the
        // bundle goes out under the extra "data".
        Bundle data = new Bundle();
        data.putInt("id", id);
        Intent intent;
        switch (v.getId()) {
            case R.id.cd_follow_tx:
                intent = new Intent(this, DocumentaryLogActivity.class);
                data.putString("title", "客户跟踪");
                data.putInt("num", 1);
                break;
            case R.id.cd_project_state_tx:
                intent = new Intent(this, ProjectStateActivity.class);
                break;
            case R.id.cd_remarks_tx:
                intent = new Intent(this, RemarksCommentsActivity.class);
                break;
            case R.id.cd_disposable_tx:
                intent = new Intent(this, DisposableActivity.class);
                data.putInt("num", 1);
                break;
            // The distribution page differs from the others. It receives projectId and each assign
            // flag as top-level extras instead of the bundle, then returns early.
            case R.id.cd_distribution_tx:
                intent = new Intent(this, CustomerDistributionActivity.class);
                intent.putExtra("projectId", id);
                for (int i = 0; i < ASSIGN.length; i++) {
                    intent.putExtra(ASSIGN[i], assign[i]);
                }
                startActivity(intent);
                return;
            // Any other view returns here without starting a page, since intent would still be
            // unset.
            default:
                return;
        }
        intent.putExtra("data", data);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // position indexes contracts directly because the adapter shows the same list in the same
        // order. Only type 1 and 2 rows are kept in that list, so the details page only ever
        // receives one of those two types.
        JSONObject row = contracts.get(position);
        Intent intent = new Intent(this, ContractDetailsActivity.class);
        intent.putExtra("projectId", id);
        intent.putExtra("id", row.getIntValue("id"));
        intent.putExtra("type", row.getIntValue("type"));
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register in onCreate, so the bus stops delivering to this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.home_customer_news_customerdetail_activity);
    }

    @Override
    protected String setTitleString() {
        return "客户详情";
    }

    @Override
    protected void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
    }

    /**
     * Shows the name, client contract code and status text of each kept contract row. Recycled
     * views have their text views found by id again on every call rather than through a holder.
     */
    private class ContractAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return contracts.size();
        }

        @Override
        public Object getItem(int position) {
            return contracts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_customer_news_customerdetail_contract_item, null);
            }
            JSONObject row = contracts.get(position);
            ((TextView) convertView.findViewById(R.id.cd_contract_name_tx)).setText(row.getString("name"));
            ((TextView) convertView.findViewById(R.id.cd_contract_code_tx)).setText(row.getString("clientContractCode"));
            ((TextView) convertView.findViewById(R.id.cd_contract_status_tx)).setText(row.getString("statusStr"));
            return convertView;
        }
    }
}
