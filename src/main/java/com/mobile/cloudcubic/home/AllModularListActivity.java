/*
 * Extends the construction-site list with settings from the intent's data bundle. The bundle gives
 * the title and the three tab names. The title picks the row adapter and entity class in rowsFor,
 * and the chosen tab and the parent's pageIndex go out with every getData request. Answers tagged
 * 355 are handled here, replacing or appending rows and keeping ids aligned with them; other codes
 * go to the parent. Tapping a tab restarts at page 1, and tapping a row picks a target screen by
 * title in onItemClick and passes the stored id.
 */
package com.mobile.cloudcubic.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AddCustomerActivity;
import com.mobile.cloudcubic.home.customer.news.activity.CustomerDetailActivity;
import com.mobile.cloudcubic.home.entity.AccountDe;
import com.mobile.cloudcubic.home.entity.Commission;
import com.mobile.cloudcubic.home.entity.ConstrGress;
import com.mobile.cloudcubic.home.entity.Customer;
import com.mobile.cloudcubic.home.entity.Notice;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.home.design.details.DesignSummaryActivity;
import com.mobile.cloudcubic.home.finance.PettyCashActivity;
import com.mobile.cloudcubic.home.finance.contractor.deposit.DepositActivity;
import com.mobile.cloudcubic.home.finance.contractor.labor.LaborPaymentActivity;
import com.mobile.cloudcubic.home.finance.contractor.projectpayment.ProjectPaymentDetailsActivity;
import com.mobile.cloudcubic.home.finance.owner.financialflow.FinancialFlowListActivity;
import com.mobile.cloudcubic.home.finance.owner.mainmaterialsales.MainMaterialSalesListActivity;
import com.mobile.cloudcubic.home.finance.owner.ticketopening.TicketOpeningListActivity;
import com.mobile.cloudcubic.home.listadapter.AccountAdapter;
import com.mobile.cloudcubic.home.listadapter.BusinessAdapter;
import com.mobile.cloudcubic.home.listadapter.CommissionAdapter;
import com.mobile.cloudcubic.home.listadapter.ConstrgressAdapter;
import com.mobile.cloudcubic.home.listadapter.CustomerAdapter;
import com.mobile.cloudcubic.home.listadapter.FianFlowingAdapter;
import com.mobile.cloudcubic.home.listadapter.MaterialCostAdapter;
import com.mobile.cloudcubic.home.listadapter.NoticeAdapter;
import com.mobile.cloudcubic.home.listadapter.PaymentAdapter;
import com.mobile.cloudcubic.home.listadapter.ProjectGenAdapter;
import com.mobile.cloudcubic.home.listadapter.RepairAdapter;
import com.mobile.cloudcubic.home.listadapter.ReportAdapter;
import com.mobile.cloudcubic.home.listadapter.SettlementAdapter;
import com.mobile.cloudcubic.home.material.owner.OwnerRecordActivity;
import com.mobile.cloudcubic.home.material.purchase.MaterialPurchaseActivity;
import com.mobile.cloudcubic.home.project.LeafletActivity;
import com.mobile.cloudcubic.home.project.MyConstructionSiteListActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.ProjectSummaryActivity;
import com.mobile.cloudcubic.home.project.quotebook.QuoteBookActivity;
import com.mobile.cloudcubic.information.entity.FianFlowingWater;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 模块列表页：标题与左/中/右三个筛选页签由调用方在 "data" 中传入
 * （如 "我的客户"：近一月客户 / 近半年客户 / 全部客户）。
 * 列表按模块标题与页签（tabIndex 0-2）分页请求；每个模块的行由 home/listadapter 中与之相符的适配器绘制
 * （见 {@link #rowsFor}），答复的 rows 解析为该适配器的实体，总数 total 记入 Utils.TOTALCOUNT；点击一行打开该模块的页面。
 * 带 "AddCustomertype" 的模块（我的客户）右上角可录入客户。
 */
public class AllModularListActivity extends MyConstructionSiteListActivity implements View.OnClickListener {

    /**
     * Titles grouped by the screen their rows open in onItemClick.
     */
    private static final List<String> CUSTOMER = Arrays.asList("我的客户", "我的客源", "客户报备");
    private static final List<String> DESIGN = Arrays.asList("应做方案", "需做测量", "设计方案");
    private static final List<String> SITE = Arrays.asList("施工进度", "在线验收", "工地评分", "工地签到", "工地交流", "巡检奖罚", "项目材料", "材料签收");

    private Bundle data;
    private String mTitle;
    private int tabIndex;
    private TextView[] mTabs;
    /** 当前模块的行（实体为 rowType）、各行的项目/客户 id 与绘制它们的适配器。 */
    @SuppressWarnings("rawtypes")
    private final List rows = new ArrayList();
    /**
     * Kept index for index with rows: both are cleared and appended together in onSuccess, so
     * ids.get(position) is the tapped row's id.
     */
    private final List<Integer> ids = new ArrayList<Integer>();
    /**
     * Stays ProjectGen for every title whose rowsFor case does not set it, such as 客户报备 and the
     * default branch.
     */
    private Class<?> rowType = ProjectGen.class;
    private BaseAdapter rowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so data and mTitle are already set if the parent's creation
        // calls onCreateView or setTitleString, which both use them here.
        data = getIntent().getBundleExtra("data");
        mTitle = data.getString("title");
        super.onCreate(savedInstanceState);
        if (data.containsKey("AddCustomertype")) {
            setOperationContent("录入");
        }
        // rowsFor has to run before any 355 answer is parsed, because onSuccess converts rows with
        // rowType and notifies rowAdapter.
        rowAdapter = rowsFor(mTitle);
        ((ListView) findViewById(R.id.gencenter_list)).setAdapter(rowAdapter);
    }

    /** 按模块标题选行的适配器、行布局与实体（rowType）。 */
    @SuppressWarnings("unchecked")
    private BaseAdapter rowsFor(String title) {
        // Every adapter gets the same rows list, so onSuccess only fills that list and notifies.
        int item = R.layout.modular_hub_item;
        // For example, 账户明细 parses rows as AccountDe and draws them with modular_hub_account_item,
        // while an unlisted title falls through to ProjectGenAdapter.
        switch (title) {
            case "我的客户":
            case "我的客源":
                rowType = Customer.class;
                return new CustomerAdapter(this, rows, item, 2);
            case "客户报备":
                return new ReportAdapter(this, rows, item);
            case "我的佣金":
                rowType = Commission.class;
                return new CommissionAdapter(this, rows, item);
            case "业务提成":
                rowType = Commission.class;
                return new BusinessAdapter(this, rows, item);
            case "项目结算":
                rowType = Commission.class;
                return new SettlementAdapter(this, rows, item);
            case "账户明细":
                rowType = AccountDe.class;
                return new AccountAdapter(this, rows, R.layout.modular_hub_account_item);
            case "施工进度":
                rowType = ConstrGress.class;
                return new ConstrgressAdapter(this, rows, R.layout.modular_hub_progress_item);
            case "财务流水":
                rowType = FianFlowingWater.class;
                return new FianFlowingAdapter(this, rows, R.layout.modular_hub_flow_item);
            case "付款通知":
                rowType = Notice.class;
                return new NoticeAdapter(this, rows, item);
            case "项目付款":
                return new PaymentAdapter(this, rows, item);
            case "材料费用":
                return new MaterialCostAdapter(this, rows, item);
            case "维修基金":
                return new RepairAdapter(this, rows, item);
            default:
                return new ProjectGenAdapter(this, rows, item);
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        LinearLayout tabs = new LinearLayout(this);
        // A missing tab name leaves that tab blank but still creates it, so there are always three
        // tabs and tabIndex stays within 0-2.
        String[] names = {data.getString("left"), data.getString("center"), data.getString("right")};
        mTabs = new TextView[names.length];
        for (int i = 0; i < names.length; i++) {
            TextView tab = new TextView(this);
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(this);
            // Width 0 with weight 1 splits the strip into three equal tabs, each 45 dp tall.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, Utils.dip2px(this, 45), 1));
            mTabs[i] = tab;
        }
        ((ViewGroup) findViewById(R.id.pullScrollview).getParent()).addView(tabs, 1);
        // Marks tab 0 and sets tabIndex without sending a request, so the first getData asks for
        // tab 0.
        selectTab(0);
    }

    @Override
    protected void getData() {
        // The title is URL-encoded because it is non-ASCII text. Pages hold 10 rows, and the 355
        // code sends the answer to this class's onSuccess.
        _Volley().volleyRequest_GET("/mobileHandle/myproject/myprojectlist.ashx?action=modular&title=" + Uri.encode(mTitle)
                + "&tabIndex=" + tabIndex + "&pageIndex=" + pageIndex + "&pageSize=10", 355, this);
    }

    /** 第一页替换、之后的页追加：每行解析为 rowType，其 id 另记；total 供适配器的 "n/总数"。 */
    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(String result, int code) {
        // Other request codes go to the parent's handler.
        if (code != 355) {
            super.onSuccess(result, code);
            return;
        }
        setLoadingDiaLog(false);
        ((PullToRefreshScrollView) findViewById(R.id.pullScrollview)).onRefreshComplete();
        JSONObject jsonobj = Utils.jsonIsTrue(result);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;
        }
        // For example, page 1 with 10 rows and then page 2 with 3 rows leaves 13 rows and 13 ids.
        if (pageIndex == 1) {
            rows.clear();
            ids.clear();
        }
        JSONObject page = jsonobj.getJSONObject("data");
        JSONArray list = page == null ? null : page.getJSONArray("rows");
        if (list != null) {
            // Updated only when a rows array is present, so an answer without rows keeps the
            // previous total.
            Utils.TOTALCOUNT = page.getIntValue("total");
            for (int i = 0; i < list.size(); i++) {
                JSONObject obj = list.getJSONObject(i);
                // Null entries are skipped in both lists, which keeps ids aligned with rows.
                if (obj != null) {
                    rows.add(obj.toJavaObject(rowType));
                    // A row without an id records 0.
                    ids.add(obj.getIntValue("id"));
                }
            }
        }
        rowAdapter.notifyDataSetChanged();
    }

    private void selectTab(int index) {
        tabIndex = index;
        for (int i = 0; i < mTabs.length; i++) {
            mTabs[i].setSelected(i == index);
            mTabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorblue : R.color.wuse37));
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabs.length; i++) {
            if (v == mTabs[i]) {
                selectTab(i);
                // Back to page 1, so the answer replaces the previous tab's rows instead of adding
                // to them.
                pageIndex = 1;
                setLoadingDiaLog(true);
                getData();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        int id = ids.get(position);
        Intent intent = new Intent();
        Bundle extra = new Bundle();
        // extra is sent only by the 派工管理, 工程预算 and 项目备用金 branches; the other branches put the id
        // straight on the intent.
        extra.putInt("id", id);
        if (CUSTOMER.contains(mTitle)) {
            intent.setClass(this, CustomerDetailActivity.class);
            intent.putExtra("id", id);
            // The customer screen gets id, custType and number as separate extras rather than as a
            // bundle.
            intent.putExtra("custType", 3);
            intent.putExtra("number", "6");
        } else if (mTitle.equals("派工管理")) {
            // 未派工 opens the dispatch form (2), 未接工 the accept button (0), 已接工 the site view (1).
            intent.setClass(this, LeafletActivity.class);
            extra.putString("title", mTitle);
            // The lookup relies on tabIndex staying within 0-2.
            extra.putInt("index", new int[]{2, 0, 1}[tabIndex]);
            intent.putExtra("data", extra);
        } else if (mTitle.equals("工程预算")) {
            intent.setClass(this, QuoteBookActivity.class).putExtra("data", extra);
        } else if (mTitle.equals("项目备用金")) {
            intent.setClass(this, PettyCashActivity.class).putExtra("data", extra);
        } else if (DESIGN.contains(mTitle) || SITE.contains(mTitle) || mTitle.equals("材料申购") || mTitle.equals("甲供材料")) {
            // Design titles open DesignSummaryActivity, 材料申购 and 甲供材料 open their own screens, and
            // every SITE title opens ProjectSummaryActivity; all of them get the id as projectId.
            intent.setClass(this, DESIGN.contains(mTitle) ? DesignSummaryActivity.class : mTitle.equals("材料申购")
                    ? MaterialPurchaseActivity.class : mTitle.equals("甲供材料") ? OwnerRecordActivity.class : ProjectSummaryActivity.class);
            intent.putExtra("projectId", id);
        } else {
            Class<?> target = mTitle.equals("项目付款") ? ProjectPaymentDetailsActivity.class
                    : mTitle.equals("付款通知") ? LaborPaymentActivity.class
                    : mTitle.equals("材料费用") ? MainMaterialSalesListActivity.class
                    : mTitle.equals("项目结算") ? TicketOpeningListActivity.class
                    : mTitle.equals("维修基金") ? DepositActivity.class
                    : mTitle.equals("财务流水") ? FinancialFlowListActivity.class : null;
            // A title no branch matches, such as 我的佣金 or 账户明细, makes the tap do nothing.
            if (target == null) {
                return;
            }
            intent.setClass(this, target).putExtra("id", id);
        }
        startActivity(intent);
    }

    @Override
    protected String setTitleString() {
        return mTitle;
    }

    @Override
    protected void onIntentClick(View v) {
        Intent intt = new Intent(this, AddCustomerActivity.class);
        Bundle type = new Bundle();
        // onCreate sets the 录入 label only when AddCustomertype is present; without that key getInt
        // gives 0.
        type.putInt("type", data.getInt("AddCustomertype"));
        intt.putExtra("data", type);
        startActivity(intt);
    }
}
