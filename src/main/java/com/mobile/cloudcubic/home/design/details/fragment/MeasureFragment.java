/*
 * Shows one project's measurement record in a pull-to-refresh screen and drives its edit, reject,
 * review, submit, delete and reminder actions. getData sends a GET tagged 357, and onSuccess
 * passes that reply to getDateList, which fills the header fields, the image grid and the opinion
 * list. getDateList also stores the record id and status that onClick later reads to choose a
 * request or screen. Delete and submit replies share tag 20872 and reload the record when they
 * succeed, and reminder replies use 547. A "design_measure" broadcast with isRefresh set also
 * reloads; its receiver is registered in onCreate and removed in onDestroy.
 */
package com.mobile.cloudcubic.home.design.details.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.design.details.AddRejectOrExamineActivity;
import com.mobile.cloudcubic.home.design.details.CreatedMeasureActivity;
import com.mobile.cloudcubic.home.design.details.EditMeasureActivity;
import com.mobile.cloudcubic.home.design.details.adapter.DesignImgItemAdapter;
import com.mobile.cloudcubic.home.design.details.adapter.MeasureOpinionAdapter;
import com.mobile.cloudcubic.home.design.details.entity.MeasureOpinion;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/*
* 项目详情-测量fragment
* */
@SuppressLint("HandlerLeak")
public class MeasureFragment extends SingleBaseFragment implements PullToRefreshBase.OnRefreshListener2,View.OnClickListener{
    /**
     * Project id taken from the "id" argument; every request sends it as projectid and every
     * started activity gets it as projectId.
     */
    private int id;
    private Activity mContext;
    /**
     * Bottom action bar views and the reminder row; setBottomButton sets which ones are visible
     * for each record status.
     */
    private LinearLayout mMeasureLinear, mDeleteLinear, mEditLinear, mExamineLinear, mMeasureNotice;
    private RelativeLayout mMeasureRejectRela;
    private TextView mMeasureTx, mMeasureGc, mEditTx, mExamineTx, mSubmitTx, mProjectName, mMeasureInfo, mMeasureContent, mMeasureDate, mCreateDate, mDesignType, mMeasureRejectTx;
    private CircleImageView mProjectNameImg;
    private PullToRefreshScrollView mScrollView;
    private View mMeasureRejectIcon, mViewLine, mEditView, mExamineView;
    private ListViewScroll mRejectList;
    //批注
    private List<MeasureOpinion> rejectList = new ArrayList<MeasureOpinion>();
    private MeasureOpinionAdapter mAdapter;
    //九宫格
    private RecyclerView mRecyclerGird;
    private DesignImgItemAdapter mGridAdapter;
    /**
     * Attachment paths of the record, rebuilt by getDateList from attachRow and shown by
     * mGridAdapter as a three-column grid.
     */
    private ArrayList<FileProjectDynamic> imageRows = new ArrayList<>();
    //广播
    private BroadCast mBroadReceiver;

    /**
     * Set from the last list reply: mMeasureId 0 means no record yet, so the submit button creates
     * one; mMeasureStatus selects the button layout and the onClick branches.
     */
    private int mIsClient, mMeasureId, mMeasureStatus;


