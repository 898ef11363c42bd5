/*
 * Shows a project's construction progress as an expandable list, loaded 10 rows per page with
 * request code 357 and parsed in onSuccess into ProgressNodeBean rows, each with its ChildNode
 * children. Pull-down, the broadcast receiver and the label dialog's buttons all set index back to
 * 1 and refetch, while pull-up asks for the next page unless the list is a label-filter result.
 * The label flow runs in order: code 732 loads the labels, showSignsDialog builds one checkbox per
 * label, onCheckedChanged collects the checked ids, and submit posts them under code 357 as well.
 * The open-work button posts a picked date for cspId with code 20872; on success a
 * "ProgressFragmentReceiver" broadcast makes the receiver reload the list. The static cspId and
 * speedStatus are shared beyond this instance and are reset in onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.SingleBaseFragment;
import com.mobile.cloudcubic.home.project.dynamic.activity.AddedProjectNodeActivity;
import com.mobile.cloudcubic.home.project.dynamic.activity.CheckProgressTemplateActivity;
import com.mobile.cloudcubic.home.project.dynamic.adapter.ProgressExpandAdapter;
import com.mobile.cloudcubic.home.project.dynamic.bean.ChildNode;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProgressNodeBean;
import com.mobile.cloudcubic.home.project.dynamic.label.bean.SignInfo;
import com.mobile.cloudcubic.home.project.dynamic.projectprogress.ProjectProgressActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.view.LableFlowLayout;
import com.mobile.cloudcubic.widget.view.MyExpandListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 施工进度
 */
