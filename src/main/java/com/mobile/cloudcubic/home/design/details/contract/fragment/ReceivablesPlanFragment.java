/*
 * Shows the collection plan of one contract. It fetches the plan detail with request code 357,
 * fills the header text views and two lists (cost rows and payment rows) from the JSON, and
 * switches between the plan layout and an empty-state panel. The ids passed to newInstance are
 * read back from the arguments and reused for every request and for the create and edit screens.
 * Delete sends a request tagged 732, and a 200 reply reloads the detail. A receiver for the
 * "design_contract_plan" action is registered in onCreate, removed in onDestroy, and reloads the
 * detail when another screen reports a change.
 */
package com.mobile.cloudcubic.home.design.details.contract.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.adapter.CostStructureAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.ProportionInfoAdapter;
import com.mobile.cloudcubic.home.design.details.contract.CreatedReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.contract.EditReceivablesPlanActivity;
import com.mobile.cloudcubic.home.design.details.entity.CostStructure;
import com.mobile.cloudcubic.home.design.details.entity.ProportionInfo;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/***********************************
 * 功能：合同收款计划基本信息
 ***********************************/
@SuppressLint("HandlerLeak")
public class ReceivablesPlanFragment extends SingleBaseFragment implements
        PullToRefreshBase.OnRefreshListener2<ScrollView>, View.OnClickListener {

    private PullToRefreshScrollView mScrollView;
    private LinearLayout mReceivablesPlanLinear;
    private RelativeLayout mNocontentRela;
    private TextView mNocontentTx;
    private Button mNocontentBtn;
    private LinearLayout mBottomLinear;
    private TextView mHirePurchase;//分期付款
    private TextView mReceivablesPlan;
    private TextView mContractSumPrice;//合同总价
    private ListViewScroll mCostList;//费用投资明细
    private ListViewScroll mProportionList;//收款计划
    private TextView mInstallmentPaymentTx;//分期缴款
    private TextView mFixedCollectionTx;//固定收款
    private TextView mAggregateCollectionTx;//收款合计
    private View mBottomLineView;
    private LinearLayout mDeleteLinear;
    private LinearLayout mEditLinear;
    private List<CostStructure> costList = new ArrayList<CostStructure>();//费用投资明细
    private CostStructureAdapter mCostAdapter;
    private List<ProportionInfo> proportionList = new ArrayList<ProportionInfo>();//收款计划
    private ProportionInfoAdapter mProportionAdapter;
    /**
     * Copied from the response's contractStatus. Any nonzero value makes onClick refuse create,
     * edit and delete with a toast. It starts at 0, so all three actions are allowed before the
     * first response arrives.
     */
    private int isShowButton;
    /**
     * These three ids come from the arguments and are sent as query parameters on every request
     * and as extras to the create and edit screens. They stay 0 if the fragment has no arguments.
     */
    private int projectId;
    private int id;
    private int typeId;
    private Activity mContext;
    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    private BroadCast mBroadReceiver;
    /**
     * Taken from the arguments, not the response, and forwarded unchanged to the create and edit
     * screens. The totals shown on screen come from the server data instead.
     */
    private String totalAmount;

    /**
     * Reads the arguments written by newInstance, registers the refresh receiver on the host
     * activity, and wires the views. mContext must be set before registerReceiver uses it, and the
     * registration is paired with the unregister in onDestroy.
     */
    @Override
    protected View onCreate(LayoutInflater inflater,
                            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.home_design_details_fragment_contract_fragment_receivablesplan_fragment,
                container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            projectId = bundle.getInt("projectId");
            id = bundle.getInt("id");
            typeId = bundle.getInt("type");
            totalAmount = bundle.getString("totalAmount");
        }
        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        // Only this action reaches the receiver, which checks the action again before acting.
        IntentFilter filter = new IntentFilter("design_contract_plan");
        mContext.registerReceiver(mBroadReceiver, filter);
        initView(view);
        return view;
    }

    /**
     * Shows the loading dialog and requests the plan detail. The reply reaches onSuccess tagged
     * 357, the same request that pull-down, the post-delete reload and the broadcast send.
     */
    @Override
    protected void executeLoad() {
        setLoadingDiaLog(true);
        _Volley()
                .volleyRequest_GET(
                        "/newmobilehandle/ContractManagement.ashx?action=payplandetail&projectId="
                                + projectId + "&id=" + id + "&type="
                                + typeId, 357, this);
    }

    /**
     * Unregisters through the same activity reference used for registration, so the receiver does
     * not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(mBroadReceiver);
    }

    /**
     * Looks up the views and attaches listeners and adapters. The empty-state panel starts visible
     * with its create prompt, so the screen offers creation until getDateList finds cost rows.
     */
    private void initView(View v) {
        mReceivablesPlanLinear = (LinearLayout) v.findViewById(R.id.receivablesplan_linear);
        mNocontentRela = (RelativeLayout) v.findViewById(R.id.nocontent_linear);
        mNocontentTx = (TextView) v.findViewById(R.id.nocontent_tx);
        mNocontentBtn = (Button) v.findViewById(R.id.nocontent_btn);
        mNocontentBtn.setOnClickListener(this);
        mNocontentTx.setText("暂无收款计划\n请创建");
        mNocontentRela.setVisibility(View.VISIBLE);
        mContractSumPrice = (TextView) v.findViewById(R.id.contract_sumprice);
        mHirePurchase = (TextView) v.findViewById(R.id.hire_purchase);
        mReceivablesPlan = (TextView) v.findViewById(R.id.receivables_plan);
        mInstallmentPaymentTx = (TextView) v.findViewById(R.id.installment_payment_tx);
        mFixedCollectionTx = (TextView) v.findViewById(R.id.fixed_collection_tx);
        mAggregateCollectionTx = (TextView) v.findViewById(R.id.aggregate_collection_tx);
        mBottomLineView = v.findViewById(R.id.bottom_line);
        mBottomLinear = (LinearLayout) v.findViewById(R.id.bottom_linear);
        mDeleteLinear = (LinearLayout) v.findViewById(R.id.measure_delete_linear);
        mEditLinear = (LinearLayout) v.findViewById(R.id.measure_edit_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mCostList = (ListViewScroll) v.findViewById(R.id.cost_info_list);
        mProportionList = (ListViewScroll) v.findViewById(R.id.proportion_info_list);
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads. Pull-up just ends the
        // gesture.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        // The adapters wrap the costList and proportionList instances themselves, so getDateList
        // must clear and refill those same lists rather than assign new ones, or the lists on
        // screen would stop updating.
        mCostAdapter = new CostStructureAdapter(mContext, costList);
        mCostList.setAdapter(mCostAdapter);
        mProportionAdapter = new ProportionInfoAdapter(mContext, proportionList);
        mProportionList.setAdapter(mProportionAdapter);
    }

    /**
     * Pull-down repeats the detail request from executeLoad. onSuccess or onFailure then ends the
     * refresh animation.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        setLoadingDiaLog(true);
        _Volley()
                .volleyRequest_GET(
                        "/newmobilehandle/ContractManagement.ashx?action=payplandetail&projectId="
                                + projectId + "&id=" + id + "&type="
                                + typeId, 357, this);
    }

    /**
     * There is no paging, so pull-up only stops the refresh indicator.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        mScrollView.onRefreshComplete();
    }

    /**
     * Every response first closes the dialog and the refresh indicator. Code 357 carries plan
     * detail. Code 732 is the delete result: on status 200 the detail is requested again and the
     * server message is toasted; any other status shows the message in an alert.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        if (code == 357) {
            getDateList(result);
        } else if (code == 732) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                // Reloading after a delete lets getDateList see no cost rows and fall back to the
                // empty-state panel.
                setLoadingDiaLog(true);
                _Volley()
                        .volleyRequest_GET(
                                "/newmobilehandle/ContractManagement.ashx?action=payplandetail&projectId="
                                        + projectId + "&id=" + id + "&type="
                                        + typeId, 357, this);
                ToastUtils.showShortCenterToast(mContext, jsonIsTrue.getString("msg"));
            } else {
                DialogBox.alert(mContext, jsonIsTrue.getString("msg"));
            }
        }
    }

    /**
     * Any failed request, whether a load or a delete, ends up here with the same generic toast.
     * The views keep whatever they last showed.
     */
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(mContext, Config.RequestFailure);
    }

    /**
     * Fills the screen from a detail response. A status other than 200 shows the server message
     * and leaves the views unchanged. The data field is read as a string from a second parse of
     * the raw result and then parsed as an object; if it is missing, nothing is updated.
     */
    private void getDateList(String result) {
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(mContext, jsonIsTrue.getString("msg"));
        } else {
            JSONObject jsonData = JSON.parseObject(JSON
                    .parseObject(result).getString("data"));
            if (jsonData != null) {
                // The total is shown as the raw string, the same as the aggregate field below.
                mContractSumPrice.setText(jsonData.getString("totalAmount"));
                // getIntValue yields 0 when payNumber is absent. For example, payNumber 3 produces
                // 分3期付款.
                mHirePurchase.setText("分" + jsonData.getIntValue("payNumber") + "期付款");
                mReceivablesPlan.setText(jsonData.getString("proposedItemName"));
                mInstallmentPaymentTx.setText(jsonData.getString("totalFQ"));
                mFixedCollectionTx.setText(jsonData.getString("totalGD"));
                mAggregateCollectionTx.setText(jsonData.getString("totalAmount"));
                // Stored for onClick. The buttons stay visible either way; only the click handler
                // checks this value.
                this.isShowButton = jsonData.getIntValue("contractStatus");
                // A missing gatheringRows array parses to null, so the loop is skipped and
                // costList stays empty after the clear.
                JSONArray gatheringRows = JSON.parseArray(jsonData.getString("gatheringRows"));
                // Clearing before the refill makes a reload replace the old rows instead of
                // appending to them.
                costList.clear();
                if (gatheringRows != null) {
                    for (int i = 0; i < gatheringRows.size(); i++) {
                        JSONObject jsonObj = gatheringRows.getJSONObject(i);
                        CostStructure bean = new CostStructure();
                        bean.id = jsonObj.getIntValue("id");
                        bean.name = jsonObj.getString("name");
                        bean.money = jsonObj.getString("amount");
                        bean.remark = jsonObj.getString("remark");
                        // Appends a fixed money caption, with spacing, to the row's str text. The
                        // adapter presumably shows this before the amount.
                        bean.hirePurchase = jsonObj.getString("str") + "    费用金额：";
                        costList.add(bean);
                    }
                }
                // A missing detailrows array gives null and leaves proportionList empty.
                JSONArray detailrows = JSON.parseArray(jsonData.getString("detailrows"));
                proportionList.clear();
                if (detailrows != null) {
                    for (int i = 0; i < detailrows.size(); i++) {
                        JSONObject jsonObj = detailrows.getJSONObject(i);
                        ProportionInfo entity = new ProportionInfo();
                        entity.id = jsonObj.getIntValue("id");
                        entity.Proportion = jsonObj.getString("payName");
                        entity.remark = jsonObj.getString("remark");
                        // Server keys map onto differently named fields: primeCostScale to
                        // hirePurchase, totalPrimeCost to installmentPayment, totalIndirectCost to
                        // fixedCollection, and totalAmount to aggregateCollection.
                        entity.hirePurchase = jsonObj.getString("primeCostScale");
                        entity.installmentPayment = jsonObj.getString("totalPrimeCost");
                        entity.fixedCollection = jsonObj.getString("totalIndirectCost");
                        entity.aggregateCollection = jsonObj.getString("totalAmount");
                        proportionList.add(entity);
                    }
                }
                // Only the cost rows decide what is shown. With zero cost rows, the plan layout,
                // bottom bar and divider are hidden and the empty panel appears, even when
                // detailrows had entries.
                if (costList.size() > 0) {
                    mReceivablesPlanLinear.setVisibility(View.VISIBLE);
                    mNocontentRela.setVisibility(View.GONE);
                    mBottomLineView.setVisibility(View.VISIBLE);
                    mBottomLinear.setVisibility(View.VISIBLE);
                } else {
                    mReceivablesPlanLinear.setVisibility(View.GONE);
                    mNocontentRela.setVisibility(View.VISIBLE);
                    mBottomLineView.setVisibility(View.GONE);
                    mBottomLinear.setVisibility(View.GONE);
                }
                // Both adapters are notified after the lists are refilled, whichever branch ran
                // above.
                mCostAdapter.notifyDataSetChanged();
                mProportionAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Each of the three actions first checks isShowButton. A nonzero value only shows the
     * in-approval toast and does nothing else.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nocontent_btn:
                if (isShowButton != 0) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                } else {
                    // The create screen receives the same four values this fragment got from its
                    // arguments. Its changes come back through the "design_contract_plan"
                    // broadcast.
                    Intent intent = new Intent(mContext, CreatedReceivablesPlanActivity.class);
                    intent.putExtra("projectId", projectId);
                    intent.putExtra("id", id);
                    intent.putExtra("type", typeId);
                    intent.putExtra("totalAmount", totalAmount);
                    startActivity(intent);
                }
                break;
            case R.id.measure_delete_linear:
                if (isShowButton != 0) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                } else {
                    // Deletion happens only after the user confirms in this dialog. The negative
                    // button's listener is empty, so cancelling just closes the dialog.
                    new AlertDialog(mContext)
                            .builder()
                            .setMsg("确定删除该收款计划？")
                            .setCancelable(false)
                            .setPositiveButton("确定",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The delete request is tagged 732 so onSuccess can
                                            // tell it apart from a detail load. It uses the same
                                            // three ids as the load request.
                                            setLoadingDiaLog(true);
                                            _Volley()
                                                    .volleyRequest_GET(
                                                            "/newmobilehandle/ContractManagement.ashx?action=deletepayplan&projectId="
                                                                    + projectId + "&id=" + id + "&type="
                                                                    + typeId, 732, ReceivablesPlanFragment.this);
                                        }
                                    })
                            .setNegativeButton("取消",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    }).show();
                }
                break;
            case R.id.measure_edit_linear:
                if (isShowButton != 0) {
                    ToastUtils.showShortCenterToast(mContext, "该合同的流程正在审批中，不允许进行此操作。");
                } else {
                    // The edit screen gets the same extras as the create screen. It relies on the
                    // broadcast with isRefresh true for this fragment to reload.
                    Intent edit = new Intent(mContext, EditReceivablesPlanActivity.class);
                    edit.putExtra("projectId", projectId);
                    edit.putExtra("id", id);
                    edit.putExtra("type", typeId);
                    edit.putExtra("totalAmount", totalAmount);
                    startActivity(edit);
                }
                break;
        }
    }

    /**
     * Writes the four values under the keys onCreate reads back. The type parameter is stored
     * under "type" and read into typeId.
     */
    public static ReceivablesPlanFragment newInstance(int projectId, int id, int type, String totalAmount) {
        Bundle bundle = new Bundle();
        bundle.putInt("projectId", projectId);
        bundle.putInt("id", id);
        bundle.putInt("type", type);
        bundle.putString("totalAmount", totalAmount);
        ReceivablesPlanFragment fragment = new ReceivablesPlanFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * An inner receiver, so it can call the fragment's request helpers. It reloads the detail only
     * when the intent carries isRefresh true; without that extra the value defaults to false and
     * nothing happens.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("design_contract_plan")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    setLoadingDiaLog(true);
                    _Volley()
                            .volleyRequest_GET(
                                    "/newmobilehandle/ContractManagement.ashx?action=payplandetail&projectId="
                                            + projectId + "&id=" + id + "&type="
                                            + typeId, 357, ReceivablesPlanFragment.this);
                }
            }
        }
    }
}
