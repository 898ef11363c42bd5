/*
 * Runs the daily attendance punch screen. It shows a map with the device's live position and the
 * configured attendance circle, the chosen day's sign records and approval flows, and a ring
 * button that submits a clock-in or clock-out. onCreate builds the views, starts the clock timer
 * and the broadcast receiver, and posts the day-detail request; onSuccess routes each reply by its
 * request code to setContent, setApproval or the submit path. setContent stores the server's state
 * fields, which onLocationChanged and onClick then read to label the ring and to decide whether a
 * tap submits, opens the photo dialog or does nothing. Photo punches pass through the receiver's
 * watermarking and an upload whose reply becomes imageUrl before submitParames runs.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.NoBarBaseFragment;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.SignRecord;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter.PunchTheClockAdapter;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter.PunchTheClockApprovalAdapter;
import com.mobile.cloudcubic.home.coordination.process.ApprovalDetailsActivity;
import com.mobile.cloudcubic.home.coordination.process.ApprovalProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseFrontApprovalActivity;
import com.mobile.cloudcubic.home.coordination.process.ChoiseProcessActivity;
import com.mobile.cloudcubic.home.coordination.process.entity.InitiateApproval;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.CalendarSelectorView;
import com.mobile.cloudcubic.widget.view.ImageSelectView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.MapContainer;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;
import com.zfdang.multiple_images_selector.utilities.FileUtils;
import com.zfdang.multiple_images_selector.utilities.WaterMarkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The fragment is its own callback for every collaborator. The map calls activate and deactivate
 * as a LocationSource, the location client delivers fixes to onLocationChanged, and the map asks
 * getInfoWindow to draw the marker bubble. The calendar view reports the chosen day and month, and
 * the sign-list adapter rows call refresh, carsh and findDetails. All of these read and write the
 * same instance fields, so the order in which replies and fixes arrive decides what the ring
 * shows.
 */
@SuppressLint("HandlerLeak")
public class FragmentPunchTheClock extends NoBarBaseFragment implements RadioGroup.OnCheckedChangeListener
        , View.OnClickListener, LocationSource, AMapLocationListener, AMap.InfoWindowAdapter, CalendarSelectorView.CalendarLinstens, PunchTheClockAdapter.SignOnclick
