/*
 * Builds the decoration home screen: a pull-to-refresh scroll page with a two-column framework
 * grid, a module list, a notice bar, a company title and a floating panel of shortcut buttons.
 * Request 355 loads the user's main data; it is sent in onCreate, on pull-down, on resume when the
 * static Utils.ISHOMEMODULAR flag is 1, and after the company chooser returns result 291.
 * onSuccess routes 355 to setpermission, which fills the status fields, stores company and
 * permission values, rebuilds both lists and then requests the company list as 357. setComapany
 * uses that list to set the title text and the companySize gate, which decides whether tapping the
 * title opens the company chooser. A scroll listener fades the header button backgrounds and shows
 * or hides the floating panel as the page scrolls.
 */
package com.mobile.cloudcubic.fragment.decoration;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.fragment.decoration.adapter.ArchitectureManagement;
import com.mobile.cloudcubic.fragment.decoration.adapter.DecorationHomeAdapter;
import com.mobile.cloudcubic.fragment.decoration.adapter.FrameWorkItemAdapter;
import com.mobile.cloudcubic.fragment.decoration.entity.FrameWorkEntity;
import com.mobile.cloudcubic.free.enterprise.CompanyCodeActivity;
import com.mobile.cloudcubic.home.ChoiseCompanyActivity;
import com.mobile.cloudcubic.home.HomeNewSearchActivity;
import com.mobile.cloudcubic.home.coordination.SignAMapProjecCustActivity;
import com.mobile.cloudcubic.home.ipmobile.DialPhoneConstants;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.zxing.CaptuActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class FragmentDecorationHome extends NoBarBaseFragment implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener {

    /**
     * Header and shortcut views, each wired to onClick in onCreate; the scroll position also
     * drives the background alpha of the location, organization, scan and search views.
     */
    private View mDecorationHomeView, mDecorationFragmentHomeAddView, mDecorationFragmentHomeCallView, mDecorationHomeScanView,
            mDecorationHomeLocationView, mDecorationHomeOrganizationView;
    private LinearLayout mHomeNotifyLinear, mDecorationHomeDownCheckLinear;
    private LinearLayout mHomeTitleTopLinear, mDecorationHomeSearchLinear;
    private RelativeLayout mDecorationHomeDownCheckRela;
    /**
     * Natural heights, measured once in onCreate before layout; the scroll listener compares
     * scrollY against them to decide when the floating panel shows.
     */
    private int mTitleTopHeight, mTitleSuspensionHeight;
    //通知内容
    private TextView mHomeNotifyTx, mHomeCompanyNameTx, mHomeTitleTopTx, mHomeMouldEditTx;
    /**
     * Latest notice text from setpermission; the notice bar's click listener reads this field when
     * tapped, so it shows the most recent value.
     */
    private String notifyContent;
    /**
     * groupId and mCompanyId stay 0 until setpermission reads them, which is why the grid adapter
     * is rebuilt there with the server values.
     */
    private int groupId;
    //全部企业编码按钮
    private Button mDecorationHomeScanBtn, mDecorationHomeCompanyCodeBtn;

    //下拉控件
    private PullToRefreshScrollView mScrollView;
    //模块列表
    private ListViewScroll mMouldList;
    //框架列表
    private RecyclerView mRecyclerGird;
    private FrameWorkItemAdapter mGridAdapter;
    /**
     * Filled once by ArchitectureManagement.getFrameWork in onCreate and passed to each grid
     * adapter built by this fragment.
     */
    private ArrayList<FrameWorkEntity> mFrameWorkList = new ArrayList<>();

    /**
     * Role and feature flags copied from the main-data response on each load; clientStatus goes to
     * the module adapter and the all-applications screen, while nbStatus, wlStatus and cloudStatus
     * are also pushed into static Utils state.
     */
    private int jianliStatus, wlStatus, jingliStatus, nbStatus, gongchengguanli, zongjingli, gcjingliStatus, isOpenERP,
            cloudStatus, isapplyStatus, clientStatus, isFree;
    /**
     * Scratch arrays for one group's children; setpermission allocates fresh arrays for each
     * group, so every Home gets its own set and these fields end up holding the last group's
     * values.
     */
    private int[] ids;
    private int[] datIds;
    private String[] pics;
    private String[] names;
    /**
     * Last Home built in setpermission; each one is also appended to homEntity.
     */
    private Home entity;

    /**
     * Shortcut modules for the module list, rebuilt on each load; null until the first successful
     * main-data response.
     */
    private ArrayList<HomeModular> modulars;
    /**
     * Group sections shown in the module list; cleared and refilled on each load and passed to the
     * all-applications screen.
     */
    private ArrayList<Home> homEntity = new ArrayList<>();
    /**
     * Gate for the title click: 0 lets a tap open the company chooser, 1 blocks it. It is set by
     * setComapany and stays 0 until the company list first arrives.
     */
    private int companySize;
    //企业ID
    private int mCompanyId;
    //公司集合
    private List<GroupEdition> editionlist = new ArrayList<>();

    /**
     * View.setOnScrollChangeListener only exists from API 23, so the scroll listener is only set
     * on Marshmallow and above even though the class targets KitKat.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mation_decoration_fragment_home_main, container, false);
        // Runtime check against the device SDK, separate from the class-level TargetApi
        // annotation, which only affects lint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.title_status_top));
        }
        mRecyclerGird = (RecyclerView) view.findViewById(R.id.decoration_framework_list);
        mMouldList = (ListViewScroll) view.findViewById(R.id.decoration_mould_list);
        mHomeNotifyLinear = view.findViewById(R.id.home_notify_linear);
        mHomeNotifyTx = view.findViewById(R.id.home_notify_tx);
        mHomeCompanyNameTx = view.findViewById(R.id.home_companyname_tx);
        mHomeCompanyNameTx.setOnClickListener(this);
        mHomeTitleTopTx = view.findViewById(R.id.home_title_top_tx);
        mHomeTitleTopTx.setOnClickListener(this);
        mDecorationHomeSearchLinear = view.findViewById(R.id.decorationhome_search_linear);
        mDecorationHomeSearchLinear.setOnClickListener(this);

        mDecorationFragmentHomeCallView = view.findViewById(R.id.decoration_fragment_home_call_view);
        mDecorationFragmentHomeCallView.setOnClickListener(this);

        mDecorationFragmentHomeAddView = view.findViewById(R.id.decoration_fragment_home_add_view);
        mDecorationFragmentHomeAddView.setOnClickListener(this);

        mDecorationHomeView = view.findViewById(R.id.decorationhome_view);
        mDecorationHomeView.setOnClickListener(this);

        mDecorationHomeLocationView = view.findViewById(R.id.home_decoration_location_view);
        mDecorationHomeLocationView.setOnClickListener(this);

        mDecorationHomeOrganizationView = view.findViewById(R.id.home_decoration_organization_view);
        mDecorationHomeOrganizationView.setOnClickListener(this);

        mDecorationHomeScanView = view.findViewById(R.id.home_decoration_scan_view);
        mDecorationHomeScanView.setOnClickListener(this);

        mDecorationHomeDownCheckRela = view.findViewById(R.id.decorationhome_down_check_rela);
        //自适应布局
        Utils.initAfterSetContentView(getActivity(), view.findViewById(R.id.decorationhome_down_check_rela));

        mDecorationHomeDownCheckLinear = view.findViewById(R.id.decorationhome_down_check_linear);
        mDecorationHomeDownCheckLinear.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(getActivity(), R.mipmap.decorationhome_down_check_icon)));

        mDecorationHomeScanBtn = view.findViewById(R.id.decorationhome_scan_btn);
        mDecorationHomeScanBtn.setOnClickListener(this);

        mDecorationHomeCompanyCodeBtn = view.findViewById(R.id.decorationhome_companycode_btn);
        mDecorationHomeCompanyCodeBtn.setOnClickListener(this);

        mHomeMouldEditTx = view.findViewById(R.id.homemould_edit_tx);
        mHomeMouldEditTx.setOnClickListener(this);

        mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);
        // Both pull directions are enabled, but only pull-down reloads; pull-up just ends the
        // refresh state at once.
        ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
        mScrollView.setOnRefreshListener(this);

        //初始化框架列表
        ArchitectureManagement.getFrameWork(mFrameWorkList);
        // Vertical scrolling is disabled so the grid, nested in the pull-to-refresh scroll view,
        // lays out at full height and the outer view does the scrolling.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerGird.setLayoutManager(manager);
        mRecyclerGird.addItemDecoration(new FrameWorkItemDecoration());
        // Built while groupId and mCompanyId are still 0; setpermission replaces this adapter once
        // the server values arrive.
        mGridAdapter = new FrameWorkItemAdapter(getActivity(), mFrameWorkList, groupId, mCompanyId);
        mRecyclerGird.setAdapter(mGridAdapter);

        mHomeTitleTopLinear = view.findViewById(R.id.home_titletop_linear);
        // UNSPECIFIED specs let each header report its natural height before the first layout
        // pass, so both heights are known when scrolling starts.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //获取顶部标题的高度
        mHomeTitleTopLinear.measure(w, h);
        mTitleTopHeight = mHomeTitleTopLinear.getMeasuredHeight();
        //获取悬浮标题的高度
        mDecorationHomeDownCheckRela.measure(w, h);
        mTitleSuspensionHeight = mDecorationHomeDownCheckRela.getMeasuredHeight();
        //滑动监听
        ScrollView mScroll = mScrollView.getRefreshableView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) mScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The floating panel appears once the remaining top-title height is no more than
                // the panel height minus the status bar. Example: title 300, panel 120 and status
                // bar 50 give a threshold of 70, so the panel shows from scrollY 230 on and hides
                // again below that.
                if (mTitleTopHeight - scrollY <= mTitleSuspensionHeight - Utils.getStatusBarHeight(getActivity())) {
                    mDecorationHomeDownCheckRela.setVisibility(View.VISIBLE);
                } else {
                    mDecorationHomeDownCheckRela.setVisibility(View.GONE);
                }

                // Header backgrounds fade linearly with scroll: scrollY 100 gives alpha 155, any
                // value from 255 up gives 0, and at the top, or at a negative overscroll value,
                // alpha returns to 255.
                if (scrollY > 0) {
                    if (scrollY >= 255) {
                        mDecorationHomeLocationView.getBackground().setAlpha(0);
                        mDecorationHomeOrganizationView.getBackground().setAlpha(0);
                        mDecorationHomeScanView.getBackground().setAlpha(0);
                        mDecorationHomeSearchLinear.getBackground().setAlpha(0);
                    } else {
                        mDecorationHomeLocationView.getBackground().setAlpha(255 - scrollY);
                        mDecorationHomeOrganizationView.getBackground().setAlpha(255 - scrollY);
                        mDecorationHomeScanView.getBackground().setAlpha(255 - scrollY);
                        mDecorationHomeSearchLinear.getBackground().setAlpha(255 - scrollY);
                    }
                } else {
                    mDecorationHomeLocationView.getBackground().setAlpha(255);
                    mDecorationHomeOrganizationView.getBackground().setAlpha(255);
                    mDecorationHomeScanView.getBackground().setAlpha(255);
                    mDecorationHomeSearchLinear.getBackground().setAlpha(255);
                }
            }
        });
        //初始化数据
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=list", 355, this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before reloading, so later resumes do not reload unless it is
        // set to 1 again; unlike the other reload paths, this one shows no loading dialog.
        if (Utils.ISHOMEMODULAR == 1) {
            Utils.ISHOMEMODULAR = 0;
            _Volley().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=list", 355, this);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler for every clickable view registered in onCreate, dispatched by view id.
        switch (v.getId()) {
            case R.id.decoration_fragment_home_call_view:
                // Offers to dial the service number through DialPhoneConstants; the negative
                // button's listener does nothing of its own.
                new AlertDialog(getActivity()).builder().setTitle(getActivity().getResources().getString(R.string.activity_name)).setMsg("官方客服电话：" + "400-123-4567")
                        .setPositiveButton("立即拨打", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialPhoneConstants.getInstance().setDial(getActivity(), "4001234567");
                            }
                        }).setNegativeButton("暂不需要", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
            case R.id.decoration_fragment_home_add_view:
                // Toggles the floating panel; the next scroll event may change its visibility
                // again.
                if (mDecorationHomeDownCheckRela.getVisibility() == View.GONE) {
                    mDecorationHomeDownCheckRela.setVisibility(View.VISIBLE);
                } else {
                    mDecorationHomeDownCheckRela.setVisibility(View.GONE);
                }
                break;
            case R.id.home_decoration_location_view:
                // Opens SignAMapProjecCustActivity with num 2 and zero or empty defaults for id,
                // coordinates, salary range, company name and the Wi-Fi list.
                Intent mSignIntent = new Intent(getActivity(), SignAMapProjecCustActivity.class);
                Bundle mSignData = new Bundle();
                mSignData.putInt("id", 0);
                mSignData.putInt("num", 2);
                mSignData.putInt("isAddMac", 0);
                mSignData.putDouble("latitude", 0);
                mSignData.putDouble("longitude", 0);
                mSignData.putInt("salaryRange", 0);
                mSignData.putString("companyName", "");
                mSignIntent.putExtra("data", mSignData);
                mSignIntent.putExtra("wifiMac", new ArrayList());
                startActivity(mSignIntent);
                break;
            case R.id.home_companyname_tx:
            case R.id.home_title_top_tx:
                // The chooser opens only while companySize is 0; its result comes back in
                // onActivityResult under request 293.
                if (companySize == 0) {
                    Intent intent = new Intent(getActivity(),ChoiseCompanyActivity.class);
                    startActivityForResult(intent, 293);
                }
                break;
            case R.id.home_decoration_organization_view:
                // A user who is not logged in gets Utils.loginError set to 5 before the login
                // screen opens; a logged-in user goes straight to the organization screen.
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    Intent intents = new Intent(v.getContext(), DecorateLoginActivity.class);
                    startActivity(intents);
                } else {
                    Intent intents = new Intent(v.getContext(), DecorationOrganizationActivity.class);
                    startActivity(intents);
                }
                break;
            case R.id.home_decoration_scan_view:
                // Uses the same login gate as the organization view; a logged-in user gets the
                // scanner with num 1 in its data bundle.
                if (!Utils.isUser(getActivity())) {
                    Utils.loginError = 5;
                    Intent intents = new Intent(v.getContext(), DecorateLoginActivity.class);
                    startActivity(intents);
                } else {
                    Intent inte = new Intent(getActivity(), CaptuActivity.class);
                    Bundle data = new Bundle();
                    data.putInt("num", 1);
                    inte.putExtra("data", data);
                    startActivity(inte);
                }
                break;
            case R.id.decorationhome_search_linear:
                Intent inte = new Intent(getActivity(), HomeNewSearchActivity.class);
                startActivity(inte);
                break;
            case R.id.homemould_edit_tx:
                // setpermission sets the main-role flag to 1 when the response had no groups; with
                // the flag set, a dial dialog is shown instead of opening the editor.
                if (Utils.getPermission(getActivity(), "permission_params_main_role")) {
                    new AlertDialog(getActivity()).builder().setTitle(getActivity().getResources().getString(R.string.activity_name)).setMsg("您还没有任何身份，添加更多模版，请致电官方客服电话：" + "400-123-4567")
                            .setPositiveButton("立即拨打", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialPhoneConstants.getInstance().setDial(getActivity(), "4001234567");
                                }
                            }).setNegativeButton("暂不需要", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                    // The static IsLongClick marker is set before launch, and the current groups
                    // and modules go along as extras; modulars is still null if no main-data load
                    // has succeeded yet.
                    DecorationAllApplicationActivity.IsLongClick = "C";
                    Intent intent = new Intent();
                    intent.putExtra("client", clientStatus);
                    intent.putExtra("modular_home", homEntity);
                    intent.putExtra("modular", modulars);
                    intent.setClass(getActivity(), DecorationAllApplicationActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.decorationhome_view:
                // Tapping the backdrop closes the floating panel.
                mDecorationHomeDownCheckRela.setVisibility(View.GONE);
                break;
            case R.id.decorationhome_scan_btn:
                // Same scanner launch as the scan view, but without the login check.
                Intent scanIntent = new Intent(getActivity(), CaptuActivity.class);
                Bundle scanIntentdata = new Bundle();
                scanIntentdata.putInt("num", 1);
                scanIntent.putExtra("data", scanIntentdata);
                startActivity(scanIntent);
                break;
            case R.id.decorationhome_companycode_btn:
                // Passes the company id from the last main-data load, or 0 before any load.
                Intent intent2 = new Intent(v.getContext(), CompanyCodeActivity.class);
                intent2.putExtra("id", mCompanyId);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    //下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down sends the same main-data request as onCreate.
        setLoadingDiaLog(true);
        _Volley().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=list", 355, this);
    }

    //上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // There is no paging, so pull-up only ends the refresh animation.
        mScrollView.onRefreshComplete();
    }

    @Override
    public void onSuccess(String result, int code) {
        // The dialog and refresh state are cleared for every response, whichever request it
        // belongs to.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        // 355 is the main-data request and 357 is the company list that setpermission sends; any
        // other code is ignored.
        if (code == 355) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            // Status 200 means success; otherwise the server's msg is shown and the screen keeps
            // its previous data.
            if (jsonObject.getIntValue("status") == 200) {
                setpermission(result);
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        } else if (code == 357) {
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                setComapany(result);
            } else {
                DialogBox.alert(getActivity(), jsonObject.getString("msg"));
            }
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        // A failure of either request ends the loading state and shows the shared failure toast,
        // with no retry.
        setLoadingDiaLog(false);
        mScrollView.onRefreshComplete();
        ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
    }

    /**
     * Leaves a 1px strip on the right and bottom of each grid cell, so the background shows
     * through as divider lines.
     */
    class FrameWorkItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(0, 0, 1, 1);
        }
    }

    /**
     * Packs one module's id, data id, icon name and title into a HomeModular for the module list.
     */
    private HomeModular getEntity(int ids, int dataId, String icon, String name) {
        HomeModular entity = new HomeModular();
        entity.ids = ids;
        entity.dataIds = dataId;
        entity.name = name;
        entity.iconStr = icon;
        return entity;
    }

    //权限
    private void setpermission(String json) {
        // Parses the main-data response into fields, static Utils flags and shared preferences,
        // rebuilds the grid and the module list, and requests the company list. It runs only for
        // status-200 responses.
        JSONObject josnobj = JSON.parseObject(json);
        //查看简历
        jianliStatus = josnobj.getIntValue("jianliStatus");
        //微库
        wlStatus = josnobj.getIntValue("wlStatus");
        //网站云
        cloudStatus = josnobj.getIntValue("cloudStatus");
        // Copied into the static Utils.cloudreg so code outside this fragment can read it.
        Utils.cloudreg = cloudStatus;
        //客户端
        clientStatus = josnobj.getIntValue("clientStatus");
        //项目经理
        jingliStatus = josnobj.getIntValue("jingliStatus");
        //巡检
        nbStatus = josnobj.getIntValue("nbStatus");
        //工程管理员
        gongchengguanli = josnobj.getIntValue("gongchengguanli");
        //总经理
        zongjingli = josnobj.getIntValue("zongjingli");
        //工程经理
        gcjingliStatus = josnobj.getIntValue("gongchengjingli");
        //是否去开通云ERP
        isOpenERP = josnobj.getIntValue("isOpenERP");
        //是否有申请审批权限
        isapplyStatus = josnobj.getIntValue("isapplyStatus");
        isFree = josnobj.getIntValue("isFree");
        notifyContent = josnobj.getString("noticestr");
        // A non-empty notice is shown as a single-line marquee, and setSelected(true) is what
        // starts it scrolling; an empty or null notice hides the bar.
        if (!TextUtils.isEmpty(notifyContent)) {
            if (mHomeNotifyTx != null) {
                mHomeNotifyTx.setText(notifyContent);
                mHomeNotifyTx.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                mHomeNotifyTx.setSingleLine(true);
                mHomeNotifyTx.setSelected(true);
                mHomeNotifyTx.setFocusable(true);
                mHomeNotifyTx.setFocusableInTouchMode(true);
            }
            mHomeNotifyLinear.setVisibility(View.VISIBLE);
            mHomeNotifyLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogBox.alert(getActivity(), notifyContent);
                }
            });
        } else {
            mHomeNotifyLinear.setVisibility(View.GONE);
        }
        // The grid adapter takes these ids at construction, so a new adapter is set each time they
        // are read.
        groupId = josnobj.getIntValue("groupId");
        mCompanyId = josnobj.getIntValue("companyId");
        mRecyclerGird.setAdapter(mGridAdapter = new FrameWorkItemAdapter(getActivity(), mFrameWorkList, groupId, mCompanyId));
        // Company code, id, group id and the apply-list flag are saved under fixed keys for later
        // reads.
        SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_companycode", josnobj.getString("companyCode"));
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_companyid", mCompanyId);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_companygroupid", groupId);
        SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_isShowApplyUserList", josnobj.getIntValue("isShowApplyUserList"));
        //设置自定义名称
        String[] mCustomParams = new String[]{"custom_params_clerkStr", "custom_params_designStr", "custom_params_gcStr", "custom_params_jlStr", "custom_params_serviceStr", "custom_params_exStr"};
        String[] mCustomValue = new String[]{josnobj.getString("clerkStr"), josnobj.getString("designStr"), josnobj.getString("gcStr"), josnobj.getString("jlStr"), josnobj.getString("serviceStr"), josnobj.getString("exStr")};
        Utils.setCustomName(getActivity(), mCustomParams, mCustomValue);
        //名片整合
        if (josnobj.getIntValue("isIPMobileRole") == 0)
            Utils.setIPMobile(getActivity(), "boolean_params_card", 0);
        else
            Utils.setIPMobile(getActivity(), "boolean_params_card", 1);
        //签到
        if (josnobj.getIntValue("isSign") == 0)
            PermissionUtils.setSignPermission(getActivity(), "boolean_params_sign", 0);
        else
            PermissionUtils.setSignPermission(getActivity(), "boolean_params_sign", 1);
        //设置公司名称
        mHomeCompanyNameTx.setText(josnobj.getString("choseChilCompanyName"));
        mHomeTitleTopTx.setText(josnobj.getString("choseChilCompanyName"));
        // The title is set from choseChilCompanyName before the company list is requested;
        // setComapany may overwrite it when that response arrives.
        HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/company/company.ashx?action=chonsecompanylist", 357, this);

        // Groups are rebuilt from scratch on every load. Each group's chilRows fill four parallel
        // arrays with one entry per child, and groups without a chilRows array are skipped.
        homEntity.clear();
        JSONObject group = josnobj.getJSONObject("group");
        JSONArray mGroupArray = JSON.parseArray(group.getString("rows"));
        if (mGroupArray != null) {
            for (int i = 0; i < mGroupArray.size(); i++) {
                JSONObject obj = JSON.parseObject(mGroupArray.get(i).toString());
                JSONArray mChilRows = JSON.parseArray(obj.getString("chilRows"));
                if (mChilRows != null) {
                    ids = new int[mChilRows.size()];
                    datIds = new int[mChilRows.size()];
                    pics = new String[mChilRows.size()];
                    names = new String[mChilRows.size()];
                    for (int k = 0; k < mChilRows.size(); k++) {
                        JSONObject mChilObj = JSON.parseObject(mChilRows.get(k).toString());
                        ids[k] = mChilObj.getIntValue("id");
                        datIds[k] = mChilObj.getIntValue("dataId");
                        pics[k] = mChilObj.getString("icon");
                        names[k] = mChilObj.getString("title");
                    }
                    // row is the child count rounded up to a multiple of three. For 7 children, 7
                    // % 3 = 1, so row is 7 + 2 = 9; 6 children give 6, and an empty chilRows gives
                    // 0.
                    int row;
                    if (ids.length % 3 == 0) {
                        // 可以整除的情况下
                        row = ids.length;
                    } else {
                        // 处理余数
                        row = ids.length + (3 - ids.length % 3);
                    }
                    entity = new Home(obj.getString("title"), obj.getString("remark"), ids, datIds, pics, names, row);
                    entity.setMinePics(ids);
                    homEntity.add(entity);
                }
            }
        }

        // Module order is fixed: the server's default modules come first, then the extra entry
        // with id and data id 24, and last the entry with id -1.
        modulars = new ArrayList<>();
        JSONObject defaultMainData = josnobj.getJSONObject("defaultMainData");
        JSONArray mChilRows = JSON.parseArray(defaultMainData.getString("chilRows"));
        if (mChilRows != null) {
            for (int i = 0; i < mChilRows.size(); i++) {
                JSONObject obj = JSON.parseObject(mChilRows.get(i).toString());
                modulars.add(getEntity(obj.getIntValue("id"), obj.getIntValue("dataId"), obj.getString("icon"), obj.getString("title")));
            }
        }
        //增加监控中心
        modulars.add(getEntity(24, 24, "icon24", "监控中心"));
        // No groups means the user has no role; this flag decides what the module edit button does
        // in onClick.
        if (homEntity.size() == 0) {
            Utils.setPermission(getActivity(), "permission_params_main_role", 1);
        } else {
            Utils.setPermission(getActivity(), "permission_params_main_role", 0);
        }
        modulars.add(getEntity(-1, -1, "icon_home_edit_n", "全部"));

        // If building the adapter throws, the error is logged and the list keeps its previous
        // adapter.
        try {
            DecorationHomeAdapter adapter = new DecorationHomeAdapter(getActivity(), homEntity, R.layout.home_view_item,
                    modulars, 1, DynamicView.dynamicWidth(getActivity()), clientStatus);
            mMouldList.setAdapter(adapter);
        } catch (Exception e) {
            Log.e("FragmentHome", e.toString());
        }

        //巡检权限
        Utils.setPermission(getActivity(), "permission_params_inspection_role", nbStatus);
        //客户端搜索权限
        Utils.ISSEARCH = wlStatus;
    }

    /**
     * 设置公司
     */
    private void setComapany(String result) {
        // Reads the companies from data.rows, rebuilding editionlist and marking only the first
        // entry as checked.
        JSONObject data = JSON.parseObject(Utils.jsonIsTrue(result).getString("data"));
        JSONArray rows = JSON.parseArray(data.getString("rows"));
        editionlist.clear();
        if (rows != null) {
            for (int i = 0; i < rows.size(); i++) {
                JSONObject obj = JSON.parseObject(rows.get(i).toString());
                GroupEdition edition = new GroupEdition();
                if (i == 0) {
                    edition.ischeck = true;
                } else {
                    edition.ischeck = false;
                }
                edition.id = obj.getIntValue("id");
                edition.company = obj.getString("companyName");
                edition.companyCode = obj.getString("companyCode");
                editionlist.add(edition);
            }
        }
        // With no companies, both titles get a fixed name and companySize 1 blocks the chooser.
        if (editionlist.size() == 0) {
            mHomeCompanyNameTx.setText("装企先生");
            mHomeTitleTopTx.setText("装企先生");
            companySize = 1;
        } else {
            // With companies, a 33dp switch icon is added to the right of both titles; setBounds
            // is needed because setCompoundDrawables uses the drawable's own bounds.
            Drawable aDrawable = getResources().getDrawable(R.mipmap.icon_home_decoration_switch_n);
            aDrawable.setBounds(0, 0, Utils.dip2px(getActivity(), 33), Utils.dip2px(getActivity(), 33));
            mHomeCompanyNameTx.setCompoundDrawables(null, null, aDrawable, null);
            mHomeTitleTopTx.setCompoundDrawables(null, null, aDrawable, null);
            String companyCode = data.getString("companyCode");
            // A group account always gets companySize 0, and its title is replaced only when
            // companyCode is non-empty. A non-group account allows switching only with a non-empty
            // companyCode and otherwise gets companySize 1. A null companyCode counts as empty in
            // both branches.
            if (data.getIntValue("isGroup") == 1) {
                if (companyCode == null) {
                    companyCode = "";
                }
                if (!companyCode.equals("")) {
                    companySize = 0;
                    mHomeCompanyNameTx.setText(data.getString("choseChilCompanyName"));
                    mHomeTitleTopTx.setText(data.getString("choseChilCompanyName"));
                } else {
                    companySize = 0;
                }
            } else {
                if (companyCode != null && !companyCode.equals("")) {
                    companySize = 0;
                    mHomeCompanyNameTx.setText(data.getString("choseChilCompanyName"));
                    mHomeTitleTopTx.setText(data.getString("choseChilCompanyName"));
                } else {
                    companySize = 1;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 293 is the company chooser started from the title; only result 291 reloads main
        // data, which in turn refreshes the company list.
        if (requestCode == 293 && resultCode == 291) {
            HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/newusrmain.ashx?action=list", 355, this);
        }
    }
}