public class ProgressFragment extends SingleBaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * view is the fragment root that init searches; v is the label dialog content, inflated only
     * when the dialog is rebuilt and reused when it is shown again.
     */
    private View view, v;
    private TextView mOpenWorkTx;
    private LinearLayout mCreateProgressLinear, mCheckLableLinear;
    private View mProjectStatisticsView;
    private Context context;
    private MyExpandListView mListView;
    private PullToRefreshScrollView mScrollView;

    //展示数据
    private List<ProgressNodeBean> lists = new ArrayList<ProgressNodeBean>();
    private ProgressExpandAdapter mAdapter;
    private PBroadcastReceiver receiver;

    /**
     * index is the 1-based page number that getData requests; 1 makes onSuccess replace the list
     * and higher pages append to it. projectId comes from the arguments and defaults to 0.
     */
    private int index = 1, projectId;
    /**
     * Only the label submit sets this to true, just before its post; every getData call clears it,
     * so any normal reload returns to the paged list.
     */
    private boolean filtered = false;//当前列表为标签筛选结果
    /**
     * Id of the first row of the latest page-1 progress response (later pages leave it alone),
     * sent as cspId when the open-work date is submitted. 0 means no progress has loaded, and
     * onDestroy resets it because static fields outlive this fragment.
     */
    public static int cspId = 0;//第一个进度的ID，开工时使用
    /**
     * Drives mOpenWorkTx visibility after each progress response that carries rows.
     */
    public static int speedStatus = 0;//进度的启动状态
    /**
     * Holds the total row count after each progress response that carries rows; when it is 0 the
     * create sheet also offers the template option.
     */
    public int speedSize = 0;//已加载的进度数量
    /**
     * Read from data.projectIsEnd on each successful progress response.
     */
    public int projectIsEnd = 0;//项目状态

    //标签的数据
    private LayoutInflater layoutInflater;
    /**
     * A null dialog means the next showSignsDialog call rebuilds it, with fresh checkboxes, from
     * the current stringList.
     */
    private AlertDialog alertDialog;
    private AlertDialog.Builder builder;
    private LableFlowLayout flowLayout;
    private TextView mResetTx, mSubmitTx;
    /**
     * Labels from the latest 732 response; each checkbox tag is an index into this list.
     */
    private List<SignInfo> stringList = new ArrayList<SignInfo>();
    /**
     * Ids of the checked labels, in the order they were checked, joined by the submit button.
     */
    private ArrayList<String> selectId = new ArrayList<String>();

    @Nullable
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // view must be assigned before init, because init looks up its views through it.
        view = inflater.inflate(R.layout.home_project_dynamic_project_progress_fragment, container, false);
        init();
        mOpenWorkTx = (TextView) view.findViewById(R.id.openwork_tx);
        mCreateProgressLinear = (LinearLayout) view.findViewById(R.id.create_progress_linear);
        mCheckLableLinear = (LinearLayout) view.findViewById(R.id.checklable_linear);
        mProjectStatisticsView = view.findViewById(R.id.project_statistics_view);
        mOpenWorkTx.setOnClickListener(this);
        mCreateProgressLinear.setOnClickListener(this);
        mCheckLableLinear.setOnClickListener(this);
        mProjectStatisticsView.setOnClickListener(this);
        return view;
    }

    private void init() {
        context = getContext();
        mListView = (MyExpandListView) view.findViewById(R.id.expand_listView);
        mListView.setEmptyText(context);
        // The fragment must be created with an arguments bundle, because getArguments returns null
        // otherwise.
        projectId = getArguments().getInt("projectId", 0);
        mAdapter = new ProgressExpandAdapter(context, mListView, lists, projectId);
        mListView.setAdapter(mAdapter);

        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pulltorefreshscrollview_project_progress);
        // BOTH enables pull-down for reload and pull-up for the next page.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
        mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Page 1 makes onSuccess clear the list before it adds the fresh rows.
                index = 1;
                setLoadingDiaLog(true);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A label-filtered list has no further pages to append.
                if (filtered) {
                    refreshView.onRefreshComplete();
                    return;
                }
                // The page is advanced before the request, and a failed response steps it back.
                // For example, a failed page 3 returns index to 2, so the next pull-up asks for
                // page 3 again.
                index += 1;
                getData();
            }
        });
        // The action string must match the one the 20872 success branch broadcasts; onDestroy
        // unregisters this receiver.
        IntentFilter filter = new IntentFilter("ProgressFragmentReceiver");
        receiver = new PBroadcastReceiver();
        context.registerReceiver(receiver, filter);
    }

    @Override
    protected void executeLoad() {
        // Shows the loading dialog, then fetches whatever page index currently names.
        setLoadingDiaLog(true);
        getData();
    }

    private void getData() {
        // Clearing filtered here makes any reload through getData leave label-filter mode. The
        // filter itself posts directly rather than through this method.
        filtered = false;
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=constructionschedule&projectId=" + projectId + "&pageIndex=" + index + "&pageSize=10", 357, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openwork_tx://开工
                // cspId stays 0 until a first page has loaded rows, so there is nothing to open
                // yet.
                if (cspId == 0) {
                    DialogBox.alert(getActivity(), "\u6682\u65e0\u8fdb\u5ea6\uff01");
                } else {
                    new com.mobile.cloudcubic.widget.dialog.AlertDialog(context).builder().setMsg("\u8bf7\u6839\u636e\u5b9e\u9645\u60c5\u51b5\u9009\u62e9\u5f00\u5de5\u65e5\u671f\uff0c\u9009\u62e9\u540e\u4e0d\u5f97\u4fee\u6539\u3002").setCancelable(false).setPositiveButton("\u786e\u5b9a", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Calendar calendar1 = Calendar.getInstance();
                            DatePickerDialog mDialog1 = new DatePickerDialog(context, R.style.DatePickerDialog,
                                    new DatePickerDialog.OnDateSetListener() {
                                        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                                            setLoadingDiaLog(true);
                                            setLoadingContent("\u5f00\u5de5\u63d0\u4ea4\u4e2d");
                                            Map<String, String> params = new HashMap<String, String>();
                                            // DatePicker months are 0-based, so month 0 is sent as
                                            // 1, giving year-1-day with no zero padding.
                                            params.put("openDate", year + "-" + (month + 1) + "-" + day); //开始日期
                                            // cspId is read when the date is set, so it uses the
                                            // latest loaded first row; the response is handled
                                            // under 20872.
                                            _Volley().volleyStringRequest_POST("/newmobilehandle/projectdynamic.ashx?action=open&cspId=" + cspId, 20872, params, ProgressFragment.this);
                                        }
                                    }, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH));
                            // Blocking descendant focus stops the picker's fields from taking
                            // focus, so no keyboard opens to type a date.
                            mDialog1.getDatePicker().setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                            // The minimum is the current time, so only today or later can be
                            // picked.
                            mDialog1.getDatePicker().setMinDate(calendar1.getTimeInMillis());
                            mDialog1.show();
                        }
                    }).setNegativeButton("\u53d6\u6d88", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    }).show();
                }
                break;
            case R.id.project_statistics_view://项目数据统计
                startActivity(new Intent(getActivity(), ProjectProgressActivity.class));
                break;
            case R.id.checklable_linear://看标签
                setLoadingDiaLog(true);
                // The 732 response rebuilds stringList and then opens the label dialog.
                _Volley().volleyRequest_GET("/mobileHandle/myproject/newconstructionschedule.ashx?action=alllabelList&projectId=" + projectId, 732, this);
                break;
            case R.id.create_progress_linear://添加进度
                ActionSheetDialog action = new ActionSheetDialog(getActivity());
                action.builder();
                action.setTitle("\u8bf7\u9009\u62e9\u521b\u5efa\u8fdb\u5ea6\u7684\u65b9\u5f0f");
                action.setCancelable(true);
                action.setCanceledOnTouchOutside(true);
                action.addSheetItem("\u521b\u5efa\u65bd\u5de5\u8fdb\u5ea6\u9879", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        Intent mIntent = new Intent(context, AddedProjectNodeActivity.class);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mIntent.putExtra("projectId", projectId);
                        mIntent.putExtra("csId", 0);
                        startActivity(mIntent);
                    }
                });
                // The template choice appears only while no progress rows are held, for example
                // after a page-1 response with an empty rows array.
                if (speedSize == 0) {
                    action.addSheetItem("\u9009\u62e9\u8fdb\u5ea6\u6a21\u677f", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            Intent intent = new Intent(new Intent(getActivity(), CheckProgressTemplateActivity.class));
                            intent.putExtra("projectId", projectId);
                            startActivity(intent);
                        }
                    });
                }
                action.show();
                break;

            // The dialog is dismissed and nulled so showSignsDialog rebuilds it with unchecked
            // boxes that match the cleared selectId. The list then reloads unfiltered from page 1.
            case R.id.reset_tx://重置按钮
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                alertDialog = null;
                selectId.clear();
                showSignsDialog();
                index = 1;
                setLoadingDiaLog(true);
                getData();
                break;
            case R.id.submit_tx://提交按钮
                if (alertDialog != null) {
                    alertDialog.dismiss();
                }
                // With no label checked, submit behaves like a plain reload from page 1.
                if (selectId.size() == 0) {
                    index = 1;
                    setLoadingDiaLog(true);
                    getData();
                } else {
                    index = 1;
                    setLoadingDiaLog(true);
                    String photoFile = "";
                    // Joins the ids with commas, so a selectId of ["3","7"] becomes "3,7".
                    for (int k = 0; k < selectId.size(); k++) {
                        if (photoFile.equals("")) {
                            photoFile = selectId.get(k);
                        } else {
                            photoFile = photoFile + "," + selectId.get(k);
                        }
                    }
                    Map<String, String> mChoiseparams = new HashMap<String, String>();
                    mChoiseparams.put("labelIdStr", photoFile);
                    // The response shares code 357 with index 1, so it replaces the list, and its
                    // first row also resets cspId and speedStatus.
                    filtered = true;
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/newconstructionschedule.ashx?action=constructionschedule&projectId=" + projectId, 357, mChoiseparams, this);
                }
                break;
        }
    }

    @Override
    public void onSuccess(String result, int code) {
        // Every response code first hides the loading dialog and ends any pull-to-refresh in
        // progress.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        switch (code) {
            case 357:
                JSONObject jsonIsTrue = Utils.jsonIsTrue(result);
                if (jsonIsTrue.getIntValue("status") == 200) {
                    if (lists == null) {
                        lists = new ArrayList<ProgressNodeBean>();
                    }
                    // Page 1 replaces the list; later pages append to it.
                    if (index == 1) {
                        lists.clear();
                    }
                    final JSONObject json = JSON.parseObject(result);
                    JSONObject jsonData = JSON.parseObject(json.getString("data"));
                    projectIsEnd = jsonData.getIntValue("projectIsEnd");
                    JSONArray rowsData = JSON.parseArray(jsonData.getString("rows"));
                    // When rows is absent, speedSize, the open-work button, the list visibility
                    // and the adapter are left as they were.
                    if (rowsData != null) {
                        for (int i = 0; i < rowsData.size(); i++) {
                            JSONObject rowJson = rowsData.getJSONObject(i);
                            // Only the first row of a page-1 response sets cspId and speedStatus.
                            // speedStatus becomes 1 when that row's status is 0, and only then is
                            // the open-work button shown.
                            if (i == 0 && index == 1) {
                                cspId = rowJson.getIntValue("id");
                                if (rowJson.getIntValue("status") == 0) {
                                    speedStatus = 1;
                                } else {
                                    speedStatus = 0;
                                }
                            }
                            ProgressNodeBean bean = new ProgressNodeBean();
                            bean.id = rowJson.getIntValue("id");
                            bean.status = rowJson.getIntValue("status");
                            bean.name = rowJson.getString("name");
                            bean.chilCount = rowJson.getIntValue("chilCount");
                            bean.chilRows = new ArrayList<ChildNode>();
                            // Only one level of children is parsed; a missing chilRows leaves an
                            // empty child list.
                            JSONArray childArr = rowJson.getJSONArray("chilRows");
                            if (childArr != null) {
                                for (int j = 0; j < childArr.size(); j++) {
                                    ChildNode node = new ChildNode();
                                    JSONObject nodeJSON = childArr.getJSONObject(j);
                                    node.id = nodeJSON.getIntValue("id");
                                    node.name = nodeJSON.getString("name");
                                    node.status = nodeJSON.getIntValue("status");
                                    node.chilCount = nodeJSON.getIntValue("chilCount");
                                    bean.chilRows.add(node);
                                }
                            }
                            lists.add(bean);
                        }
                        // The count covers all pages appended so far, not just this response.
                        speedSize = lists.size();
                        if (speedStatus == 1) {
                            mOpenWorkTx.setVisibility(View.VISIBLE);
                        } else {
                            mOpenWorkTx.setVisibility(View.GONE);
                        }
                        if(lists.size() == 0){
                            mListView.setVisibility(View.GONE);
                        }else{
                            mListView.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-200 answer steps the page back just as onFailure does, so the same
                    // page is requested again.
                    if (index > 1) {
                        index--;
                    }
                    DialogBox.alert(context, jsonIsTrue.getString("msg"));
                }
                break;
            case 732:
                JSONObject jsonLable = Utils.jsonIsTrue(result);
                if (jsonLable.getIntValue("status") == 200) {
                    JSONObject lableData = JSON.parseObject(jsonLable.getString("data"));
                    // If the dialog already exists it is shown unchanged; its checkbox tags then
                    // index into this refreshed list.
                    stringList.clear();
                    JSONArray row = JSON.parseArray(lableData.getString("rows"));
                    if (row != null) {
                        for (int i = 0; i < row.size(); i++) {
                            // Each row is parsed again from its string form, and rows that parse
                            // to null are skipped.
                            JSONObject obj = JSON.parseObject(row.get(i).toString());
                            if (obj != null) {
                                SignInfo entity = new SignInfo();
                                entity.id = obj.getString("id");
                                entity.name = obj.getString("title");
                                stringList.add(entity);
                            }
                        }
                    }
                    showSignsDialog();
                } else {
                    DialogBox.alert(getActivity(), jsonLable.getString("msg"));
                }
                break;
            case 20872://开工
                JSONObject jsonObject = Utils.jsonIsTrue(result);
                if (jsonObject.getIntValue("status") == 200) {
                    // The broadcast also reaches this fragment's own receiver, which reloads page
                    // 1 and so refreshes cspId and the open-work button.
                    Intent it = new Intent();
                    it.setAction("ProgressFragmentReceiver");
                    it.putExtra("isRefresh", true);
                    getActivity().sendBroadcast(it);
                    DialogBox.alert(getActivity(), jsonObject.getString("msg"));
                } else {
                    DialogBox.alert(getActivity(), jsonObject.getString("msg"));
                }
                break;
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // Only progress requests move the page back; label and open-work failures just show the
        // toast.
        if (code == 357 && index > 1) {
            index--;
        }
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * 标签选择弹框
     */
    private void showSignsDialog() {
        // The dialog and its checkboxes are built once and reused until reset or another path sets
        // alertDialog to null.
        if (alertDialog == null) {
            layoutInflater = LayoutInflater.from(context);
            v = layoutInflater.inflate(R.layout.home_project_dynamic_select_sign_dialog, null);
            builder = new AlertDialog.Builder(context, R.style.ActionSheetDialogStyle);
            alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(true);
            flowLayout = (LableFlowLayout) v.findViewById(R.id.flow_sign);
            mResetTx = (TextView) v.findViewById(R.id.reset_tx);
            mSubmitTx = (TextView) v.findViewById(R.id.submit_tx);
            mResetTx.setOnClickListener(this);
            mSubmitTx.setOnClickListener(this);

            for (int i = 0; i < stringList.size(); i++) {
                View signView = layoutInflater.inflate(R.layout.home_project_dynamic_check_sign, null);
                CheckBox signCheck = (CheckBox) signView.findViewById(R.id.check_sign);
                signCheck.setText(stringList.get(i).name);
                // The tag lets onCheckedChanged map a checkbox back to its label id.
                signCheck.setTag(i);
                signCheck.setOnCheckedChangeListener(this);
                flowLayout.addView(signView);
            }
        }
        // The content view, bottom gravity and full width are applied after show on every call, so
        // a reused dialog gets the same layout each time.
        alertDialog.show();
        alertDialog.setContentView(v);
        Window dialogWindow = alertDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The Integer tag is unboxed to an index. remove drops the first matching id string,
            // which undoes the earlier add.
            selectId.add(stringList.get((int) buttonView.getTag()).id);
        } else {
            selectId.remove(stringList.get((int) buttonView.getTag()).id);
        }
    }

    class PBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("ProgressFragmentReceiver")) {
                boolean extra = intent.getBooleanExtra("isRefresh", false);
                if (extra) {
                    // Clearing and notifying at once removes the stale rows from the screen before
                    // the page-1 reload returns.
                    lists.clear();
                    mAdapter.notifyDataSetChanged();
                    index = 1;
                    getData();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Static fields outlive the fragment, so cspId and speedStatus are reset here. The
        // receiver registered in init is unregistered to match.
        lists.clear();
        lists = null;
        context.unregisterReceiver(receiver);
        cspId = 0;
        speedStatus = 0;
        mListView.destroyDrawingCache();
        view.destroyDrawingCache();
    }
}
