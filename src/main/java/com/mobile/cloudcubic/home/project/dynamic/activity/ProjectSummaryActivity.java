/*
 * Shows one construction project as a header with the project name, owner and phone, above a
 * scrollable row of tab labels bound to a ViewPager of per-topic fragments, with a bottom action
 * bar that changes with the selected tab. onCreate reads the project id, binds the views and fires
 * the project-detail (357) and change-type (355) requests. The tabs exist only after the detail
 * reply: it fills toplist, whose order fixes both the page index and the label index. Page changes
 * move the underline, scroll the label row, recolor labels and reconfigure the bottom buttons,
 * whose clicks read currentIndex and static state held by the progress and acceptance fragments.
 * Every network reply comes back through onSuccess or onFailure, routed by the integer code given
 * with the request, while the static setVisibility slides the header using static view references
 * set in initView and cleared in onDestroy.
 */
package com.mobile.cloudcubic.home.project.dynamic.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseFragmentActivity;
import com.mobile.cloudcubic.home.coordination.SignAMapProjecCustActivity;
import com.mobile.cloudcubic.home.coordination.SignListActivity;
import com.mobile.cloudcubic.home.coordination.process.adapter.AppFragmentAdapter;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.home.material.purchase.NewPurchaseActivity;
import com.mobile.cloudcubic.home.project.change.AddReduceChangeProjectActivity;
import com.mobile.cloudcubic.home.project.change.ProjectChangeFragment;
import com.mobile.cloudcubic.home.project.change.entity.ChangeType;
import com.mobile.cloudcubic.home.project.dynamic.fragment.AcceptanceFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DelayFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DesignSchemeFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.DynamicFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.FileFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.InspectionFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.MaterialSubscribeFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.OrderFormFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.OwnerSelectionFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ProgressFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.QuoteBookFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.RectificationFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.ScoreFragment;
import com.mobile.cloudcubic.home.project.dynamic.fragment.SignHarvestFragment;
import com.mobile.cloudcubic.home.project.inspection.AddDiscipLineRecordActivity;
import com.mobile.cloudcubic.home.project.rectification.AddNoticeOfRectificationActivity;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog.OnSheetItemClickListener;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目动态首页
 * ProjectSummaryActivity
 */
@SuppressLint("HandlerLeak")
public class ProjectSummaryActivity extends BaseFragmentActivity implements OnClickListener, ViewPager.OnPageChangeListener {
    private Context context = this;
    private View projectSign;
    private TextView projectNameTv;
    private TextView ownerNameTv;
    private TextView ownerPhoneTv;
    private HorizontalScrollView horizonScroll;//水平滚动
    private LinearLayout horizonLinear;
    private ImageView mTabLineIv;//标题栏下划线
    private ViewPager mPager;
    private List<Fragment> mFragmentList;//fragment数据
    private AppFragmentAdapter mFragmentAdapter;
    /**
     * Every generated tab label gets this same id, so onClick recognizes any tab with the single
     * tvId case and reads the page index from the view's tag instead.
     */
    @IdRes
    final int tvId = 100000003;
    /**
     * Read from the "projectId" extra, 0 when absent; it is appended to every request URL and
     * handed to each fragment and started screen.
     */
    private int projectId;
    /**
     * Read from the "fileId" extra: 1 opens the "文件" tab and 2 the "选材" tab once the tabs are
     * built; any other value leaves the first page selected.
     */
    private int isFileIntent;
    /**
     * Number of tab widths that fit across the screen. initTabLineWidth and onPageScrolled divide
     * the screen width by this field, so on a 1080-pixel screen each label and the underline are
     * 216 pixels wide and later tabs are reached by scrolling. initFragement's parameter of the
     * same name hides this field inside that method.
     */
    private int projectAdd = 5;
    /**
     * Tab titles in display order. Index i names page i of the pager and child i of horizonLinear,
     * and the click and page handlers compare toplist.get(currentIndex) with these literal titles
     * to decide what to do. It stays empty until the 357 reply arrives.
     */
    private List<String> toplist = new ArrayList<String>();
    /**
     * Display width in pixels, set by initTabLineWidth and 0 before it runs.
     */
    private int screenWidth;
    /**
     * Index of the selected page into toplist. Only onPageSelected changes it, so it stays 0 until
     * the first page change.
     */
    private int currentIndex;
    /**
     * These fields are static so the static setVisibility can reach the header views without an
     * activity instance; initView assigns them and onDestroy nulls them.
     */
    private static LinearLayout dynamicProjectLinear;
    private static LinearLayout dynamicProjectTitleContentLinear;
    /**
     * Measured height of the header block, refreshed before every draw. setVisibility uses it as
     * the slide distance.
     */
    private static int isHeight;
    /**
     * True while a show or hide animation runs. setVisibility ignores calls while it is set, so
     * two slide animations never overlap.
     */
    private static boolean isVisi;
    /**
     * The current instance. setVisibility uses it for dp conversion, and onDestroy uses it to
     * check that the static views still belong to this activity.
     */
    private static Context mContext;
    /**
     * Owner phone taken from the detail reply and dialed when the phone label is tapped; it is
     * null until that reply arrives.
     */
    private String clientMobile;
    private TextView signCountTv, signView, signDetailsTv;
    private View view1, view2;
    private View detailsView;
    private String projectName;
    private LinearLayout startOperationLinear;//底部 开工/延期申请
    private TextView startOperationTx;
    private View startOperationView;
    private LinearLayout mBottomLinear;//底部 完工
    private View mBottomView;//底部分割线
    private LinearLayout mEngineeringLinear;//底部 工程验收/生成施工报告
    private View mEngineeringView;//底部分割线
    private LinearLayout projectaddLinear;
    private TextView mProjectAdd1, mProjectAdd2;
    /**
     * Reusable dialog that hosts mSelectView. It opens from the "方案" and "预算" tabs, and its
     * confirm button uploads the picked images.
     */
    private AlertDialog alert;
    private ImageSelectView mSelectView;
    /**
     * Filled by ChangeTypeBind from the 355 reply. Each entry becomes one item in the sheet opened
     * from the "变更" tab.
     */
    private List<ChangeType> changeTypes = new ArrayList<ChangeType>();
    /**
     * Horizontal scroll position of the label row in pixels, kept by adding each smoothScrollBy
     * distance that onPageSelected requests.
     */
    private int offset = 0;
    /**
     * Visible width of the label row, read again on each page selection.
     */
    private int scrollViewWidth = 0;
    /**
     * onPageSelected reads this to decide whether the acceptance-report button is shown on the
     * "验收" tab.
     */
    private int isFree;//0收费1免费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application-wide activity list.
        SysApplication.getInstance().addActivity(this);
        projectId = getIntent().getIntExtra("projectId", 0);
        isFileIntent = getIntent().getIntExtra("fileId", 0);
        // initView starts the detail and change-type requests, so no reply can reach onSuccess
        // before this point.
        initView();