, AdapterView.OnItemClickListener {
    /*view*/
    private ScrollView mScrollView;
    /**
     * The map view needs its lifecycle forwarded by hand: onCreate, onResume, onPause,
     * onSaveInstanceState and onDestroy below each pass the call on.
     */
    private MapView mapView;
    private UiSettings mUiSettings;
    /**
     * mSignList shows mList through mAdapter, and mApprovalList shows mAppList through
     * mApprovalAdapter; setContent refills both lists.
     */
    private ListViewScroll mSignList, mApprovalList;
    private PunchTheClockAdapter mAdapter;
    private PunchTheClockApprovalAdapter mApprovalAdapter;
    private TextView mCurrentTimeTx, mCardMonthTx, mRemarkOnCardTx, mShiftTx, mAddressTx, mAddressHintTx;
    private ImageView mNoContentImg;
    private TextView mNoContentTx;
    private CalendarSelectorView mCalendarSelectView;
    private RelativeLayout mTheOuterRingRela;
    private LinearLayout mTheInnerRingLinear;
    private View mIconSignView;
    private EditText mInputEdit;
    private ImageSelectView mSelectView;
    /**
     * The photo-remark dialog is built once in regFilter and holds mInputEdit and mSelectView.
     * onClick shows it instead of submitting when attendanceType is 1, and its confirm button
     * starts the upload.
     */
    private AlertDialog alert;
    /*param*/
    private ArrayList<SignRecord> mList = new ArrayList<>(), mAppList = new ArrayList<>();
    /**
     * Holds the "mac" values of the server's wifiList. The connected access point's BSSID prefix
     * is tested against each entry to decide whether the WiFi hint and icon are shown.
     */
    private ArrayList<String> mWifiMacAddress = new ArrayList<>();
    private AMap aMap;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    /**
     * Set by activate and cleared by deactivate. onLocationChanged ignores fixes while it is null,
     * so from onPause on, distance, latitude and longitude stop changing until the map activates
     * location again.
     */
    private OnLocationChangedListener mListener;
    /**
     * mChoiseTime is the queried day as year-month-day without zero padding, for example the fifth
     * of March gives year-3-5. mMarkerRemark becomes the marker title, and mLoactionAddress is the
     * last geocoded address. mWifiSsid holds the value of getBSSID and mWifiName holds getSSID,
     * quotes included.
     */
    private String mChoiseTime, mMarkerRemark = "", mLoactionAddress = "", mWifiSsid = "", mWifiName = "";
    /**
     * Bound to the looper of the thread that creates the fragment. The timer task posts through
     * it, because the timer's own thread must not touch mCurrentTimeTx.
     */
    private Handler handler = new Handler(Looper.myLooper());
    /**
     * isRegrise becomes true once regFilter has registered mReceiver, and onDestroy unregisters
     * only then. initRange stops setContent from adding the range circle again on later reloads.
     */
    private boolean isRegrise, initRange;
    /**
     * A scratch list reused by the photo receiver to rebuild the selector's results with the new
     * photo appended.
     */
    private ArrayList<String> mResults = new ArrayList<>();
    /**
     * salaryRange is the radius in metres, compared with distance. attendanceState 1 and 2 drive
     * the clock-in and clock-out labels, and 3 hides the ring. attendanceType 0 submits directly
     * and 1 needs a photo. isInner 1 allows punching outside the radius. signId is the record used
     * for a plain clock-out.
     */
    private int salaryRange, attendanceState, attendanceType, isInner, hasAttendanceGroup, isHoliday, signId;
    /**
     * Destination of the watermarked camera photo; its path is added to the selector's results and
     * sent in the upload. The File_callback broadcast deletes it.
     */
    private File mTempImageFile;
    /**
     * latitude and longitude are the last good fix and stay 0 until one arrives, which onClick
     * treats as "still locating". lat and lng are the configured centre read in setContent.
     */
    private double latitude, longitude, lat, lng;
    /**
     * Filled from the upload reply (code 20840) and sent by the next submitParames, which resets
     * it to empty afterwards.
     */
    private String imageUrl = "";
    private Activity mActivity;
    /**
     * applist collects the approval forms parsed in setApproval. mActionSheet caches the sheet
     * built from them, so carsh fetches the forms only while it is still null.
     */
    private ArrayList<InitiateApproval> applist = new ArrayList<>();
    private ActionSheetDialog mActionSheet = null;
    /**
     * Ticks the on-screen clock every second; onDestroy cancels it.
     */
    private Timer timer;

    /**
     * Order matters here. mapView.onCreate must run before init, because init calls getMap.
     * mActivity must be set before regFilter, which builds the photo dialog with it. regFilter
     * must run before any submit reply, because onSuccess clears mInputEdit and mSelectView.
     */
    @Override
    protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_coordination_attendance_statistics_fragment_punchtheclock_fragment, container, false);
        mActivity = getActivity();
        mScrollView = view.findViewById(R.id.mScrollew);
        /*地图控件*/
        mapView = view.findViewById(R.id.map);
        /*实现地图生命周期管理*/
        mapView.onCreate(savedInstanceState);
        /*动态设置地图大小*/
        RelativeLayout.LayoutParams relapara = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
        // The map takes 30% of the screen height; for a 2000-pixel screen the factor gives 600,
        // cast to int.
        relapara.height = (int) (DynamicView.dynamicHeight(getActivity()) * 0.3f);
        mapView.setLayoutParams(relapara);
        /*初始化*/
        init();
        mScrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
        MapContainer map_container = view.findViewById(R.id.map_ct);
        map_container.setScrollView(mScrollView);
        /*布局实例化*/
        mIconSignView = view.findViewById(R.id.icon_sign_view);
        mAddressTx = view.findViewById(R.id.address_tx);
        mAddressHintTx = view.findViewById(R.id.address_hint_tx);
        mCardMonthTx = view.findViewById(R.id.card_month_tx);
        mCalendarSelectView = view.findViewById(R.id.calendarselect_view);
        mCalendarSelectView.setCalendarLinstens(this);
        mRemarkOnCardTx = view.findViewById(R.id.remark_on_card_tx);
        mCurrentTimeTx = view.findViewById(R.id.current_time_tx);
        mShiftTx = view.findViewById(R.id.shift_tx);
        mApprovalList = view.findViewById(R.id.approval_list);
        mApprovalAdapter = new PunchTheClockApprovalAdapter(getActivity(), mAppList);
        mApprovalList.setAdapter(mApprovalAdapter);
        mApprovalList.setOnItemClickListener(this);
        mSignList = view.findViewById(R.id.sign_list);
        mAdapter = new PunchTheClockAdapter(getActivity(), mList);
        mAdapter.setSignOnClick(this);
        mSignList.setAdapter(mAdapter);
        mNoContentImg = view.findViewById(R.id.nocontent_img);
        mNoContentTx = view.findViewById(R.id.nocontent_text);
        mNoContentImg.setImageBitmap(Utils.readBitMap(getActivity(), R.mipmap.common_bg_notscheduling));
        mNoContentTx.setText("管理员今日未给你排班");
        DynamicView.dynamicSizeLinear(Utils.getUISize(getActivity(), 0.8), Utils.getUISize(getActivity(), 0.4), mNoContentImg);
        mTheOuterRingRela = view.findViewById(R.id.the_outer_ring_rela);
        mTheOuterRingRela.setOnClickListener(this);
        mTheInnerRingLinear = view.findViewById(R.id.the_inner_ring_linear);
        // These are the same blue ring colours that setContent and onLocationChanged set for
        // clock-in and clock-out inside the range.
        GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
        mOuterGrad.setColor(Color.parseColor("#1814a4f4"));
        GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
        mInnerGrad.setColor(Color.parseColor("#14a4f4"));
        /*数据初始化*/
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January reads 0 and the label becomes "1月".
        mCardMonthTx.setText(c.get(Calendar.MONTH) + 1 + "月");
        // Built without zero padding, for example the fifth of March gives year-3-5. The same
        // string is sent as attendancetime, and the calendar's getTime(String) later replaces it.
        mChoiseTime = c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
        // getTime starts the one-second clock. regFilter registers the broadcast receiver and
        // builds the photo dialog that onClick and onSuccess rely on.
        getTime();
        regFilter();
        /*网络请求*/
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("attendancetime", mChoiseTime);
        // Request code 355 routes the reply to setContent through onSuccess; getTime(String) and
        // the post-punch reload reuse the same request.
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=attendancedetail", 355, map, this);
        return view;
    }

    @Override
    public void onSuccess(String result, int code) {
        setLoadingDiaLog(false);
        // Both submit codes share one path: check status, show the success dialog, clear the
        // remark inputs, then reload the day so the new record and the next state appear.
        if (code == 20872 || code == 732) {
            setLoadingContent("数据加载中");
            JSONObject jsonObject = Utils.jsonIsTrue(result);
            if (jsonObject.getIntValue("status") == 200) {
                LinearLayout linearLayout = new LinearLayout(mActivity);
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                ImageView imageView = new ImageView(mActivity);
                linearLayout.addView(imageView);
                DynamicView.dynamicSizeLinear(Utils.getUISize(mActivity, 0.5), Utils.getUISize(mActivity, 0.45), imageView);
                // A 732 reply, the record-id clock-out sent through refresh, always shows the
                // punch-out picture. Otherwise attendanceState, still holding the value from
                // before the reload, picks the picture: 1 shows punch-in and anything else shows
                // punch-out.
                if (code == 732) {
                    imageView.setImageBitmap(Utils.readBitMap(mActivity, R.mipmap.punch_bg_punchout));
                } else {
                    if (attendanceState == 1) {
                        imageView.setImageBitmap(Utils.readBitMap(mActivity, R.mipmap.punch_bg_punchin));
                    } else {
                        imageView.setImageBitmap(Utils.readBitMap(mActivity, R.mipmap.punch_bg_punchout));
                    }
                }
                // The dialog title is whatever time the ticking clock label shows at that moment.
                new AlertDialog(mActivity).builder().setTitle(mCurrentTimeTx.getText().toString()).setMsg("打卡成功").setBackGround(12, mActivity.getResources().getColor(R.color.wuse40)).setView(linearLayout, mActivity).setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                // Clears the remark and photos so the next photo punch starts with an empty
                // dialog.
                mInputEdit.setText("");
                mSelectView.setResults(new ArrayList<String>());
                setLoadingDiaLog(true);
                Map<String, String> map = new HashMap<>();
                map.put("attendancetime", mChoiseTime);
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=attendancedetail", 355, map, this);
            } else {
                ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
            }
        } else if (code == 355) {
            setContent(result);
        } else if (code == 357) {
            setApproval(result);
        } else if (code == 20840) {
            imageUrl = result;
            submitParames(attendanceState);
        }
    }

    @Override
    public void onFailure(Object obj, int code) {
        setLoadingDiaLog(false);
        if (code == 20840) {
            ToastUtils.showShortToast(getActivity(), "图片上传失败，请重试！");
        } else if (code == 20872) {
            setLoadingContent("数据加载中");
            ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
        } else {
            ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
        }
    }

    /**
     * isinnerSign is 0 inside the radius and 1 outside; distance is the metres from the last good
     * fix to the configured point. onLocationChanged writes both, and submitParames sends them.
     */
    private int isinnerSign;
    private float distance;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.the_outer_ring_rela:/*打卡操作*/
                // Both coordinates keep their default 0 until onLocationChanged stores a
                // successful fix.
                if (latitude == 0 && longitude == 0) {
                    ToastUtils.showShortToast(getActivity(), "正在定位，请稍后再试");
                    break;
                }
                // Only states 1 and 2 react; state 3 hides the ring in setContent, and any other
                // value falls through with no action.
                if (attendanceState == 1) {
                    if (distance < salaryRange) {
                        if (attendanceType == 1) {
                            alert.show();
                        } else if (attendanceType == 0) {
                            submitParames(1);
                        }
                    } else {
                        if (isInner == 1) {
                            if (attendanceType == 1) {
                                alert.show();
                            } else if (attendanceType == 0) {
                                submitParames(1);
                            }
                        }
                    }
                } else if (attendanceState == 2) {
                    if (distance < salaryRange) {
                        if (attendanceType == 1) {
                            alert.show();
                        } else if (attendanceType == 0) {
                            submitParames(2);
                        }
                    } else {
                        if (isInner == 1) {
                            if (attendanceType == 1) {
                                alert.show();
                            } else if (attendanceType == 0) {
                                submitParames(2);
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * upDownInt 1 posts a clock-in with address, phone and location fields, tagged 20872. Any
     * other value posts a clock-out. Values above 2 are record ids from refresh, posted with
     * leavereset and tag 732; value 2 uses signId from setContent. Both clock-out branches send
     * the same location fields under clock-out keys.
     */
    private void submitParames(int upDownInt) {
        setLoadingContent("数据提交中");
        setLoadingDiaLog(true);
        TelephonyManager mTm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is sent as PhoneCode or outphonecode; the subscriber id is only logged.
        String mIMEI = mTm.getDeviceId();
        String mIESI = mTm.getSubscriberId();
        Log.i("MainActivity.this", "设备IMEI码" + mIMEI + "设备IESI码" + mIESI);
        String address = "";
        if (mAddressTx.getText() == null) {
            address = "";
        } else {
            address = mAddressTx.getText().toString();
        }
        String memo = "";
        if (mInputEdit.getText() == null) {
            memo = "";
        } else {
            memo = mInputEdit.getText().toString();
        }
        // An empty remark is replaced by "签到", so the memo sent is never empty.
        if (memo.equals("")) {
            memo = "签到";
        }
        String fromPhone = android.os.Build.BRAND + android.os.Build.MODEL;
        Map<String, String> params = new HashMap<>();
        params.put("memo", memo);
        params.put("imageurl", imageUrl);
        if (upDownInt == 1) {
            // Joins the displayed label and the geocoded address with a colon; for example, WiFi
            // name Office and street address Main St give "Office:Main St". When no WiFi hint is
            // shown, both parts come from the same geocoded address.
            params.put("address", address + ":" + mLoactionAddress);
            // The hint is visible only when the connected BSSID matched a configured entry, so
            // signInMac is sent only for a recognised network.
            if (mAddressHintTx.getVisibility() == View.VISIBLE) {//wifi连接
                params.put("signInMac", mWifiSsid);
            }
            params.put("fromPhone", fromPhone);
            params.put("PhoneCode", mIMEI);
            params.put("distance", distance + "");
            params.put("latitude", latitude + "");
            params.put("longitude", longitude + "");
            params.put("isinnerSign", isinnerSign + "");
            _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=sign&type=add&phoneType=ios", 20872, params, this);
        } else {
            params.put("signoutaddress", mLoactionAddress);
            if (mAddressHintTx.getVisibility() == View.VISIBLE) {//wifi连接
                params.put("signuutMac", mWifiSsid);
            }
            params.put("isinnerSign", isinnerSign + "");
            // Unlike the guarded key above, this key is always sent, even when mWifiSsid is empty
            // because WiFi is off.
            params.put("signoutmac", mWifiSsid);
            params.put("distance", distance + "");
            params.put("latitude", latitude + "");
            params.put("longitude", longitude + "");
            params.put("outfromPhone", Build.BRAND + Build.MODEL);
            params.put("outphonecode", mIMEI + "");
            // Values 1 and 2 name the punch kind; a larger value is a record id from refresh. For
            // example, refresh(57) posts signinId=57 with leavereset=1, and its reply arrives
            // under code 732.
            if (upDownInt > 2) {
                params.put("leavereset", "1");
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=sign&phoneType=ios&signinId=" + upDownInt, 732, params, this);
            } else {
                _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=sign&phoneType=ios&signinId=" + signId, 20872, params, this);
            }
        }
        // Cleared here, once the request has been built, so a later non-photo punch does not
        // resend an earlier upload's URL.
        imageUrl = "";
    }

    @Override
    public void refresh(int signId) {
        submitParames(signId);
    }

    @Override
    public void carsh(int signId) {
        if (mActionSheet != null) {
            mActionSheet.show(1);
        } else {
            setLoadingDiaLog(true);
            _Volley().volleyRequest_GET("/mobileHandle/myproject/mysinginnew.ashx?action=getsysworkflowform", 357, this);
        }
    }

    @Override
    public void findDetails(int id) {
        /**用来显示打卡备注*/
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.background_white));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        TextView mInputText = ViewUtils.getTextView(mActivity, 546223, mActivity.getResources().getColor(R.color.wuse41), 13, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, "");
        mInputText.setPadding(Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10));
        mInputText.setText(mList.get(id).memo);
        linearLayout.addView(mInputText);
        ImageSelectView mSelectView = new ImageSelectView(mActivity);
        mSelectView.clearStyle(R.color.white);
        mSelectView.clearMargin();
        mSelectView.setGridNum(3);
        mSelectView.setClientUrlStyle();
        linearLayout.addView(mSelectView);
        new AlertDialog(mActivity).builder().setTitle("打卡备注").setBackGround().setView(linearLayout, mActivity).setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).show();
        // The images are set after show(), once the dialog holds the selector.
        mSelectView.setResults(mList.get(id).mImageList);
    }

    @Override
    public void getMonth(String month) {
        mCardMonthTx.setText(month);
    }

    @Override
    public void getTime(String time) {
        mChoiseTime = time;
        setLoadingDiaLog(true);
        Map<String, String> map = new HashMap<>();
        map.put("attendancetime", mChoiseTime);
        _Volley().volleyStringRequest_POST("/mobileHandle/myproject/mysinginnew.ashx?action=attendancedetail", 355, map, this);
    }

    /**
     * Parses the day-detail reply into fragment state and views, in this order: config point and
     * radius, ring state and labels, WiFi list and match, approval rows, then sign rows. A bad
     * status shows the message and returns with every field unchanged.
     */
    private void setContent(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            DialogBox.alertFins(getActivity(), jsonObject.getString("msg"));
            return;
        } else {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            // signId is stored before the try, so it is updated even when the location config
            // below fails.
            signId = data.getIntValue("signId");
            try {
                // If reading the config or drawing the circle throws, the alert shows and the
                // method returns before the state fields, lists and labels are updated, so the
                // previous values stay in force.
                lat = data.getDoubleValue("configLatitude");
                lng = data.getDoubleValue("configLongitude");
                salaryRange = data.getIntValue("configRange");
                /**表明只加载一次*/
                if (!initRange) {
                    // The circle is drawn only for a positive lng; a missing or zero config reads
                    // as 0 and skips the drawing.
                    if (lng > 0) {
                        LatLng latLng = new LatLng(lng, lat);
                        aMap.addCircle(new CircleOptions().center(latLng).radius(salaryRange).fillColor(Color.argb(30, 0, 184, 169)).strokeColor(Color.argb(255, 0, 184, 169)).strokeWidth(2));
                    }
                }
                // Set even when no circle was drawn, so later reloads never draw it.
                initRange = true;
            } catch (Exception e) {
                DialogBox.alert(getActivity(), "签到位置设置有误，请联系客服");
                return;
            }
            mShiftTx.setText(data.getString("workStateStr"));
            attendanceState = data.getIntValue("attendanceState");
            attendanceType = data.getIntValue("attendanceType");
            isInner = data.getIntValue("isInner");
            hasAttendanceGroup = data.getIntValue("hasAttendanceGroup");
            isHoliday = data.getIntValue("isHoliday");
            // States 1 and 2 show the list and the ring, labelled "上班" or "下班" with a photo or
            // plain prefix from attendanceType. onLocationChanged overwrites these labels with its
            // range-aware versions on the next fix.
            if (attendanceState == 1) {
                mSignList.setVisibility(View.VISIBLE);
                mTheOuterRingRela.setVisibility(View.VISIBLE);
                mNoContentImg.setVisibility(View.GONE);
                mNoContentTx.setVisibility(View.GONE);
                if (attendanceType == 1) {
                    mRemarkOnCardTx.setText("拍照上班");
                } else if (attendanceType == 0) {
                    mRemarkOnCardTx.setText("上班打卡");
                }
                // A failed cast of the ring backgrounds is swallowed, leaving the colours as they
                // were.
                try {
                    GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
                    mOuterGrad.setColor(Color.parseColor("#1814a4f4"));
                    GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
                    mInnerGrad.setColor(Color.parseColor("#14a4f4"));
                } catch (Exception E) {
                }
            } else if (attendanceState == 2) {
                mSignList.setVisibility(View.VISIBLE);
                mTheOuterRingRela.setVisibility(View.VISIBLE);
                mNoContentImg.setVisibility(View.GONE);
                mNoContentTx.setVisibility(View.GONE);
                if (attendanceType == 1) {
                    mRemarkOnCardTx.setText("拍照下班");
                } else if (attendanceType == 0) {
                    mRemarkOnCardTx.setText("下班打卡");
                }
                try {
                    GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
                    mOuterGrad.setColor(Color.parseColor("#1814a4f4"));
                    GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
                    mInnerGrad.setColor(Color.parseColor("#14a4f4"));
                } catch (Exception E) {
                }
            } else if (attendanceState == 3) {
                if (attendanceType == 2) {
                    mSignList.setVisibility(View.GONE);
                    mNoContentImg.setVisibility(View.VISIBLE);
                    mNoContentTx.setVisibility(View.VISIBLE);
                    mTheOuterRingRela.setVisibility(View.GONE);
                } else if (attendanceType == 3) {
                    mSignList.setVisibility(View.VISIBLE);
                    mNoContentImg.setVisibility(View.GONE);
                    mNoContentTx.setVisibility(View.GONE);
                    mTheOuterRingRela.setVisibility(View.GONE);
                } else {
                    mSignList.setVisibility(View.VISIBLE);
                    mNoContentImg.setVisibility(View.GONE);
                    mNoContentTx.setVisibility(View.GONE);
                    mTheOuterRingRela.setVisibility(View.GONE);
                }
            }
            // Only a present wifiList replaces the stored entries; a missing one leaves the
            // previous list in place.
            JSONArray macRows = JSON.parseArray(data.getString("wifiList"));
            if (macRows != null) {
                mWifiMacAddress.clear();
                for (int i = 0; i < macRows.size(); i++) {
                    JSONObject obj = JSON.parseObject(macRows.get(i).toString());
                    if (obj != null) {
                        mWifiMacAddress.add(obj.getString("mac"));
                    }
                }
            }
            // On WiFi, the label shows the network name with its quotes removed, for example
            // "Office" in quotes becomes Office, and the icon starts as the address icon until a
            // match is found.
            if (Utils.isWifi(getActivity())) {
                WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifiManager.getConnectionInfo();
                mWifiSsid = info.getBSSID();
                mWifiName = info.getSSID();
                mAddressTx.setText(mWifiName.replace("\"", ""));
                mAddressHintTx.setVisibility(View.GONE);
                mIconSignView.setBackgroundResource(R.mipmap.icon_punch_address);
                for (int i = 0; i < mWifiMacAddress.size(); i++) {
                    if (!TextUtils.isEmpty(mWifiMacAddress.get(i))) {
                        try {
                            // The last 6 characters of the connected BSSID are dropped before the
                            // contains test; a 17-character BSSID keeps its first 11, its first
                            // four octets, so any configured entry holding that prefix matches. A
                            // null or short BSSID throws and ends the scan with no match.
                            if (mWifiMacAddress.get(i).contains(mWifiSsid.substring(0, mWifiSsid.length() - 6))) {
                                mAddressHintTx.setVisibility(View.VISIBLE);
                                mIconSignView.setBackgroundResource(R.mipmap.icon_punch_wifi);
                                break;
                            }
                        } catch (Exception e) {
                            break;
                        }
                    }
                }
            }
            // Each approval flow is stored as a SignRecord that reuses its fields: flowID becomes
            // id, flowType becomes signType, the title becomes memoStr, and date text plus work
            // text becomes signStateRemark. onItemClick later reads id.
            JSONArray sysFlowList = JSON.parseArray(data.getString("sysFlowList"));
            if (sysFlowList != null) {
                mAppList.clear();
                for (int i = 0; i < sysFlowList.size(); i++) {
                    JSONObject obj = JSON.parseObject(sysFlowList.get(i).toString());
                    SignRecord entity = new SignRecord();
                    entity.id = obj.getIntValue("flowID");
                    entity.signType = obj.getIntValue("flowType");
                    entity.memoStr = obj.getString("flowTitle");
                    entity.signStateRemark = obj.getString("flowDateStr") + obj.getString("flowWorkStr");
                    mAppList.add(entity);
                }
            }
            mApprovalAdapter.notifyDataSetChanged();
            // Sign rows are rebuilt only when signList is present. Each image path is prefixed
            // with Utils.getHost() so the detail selector gets full URLs.
            JSONArray rows = JSON.parseArray(data.getString("signList"));
            if (rows != null) {/*签到记录列表*/
                mList.clear();
                for (int i = 0; i < rows.size(); i++) {
                    JSONObject obj = JSON.parseObject(rows.get(i).toString());
                    SignRecord entity = new SignRecord();
                    entity.id = obj.getIntValue("signID");
                    entity.signType = obj.getIntValue("signType");
                    entity.id = obj.getIntValue("signID");
                    entity.exceptionStr = obj.getString("exceptionStr");
                    entity.memoStr = obj.getString("memoStr");
                    entity.timeStr = obj.getString("timeStr");
                    entity.isInnerSign = obj.getIntValue("isInnerSign");
                    entity.memo = obj.getString("memo");
                    entity.signState = obj.getIntValue("signState");
                    entity.signStateStr = obj.getString("signStateStr");
                    entity.signStateRemark = obj.getString("signStateRemark");
                    entity.signDate = obj.getString("signDate");
                    entity.signAddress = obj.getString("signAddress");
                    entity.signStateColor = obj.getString("signStateColorStr");
                    entity.mImageList = new ArrayList<String>();
                    JSONArray imageList = JSON.parseArray(obj.getString("imageList"));
                    if (imageList != null) {
                        for (int j = 0; j < imageList.size(); j++) {
                            JSONObject imgobj = JSON.parseObject(imageList.get(j).toString());
                            if (imgobj != null) {
                                entity.mImageList.add(Utils.getHost() + imgobj.getString("path"));
                            }
                        }
                    }
                    mList.add(entity);
                }
            }
            // The synthetic "旷工一天" row (absent for the whole day) is added after the server rows,
            // so it is always last, and only for state 3 with type 3.
            if (attendanceState == 3) {
                if (attendanceType == 3) {
                    /*在列表底部追加一条旷工记录*/
                    SignRecord entity = new SignRecord();
                    entity.isnoSign = 1;
                    entity.signStateStr = "旷工一天";
                    mList.add(entity);
                }
            }
            mAdapter.notifyDataSetChanged();
            // Always-scroll transcript mode keeps the list scrolled to its newest, bottom row
            // whenever the data changes.
            mSignList.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        }
    }

    /**
     * Builds the action sheet once, then adds one item per form row and shows it. Because carsh
     * requests forms only while mActionSheet is null, this runs once in practice. Each item opens
     * one of three screens: ChoiseProcessActivity when workFlowInfoCount is above 1,
     * ChoiseFrontApprovalActivity when isFrontWork is positive, otherwise ApprovalProcessActivity.
     */
    private void setApproval(String result) {
        JSONObject jsonObject = Utils.jsonIsTrue(result);
        if (jsonObject.getIntValue("status") != 200) {
            ToastUtils.showShortCenterToast(getActivity(), jsonObject.getString("msg"));
        } else {
            JSONObject data = JSON.parseObject(jsonObject.getString("data"));
            if (mActionSheet == null) {
                mActionSheet = new ActionSheetDialog(mActivity);
                mActionSheet.builder();
                mActionSheet.setCancelable(true);
                mActionSheet.setCanceledOnTouchOutside(true);
            }
            JSONArray rows = JSON.parseArray(data.getString("rows"));
            if (rows != null) {/*审批流程列表*/
                applist.clear();
                for (int i = 0; i < rows.size(); i++) {
                    // final so each item's click listener keeps its own row; the listener reads
                    // its values from this object when tapped.
                    final JSONObject jsonObj = JSON.parseObject(rows.get(i).toString());
                    InitiateApproval entity = new InitiateApproval();
                    entity.id = jsonObj.getIntValue("id");
                    entity.name = jsonObj.getString("formName");
                    entity.isFrontWork = jsonObj.getIntValue("isFrontWork");
                    entity.fromId = jsonObj.getString("workFlowFromId");
                    entity.workFlowName = jsonObj.getString("workFlowName");
                    entity.workFlowInfoCount = jsonObj.getIntValue("workFlowInfoCount");
                    applist.add(entity);
                    mActionSheet.addSheetItem(jsonObj.getString("workFlowName"), ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    if (jsonObj.getIntValue("workFlowInfoCount") > 1) {/*并多流程*/
                                        Intent intent = new Intent(mActivity, ChoiseProcessActivity.class);
                                        intent.putExtra("fromId", jsonObj.getString("workFlowFromId"));
                                        intent.putExtra("id", jsonObj.getIntValue("id"));
                                        intent.putExtra("title", jsonObj.getString("workFlowName"));
                                        intent.putExtra("type", 1);
                                        startActivity(intent);
                                    } else {
                                        if (jsonObj.getIntValue("isFrontWork") > 0) {
                                            Intent intent = new Intent(mActivity, ChoiseFrontApprovalActivity.class);
                                            intent.putExtra("fromId", jsonObj.getString("workFlowFromId"));
                                            intent.putExtra("id", jsonObj.getIntValue("id"));
                                            intent.putExtra("frontId", jsonObj.getIntValue("isFrontWork"));
                                            intent.putExtra("title", jsonObj.getString("workFlowName"));
                                            startActivity(intent);
                                        } else {
                                            Intent intent = new Intent(mActivity, ApprovalProcessActivity.class);
                                            intent.putExtra("fromId", jsonObj.getIntValue("id"));
                                            intent.putExtra("id", jsonObj.getString("workFlowFromId"));
                                            intent.putExtra("title", jsonObj.getString("workFlowName"));
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });
                }
            }
            mActionSheet.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ApprovalDetailsActivity.class);
        intent.putExtra("id", mAppList.get(position).id);
        getActivity().startActivity(intent);
    }

    /**
     * 方法必须重写
     */

    @Override
    public void onResume() {
        super.onResume();
        // Forwards resume to the map view, as the AMap map view requires.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // deactivate stops and destroys the location client, so no fixes arrive while paused;
        // activate builds a new client when the map calls it again.
        deactivate();
    }

    /**
     * 方法必须重写
     */

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the map view save its own state into the same bundle.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (aMap != null) {
            mUiSettings.setLogoPosition(0);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation.getErrorCode() == 10) {
            DialogBox.alertFins(getActivity(), "定位启动失败，请重新打开尝试");
        } else {
            if (mListener != null && amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                    latitude = amapLocation.getLatitude();
                    longitude = amapLocation.getLongitude();
                    // The distance in metres is measured from the fix to the point built from lng
                    // and lat read in setContent.
                    distance = AMapUtils.calculateLineDistance(new LatLng(latitude, longitude), new LatLng(lng, lat));
                    /**如果当前签到点距离小于配置点*/
                    if (distance < salaryRange) {
                        isinnerSign = 0;
                        if (attendanceState == 1) {
                            mSignList.setVisibility(View.VISIBLE);
                            mTheOuterRingRela.setVisibility(View.VISIBLE);
                            mNoContentImg.setVisibility(View.GONE);
                            mNoContentTx.setVisibility(View.GONE);
                            if (attendanceType == 1) {
                                mRemarkOnCardTx.setText("拍照上班");
                            } else if (attendanceType == 0) {
                                mRemarkOnCardTx.setText("上班打卡");
                            }
                            try {
                                GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
                                mOuterGrad.setColor(Color.parseColor("#1814a4f4"));
                                GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
                                mInnerGrad.setColor(Color.parseColor("#14a4f4"));
                            } catch (Exception E) {
                            }
                        } else if (attendanceState == 2) {
                            mSignList.setVisibility(View.VISIBLE);
                            mTheOuterRingRela.setVisibility(View.VISIBLE);
                            mNoContentImg.setVisibility(View.GONE);
                            mNoContentTx.setVisibility(View.GONE);
                            if (attendanceType == 1) {
                                mRemarkOnCardTx.setText("拍照下班");
                            } else if (attendanceType == 0) {
                                mRemarkOnCardTx.setText("下班打卡");
                            }
                            try {
                                GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
                                mOuterGrad.setColor(Color.parseColor("#1814a4f4"));
                                GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
                                mInnerGrad.setColor(Color.parseColor("#14a4f4"));
                            } catch (Exception E) {
                            }
                        }
                        mMarkerRemark = "已进入考勤范围";
                    } else {/*不在签到点就不考虑wifi了*/
                        // Outside the radius, a punch is possible only when isInner is 1, which
                        // shows the field labels in green; otherwise the ring reads "无法打卡" in a
                        // darker blue and onClick ignores taps.
                        isinnerSign = 1;
                        if (attendanceState == 1) {
                            mSignList.setVisibility(View.VISIBLE);
                            mTheOuterRingRela.setVisibility(View.VISIBLE);
                            mNoContentImg.setVisibility(View.GONE);
                            mNoContentTx.setVisibility(View.GONE);
                            if (isInner == 1) {
                                if (attendanceType == 1) {
                                    mRemarkOnCardTx.setText("外拍上班");
                                } else if (attendanceType == 0) {
                                    mRemarkOnCardTx.setText("外勤上班");
                                }
                                try {
                                    GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
                                    mOuterGrad.setColor(Color.parseColor("#1800b8a9"));
                                    GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
                                    mInnerGrad.setColor(Color.parseColor("#00b8a9"));
                                } catch (Exception E) {
                                }
                            } else {
                                mRemarkOnCardTx.setText("无法打卡");
                                try {
                                    GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
                                    mOuterGrad.setColor(Color.parseColor("#181083c3"));
                                    GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
                                    mInnerGrad.setColor(Color.parseColor("#1083c3"));
                                } catch (Exception E) {
                                }
                            }
                        } else if (attendanceState == 2) {
                            mSignList.setVisibility(View.VISIBLE);
                            mTheOuterRingRela.setVisibility(View.VISIBLE);
                            mNoContentImg.setVisibility(View.GONE);
                            mNoContentTx.setVisibility(View.GONE);
                            if (isInner == 1) {
                                if (attendanceType == 1) {
                                    mRemarkOnCardTx.setText("外拍下班");
                                } else if (attendanceType == 0) {
                                    mRemarkOnCardTx.setText("外勤下班");
                                }
                                try {
                                    GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
                                    mOuterGrad.setColor(Color.parseColor("#1800b8a9"));
                                    GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
                                    mInnerGrad.setColor(Color.parseColor("#00b8a9"));
                                } catch (Exception E) {
                                }
                            } else {
                                mRemarkOnCardTx.setText("无法打卡");
                                try {
                                    GradientDrawable mOuterGrad = (GradientDrawable) mTheOuterRingRela.getBackground();
                                    mOuterGrad.setColor(Color.parseColor("#181083c3"));
                                    GradientDrawable mInnerGrad = (GradientDrawable) mTheInnerRingLinear.getBackground();
                                    mInnerGrad.setColor(Color.parseColor("#1083c3"));
                                } catch (Exception E) {
                                }
                            }
                        }
                        // The distance is truncated and then 1 is added, so 123.4 metres shows as
                        // 124 and 99.9 shows as 100.
                        mMarkerRemark = "未进入考勤范围" + ((int) distance + 1) + "米";
                    }
                    amapLocation.getCountry();
                    amapLocation.getProvince();
                    amapLocation.getCity();
                    amapLocation.getDistrict();
                    amapLocation.getStreet();
                    amapLocation.getStreetNum();
                    amapLocation.getCityCode();
                    amapLocation.getAdCode();
                    /*动态设置地图上得显示地址*/
                    if (mAddressHintTx.getVisibility() == View.GONE) {/*当wifi连接时 不显示获取到的地址*/
                        mAddressTx.setText(amapLocation.getAddress());
                    }
                    mLoactionAddress = amapLocation.getAddress();
                    // The first marker on screen receives the range remark as its title;
                    // showInfoWindow then asks getInfoWindow to draw it, and a failure there is
                    // swallowed.
                    if (aMap.getMapScreenMarkers() != null && aMap.getMapScreenMarkers().size() > 0) {
                        Marker marker = aMap.getMapScreenMarkers().get(0);
                        marker.setAnchor(0.5f, 0.5f);
                        marker.setTitle(mMarkerRemark);
                        try {
                            marker.showInfoWindow();
                        } catch (Exception e) {

                        }
                    }
                } else {
                    // On a failed fix latitude, longitude and distance keep their previous values,
                    // or stay 0 before the first success, so onClick keeps reporting that location
                    // is in progress.
                    String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                    if (errText.indexOf("12") != -1) {
                    }
                    Log.e("AmapErr", errText);
                }
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        // Builds the client only when none exists, so repeated calls while it is active just swap
        // the listener. Fixes repeat every 1000 ms at high accuracy with addresses requested,
        // which fills getAddress for the label and the submit.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(getActivity());
            mLocationOption = new AMapLocationClientOption();
            /*设置定位时间*/
            mLocationOption.setInterval(1000);
            /*关闭缓存*/
            try {
                mLocationOption.setLocationCacheEnable(false);
            } catch (Exception e) {
                Log.e("SignAMapLocation", "关闭缓存失败");
            }
            /*设置定位监听*/
            mlocationClient.setLocationListener(this);
            /*设置为高精度定位模式*/
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            /*设置是否显示详细地址*/
            mLocationOption.setNeedAddress(true);
            /*设置定位参数*/
            mlocationClient.setLocationOption(mLocationOption);
            /*开始定位*/
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */

    @Override
    public void deactivate() {
        // The client is set to null so the next activate builds a fresh one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        TextView view = new TextView(getActivity());
        if (marker.getTitle().contains("未进入考勤范围")) {
            view.setBackgroundResource(R.mipmap.icon_common_redhint);
            view.setTextColor(Color.parseColor("#f6564d"));
        } else {
            view.setBackgroundResource(R.mipmap.icon_common_bluehint);
            view.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
        }
        view.setGravity(Gravity.CENTER);
        view.setText(marker.getTitle());
        view.setTextSize(13);
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Params.setMargins(0, 0, 0, Utils.dip2px(getActivity(), 30));
        view.setLayoutParams(Params);
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        TextView view = new TextView(getActivity());
        if (marker.getTitle().contains("未进入考勤范围")) {
            view.setBackgroundResource(R.mipmap.icon_common_redhint);
            view.setTextColor(Color.parseColor("#f6564d"));
        } else {
            view.setBackgroundResource(R.mipmap.icon_common_bluehint);
            view.setTextColor(getActivity().getResources().getColor(R.color.wuse37));
        }
        view.setGravity(Gravity.CENTER);
        view.setText(marker.getTitle());
        view.setTextSize(13);
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Params.setMargins(0, 0, 0, Utils.dip2px(getActivity(), 30));
        view.setLayoutParams(Params);
        return view;
    }

    /**
     * Starts with no delay and ticks every 1000 ms on the Timer's own thread. Each tick formats
     * the current time as HH:mm:ss with its own formatter and posts the text to handler for the UI
     * thread.
     */
    private void getTime() {
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                final String times = formatter.format(curDate);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentTimeTx.setText(times);
                    }
                });
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onDestroy() {
        // Releases the map, stops the clock, and unregisters the receiver only when regFilter has
        // registered it.
        super.onDestroy();
        /*回收地图资源*/
        mapView.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (isRegrise) {
            getActivity().unregisterReceiver(mReceiver);
        }
    }

    /**
     * Registers mReceiver for WiFi state changes and for the actions "Photo_callback" and
     * "File_callback", then builds the photo-remark dialog. The dialog holds the remark box and a
     * three-column image selector whose camera button launches capture.
     */
    public void regFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction("Photo_callback");
        filter.addAction("File_callback");
        getActivity().registerReceiver(mReceiver, filter);
        isRegrise = true;
        LinearLayout linearLayout = new LinearLayout(mActivity);
        linearLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.background_white));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        mInputEdit = ViewUtils.getEditText(mActivity, 54652, mActivity.getResources().getColor(R.color.wuse41), 13, 0, ViewGroup.LayoutParams.WRAP_CONTENT, "请输入备注", 5);
        mInputEdit.setPadding(Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10), Utils.dip2px(mActivity, 10));
        linearLayout.addView(mInputEdit);
        mSelectView = new ImageSelectView(mActivity);
        mSelectView.clearStyle(R.color.white);
        mSelectView.clearMargin();
        mSelectView.setGridNum(3);
        mSelectView.setOnCamerClick(new ImageSelectView.onCamre() {
            @Override
            public void click() {
                // At exactly 3 results the camera is refused, which caps a punch at three photos.
                if (mSelectView.getResults().size() == 3) {
                    DialogBox.alert(mActivity, "只能添加3张照片");
                } else {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (cameraIntent.resolveActivity(mActivity.getPackageManager()) != null) {//这句作用是如果没有相机则该应用不会闪退，要是不加这句则当系统没有相机应用的时候该应用会闪退
                        try {
                            // The temp file is the final home of the watermarked copy. The camera
                            // itself writes to image.jpg at the storage root, which the
                            // Photo_callback branch reads back.
                            mTempImageFile = FileUtils.createTmpFile(mActivity);//创建用来保存照片的文件
                        } catch (IOException ex) {
                            Log.e("mActivity", "launchCamera: ", ex);
                        }
                        if (mTempImageFile != null && mTempImageFile.exists()) {
                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "image.jpg")));
                            startActivityForResult(cameraIntent, 695);
                        } else {
                            ToastUtils.showShortToast(mActivity, "图片错误！");
                        }
                    } else {
                        ToastUtils.showShortToast(mActivity, "无法启动相机！");
                    }
                }
            }
        });
        linearLayout.addView(mSelectView);
        alert = new AlertDialog(mActivity);
        alert.builder().setTitle("打卡备注").setBackGround().setView(linearLayout, mActivity).setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming with no photo only shows a toast and keeps the dialog. Otherwise
                // every selected path is uploaded under code 20840, and the reply leads into
                // submitParames.
                if (mSelectView.getResults().size() == 0) {
                    ToastUtils.showShortCenterToast(mActivity, "当前为拍照打卡，请先拍照后在确定");
                } else {
                    if (mSelectView.getResults().size() > 0) {
                        setLoadingContent("上传图片中");
                    }
                    setLoadingDiaLog(true);
                    _Volley().volleyUpload(mSelectView.getResults(), 20840, FragmentPunchTheClock.this);
                }
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The map object and its settings are fetched and styled only on first use; the camera and
        // UI settings below are applied on every call.
        if (aMap == null) {
            aMap = mapView.getMap();
            mUiSettings = aMap.getUiSettings();
            setUpMap();
        }
        // Zoom level 17 frames the area around the location dot.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
        mUiSettings.setScaleControlsEnabled(true);/*显示比例尺*/
        mUiSettings.setZoomControlsEnabled(true);/*设置显示放大缩小*/
        mUiSettings.setCompassEnabled(false);/*不显示指南针*/
        aMap.setLocationSource(this);//设置定位监听
        mUiSettings.setMyLocationButtonEnabled(true);/* 设置默认定位按钮是否显示 */
        aMap.setMyLocationEnabled(true); // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        mUiSettings.setScrollGesturesEnabled(true);/*设置地图是否可以手势滑动*/
        mUiSettings.setZoomGesturesEnabled(true);/*设置地图是否可以手势缩放大小*/
        // Routes marker bubbles to getInfoWindow and getInfoContents so the range remark is drawn
        // with this fragment's styles.
        aMap.setInfoWindowAdapter(this);
    }

    /**
     * 定位
     */
    private void setUpMap() {
        // Uses the custom place icon with a zero-width stroke and a fully transparent fill, so no
        // accuracy circle is drawn around the dot.
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map_myplace));
        myLocationStyle.strokeColor(0);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));
        myLocationStyle.strokeWidth(0f);
        aMap.setMyLocationStyle(myLocationStyle);// 设置定位蓝点的Style
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }

    /**
     * Handles three actions. WiFi state changes update the network label, hint and icon with the
     * same prefix match setContent uses. Photo_callback watermarks the captured photo into
     * mTempImageFile and adds it to the selector. File_callback deletes that temp file.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            /**wifi连接状态的广播*/
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // On disconnect the label is emptied and the hint hidden; the next location fix
                // then fills the label with the geocoded address, since the hint is gone.
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    System.out.println("wifi网络连接断开");
                    mWifiSsid = "";
                    mWifiName = "";
                    mAddressTx.setText(mWifiName);
                    mAddressHintTx.setVisibility(View.GONE);
                    mIconSignView.setBackgroundResource(R.mipmap.icon_punch_address);
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    WifiManager wifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    System.out.println("连接到网络 " + wifiInfo.getSSID());
                    // "<unknown ssid>" is what WifiInfo reports when the name is unavailable, and
                    // such connections leave every field unchanged.
                    if (!wifiInfo.getSSID().equals("<unknown ssid>")) {
                        mWifiSsid = wifiInfo.getBSSID();
                        mWifiName = wifiInfo.getSSID();
                        mAddressTx.setText(mWifiName.replace("\"", ""));
                        mAddressHintTx.setVisibility(View.GONE);
                        for (int i = 0; i < mWifiMacAddress.size(); i++) {
                            if (!TextUtils.isEmpty(mWifiMacAddress.get(i))) {
                                try {
                                    // As in setContent, the last 6 characters of the BSSID are
                                    // dropped before the contains test, and an exception ends the
                                    // scan with no match.
                                    if (mWifiMacAddress.get(i).contains(mWifiSsid.substring(0, mWifiSsid.length() - 6))) {
                                        mAddressHintTx.setVisibility(View.VISIBLE);
                                        break;
                                    }
                                } catch (Exception e) {
                                    break;
                                }
                            }
                        }
                        if (mAddressHintTx.getVisibility() == View.VISIBLE) {
                            mIconSignView.setBackgroundResource(R.mipmap.icon_punch_wifi);
                        } else {
                            mIconSignView.setBackgroundResource(R.mipmap.icon_punch_address);
                        }
                    }
                }
            } else if (intent.getAction().equals("Photo_callback")) {
                // Reads the camera's image.jpg, turns it upright using the picture's stored
                // rotation, and shrinks it to a fifth of each side; a 4000×3000 photo becomes
                // 800×600. If scaling throws, the method returns and nothing is written. Two icons
                // and four texts are then stamped on before the result is saved.
                if (mTempImageFile != null) {
                    Bitmap mBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/image.jpg");
                    int degree = WaterMarkImagesSelectorActivity.readPictureDegree(Environment.getExternalStorageDirectory() + "/image.jpg");
                    Bitmap bitmapRotate = WaterMarkImagesSelectorActivity.rotateBitmapByDegree(mBitmap, degree);
                    Bitmap newBitmap = null;
                    try {
                        newBitmap = WaterMarkUtils.zoomBitmap(bitmapRotate, bitmapRotate.getWidth() / 5, bitmapRotate.getHeight() / 5);
                    } catch (Exception e) {
                        return;
                    }
                    mBitmap.recycle();
                    if (!bitmapRotate.isRecycled()) {
                        bitmapRotate.recycle();
                    }
                    // Formatting as "yyyy-MM-dd HH:mm" and splitting on the space gives the date
                    // at index 0 and the time at index 1.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    String time = format.format(new Date(System.currentTimeMillis()));
                    String[] dataTime = time.split(" ");
                    /*1 水印图片*/
                    Bitmap bmp = WaterMarkUtils.getReadBitMap(mActivity, R.drawable.icon_location_address);
                    int iconWidth = bmp.getWidth();
                    Bitmap newBmp = null;
                    // Icons shrink by 3.7 for brands containing "Le" and by 1.7 otherwise; a
                    // 74-pixel icon becomes 20 or 43 pixels.
                    if (android.os.Build.BRAND.contains("Le")) {
                        newBmp = Bitmap.createScaledBitmap(bmp, (int) (iconWidth / 3.7), (int) (iconWidth / 3.7), true);
                    } else {
                        newBmp = Bitmap.createScaledBitmap(bmp, (int) (iconWidth / 1.7), (int) (iconWidth / 1.7), true);
                    }
                    // Each stamping step returns a new bitmap, and the previous one is recycled
                    // right after, so only the newest copy stays alive through the chain.
                    bitmapRotate = WaterMarkUtils.createWaterMaskLeftBottom(mActivity, newBitmap, newBmp, 5, 38);
                    newBitmap.recycle();
                    bmp.recycle();
                    newBmp.recycle();
                    /*2 水印图片*/
                    bmp = WaterMarkUtils.getReadBitMap(mActivity, R.drawable.icon_location_time);
                    iconWidth = bmp.getWidth();
                    if (android.os.Build.BRAND.contains("Le")) {
                        newBmp = Bitmap.createScaledBitmap(bmp, (int) (iconWidth / 3.8), (int) (iconWidth / 3.8), true);
                    } else {
                        newBmp = Bitmap.createScaledBitmap(bmp, (int) (iconWidth / 1.8), (int) (iconWidth / 1.8), true);
                    }
                    Bitmap markBitmap = WaterMarkUtils.createWaterMaskLeftBottom(mActivity, bitmapRotate, newBmp, 5, 80);
                    bitmapRotate.recycle();
                    bmp.recycle();
                    newBmp.recycle();
                    /*水印文字*/
                    bitmapRotate = WaterMarkUtils.drawTextToBottomCenter(mActivity, markBitmap, dataTime[1], 45, Color.WHITE, 160);
                    markBitmap.recycle();
                    bitmapRotate = WaterMarkUtils.drawTextToLeftBottom(mActivity, bitmapRotate, SharePreferencesUtils.getBasePreferencesStr(mActivity, "permission_params_companyname"), 20, Color.WHITE, 10, 123);
                    bitmapRotate = WaterMarkUtils.drawTextToLeftBottom(mActivity, bitmapRotate, dataTime[0] + "  " + WaterMarkUtils.getWeek(), 20, Color.WHITE, 45, 85);
                    bitmapRotate = WaterMarkUtils.addWaterMark1(mActivity, bitmapRotate, mLoactionAddress, 68);

                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(mTempImageFile.getAbsolutePath());
                        // The photo is saved as JPEG at quality 100 into the temp file, and the
                        // stream is closed in finally even if the write fails.
                        bitmapRotate.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        bitmapRotate.recycle();
                        fos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // The current results are copied first, so existing photos are kept and the
                    // new path is appended last; the media scan makes the saved file visible to
                    // the gallery.
                    mResults.clear();
                    for (int i = 0; i < mSelectView.getResults().size(); i++) {
                        mResults.add(mSelectView.getResults().get(i));
                    }
                    getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(mTempImageFile)));
                    mResults.add(mTempImageFile.getAbsolutePath());
                    mSelectView.setResults(mResults);
                }
            } else if (intent.getAction().equals("File_callback")) {
                // Retries the delete until it succeeds, then drops the reference so the
                // Photo_callback branch skips until a new capture creates a file.
                while (mTempImageFile != null && mTempImageFile.exists()) {
                    if (mTempImageFile.delete()) {
                        mTempImageFile = null;
                    }
                }
            }
        }
    };

}