    /**
     * Reloads the record when another screen broadcasts "design_measure"; isRefresh defaults to
     * false, so a broadcast without that extra changes nothing.
     */
    class BroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("design_measure")) {
                boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
                if (isRefresh) {
                    getData();
                }
            }
        }
    }

    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //加载视图
        View view = inflater.inflate(R.layout.home_design_details_fragment_measure_fragment, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getInt("id");
        }
        // The activity is kept because it registers the receiver here and must unregister the same
        // receiver in onDestroy.
        mContext = getActivity();
        mBroadReceiver = new BroadCast();
        IntentFilter filter = new IntentFilter("design_measure");
        mContext.registerReceiver(mBroadReceiver, filter);

        initView(view);
        // Three-column grid with vertical scrolling turned off, so the image grid does not scroll
        // by itself inside the pull-to-refresh scroll view.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(mLayoutManager);
        mGridAdapter = new DesignImgItemAdapter(mContext, imageRows);
        mRecyclerGird.setAdapter(mGridAdapter);

        return view;
    }

    @Override
    protected void executeLoad() {
        // An id of 0 means the argument has not been read yet, so it is read again; without a
        // bundle the request goes out with projectid=0.
        if (id == 0) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                id = bundle.getInt("id");
            }
        }
        getData();
    }

    private void getData() {
        setLoadingDiaLog(true);
        // Tag 357 makes onSuccess hand the reply to getDateList; the loading dialog stays up until
        // onSuccess or onFailure closes it.
        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=list&projectid=" + id, 357, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the activity keeps a receiver that
        // calls getData after the fragment is gone.
        mContext.unregisterReceiver(mBroadReceiver);
    }

    private void initView(View v) {
        mMeasureLinear = (LinearLayout) v.findViewById(R.id.measure_linear);
        mMeasureTx = (TextView) v.findViewById(R.id.measure_tx);
        // Placeholder shown when the reply has no record (id 0); getDateList swaps it with
        // mMeasureLinear.
        mMeasureTx.setText("暂无项目测量\n请创建");
        mMeasureGc = (TextView) v.findViewById(R.id.project_gc);
        // Label text comes from a configurable name under the key custom_params_gcStr, followed by
        // a full-width colon.
        mMeasureGc.setText(Utils.getCustomName(getActivity(), "custom_params_gcStr") + "：");

        mProjectNameImg = (CircleImageView) v.findViewById(R.id.project_name_img);
        mMeasureDate = (TextView) v.findViewById(R.id.measure_date);
        mCreateDate = (TextView) v.findViewById(R.id.create_date);
        mDesignType = (TextView) v.findViewById(R.id.design_type);
        mProjectName = (TextView) v.findViewById(R.id.project_name);
        mMeasureInfo = (TextView) v.findViewById(R.id.measure_info);
        mMeasureContent = (TextView) v.findViewById(R.id.measure_content);

        mMeasureRejectIcon = v.findViewById(R.id.measure_reject_icon);
        mMeasureRejectRela = (RelativeLayout) v.findViewById(R.id.measure_reject_rela);
        mMeasureRejectTx = (TextView) v.findViewById(R.id.measure_reject_tx);
        mMeasureRejectRela.setOnClickListener(this);

        mRecyclerGird = (RecyclerView) v.findViewById(R.id.listview_measure_rl);
        mMeasureNotice = (LinearLayout) v.findViewById(R.id.measure_notice);
        mMeasureNotice.setOnClickListener(this);

        mViewLine = v.findViewById(R.id.view1);
        mEditView = v.findViewById(R.id.measure_edit_view);
        mExamineView = v.findViewById(R.id.measure_examine_view);
        mDeleteLinear = (LinearLayout) v.findViewById(R.id.measure_delete_linear);
        mEditLinear = (LinearLayout) v.findViewById(R.id.measure_edit_linear);
        mExamineLinear = (LinearLayout) v.findViewById(R.id.measure_examine_linear);
        mDeleteLinear.setOnClickListener(this);
        mEditLinear.setOnClickListener(this);
        mExamineLinear.setOnClickListener(this);
        mEditTx = (TextView) v.findViewById(R.id.measure_edit_tx);
        mExamineTx = (TextView) v.findViewById(R.id.measure_examine_tx);
        mSubmitTx = (TextView) v.findViewById(R.id.measure_submit_tx);
        mSubmitTx.setOnClickListener(this);

        mRejectList = (ListViewScroll) v.findViewById(R.id.measure_reject_list);
        mScrollView = (PullToRefreshScrollView) v.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh animation in onPullUpToRefresh.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);
        mAdapter = new MeasureOpinionAdapter(mContext, rejectList);
        mRejectList.setAdapter(mAdapter);

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Runs for every reply tag, so the pull indicator stops after delete, submit and reminder
        // replies as well as list replies.
        mScrollView.onRefreshComplete();
        if (code == 357) {
            getDateList(result);
        } else if (code == 20872) {
            // Tag 20872 covers both delete and submit; on status 200 the server message is shown
            // and the record is reloaded so the status and buttons match the server.
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(mContext, jsonIsTrue.getString("msg"));
                getData();
            } else {
                DialogBox.alert(mContext, jsonIsTrue.getString("msg"));
            }
        } else if (code == 547) {
            JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
            if (jsonIsTrue.getIntValue("status") == 200) {
                ToastUtils.showShortCenterToast(mContext, R.mipmap.icon_prompt_one_nor, "发送提醒成功");
            } else {
                DialogBox.alert(mContext, jsonIsTrue.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // Any failed request, whatever its tag, closes the dialog and the refresh indicator and
        // shows the same generic toast without retrying.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }


    private void getDateList(String result) {
        // A non-200 status only shows the server message and leaves every view and the stored id
        // and status unchanged.
        JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
        if (jsonIsTrue.getIntValue("status") != 200) {
            DialogBox.alert(getActivity(), jsonIsTrue.getString("msg"));
            return;
        }
        // The data object is parsed a second time from the raw reply; if it is missing, nothing
        // below runs and the previous display stays.
        JSONObject jsObjLink = JSON.parseObject(JSON.parseObject(result).getString("data"));
        if (jsObjLink != null) {
            mMeasureId = jsObjLink.getIntValue("id");
            if (mMeasureId > 0) {
                mMeasureLinear.setVisibility(View.VISIBLE);
                mMeasureTx.setVisibility(View.GONE);
                mSubmitTx.setText("提交");
                // isClient 1 hides the send-reminder row; any other value shows it.
                mIsClient = jsObjLink.getIntValue("isClient");
                if (mIsClient == 1) {
                    mMeasureNotice.setVisibility(View.GONE);
                } else {
                    mMeasureNotice.setVisibility(View.VISIBLE);
                }

                ImagerLoaderUtil.getInstance(getActivity()).displayMyImage(jsObjLink.getString("Avatars"), mProjectNameImg, R.drawable.userhead_portrait);
                mMeasureDate.setText(jsObjLink.getString("measurementDate"));
                mCreateDate.setText(jsObjLink.getString("createTime"));
                mDesignType.setText(jsObjLink.getString("designTypeName"));

                mProjectName.setText(jsObjLink.getString("personnelName"));

                mMeasureInfo.setText(" " + jsObjLink.getString("statusStr") + " ");
                // An empty remark hides the content line instead of showing a blank row.
                if (jsObjLink.getString("remark").equals("")) {
                    mMeasureContent.setVisibility(View.GONE);
                } else {
                    mMeasureContent.setVisibility(View.VISIBLE);
                    mMeasureContent.setText(jsObjLink.getString("remark"));
                }

                //图片集合
                JSONArray file = JSON.parseArray(jsObjLink.getString("attachRow"));
                // When attachRow is missing, imageRows keeps its previous entries; the grid is
                // still notified below.
                if (file != null) {
                    imageRows.clear();
                    for (int j = 0; j < file.size(); j++) {
                        JSONObject fileObj = file.getJSONObject(j);
                        FileProjectDynamic fileProjectDynamic = new FileProjectDynamic();
                        fileProjectDynamic.url = fileObj.getString("path");
                        imageRows.add(fileProjectDynamic);
                    }
                }
                mGridAdapter.notifyDataSetChanged();
                // Each non-null entry of rows becomes one opinion with its author name, avatar,
                // time and description.
                JSONArray array = JSON.parseArray(jsObjLink.getString("rows"));
                if (array != null) {
                    rejectList.clear();
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject objItem = array.getJSONObject(i);
                        if (objItem != null) {
                            MeasureOpinion bean = new MeasureOpinion();
                            bean.name = objItem.getString("actionUserName");
                            bean.headImg = objItem.getString("actionUserAvatars");
                            bean.time = objItem.getString("actionUserTime");
                            bean.opinion = objItem.getString("description");
                            rejectList.add(bean);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();


                mMeasureStatus = jsObjLink.getIntValue("status");
                // The opinion header appears only when there is at least one opinion; with none,
                // both the header and the expandable list are hidden.
                if (rejectList.size() > 0) {
                    mMeasureRejectRela.setVisibility(View.VISIBLE);
                    mMeasureRejectTx.setText("意见");
                } else {
                    mMeasureRejectRela.setVisibility(View.GONE);
                    mRejectList.setVisibility(View.GONE);
                }
                // Status layouts, traced through setBottomButton: 0 and 4 show edit, delete and
                // submit and hide review; 1 and 3 show reject and review; 2 shows only reverse
                // review; no record shows only the create button.
                if (mMeasureStatus == 0) {
                    mMeasureInfo.setBackgroundResource(R.drawable.munifamegray_linght);
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    setBottomButton(1, 1, 1, 0, 1, 0);
                } else if (mMeasureStatus == 1) {
                    // Status 1 uses yellow only when the server label is exactly "已提交"; any other
                    // label for that status uses red.
                    if (jsObjLink.getString("statusStr").equals("已提交")) {
                        mMeasureInfo.setBackgroundResource(R.drawable.munifameyellow);
                    } else {
                        mMeasureInfo.setBackgroundResource(R.drawable.munifamered);
                    }
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(1, 0, 0, 1, 1, 1);
                } else if (mMeasureStatus == 2) {
                    mMeasureInfo.setBackgroundResource(R.drawable.munifameblue);
                    // The review button becomes reverse review here, and onClick sends typeId 3
                    // for status 2; the edit text is not reset because setBottomButton hides that
                    // button.
                    mExamineTx.setText("反审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_reverse_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.wuse48));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
                    setBottomButton(0, 0, 0, 1, 0, 1);
                } else if (mMeasureStatus == 3) {
                    mMeasureInfo.setBackgroundResource(R.drawable.munifamegreen);
                    mEditTx.setText("驳回");
                    mEditView.setBackgroundResource(R.mipmap.icon_overruled_nor);
                    mExamineTx.setText("审核");
                    mExamineView.setBackgroundResource(R.mipmap.icon_to_examine_nor);
                    mExamineTx.setTextColor(getResources().getColor(R.color.white));
                    mExamineLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                    setBottomButton(1, 0, 0, 1, 1, 1);
                } else if (mMeasureStatus == 4) {
                    mMeasureInfo.setBackgroundResource(R.drawable.munifameorange);
                    mEditTx.setText("编辑");
                    mEditView.setBackgroundResource(R.mipmap.icon_completion_rate_nor);
                    setBottomButton(1, 1, 1, 0, 1, 0);
                }
            } else {
                // No record: the detail block is hidden, the placeholder is shown and the submit
                // button turns into "创建测量", which onClick treats as create because mMeasureId is
                // 0.
                mMeasureLinear.setVisibility(View.GONE);
                mMeasureTx.setVisibility(View.VISIBLE);
                mSubmitTx.setText("创建测量");
                setBottomButton(0, 0, 1, 0, 0, 0);
            }
        }
    }


    /**
     * 编辑、删除、验收-按鈕控制
     *
     * @param edit 编辑
     * @param del  删除
     * @param ins  提交
     */
    private void setBottomButton(int edit, int del, int ins, int ex, int re, int noEx) {
        // Each argument is a 1/0 flag; any value other than 1 hides the matching view.
        if (edit == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }
        if (del == 1) {
            mDeleteLinear.setVisibility(View.VISIBLE);
        } else {
            mDeleteLinear.setVisibility(View.GONE);
        }
        if (ins == 1) {
            mSubmitTx.setVisibility(View.VISIBLE);
        } else {
            mSubmitTx.setVisibility(View.GONE);
        }

        if (ex == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }
        // The re and noEx checks run last and set the same views as edit and ex, so they decide
        // the final state; in every call here the pairs match, e.g. (1,0,0,1,1,1) leaves edit and
        // review visible and delete and submit hidden.
        if (re == 1) {
            mViewLine.setVisibility(View.VISIBLE);
            mEditLinear.setVisibility(View.VISIBLE);
        } else {
            mEditLinear.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
        }

        if (noEx == 1) {
            mExamineLinear.setVisibility(View.VISIBLE);
        } else {
            mExamineLinear.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.measure_delete_linear://删除
                // Deletion is sent only after the user confirms; the reply comes back on tag 20872
                // and reloads the record on success.
                new AlertDialog(getActivity()).builder().setMsg("确定删除该测量？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=delete&id=" + mMeasureId + "&projectid=" + id, 20872, MeasureFragment.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.measure_edit_linear://编辑/驳回
                // Status 0 or 4 opens the editor with only the project id; every other status
                // opens the opinion screen with typeId 1 and the record id.
                if (mMeasureStatus == 0 || mMeasureStatus == 4) {//编辑
                    Intent intent = new Intent(getActivity(), EditMeasureActivity.class);
                    intent.putExtra("projectId", id);
                    startActivity(intent);
                } else {//驳回
                    Intent RejectIntent = new Intent(getActivity(), AddRejectOrExamineActivity.class);
                    RejectIntent.putExtra("typeId", 1);
                    RejectIntent.putExtra("projectId", id);
                    RejectIntent.putExtra("id", mMeasureId);
                    startActivity(RejectIntent);
                }
                break;
            case R.id.measure_examine_linear://审核/反审核
                Intent ExamineIntent = new Intent(getActivity(), AddRejectOrExamineActivity.class);
                // typeId 3 is sent for status 2 and typeId 2 for all others; the bottom bar only
                // shows this button for statuses 1, 2 and 3.
                if (mMeasureStatus == 2) {//反审核
                    ExamineIntent.putExtra("typeId", 3);
                } else {//审核
                    ExamineIntent.putExtra("typeId", 2);
                }
                ExamineIntent.putExtra("projectId", id);
                ExamineIntent.putExtra("id", mMeasureId);
                startActivity(ExamineIntent);
                break;
            case R.id.measure_submit_tx://创建/提交
                // A positive id submits the existing record through tag 20872; an id of 0 opens
                // the create screen with the project id.
                if (mMeasureId > 0) {//提交
                    setLoadingDiaLog(true);
                    _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=submit&id=" + mMeasureId + "&projectid=" + id, 20872, MeasureFragment.this);
                } else {
                    //新建
                    Intent intent = new Intent(getActivity(), CreatedMeasureActivity.class);
                    intent.putExtra("projectId", id);
                    startActivity(intent);
                }

                break;
            case R.id.measure_notice://发送提醒
                new AlertDialog(getActivity()).builder().setMsg("发送测量提醒给相关人员？").setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setLoadingDiaLog(true);
                        // The reply to code 547 is handled in onSuccess, which shows the success
                        // toast only when the server answers with status 200.
                        _Volley().volleyRequest_GET("/mobileHandle/designphase/measurementHandle.ashx?action=pushnotice&ispushparent=0&projectid=" + id, 547, MeasureFragment.this);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.measure_reject_rela://审批意见
                // Toggles the opinion list; the arrow icon is turned 180 degrees while the list is
                // open and back to 0 when it closes.
                if (mRejectList.getVisibility() == View.VISIBLE) {
                    mMeasureRejectIcon.setRotation(0);
                    mRejectList.setVisibility(View.GONE);
                } else {
                    mMeasureRejectIcon.setRotation(180);
                    mRejectList.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Stores the project id under "id", which onCreate and executeLoad read back into the id
     * field.
     */
    public static MeasureFragment newInstance(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        MeasureFragment fragment = new MeasureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