        // Finds this process's name by matching its pid against the running-process list.
        // processName stays empty if no entry matches, and the loop does not stop early, so the
        // last matching entry wins.
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : list) {
            if (appProcess.pid == pid) {
                processName = appProcess.processName;// 返回进程名字
            }
        }

        // Reports this module's pid to the server under request code 5513. onSuccess has no branch
        // for that code, so its reply only hides the loading dialog, and a failure shows the
        // generic failure toast.
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "ProjectSummary");
        params.put("process", pid + "");
        _Volley().volleyStringRequest_POST("/newmobilehandle/androidProcessTemp.ashx?action=add", 5513, params, this);
        // Stores the pid and process name under the given keys through Utils.setChildProcess.
        Utils.setChildProcess(this, "int_params_process_dynamic_id", pid, "string_params_process_dynamic_name", processName);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // Supplies the layout whose view ids initView looks up.
        setContentView(R.layout.home_project_dynamic_summary_activity);
    }

    /**
     * Binds the views, registers the header measurement, starts the 357 and 355 requests and
     * builds the image-upload dialog. Tabs and pages are not created here; they wait for the 357
     * reply.
     */
    private void initView() {
        mContext = this;
        horizonLinear = (LinearLayout) findViewById(R.id.home_toptab_linear);
        horizonScroll = (HorizontalScrollView) findViewById(R.id.home_toptab_scroll);
        mTabLineIv = (ImageView) findViewById(R.id.approval_tabline);
        mPager = (ViewPager) findViewById(R.id.approval_tab_viewpage);
        projectSign = findViewById(R.id.project_sign_details);
        detailsView = findViewById(R.id.details_rela);
        signCountTv = (TextView) findViewById(R.id.id_sign_count);
        signView = (TextView) findViewById(R.id.project_sign);
        signDetailsTv = (TextView) findViewById(R.id.id_sign_text);
        startOperationTx = (TextView) findViewById(R.id.startoperation_tx);
        startOperationView = findViewById(R.id.startoperation_view);
        mBottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
        startOperationLinear = (LinearLayout) findViewById(R.id.startoperation_linear);
        projectaddLinear = (LinearLayout) findViewById(R.id.projectadd_linear);
        mProjectAdd1 = (TextView) findViewById(R.id.projectadd1);
        mProjectAdd2 = (TextView) findViewById(R.id.projectadd2);
        mEngineeringView = findViewById(R.id.engineering_view);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        mBottomView = findViewById(R.id.bottom_view);
        mEngineeringLinear = (LinearLayout) findViewById(R.id.engineering_linear);
        dynamicProjectLinear = (LinearLayout) findViewById(R.id.dynamic_project_linear);
        dynamicProjectTitleContentLinear = (LinearLayout) findViewById(R.id.dynamic_project_title_content_linear);

        // The measured height is 0 until layout has run, so the header height is recorded just
        // before each draw. setVisibility always uses the latest value. The listener stays
        // registered for the life of the view.
        ViewTreeObserver vto = dynamicProjectTitleContentLinear.getViewTreeObserver();
        vto.addOnPreDrawListener(new OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                isHeight = dynamicProjectTitleContentLinear.getMeasuredHeight();
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });

        projectNameTv = (TextView) findViewById(R.id.project_name);
        ownerNameTv = (TextView) findViewById(R.id.owner_name);
        ownerPhoneTv = (TextView) findViewById(R.id.owner_telphone);
        setOperationImage(R.mipmap.icon_project_communication_nor);
        // onSuccess and onFailure hide the loading dialog for any code, so whichever of the 357
        // and 355 replies comes first closes it.
        setLoadingDiaLog(true);
        // The reply arrives under code 357, which builds the header text, tabs and pages.
        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=projectdetail&projectId=" + projectId, 357, this);

        // Each of these listeners is the activity's own onClick, which switches on the view id.
        projectSign.setOnClickListener(this);
        detailsView.setOnClickListener(this);
        ownerPhoneTv.setOnClickListener(this);
        mEngineeringLinear.setOnClickListener(this);//工程验收
        startOperationLinear.setOnClickListener(this);//开工申请
        mProjectAdd1.setOnClickListener(this);
        mProjectAdd2.setOnClickListener(this);
        // The reply under code 355 fills changeTypes. The "变更" sheet lists whatever has arrived
        // when it is tapped, so it is empty if this reply has not come yet.
        _Volley().volleyRequest_GET("/newmobilehandle/projectChange.ashx?action=changetypelist&projectId=" + projectId, 355, this);
        // Image grid for at most 9 pictures, white and without margins, embedded in the upload
        // dialog built below.
        mSelectView = new ImageSelectView(this);
        mSelectView.clearStyle(R.color.white);
        mSelectView.clearMargin();
        mSelectView.setGridNum(9);
        // The camera tile opens the watermark image selector with the current picks preselected.
        // The chosen paths come back through onActivityResult under request code 732.
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                Intent intent = new Intent(ProjectSummaryActivity.this, WaterMarkImagesSelectorActivity.class);
                // 设置形参，参看选择器的说明
                // 最大可选择图片数量
                intent.putExtra("selector_max_image_number", 9);
                // 最小选择图片数量，存储的是图片的byte[]的大小
                intent.putExtra("selector_min_image_size", 100000);
                // 是否显示相机
                intent.putExtra("selector_show_camera", true);
                // 传递已选的图片
                intent.putStringArrayListExtra("selector_initial_selected_list", mSelectView.getResults());
                // 732 here is an activity request code. It is unrelated to the network code 732
                // handled in onSuccess because the two arrive through different callbacks.
                startActivityForResult(intent, 732);
            }
        });
        alert = new AlertDialog(this);
        // setCancelable(false) means the dialog closes only through its two buttons.
        alert.builder().setProgress(mSelectView).setCancelable(false).setNegativeButton("取消", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel drops the picked images so the next opening starts empty.
                if (mSelectView.getResults().size() > 0) {
                    mSelectView.setResults(new ArrayList<String>());
                }
            }
        }).setPositiveButton("确定", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The loading text changes only when images are picked. The upload still runs with
                // an empty list, but the 20840 branch in onSuccess does nothing when the view
                // holds no results.
                if (mSelectView.getResults().size() > 0) {
                    setLoadingContent("上传图片中");
                }
                setLoadingDiaLog(true);
                // The upload reply arrives under code 20840, where it is posted on as the file
                // path.
                _Volley().volleyUpload(mSelectView.getResults(), 20840, ProjectSummaryActivity.this);
            }
        });
    }

    /**
     * Builds one fragment per title in toplist, in the same order, so page i always matches label
     * i, and each fragment receives projectId. Every title that onSuccess can add needs a branch
     * here, or later pages would no longer line up with their labels.
     */
    private void initFragement(int projectAdd) {
        mFragmentList = new ArrayList<Fragment>();
        // projectAdd here is the parameter, the size of toplist, not the field of the same name.
        for (int i = 0; i < projectAdd; i++) {
            if (toplist.get(i).equals("动态")) {
                // "动态" and "进度" pass projectId in a Bundle built here; the other fragments receive
                // it through their newInstance factories.
                DynamicFragment dynamicFragment = new DynamicFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("projectId", projectId);
                dynamicFragment.setArguments(bundle);
                mFragmentList.add(dynamicFragment);
            }
            else if (toplist.get(i).equals("进度")) {
                ProgressFragment progressFragment = new ProgressFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("projectId", projectId);
                progressFragment.setArguments(bundle);
                mFragmentList.add(progressFragment);
            }
            else if (toplist.get(i).equals("延期")) {
                DelayFragment fragment = DelayFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            }
            else if (toplist.get(i).equals("变更")) {
                ProjectChangeFragment fragment = ProjectChangeFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            }
            else if (toplist.get(i).equals("验收")) {
                AcceptanceFragment fragment = AcceptanceFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            }
            else if (toplist.get(i).equals("整改")) {
                RectificationFragment fragment = RectificationFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            }
            else if (toplist.get(i).equals("评分")) {
                //评分
                ScoreFragment fragment = ScoreFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            }
            else if (toplist.get(i).equals("巡检")) {
                //巡检
                InspectionFragment fragment = InspectionFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            }
            else if (toplist.get(i).equals("方案")) {
                DesignSchemeFragment fragment = DesignSchemeFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            }
            else if (toplist.get(i).equals("预算")) {
                //预算
                QuoteBookFragment fragment = QuoteBookFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            }
            else if (toplist.get(i).equals("文件")) {
                //文件
                FileFragment fragment = FileFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            }
            else if (toplist.get(i).equals("申购")) {
                //申购
                MaterialSubscribeFragment fragment = MaterialSubscribeFragment.newInstance(projectId, 0);
                mFragmentList.add(fragment);
            }
            else if (toplist.get(i).equals("订单")) {
                //订单
                OrderFormFragment fragment = OrderFormFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            }
            else if (toplist.get(i).equals("选材")) {
                //选材
                OwnerSelectionFragment fragment = OwnerSelectionFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            }
            else if (toplist.get(i).equals("签收")) {
                //签收
                SignHarvestFragment fragment = SignHarvestFragment.newInstance(projectId);
                mFragmentList.add(fragment);
            }
        }
        // The adapter serves mFragmentList by index, so page order is toplist order.
        mFragmentAdapter = new AppFragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPager.setAdapter(mFragmentAdapter);
        // Page 0 is always "动态", because onSuccess adds that title first.
        mPager.setCurrentItem(0);
        // The limit equals the page count, so every page stays alive and switching tabs never
        // recreates a fragment.
        mPager.setOffscreenPageLimit(projectAdd);
        // Scroll and selection events go to onPageScrolled and onPageSelected below.
        mPager.setOnPageChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static views are cleared only while they still belong to this instance; if another
        // instance has since run initView, its references remain.
        if (mContext == this) {
            mContext = null;
            dynamicProjectLinear = null;
            dynamicProjectTitleContentLinear = null;
        }
        // Drops the fragment references held by this activity.
        if (mFragmentList != null) {
            mFragmentList.clear();
            mFragmentList = null;
        }
        // System.gc is only a hint to the VM and does not force a collection.
        System.gc();
    }

    @Override
    protected String setTitleString() {
        return "项目";
    }

    @Override
    protected void onBackClick(View v) {
        // Back simply finishes this screen.
        finish();
    }

    @Override
    protected void onIntentClick(View v) {
        // Broadcasts the group-chat action with the project id as a string and the project name.
        // projectName is null until the 357 reply arrives.
        Intent intent = new Intent();
        intent.putExtra("projectId", projectId + "");
        intent.putExtra("projectName", projectName);
        intent.setAction("RongCloud.GroupIm");
        sendBroadcast(intent);
    }

    /**
     * Single callback for every request. The code passed when the request was made selects the
     * branch, and the loading dialog is hidden first for every code, so branches that start a
     * second request show it again.
     */
    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        if (code == 357) {
            // Utils.jsonIsTrue turns the raw reply into a JSON object whose "status" and "msg"
            // each branch reads.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                projectName = jsonData.getString("projectName");
                String clientName = jsonData.getString("clientName");
                clientMobile = jsonData.getString("clientMobile");
                isFree = jsonData.getIntValue("isFree");//是否是免费
                // A flag equal to 0 adds its tab. fastjson's getIntValue returns 0 for a missing
                // key, so a flag absent from the reply also shows its tab.
                int isShowConstructionschedule = jsonData.getIntValue("isShowConstructionschedule");
                int isShowProjectRemould = jsonData.getIntValue("isShowProjectRemould");
                int isShowDelay = jsonData.getIntValue("isShowDelay");
                int isShowProjectChange = jsonData.getIntValue("isShowProjectChange");
                int isShowAccept = jsonData.getIntValue("isShowAccept");
                int isShowScore = jsonData.getIntValue("isShowScore");
                int isShowXJ = jsonData.getIntValue("isShowXJ");
                int isShowFile = jsonData.getIntValue("isShowFile");
                int isShowDesign = jsonData.getIntValue("isShowDesign");
                int isShowYS = jsonData.getIntValue("isShowYS");
                int isShowCLPS = jsonData.getIntValue("isShowCLPS");
                int isShowCLSG = jsonData.getIntValue("isShowCLSG");
                int isShowGoodsOrder = jsonData.getIntValue("isShowGoodsOrder");//是否显示订单
                int isShowYZXC = jsonData.getIntValue("isShowClientChonseGoods");//是否显示业主选材

                projectNameTv.setText(projectName);
                ownerNameTv.setText("业主：" + clientName);
                ownerPhoneTv.setText(clientMobile);

                // "动态" is always added first, so toplist is never empty after this branch and page
                // 0 always exists.
                toplist.add("动态");
                // The order of these checks is the order of tabs and pages. For example, if only
                // the progress and file flags are 0, toplist becomes [动态, 进度, 文件] and the file
                // page sits at index 2.
                if (isShowConstructionschedule == 0) {
                    toplist.add("进度");
                }
                if (isShowDelay == 0) {
                    toplist.add("延期");
                }
                if (isShowProjectChange == 0) {
                    toplist.add("变更");
                }
                if (isShowAccept == 0) {
                    toplist.add("验收");
                }
                if (isShowProjectRemould == 0) {
                    toplist.add("整改");
                }
                if (isShowScore == 0) {
                    toplist.add("评分");
                }
                if (isShowXJ == 0) {
                    toplist.add("巡检");
                }
                if (isShowDesign == 0) {
                    toplist.add("方案");
                }
                if (isShowYS == 0) {
                    toplist.add("预算");
                }
                if (isShowFile == 0) {
                    toplist.add("文件");
                }
                if (isShowYZXC == 0) {
                    toplist.add("选材");
                }
                if (isShowCLSG == 0) {
                    toplist.add("申购");
                }
                if (isShowGoodsOrder == 0) {
                    toplist.add("订单");
                }
                if (isShowCLPS == 0) {
                    toplist.add("签收");
                }
                // Pages are built before labels; both read toplist. The list is appended to
                // without clearing, so this branch is expected to run once per activity.
                initFragement(toplist.size());
                initTabLineWidth(toplist.size());
                // Jumps to the requested tab by title. With toplist [动态, 进度, 文件], a fileId of 1
                // selects index 2; if the title is absent, position stays 0.
                if (isFileIntent == 1) {
                    int position = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).equals("文件")) {
                            position = i;
                            break;
                        }
                    }
                    mPager.setCurrentItem(position);
                } else if (isFileIntent == 2) {
                    int position = 0;
                    for (int i = 0; i < toplist.size(); i++) {
                        if (toplist.get(i).equals("选材")) {
                            position = i;
                            break;
                        }
                    }
                    mPager.setCurrentItem(position);
                }
            } else {
                DialogBox.alertFins(this, jsonObject.getString("msg"));
            }
        } else if (code == 732) {
            // Reply to the acceptance-report request started from the report dialog. Both outcomes
            // show the server's message.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 20872) {
            // On success, broadcasts "ProgressFragmentReceiver" with isRefresh true so a
            // registered receiver can reload, then shows the message.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                Intent it = new Intent();
                it.setAction("ProgressFragmentReceiver");
                it.putExtra("isRefresh", true);
                sendBroadcast(it);
                DialogBox.alert(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        } else if (code == 355) {
            //变更类型列表
            ChangeTypeBind(result);
        } else if (code == 20840) {
            //图片上传成功
            if (mSelectView.getResults().size() != 0) {
                // The upload reply itself becomes the "path" parameter. The selection is cleared
                // before the follow-up POST, which uses code 310, and the loading dialog is shown
                // again because it was hidden at the top of onSuccess.
                setLoadingDiaLog(true);
                mSelectView.setResults(new ArrayList<String>());
                Map<String, String> params = new HashMap<String, String>();
                params.put("path", result);
                // The endpoint depends on the tab selected when the upload reply arrives: "方案"
                // posts to the design-scheme handler with pId, and any other tab posts to the
                // quote-book handler with projectId. The upload dialog opens only from "方案" and
                // "预算".
                if (toplist.get(currentIndex).equals("方案")) {
                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/designschemeitem.ashx?action=add&pId=" + projectId, 310, params, this);
                } else {

                    _Volley().volleyStringRequest_POST("/mobileHandle/myproject/proposedbookinfoitem.ashx?action=add&projectId=" + projectId, 310, params, this);
                }
            }
        } else if (code == 310) {
            // Reply to the item-add POST. On success, a refresh broadcast goes to the scheme or
            // quote-book list, then a toast shows the message.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                // currentIndex is read again here, so the action matches the tab selected when
                // this reply arrives.
                if (toplist.get(currentIndex).equals("方案")) {
                    String[] actions = new String[]{
                            "project_DesignScheme"
                    };
                    BRConstants.sendBroadcastActivity(this, actions);
                } else {
                    String[] actions = new String[]{
                            "project_quoteBook"
                    };
                    BRConstants.sendBroadcastActivity(this, actions);
                }
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }

        } else if (code == 312) {//工程完工状态
            // Reply to the batch-finish request started from the "完工" confirmation. Success shows
            // a toast and failure an alert.
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                ToastUtils.showShortToast(this, jsonObject.getString("msg"));
            } else {
                DialogBox.alert(this, jsonObject.getString("msg"));
            }
        }
    }

    /**
     * Hides the loading dialog and shows the generic failure toast. A failed 357 request finishes
     * the screen, because no tabs can be built without the detail reply.
     */
    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        ToastUtils.showShortToast(context, Config.RequestFailure);
        if (code == 357) {
            finish();
        }
    }

    /**
     * Rebuilds changeTypes from the reply's data.row. A non-200 status shows the message and
     * returns, leaving the previous list untouched. A missing or empty row leaves the list empty.
     */
    public void ChangeTypeBind(String json) {
        JSONObject jsonobj = Utils.jsonIsTrue(json);
        if (jsonobj.getIntValue("status") != 200) {
            DialogBox.alert(this, jsonobj.getString("msg"));
            return;

        } else {
            // Clearing first makes a repeated reply replace the list instead of appending to it.
            changeTypes.clear();
            // "data" is read as a string and parsed again, then its "row" is parsed as an array.
            JSONArray row = JSON.parseArray(JSON.parseObject(jsonobj.getString("data")).getString("row"));
            if (row != null && row.size() > 0) {
                for (int i = 0; i < row.size(); i++) {
                    // Each element is converted to text and parsed into an object, and elements
                    // that parse to null are skipped.
                    JSONObject obj = JSON.parseObject(row.get(i).toString());
                    if (obj != null) {
                        ChangeType entity = new ChangeType();
                        entity.id = obj.getIntValue("id");
                        entity.name = obj.getString("name");
                        changeTypes.add(entity);
                    }
                }
            }
        }
    }

    /**
     * Dispatches clicks by view id: tab labels, the header, the phone label and the bottom
     * buttons. The meaning of most bottom buttons depends on the selected tab, read as
     * toplist.get(currentIndex).
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // Tab label click. The tag holds the index set in initTabLineWidth, and setting the
            // pager item leads into onPageSelected, which updates the rest of the screen. Any
            // exception from the cast or the call is ignored.
            case tvId:
                try {
                    Integer ii = (Integer) v.getTag();
                    mPager.setCurrentItem(ii);
                } catch (Exception e) {
                }
                break;
            case R.id.details_rela://项目详情
                Intent intent = new Intent(this, ProjectDetailsActivity.class);
                intent.putExtra("projectId", projectId);
                // CLEAR_TOP brings an existing instance of the detail screen to the top instead of
                // stacking a new one.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.owner_telphone://电话
                // Dials clientMobile, which is null until the detail reply has arrived.
                DialPhoneConstants.getInstance().setDial(this, clientMobile);
                break;
            case R.id.engineering_linear://工程验收
                // With no tabs yet, because the detail has not loaded, the button always opens the
                // sign-in map screen with num 4 inside the "data" bundle.
                if (toplist.size() == 0) {
                    //工程验收
                    Intent inttt = new Intent(this, SignAMapProjecCustActivity.class);
                    Bundle dataa = new Bundle();
                    dataa.putInt("id", projectId);
                    dataa.putInt("num", 4);
                    inttt.putExtra("data", dataa);
                    startActivity(inttt);
                } else {
                    // On the "验收" tab with AllStatus equal to "1", the button means "完工": a
                    // confirmation dialog starts the batch-finish request (code 312). AllStatus is
                    // a static on AcceptanceFragment, so the button follows whatever that fragment
                    // last stored.
                    if (toplist.get(currentIndex).equals("验收") && AcceptanceFragment.AllStatus != null && AcceptanceFragment.AllStatus.equals("1")) {
                        //完工
                        new AlertDialog(this).builder()
                                .setTitle("[" + getResources().getString(R.string.activity_name) + "]")
                                .setMsg("您确定要完工?").setCancelable(false)
                                .setPositiveButton("确定", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The reply comes back under code 312.
                                        setLoadingDiaLog(true);
                                        _Volley().volleyRequest_GET("/newmobilehandle/projectdynamic.ashx?action=batchfinish&projectid=" + projectId, 312, ProjectSummaryActivity.this);
                                    }
                                }).setNegativeButton("取消", new OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
                    } else {
                        // On any other tab except "进度", the sign-in map screen opens; on "进度" the
                        // click does nothing.
                        if (!toplist.get(currentIndex).equals("进度")) {
                            //工程验收
                            Intent inttt = new Intent(this, SignAMapProjecCustActivity.class);
                            Bundle dataa = new Bundle();
                            dataa.putInt("id", projectId);
                            dataa.putInt("num", 4);
                            inttt.putExtra("data", dataa);
                            startActivity(inttt);
                        }
                    }
                }
                break;
            case R.id.startoperation_linear://开工申请
                // On the "进度" tab the click is ignored. Otherwise, cspId 0 gives a "no progress"
                // alert, the "延期" tab with speedStatus 1 gives a "not started" alert, and any
                // other case opens the extension request only when speedStatus is not 1. Example:
                // on "延期" with cspId 7 and speedStatus 2, ExtensionRequestActivity opens with
                // cspId 7.
                if (!toplist.get(currentIndex).equals("进度")) {
                    // cspId and speedStatus are statics on ProgressFragment, so their values are
                    // whatever that fragment last set, 0 before it sets them.
                    if (ProgressFragment.cspId == 0) {
                        DialogBox.alert(ProjectSummaryActivity.this, "暂无进度！");
                    } else if (toplist.get(currentIndex).equals("延期") && ProgressFragment.speedStatus == 1) {
                        DialogBox.alert(ProjectSummaryActivity.this, "暂未开工！");
                    } else {
                        if (ProgressFragment.speedStatus != 1) {
                            Intent intent1 = new Intent(this, ExtensionRequestActivity.class);
                            intent1.putExtra("cspId", ProgressFragment.cspId);
                            intent1.putExtra("projectId", projectId);
                            startActivity(intent1);
                        }
                    }
                }
                break;
            case R.id.project_sign_details://签到签收详情/生成验收报告
                // With no tabs loaded, the sign-in list opens with num 1.
                if (toplist.size() == 0) {
                    //签到列表
                    Intent intt = new Intent(this, SignListActivity.class);
                    Bundle data = new Bundle();
                    data.putString("title", "签到列表");
                    data.putInt("id", projectId);
                    data.putInt("num", 1);
                    intt.putExtra("data", data);
                    startActivity(intt);
                } else {
                    // On the "验收" tab with AllStatus equal to "1", the button generates the
                    // acceptance report; otherwise it opens the sign-in list.
                    if (toplist.get(currentIndex).equals("验收") && AcceptanceFragment.AllStatus != null && AcceptanceFragment.AllStatus.equals("1")) {
                        new AlertDialog(this).builder()
                                .setTitle("生成报告提醒")
                                .setMsg("报告生成后为PDF格式，将同步于ERP").setCancelable(false)
                                .setNegativeButton("确定", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog's single button is added through
                                        // setNegativeButton, and it starts the report request
                                        // whose reply arrives under network code 732.
                                        setLoadingDiaLog(true);
                                        setLoadingContent("正在生成中");
                                        _Volley().volleyRequest_GET("/newmobilehandle/constructionAccept.ashx?action=acceptReport&projectId=" + projectId, 732, ProjectSummaryActivity.this);
                                    }
                                }).show();
                    } else {
                        //签到列表
                        Intent intt = new Intent(this, SignListActivity.class);
                        Bundle data = new Bundle();
                        data.putString("title", "签到列表");
                        data.putInt("id", projectId);
                        data.putInt("num", 1);
                        intt.putExtra("data", data);
                        startActivity(intt);
                    }
                }

                break;
            case R.id.projectadd1://巡检奖金
                // The first add button acts on the selected tab. "巡检" opens a bonus record (num 1)
                // if permitted, "变更" lists change types, "整改" opens a new rectification notice,
                // "方案" and "预算" share the upload dialog, and "申购" offers two purchase types. Other
                // tabs do nothing.
                if (toplist.get(currentIndex).equals("巡检")) {
                    // Without the inspection-role permission an alert is shown and nothing opens.
                    if (Utils.getPermission(this, "permission_params_inspection_role")) {
                        Intent innt = new Intent();
                        Bundle data = new Bundle();
                        innt.setClass(this, AddDiscipLineRecordActivity.class);
                        data.putInt("id", projectId);
                        data.putInt("num", 1);
                        innt.putExtra("data", data);
                        startActivity(innt);
                    } else {
                        DialogBox.alert(this, "暂无权限，无法添加!");
                    }
                } else if (toplist.get(currentIndex).equals("变更")) {
                    //项目变更
                    final ActionSheetDialog action = new ActionSheetDialog(this);
                    // One sheet item per loaded change type; with an empty changeTypes the sheet
                    // shows no items.
                    action.builder();
                    action.setCancelable(true);
                    action.setCanceledOnTouchOutside(true);
                    for (int i = 0; i < changeTypes.size(); i++) {
                        // bill is final and declared inside the loop, so each item's listener
                        // captures its own change type.
                        final ChangeType bill = changeTypes.get(i);
                        action.addSheetItem(bill.name, ActionSheetDialog.SheetItemColor.Grad,
                                new OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(ProjectSummaryActivity.this, AddReduceChangeProjectActivity.class);
                                        intent.putExtra("projectId", projectId);
                                        intent.putExtra("typeId", bill.id);
                                        intent.putExtra("title", bill.name);
                                        startActivity(intent);
                                    }
                                });
                    }
                    action.show();
                } else if (toplist.get(currentIndex).equals("整改")) {
                    //整改
                    Intent intentRect = new Intent(this, AddNoticeOfRectificationActivity.class);
                    // Opens the rectification form for this project.
                    intentRect.putExtra("projectId", projectId);
                    startActivity(intentRect);
                } else if (toplist.get(currentIndex).equals("方案")) {
                    //上传方案
                    alert.show();
                } else if (toplist.get(currentIndex).equals("预算")) {
                    //上传预算
                    alert.show();
                } else if (toplist.get(currentIndex).equals("申购")) {
                    //申购
                    final ActionSheetDialog action = new ActionSheetDialog(this);
                    // Offers material or labour purchase. Both items open NewPurchaseActivity; the
                    // labour item also passes type 1.
                    action.builder();
                    action.setTitle("请选择创建申购的方式");
                    action.setCancelable(true);
                    action.setCanceledOnTouchOutside(true);
                    action.addSheetItem("创建材料申购", ActionSheetDialog.SheetItemColor.Blue,
                            new OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intentPurchase = new Intent(ProjectSummaryActivity.this, NewPurchaseActivity.class);
                                    intentPurchase.putExtra("projectId", projectId);
                                    startActivity(intentPurchase);
                                }
                            });
                    action.addSheetItem("创建劳务申购", ActionSheetDialog.SheetItemColor.Blue,
                            new OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    Intent intentPurchase = new Intent(ProjectSummaryActivity.this, NewPurchaseActivity.class);
                                    intentPurchase.putExtra("projectId", projectId);
                                    intentPurchase.putExtra("type", 1);
                                    startActivity(intentPurchase);
                                }
                            });
                    action.show();
                }
                break;
            case R.id.projectadd2://巡检罚款
                // Second add button, shown only on the "巡检" tab. It opens the same record screen
                // as the first button but with num 2 instead of 1, after the same permission
                // check.
                if (Utils.getPermission(this, "permission_params_inspection_role")) {
                    Intent innt = new Intent();
                    Bundle data = new Bundle();
                    innt.setClass(this, AddDiscipLineRecordActivity.class);
                    data.putInt("id", projectId);
                    data.putInt("num", 2);
                    innt.putExtra("data", data);
                    startActivity(innt);
                } else {
                    DialogBox.alert(this, "暂无权限，无法添加!");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Slides the underline with the drag. Only the loop step where i equals currentIndex sets the
     * margin: position equal to currentIndex means dragging toward the next tab, and position one
     * less means dragging toward the previous one. If neither matches, the margin is left
     * unchanged.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            if (currentIndex == i && position == i) {
                // Next-tab drag, with width = screenWidth / projectAdd. Example: width 1080 gives
                // 216; with currentIndex 2 and positionOffset 0.25, the margin is 0.25*216 + 2*216
                // = 486.
                lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / projectAdd) + currentIndex * (screenWidth / projectAdd));
                break;
            } else if (currentIndex == i && position == (i - 1)) {
                // Previous-tab drag, where positionOffset runs from 1 down to 0. Example:
                // currentIndex 2, position 1, positionOffset 0.75 gives -0.25*216 + 432 = 378.
                lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / projectAdd) + currentIndex * (screenWidth / projectAdd));
                break;
            }
        }
        mTabLineIv.setLayoutParams(lp);
    }

    /**
     * Keeps the chosen label in view, highlights it, records currentIndex and reconfigures the
     * start button, the bottom bar and the add buttons for the new tab.
     */
    @Override
    public void onPageSelected(int position) {
        scrollViewWidth = horizonScroll.getWidth();
        TextView textView = (TextView) horizonLinear.getChildAt(position);
        // If the label's right edge lies past the visible right edge (scrollViewWidth + offset),
        // the row scrolls right by the difference. Example: width 1080, offset 0, label right edge
        // 1512 gives a scroll of 432, and offset becomes 432.
        if ((scrollViewWidth + offset) < textView.getRight()) {
            horizonScroll.smoothScrollBy(textView.getRight() - (scrollViewWidth + offset), 0);
            offset = offset + textView.getRight() - (scrollViewWidth + offset);
        }
        // If the label's left edge lies left of offset, the row scrolls back and offset becomes
        // that left edge. Example: offset 432, left edge 216 gives a scroll of -216, and offset
        // becomes 216.
        if (offset > (textView.getLeft())) {
            horizonScroll.smoothScrollBy(textView.getLeft() - offset, 0);
            offset = offset + textView.getLeft() - offset;
        }
        // Resets every label to the unselected color, then colors only the chosen one.
        resetTextView();
        ((TextView) horizonLinear.getChildAt(position)).setTextColor(getResources().getColor(R.color.wuse37));
        // From here on, click handlers see the new tab through currentIndex.
        currentIndex = position;
        if (toplist.get(position).equals("进度")) {
            startOperationLinear.setVisibility(View.GONE);
        }
        // The start/delay button appears only on "延期", styled as a delay application; the check
        // below hides it on every tab other than "延期" and "进度".
        if (toplist.get(position).equals("延期")) {
            startOperationView.setVisibility(View.VISIBLE);
            startOperationView.setBackgroundResource(R.mipmap.icon_project_dynamics_delayapply);
            startOperationTx.setText("延期申请");
            startOperationLinear.setVisibility(View.VISIBLE);
            startOperationTx.setTextColor(getResources().getColor(R.color.wuse37));
            startOperationLinear.setBackgroundColor(getResources().getColor(R.color.background_white));
        } else if (toplist.get(position).equals("进度")) {
            startOperationLinear.setVisibility(View.GONE);
        }
        if (toplist.get(position).equals("延期") || toplist.get(position).equals("进度")) {

        } else {
            startOperationLinear.setVisibility(View.GONE);
        }
        // "验收" with AllStatus equal to "1" shows the bottom bar, unless AllTemplate is not "1", in
        // which case the bar is hidden. The sign count is hidden either way.
        if (toplist.get(position).equals("验收") && AcceptanceFragment.AllStatus != null && AcceptanceFragment.AllStatus.equals("1")) {
            // The 51 dp value passed here drops to 0 wherever mBottomLinear is hidden, so the page
            // area and the bottom bar change together.
            DynamicView.dynamicMarginRela(0, Utils.dip2px(this, 50), 0, Utils.dip2px(this, 51), dynamicProjectLinear);
            mBottomView.setVisibility(View.VISIBLE);
            mBottomLinear.setVisibility(View.VISIBLE);
            if (AcceptanceFragment.AllTemplate != null && AcceptanceFragment.AllTemplate.equals("1")) {
                // The report button shows only when isFree is 0, and the other button becomes
                // "完工".
                if (isFree == 0) {//0收费
                    signDetailsTv.setText("生成竣工验收报告");
                    projectSign.setVisibility(View.VISIBLE);
                    signDetailsTv.setTextColor(getResources().getColor(R.color.wuse37));
                    projectSign.setBackgroundColor(getResources().getColor(R.color.white));
                } else {//1免费
                    projectSign.setVisibility(View.GONE);
                }
                signView.setText("完工");
                mEngineeringLinear.setVisibility(View.VISIBLE);
                signView.setTextColor(getResources().getColor(R.color.white));
                mEngineeringLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
            } else {
                DynamicView.dynamicMarginRela(0, Utils.dip2px(this, 50), 0, 0, dynamicProjectLinear);
                mBottomLinear.setVisibility(View.GONE);
                mBottomView.setVisibility(View.GONE);
            }
            signCountTv.setVisibility(View.GONE);
        } else {
            // Every other tab resets the buttons to their sign-in texts. Both sign buttons stay
            // visible only on "动态", and the finish button is hidden on every tab except "动态".
            mEngineeringView.setVisibility(View.GONE);
            signView.setText("签到");
            signDetailsTv.setText("签到详情");
            projectSign.setVisibility(View.VISIBLE);
            if (toplist.get(position).equals("动态")) {
                mEngineeringLinear.setVisibility(View.VISIBLE);
                signView.setTextColor(getResources().getColor(R.color.white));
                mEngineeringLinear.setBackgroundColor(getResources().getColor(R.color.wuse37));
                projectSign.setVisibility(View.VISIBLE);
                signDetailsTv.setTextColor(getResources().getColor(R.color.wuse37));
                projectSign.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                mEngineeringLinear.setVisibility(View.GONE);
                projectSign.setVisibility(View.GONE);
            }
            if (toplist.get(position).equals("进度")) {
                mEngineeringLinear.setVisibility(View.GONE);
            }

            // These seven tabs get no bottom bar. "动态", "延期", "变更", "整改", "巡检", "方案", "预算" and
            // "申购" show it. "验收" reaches this list only when AllStatus is not "1".
            if (toplist.get(position).equals("评分") || toplist.get(position).equals("文件") || toplist.get(position).equals("签收") || toplist.get(position).equals("验收")
                    || toplist.get(position).equals("选材") || toplist.get(position).equals("订单") || toplist.get(position).equals("进度")) {
                DynamicView.dynamicMarginRela(0, Utils.dip2px(this, 50), 0, 0, dynamicProjectLinear);
                mBottomLinear.setVisibility(View.GONE);
                mBottomView.setVisibility(View.GONE);
            } else {
                DynamicView.dynamicMarginRela(0, Utils.dip2px(this, 50), 0, Utils.dip2px(this, 51), dynamicProjectLinear);
                mBottomView.setVisibility(View.VISIBLE);
                mBottomLinear.setVisibility(View.VISIBLE);
            }
        }
        // The add-button row appears only for these six tabs. Each branch below gives mProjectAdd1
        // its label, and only "巡检" also shows mProjectAdd2.
        if (toplist.get(position).equals("巡检") || toplist.get(position).equals("变更") || toplist.get(position).equals("整改") ||
                toplist.get(position).equals("方案") || toplist.get(position).equals("预算") || toplist.get(position).equals("申购")) {
            projectaddLinear.setVisibility(View.VISIBLE);
        } else {
            projectaddLinear.setVisibility(View.GONE);
        }
        if (toplist.get(position).equals("巡检")) {
            mProjectAdd1.setText("新增奖金");
            mProjectAdd2.setText("新增罚款");
            mProjectAdd2.setVisibility(View.VISIBLE);
        } else if (toplist.get(position).equals("变更")) {
            mProjectAdd1.setText("新增变更项目");
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(position).equals("整改")) {
            mProjectAdd1.setText("新增整改");
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(position).equals("方案")) {
            mProjectAdd1.setText("上传方案");
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(position).equals("预算")) {
            mProjectAdd1.setText("上传预算");
            mProjectAdd2.setVisibility(View.GONE);
        } else if (toplist.get(position).equals("申购")) {
            mProjectAdd1.setText("新增申购材料");
            mProjectAdd2.setVisibility(View.GONE);
        }
    }


    /**
     * 设置下划线宽度并创建标签
     */
    private void initTabLineWidth(int size) {
        // Sizes the underline and creates one label per title. Both use screenWidth divided by the
        // projectAdd field, for example 1080 / 5 = 216 pixels. Labels are added in toplist order,
        // so child i matches page i, which onPageSelected and resetTextView rely on.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTabLineIv.getLayoutParams();
        // This divides by the field projectAdd, not by size, so widths stay fixed however many
        // tabs exist.
        lp.width = screenWidth / projectAdd;
        mTabLineIv.setLayoutParams(lp);

        // size is the length of toplist, passed in by onSuccess.
        for (int i = 0; i < size; i++) {
            TextView textView = new TextView(this);
            //设置id
            textView.setId(tvId);
            textView.setPadding(0, ViewUtils.dip2px(this, 10), 0, ViewUtils.dip2px(this, 10));
            // Only the first label starts highlighted, matching the pager's initial page 0.
            if (i == 0) {
                textView.setTextColor(getResources().getColor(R.color.wuse37));
            } else {
                textView.setTextColor(getResources().getColor(R.color.wuse40));
            }
            textView.setText(toplist.get(i));
            textView.setTextSize(14);
            textView.setBackgroundColor(getResources().getColor(R.color.mTabBg));
            textView.setGravity(Gravity.CENTER);
            // Each label is 40 dp tall and one tab width wide.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth / projectAdd, ViewUtils.dip2px(this, 40));
            textView.setLayoutParams(params);
            // The tag carries the page index that onClick's tvId case reads.
            textView.setTag(i);
            textView.setOnClickListener(this);
            horizonLinear.addView(textView);
        }
    }

    /**
     * Sets every label to the unselected color. It assumes all children of horizonLinear are
     * TextViews, which holds for the labels created by initTabLineWidth.
     */
    private void resetTextView() {
        for (int i = 0; i < horizonLinear.getChildCount(); i++) {
            ((TextView) horizonLinear.getChildAt(i)).setTextColor(getResources().getColor(R.color.wuse40));
        }
    }

    /**
     * Static entry point that slides the header in (View.VISIBLE) or out (any other value). It
     * returns at once while mContext or either static view is null, including after onDestroy has
     * cleared them.
     */
    public static void setVisibility(int value) {
        if (mContext == null || dynamicProjectLinear == null || dynamicProjectTitleContentLinear == null) {
            return;
        }
        // Showing happens only when no animation runs and the header is not already visible. It
        // sets the margins, makes the header visible, then slides the content down from -isHeight
        // to its laid-out place over 300 ms.
        if (value == View.VISIBLE) {
            if (!isVisi && dynamicProjectTitleContentLinear.getVisibility() != View.VISIBLE) {
                DynamicView.dynamicMarginRela(0, ViewUtils.dip2px(mContext, 50), 0, ViewUtils.dip2px(mContext, 51), dynamicProjectLinear);
                dynamicProjectTitleContentLinear.setVisibility(View.VISIBLE);
                TranslateAnimation moveAnimation = new TranslateAnimation(0.0f, 0.0f, -isHeight, 0.0f);
                moveAnimation.setDuration(300);
                // A scale of 1 leaves the 300 ms duration unchanged.
                moveAnimation.scaleCurrentDuration(1);
                AnimationSet moveAnimationSet = new AnimationSet(true);
                // With fillAfter false, the view returns to its layout position when the animation
                // ends, which is where the header change already placed it.
                moveAnimationSet.setFillAfter(false);
                moveAnimationSet.addAnimation(moveAnimation);
                dynamicProjectLinear.startAnimation(moveAnimationSet);
                // isVisi goes true when the slide starts and false when it ends, blocking further
                // calls in between.
                moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isVisi = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Clearing the finished animation leaves only the layout position in
                        // effect.
                        dynamicProjectLinear.clearAnimation();
                        isVisi = false;
                    }
                });
            }
        } else {
            // Hiding happens only when no animation runs and the header is not already gone. The
            // content slides up by isHeight first, and the header is set to GONE only at the end,
            // so it stays on screen during the slide.
            if (!isVisi && dynamicProjectTitleContentLinear.getVisibility() != View.GONE) {
                TranslateAnimation moveAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, -isHeight);
                moveAnimation.setDuration(300);
                moveAnimation.scaleCurrentDuration(1);
                AnimationSet moveAnimationSet = new AnimationSet(true);
                moveAnimationSet.setFillAfter(false);
                moveAnimationSet.addAnimation(moveAnimation);
                dynamicProjectLinear.startAnimation(moveAnimationSet);
                moveAnimationSet.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        isVisi = true;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The header collapses after the slide, then the margins are reset so the
                        // content sits directly under the top area.
                        dynamicProjectTitleContentLinear.setVisibility(View.GONE);
                        dynamicProjectLinear.clearAnimation();
                        // The top margin becomes the value from Utils.getStatusBarHeight4_4 run
                        // through dip2px, and the bottom margin stays 51 dp.
                        DynamicView.dynamicMarginRela(0, ViewUtils.dip2px(mContext, Utils.getStatusBarHeight4_4(mContext)), 0, ViewUtils.dip2px(mContext, 51), dynamicProjectLinear);
                        isVisi = false;
                    }
                });
            }
        }
    }

    /**
     * Handles the image selector result (request 732). On RESULT_OK the returned paths replace
     * mSelectView's selection, and the dialog then shows them for upload. Other request codes and
     * canceled results change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 732:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> mResults = data.getStringArrayListExtra("selector_results");
                    assert mResults != null;
                    // The whole selection is replaced, so paths deselected in the picker disappear
                    // from the grid.
                    mSelectView.setResults(mResults);
                }
                break;
        }
    }

}
