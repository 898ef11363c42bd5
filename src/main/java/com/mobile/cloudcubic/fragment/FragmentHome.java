/*
 * Drives the home dashboard: a pull-to-zoom list of feature sections (homEntity) plus a grid of
 * shortcut modules (modulars), both chosen from role flags that the server returns. On create, on
 * a flagged resume or on pull-to-refresh, it either shows a fixed guest layout or requests the
 * user profile (tag 355), and each network reply is routed by its integer tag through onSuccess.
 * setpermission reads the flags, stores settings, resets the company list before requesting it
 * (tag 357), rebuilds both lists and installs a new HomeAdapter. A location fix is reverse
 * geocoded, and the city and device details are posted back. Scroll callbacks record item heights
 * in recordSp to estimate scroll distance and show or hide the title bar.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.mobile.cloudcubic.MyApp;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.GroupEdition;
import com.mobile.cloudcubic.entity.Home;
import com.mobile.cloudcubic.entity.HomeModular;
import com.mobile.cloudcubic.entity.Permission;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.fragment.adapter.GroupEditionAdapter;
import com.mobile.cloudcubic.fragment.adapter.HomeAdapter;
import com.mobile.cloudcubic.home.ChoiseCompanyActivity;
import com.mobile.cloudcubic.home.HomeSearchActivity;
import com.mobile.cloudcubic.home.PullToZoomListView;
import com.mobile.cloudcubic.home.city.CityPickerActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.PermissionUtils;
import com.mobile.cloudcubic.utils.SharePreferencesUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.zxing.CaptuActivity;
import com.mobile.cloudcubic.zxing.ShowCodeActivity;
import com.squareup.picasso.Picasso;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 控制台首页 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
@TargetApi(Build.VERSION_CODES.KITKAT)
public class FragmentHome extends Fragment implements AbsListView.OnScrollListener,View.OnClickListener, AdapterView.OnItemClickListener,HttpManagerIn {
	
	// Host activity captured in onCreateView; later used to read a string resource for the company
	// prompt and as the context for the "Organization" broadcasts.
	private Activity mContext;
	private RelativeLayout head_search_rela,message_rela;
	private TextView searchtoser_tx,news_tx,sign_tx,sweep_tx,code_tx,samllarch_tx,messagenum_tx;
	private LinearLayout titletop;
	// Sections shown by the list. This one instance is never reassigned and is handed to every new
	// HomeAdapter, so it is cleared and refilled in place.
	private ArrayList<Home> homEntity = new ArrayList<Home>();
	// Shortcut modules for the adapter. Each place that builds it (bIdentity, getIdentityModule,
	// onResume, setpermission) ends it with the "全部" entry.
	private ArrayList<HomeModular> modulars;
	private PullToZoomListView homeList;
	// Passed into the section builders, which ignore the argument and return a new Home; only the
	// inline 协同 branch of setpermission assigns this field.
	private Home entity;
	// Scratch arrays that each section builder overwrites just before constructing its Home, so
	// their contents always belong to the most recently built section.
	private int pics [];
	// city is filled by the reverse geocode callback with "市" stripped, and is passed to the
	// search screen.
	private String names[],city="";
	// Role flags and counters filled from server JSON. fastjson's getIntValue yields 0 for an
	// absent key, so a missing flag reads as "no role", and the role checks compare these flags
	// against 1.
	private int bussinessChain,client,projectCount,materialapply,noteCount,trackinglogCount,treasureCount,pieSingleInfoCount,yhItemNotPassCount,needGradeCount,
	       constructionScheduleCount,jianliStatus,wlStatus,cloudStatus,clientStatus,jingliStatus,nbStatus,isOpenERP,isapplyStatus,CLPSIsNotConfiromCount,
	       aGoodsIsNotConfirmCount,financial,isFree,gcjingliStatus,yewulianCount,commissionCount,pointShop,gongchengguanli,zongjingli;
	// Remain 0.0 until a location fix arrives; the search screen receives whatever values they
	// hold at click time.
	private double latitude,longitude;
	// mScreenWidth drives every dynamic size; mScreenHeight holds the measured title-bar height
	// from Adaptation, not the screen height. companySize is set to 0 or 1 by setComapany and
	// picks the city picker (above 0) or the company chooser in onCity.
	private int mScreenWidth,mScreenHeight,companySize,companyCode=1,entityCompanyId;
	private GeocodeSearch geocoderSearch;
	private LocationManager locationManager;
	// Created lazily on the first group prompt and reused by later prompts.
	private AlertDialog alertDia;
	// Maps a list position to the ItemRecod last seen for it while it was the first visible row;
	// getScrollY sums these values.
	private SparseArray recordSp=new SparseArray(0);
	private int mCurrentfirstVisibleItem = 0;
	// The dialog fields are filled by builder(); the confirm button and list rows report back to
	// onClick and onItemClick.
	private Dialog dialog;
	private LinearLayout diabg;
	private ListView companyList;
	private List<GroupEdition> editionlist;//列表集合
	private GroupEditionAdapter editionAdapter;//分公司适配器
	private Button determineBtn;
	// Company currently picked in the dialog: setComapany presets it to the first row, onItemClick
	// changes it, and determine_btn sends it.
	private String entityCompanyName,entityCompanyCode;
	// Rebuilt on each setpermission call and holds exactly one Permission made from the flags just
	// parsed.
	private ArrayList<com.mobile.cloudcubic.entity.Permission> per_list;
    private LatLonPoint latLonPoint;

	// Inflates the layout and sizes the header, then wires the refresh, city and geocoder
	// callbacks and registers with EventBus. It starts the first load: guest content when no user
	// is logged in, otherwise a profile request whose tag 355 reply is handled in onSuccess.
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so older devices skip it and keep an opaque
		// status bar.
		if(Build.VERSION.SDK_INT>=19){
			getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		mContext = getActivity();
		View view=inflater.inflate(R.layout.main_home, container, false);
		// Must run before the setMessageText calls below, because it binds message_rela and
		// messagenum_tx, which those calls dereference.
		Adaptation(view);
		homeList = (PullToZoomListView) view.findViewById(R.id.home_mainlist);
		// If the Picasso load throws, the header image falls back to the drawable resource, set
		// directly.
		try {
			Picasso.with(getActivity()).load(R.mipmap.topbannerpics).into(homeList.getHeaderImageView());
		}catch (Exception e){
			homeList.getHeaderImageView().setImageResource(R.drawable.topbannerpics);
		}
		homeList.setOnScrollListener(this);
		homeList.setOverScrollMode(ListView.OVER_SCROLL_NEVER); //取消滑动阴影
		// A pull either redraws the guest layout with zero badges or re-requests the profile; a
		// successful tag 355 reply then rebuilds everything through setpermission.
		homeList.setOnRefreshListener(new PullToZoomListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				
				if (!Utils.isUser(getActivity())) {//未登录
					bIdentity(); 
					setMessageText(0); 
					homeList.setMessageText(0,0);
				}else{
					HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/usrmain.ashx", 355, FragmentHome.this);
				} 
			}
			@Override
			public void onCity() {
				if(companySize>0){
					Intent inte = new Intent(getActivity(), CityPickerActivity.class);
					Bundle dataa = new Bundle();
					dataa.putInt("num", 1);
					inte.putExtra("data", dataa);
					startActivity(inte);
				}else{
					startActivityForResult(new Intent(getActivity(), ChoiseCompanyActivity.class), 293);
				}
			}
		});
		
		 // Initial load. The logged-in branch clears both badges first, so stale counts are not
		 // shown while the request is pending.
		 if (!Utils.isUser(getActivity())) {//未登录
				bIdentity(); 
				setMessageText(0); 
				homeList.setMessageText(0,0);
		 }else{
			    setMessageText(0); 
				homeList.setMessageText(0,0);
				HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/usrmain.ashx", 355, FragmentHome.this);
		  } 
		 
		//注册地址回调
      geocoderSearch=new GeocodeSearch(getActivity());
      geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
			@Override
			public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
				// Only rCode 1000 goes on to post the address; any other code is shown raw as a
				// toast.
				if (rCode == 1000) {
					if (result != null && result.getRegeocodeAddress() != null
							&& result.getRegeocodeAddress().getFormatAddress() != null) {
						// When the city is empty the province is used instead; city then drops
						// "市", so "杭州市" becomes "杭州", while the posted address keeps the
						// unstripped name.
						String addressName = result.getRegeocodeAddress().getCity();//获取城市名
						if(addressName.equals(""))addressName=result.getRegeocodeAddress().getProvince();
						city=addressName.replace("市", "");//去掉当前位置的市
						
						TelephonyManager mTm = (TelephonyManager)getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
						
		        		// Posts brand plus model, the telephony device id and the address name
		        		// under tag 75078. onSuccess has no case for that tag, so the reply
		        		// produces no UI change.
		        		Map<String, String> params = new HashMap<>();
		    			params.put("machinename",Build.BRAND+Build.MODEL);
		    			params.put("machinecode", mTm.getDeviceId());
		    			params.put("address", addressName);
		    			Log.e("pushdata","onRegeocodeSearched: "+params);
		    			HttpCilentManager.getInstance().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=setcommonmachine", 75078, params, FragmentHome.this);
					} else {
						Toast.makeText(getActivity(), R.string.no_result, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), String.valueOf(rCode), Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onGeocodeSearched(GeocodeResult result, int rCode) {
				// Forward-geocode path: it builds a text from the first result's coordinates and
				// formatted address and posts it in the same form as the reverse path.
				if (rCode == 1000) {
					if (result != null && result.getGeocodeAddressList() != null
							&& result.getGeocodeAddressList().size() > 0) {
						GeocodeAddress address = result.getGeocodeAddressList().get(0);
						String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"  + address.getFormatAddress();
						
						TelephonyManager mTm = (TelephonyManager)getActivity().getSystemService(getActivity().TELEPHONY_SERVICE);
	                    Map<String, String> params = new HashMap<>();
		    			params.put("machinename",Build.BRAND+Build.MODEL);
		    			params.put("machinecode", mTm.getDeviceId());
		    			params.put("address", addressName);
		    			Log.e("pushdata","onRegeocodeSearched: "+params);
		    			HttpCilentManager.getInstance().volleyStringRequest_POST("/mobilehandle/users/UsersInfo.ashx?action=setcommonmachine", 75078, params, FragmentHome.this);
					} else {
						Toast.makeText(getActivity(), R.string.no_result, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(getActivity(), String.valueOf(rCode), Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Subscribes this fragment for String events delivered to onEventBackgroundThread;
		// onDestroy unregisters it.
		EventBus.getDefault().register(this);
		SharedPreferences sharepage;
		// If reading through the activity throws, the application context from MyApp opens the
		// same "cloudcity" file.
		try {
			sharepage = getActivity().getSharedPreferences("cloudcity", Context.MODE_PRIVATE);
		} catch (Exception e) {
			sharepage = MyApp.getContextObject().getSharedPreferences("cloudcity", Context.MODE_PRIVATE);
			Log.e("Fragment_City", e.toString());
		}
		// The saved city goes to the header with the suffix "city", the same text
		// onEventBackgroundThread passes, while company names elsewhere carry the suffix
		// "company".
		if (sharepage!=null && !sharepage.getString("citys", "").equals("")) {
			homeList.setAddressText(sharepage.getString("citys", "")+"city");
		}
		return view;
	}
	
	// By EventBus's method-name convention this handler runs off the main thread. For the "city"
	// event it rereads the saved city and updates the header, appending the event string, which
	// equals "city".
	public void onEventBackgroundThread(String event){
		if(event.equals("city")){
			SharedPreferences  sharepage=getActivity().getSharedPreferences("cloudcity", Context.MODE_PRIVATE);
			if(!sharepage.getString("citys", "").equals("")){
				homeList.setAddressText(sharepage.getString("citys", "")+event);
			} 
		}
	}
	

	// Dispatches replies by tag: 357 fills the company list, 355 rebuilds from the profile, 732
	// updates message badges and 20872 confirms a company switch. A non-200 status shows the
	// server's msg, except that 20872 does nothing on failure.
	@Override
	public void onSuccess(String t, int tag) {
		switch (tag) {
		case 357:
			JSONObject jo357 = Utils.jsonIsTrue(t);
			if (jo357.getIntValue("status") == 200) {
				 setComapany(t);
			} else {
				DialogBox.alert(getActivity(), jo357.getString("msg"));
			}
			break;
		case 355:
			JSONObject jo = Utils.jsonIsTrue(t);
			if (jo.getIntValue("status")==200) {
				setpermission(t);
			} else {
				// A rejected profile drops to the guest layout with zero badges before showing the
				// server message.
				bIdentity(); setMessageText(0); homeList.setMessageText(0,0);
				DialogBox.alert(getActivity(), jo.getString("msg"));
			}
			break;
		case 732:
			JSONObject work = Utils.jsonIsTrue(t);
			if (work.getIntValue("status")==200) {
				setMessAge(t);
			} else {
				DialogBox.alert(getActivity(), work.getString("msg"));
			}
			break;
		case 20872:
			JSONObject jo20872 = Utils.jsonIsTrue(t);
			if (jo20872.getIntValue("status") == 200) {
				// After a successful switch the profile is fetched again, so sections and the
				// company list rebuild for the new branch, and the "Organization" broadcast goes
				// to other screens.
				HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/usrmain.ashx", 355, this);
				BRConstants.sendBroadcastActivity(mContext, new String[]{"Organization"});
			}
			break;
		}
	}

	@Override
	public void onFailure(Object t, int tag) {
		// Only a failed profile request is handled; it falls back to the guest layout with a
		// network-error toast, and failures for other tags are silent.
		if(tag==355){ homEntity.clear(); bIdentity(); setMessageText(0); homeList.setMessageText(0,0);
		              ToastUtils.showShortToast(getActivity(),"无法连接到服务器，请检查网络设置后重新登录"); }
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Stops location updates so the listener cannot fire after the fragment is gone.
		if(locationManager!=null)locationManager.removeUpdates(mLocationListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs only while Utils.MAIN_HOME equals 1 and immediately sets it to 2, so location and
		// profile reload once per time other code resets the flag to 1.
		if(Utils.MAIN_HOME==1){//首页
			Utils.MAIN_HOME=2;
			getLocationInfo();
			if (!Utils.isUser(getActivity())){//未登录
				 bIdentity(); 
				 setMessageText(0); 
				 homeList.setMessageText(0, 0);
			}else{
				HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/usrmain.ashx", 355, this);
		  }
		}
		
		// When another screen sets ISHOMEMODULAR to 1, the saved module layout is reloaded and a
		// new adapter is built around the existing homEntity.
		if(Utils.ISHOMEMODULAR==1){//首页模块改变
			Utils.ISHOMEMODULAR=0;
			
		// Utils.load returns null when this user has nothing saved; both branches then append
		// "全部", so the entry is always last.
		modulars = Utils.load(getContext(), Utils.getUsername(getActivity()));
		if (modulars == null) {//没有数据
			modulars = new ArrayList<>();
			modulars.add(getEntity(R.drawable.addgd,"全部"));//写上全部信息 	
		}else{//有数据
        	modulars.add(getEntity(R.drawable.addgd,"全部"));//写上全部信息
		}
		homeList.setAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item,modulars, 0, mScreenWidth, clientStatus));
	  }
	}

	// Binds the header views and sizes them as fractions of the screen width: on a 1080 px screen
	// the search bar is (int)(0.095*1080)=102 px high and the badge (int)(0.04*1080)=43 px square.
	private void Adaptation(View view){
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		titletop = (LinearLayout) view.findViewById(R.id.title_viewgrop1);
		head_search_rela = (RelativeLayout) view.findViewById(R.id.head_search_rela1);
	    message_rela = (RelativeLayout) view.findViewById(R.id.message_rela1);
		searchtoser_tx = (TextView) view.findViewById(R.id.searchtoser_tx1);
		samllarch_tx = (TextView) view.findViewById(R.id.samllarch_tx1);
		news_tx = (TextView) view.findViewById(R.id.news_tx1);
		code_tx = (TextView) view.findViewById(R.id.code_tx1);
		sweep_tx = (TextView) view.findViewById(R.id.sweep_tx1);
		sign_tx = (TextView) view.findViewById(R.id.sign_tx1);
		messagenum_tx = (TextView) view.findViewById(R.id.messagenum_tx1);
		
		searchtoser_tx.setOnClickListener(this);
		news_tx.setOnClickListener(this);
		code_tx.setOnClickListener(this);
		sweep_tx.setOnClickListener(this);
		sign_tx.setOnClickListener(this);
		
		DynamicView.dynamicMarginRela(0, 0, (int) (0.07f * mScreenWidth), 0, messagenum_tx);
		DynamicView.dynamicSizeRela(LayoutParams.FILL_PARENT, (int) (0.095f * mScreenWidth),head_search_rela);
		DynamicView.dynamicPadding((int) (0.07f * mScreenWidth), (int) (0.018f * mScreenWidth), (int) (0.09f*mScreenWidth),(int) (0.018f*mScreenWidth), head_search_rela);
		DynamicView.dynamicPadding(0, (int) (0.008f * mScreenWidth),0,0,message_rela);
		DynamicView.dynamicSizeRela((int) (0.04f*mScreenWidth),(int) (0.04f*mScreenWidth),messagenum_tx);
		DynamicView.dynamicSizeRela((int) (0.062f * mScreenWidth),LayoutParams.FILL_PARENT,samllarch_tx);
		DynamicView.dynamicSizeRela((int) (0.06f * mScreenWidth),LayoutParams.FILL_PARENT,news_tx);
		DynamicView.dynamicSizeRela((int) (0.062f * mScreenWidth),LayoutParams.FILL_PARENT,code_tx);
		DynamicView.dynamicSizeRela((int) (0.062f * mScreenWidth),LayoutParams.FILL_PARENT,sweep_tx);
		DynamicView.dynamicSizeRela((int) (0.061f * mScreenWidth),LayoutParams.FILL_PARENT,sign_tx);
		
		// Measuring with UNSPECIFIED specs makes the bar report its natural height before layout;
		// onScroll compares against this height.
		int w = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		titletop.measure(w, h);
		mScreenHeight = titletop.getMeasuredHeight();
	}
	
	// 0 hides the badge, 1 to 9 show the number and anything above 9 shows "9+", so 12 displays as
	// "9+".
	private void setMessageText(int size){
		if(size==0){
		  message_rela.setVisibility(View.GONE);
		}else{
			if(size>9){
			   message_rela.setVisibility(View.VISIBLE);
			   messagenum_tx.setText("9+");
			}else{
			   message_rela.setVisibility(View.VISIBLE);
			   messagenum_tx.setText(""+size);
			}
		}
	}

	//创建dialog
    void builder(){
        View view;
	     try {
		   view = LayoutInflater.from(getActivity()).inflate(R.layout.home_groupedition_dialog, null);
	     }catch (Exception e){
	       return;
	     }
		   if(view==null)return;
		   diabg = (LinearLayout) view.findViewById(R.id.lLayout_diabg);
           companyList = (ListView) view.findViewById(R.id.company_list);
           determineBtn = (Button) view.findViewById(R.id.determine_btn);

    	LinearLayout.LayoutParams disi=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, Utils.getUISize(getActivity(), 0.5
				 ));
    	companyList.setLayoutParams(disi);
		
		//创建一个自定义风格的Dialog
        dialog=new Dialog(getActivity(), R.style.AlertDialogStyle);
        dialog.setContentView(view);//自定义布局应该在这里添加，要在dialog.show()的前面
        // With back and outside taps disabled, the determine button's onClick branch is the only
        // path in this class that dismisses the dialog.
        dialog.setCancelable(false);//用户不能点击后退键关闭Dialog
        dialog.setCanceledOnTouchOutside(false);//点击外部不取消Dialog
        // Dialog width is 85% of DynamicView.dynamicWidth, so a 1080 px width gives 918 px.
        diabg.setLayoutParams(new FrameLayout.LayoutParams((int)(DynamicView.dynamicWidth(getActivity())*0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        if(editionAdapter!=null)companyList.setAdapter(editionAdapter);
        
        determineBtn.setOnClickListener(this);
        companyList.setOnItemClickListener(this);
    }

	// Sign-in, scan, code and news require a logged-in user; otherwise Utils.loginError is set to
	// 5 and the login screen opens. News does nothing for a logged-in user. Search needs no login.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_tx1:
			if (!Utils.isUser(getActivity())) {//未登录
				Utils.loginError=5;
				startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
			} else {
				Intent intentt = new Intent(v.getContext(), SignActivity.class);
				startActivity(intentt);
			}
			break;
		case R.id.sweep_tx1:
			if (!Utils.isUser(getActivity())) {//未登录
				Utils.loginError=5;
				startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
			} else {
				Intent inte = new Intent(v.getContext(), CaptuActivity.class);
				Bundle data = new Bundle();
				data.putInt("num", 1);
				inte.putExtra("data", data);
				startActivity(inte);
			}
			break;
		case R.id.code_tx1:
			if (!Utils.isUser(getActivity())) {//未登录
				Utils.loginError=5;
				startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
			}else{
				Intent intda = new Intent(v.getContext(), ShowCodeActivity.class);
				Bundle datdaa = new Bundle();
				datdaa.putInt("num", 2);
				intda.putExtra("data", datdaa);
				startActivity(intda);
			}
			break;
		case R.id.news_tx1:
			if (!Utils.isUser(getActivity())) {//未登录
				Utils.loginError=5;
				startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
			} 
			break;
		case R.id.searchtoser_tx1:
			// Passes the last geocoded city and the coordinates; both remain empty or 0.0 if no
			// fix has arrived yet.
			Intent searc = new Intent(getContext(),HomeSearchActivity.class);
			Bundle seardata = new Bundle();
			seardata.putString("city", city);
			seardata.putDouble("latitude", latitude);
			seardata.putDouble("longitude", longitude);
			searc.putExtra("data", seardata);
			startActivity(searc);
			break;
		// Sends the picked company id and code under tag 20872. The header switches to the new
		// name before the reply, and the profile reload follows in onSuccess.
		case R.id.determine_btn:
			Map<String, String> map = new HashMap<>();
			map.put("branchOfficeInfo", entityCompanyId+"");//分公司id
			map.put("companycode", entityCompanyCode);//分公司编码
			HttpCilentManager.getInstance().volleySetCompany_GET("/mobileHandle/company/company.ashx?action=chonsecompany", 20872, map, this);
			homeList.setAddressText(entityCompanyName+"company");//改变头部文本
			if(dialog!=null)dialog.dismiss();
			break;
		}
	}
	
	// Replaces the tiles in homEntity with the guest tiles, so a refresh or resume does not
	// repeat them.
	private void bIdentity() {
		// Guest layout: eleven fixed modules plus "全部", and customer, design, project and material
		// sections. Design and project still read isFree and the role flags, so they reflect
		// whatever the fields hold, which is 0 before any profile loads.
		homEntity.clear();
		modulars = new ArrayList<>();
		modulars.add(getEntity(R.drawable.c36,"所有客户"));
		modulars.add(getEntity(R.drawable.c37,"录入新客户"));
		modulars.add(getEntity(R.drawable.c38,"我要跟单"));
		modulars.add(getEntity(R.drawable.icon_home_design,"设计阶段"));
		modulars.add(getEntity(R.drawable.c50,"需做测量"));
		modulars.add(getEntity(R.drawable.c27,"签到"));
		modulars.add(getEntity(R.drawable.c22,"我的工地"));
		modulars.add(getEntity(R.drawable.c21,"派工管理"));
		modulars.add(getEntity(R.drawable.c62,"工作汇报"));
		modulars.add(getEntity(R.drawable.c40,"申请审批"));
		modulars.add(getEntity(R.drawable.p2p,"监控中心"));
	    modulars.add(getEntity(R.drawable.addgd,"全部"));
		homEntity.add(custIdentity(entity));
		homEntity.add(designIdentity(entity));
		homEntity.add(projectIdentity(entity));
		homEntity.add(mateIdentity(entity));
		try {
			// If building the adapter throws, the error is logged and the list keeps its previous
			// adapter.
			homeList.setAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item, modulars, 0, mScreenWidth, clientStatus));
		}catch (Exception e){
		    Log.e("FragmentHome",e.toString());
	    }
	}
	//根据身份开启模块
		private ArrayList<HomeModular> getIdentityModule(){
			modulars = new ArrayList<>();
			if (clientStatus==1) {
				modulars.add(getEntity(R.drawable.icon_home_design,"设计阶段")); 
				modulars.add(getEntity(R.drawable.c22,"我的工地"));
				modulars.add(getEntity(R.drawable.p2p,"监控中心"));
				modulars.add(getEntity(R.drawable.c14,"材料签收"));
				modulars.add(getEntity(R.drawable.addgd,"全部"));//写上全部信息
			}else if (jingliStatus==1) {// 项目经理/领工
				modulars.add(getEntity(R.drawable.c22,"我的工地"));
				modulars.add(getEntity(R.drawable.c21,"派工管理"));
				modulars.add(getEntity(R.drawable.p2p,"监控中心"));
				modulars.add(getEntity(R.drawable.c52,"装修规范"));
				modulars.add(getEntity(R.drawable.c13,"材料申购"));
				modulars.add(getEntity(R.drawable.c14,"材料签收"));
				modulars.add(getEntity(R.drawable.c123,"材料库"));
				modulars.add(getEntity(R.drawable.c27,"签到"));
				modulars.add(getEntity(R.drawable.addgd,"全部"));//写上全部信息
			}else if(nbStatus==1 || jianliStatus==1){// 内部人员 /监理
				modulars.add(getEntity(R.drawable.c36,"所有客户"));
				modulars.add(getEntity(R.drawable.c37,"录入新客户"));
				modulars.add(getEntity(R.drawable.c38,"我要跟单"));
				modulars.add(getEntity(R.drawable.icon_home_design,"设计阶段"));
				modulars.add(getEntity(R.drawable.c50,"需做测量"));
				modulars.add(getEntity(R.drawable.c27,"签到"));
				// Free companies (isFree equal to 1) lose the 设计方案 and 工程预算 modules.
				if(isFree!=1){
					modulars.add(getEntity(R.drawable.c280,"设计方案"));
					modulars.add(getEntity(R.drawable.c61,"工程预算"));
				}
				modulars.add(getEntity(R.drawable.c22,"我的工地"));
				modulars.add(getEntity(R.drawable.c21,"派工管理"));
				modulars.add(getEntity(R.drawable.c62,"工作汇报"));
				modulars.add(getEntity(R.drawable.c40,"申请审批"));
				modulars.add(getEntity(R.drawable.p2p,"监控中心"));
				modulars.add(getEntity(R.drawable.addgd,"全部"));//写上全部信息
			}else if(wlStatus==1 || cloudStatus==1){// 云商 
				modulars.add(getEntity(R.drawable.c16,"我的客源"));
				modulars.add(getEntity(R.drawable.c41,"客源录入"));
				modulars.add(getEntity(R.drawable.c30,"业务链"));
				modulars.add(getEntity(R.drawable.c29,"我的佣金"));
				modulars.add(getEntity(R.drawable.c2,"账户明细"));
				modulars.add(getEntity(R.drawable.addgd,"全部"));//写上全部信息
			}else{
				modulars = new ArrayList<>();
				modulars.add(getEntity(R.drawable.c36,"所有客户"));
				modulars.add(getEntity(R.drawable.c37,"录入新客户"));
				modulars.add(getEntity(R.drawable.c38,"我要跟单"));
				modulars.add(getEntity(R.drawable.icon_home_design,"设计阶段"));
				modulars.add(getEntity(R.drawable.c50,"需做测量"));
				modulars.add(getEntity(R.drawable.c27,"签到"));
				modulars.add(getEntity(R.drawable.c22,"我的工地"));
				modulars.add(getEntity(R.drawable.c21,"派工管理"));
				modulars.add(getEntity(R.drawable.c62,"工作汇报"));
				modulars.add(getEntity(R.drawable.c40,"申请审批"));
				modulars.add(getEntity(R.drawable.p2p,"监控中心"));
				modulars.add(getEntity(R.drawable.addgd,"全部"));//写上全部信息
			}
			return modulars;
			}
		
		private HomeModular getEntity(int draw,String name){
			HomeModular entity = new HomeModular();
			entity.name = name;
			entity.pics = draw;
			return entity;
		}

	// Records the first visible child's height and top under its position, then uses the estimated
	// scroll distance to decide whether the title bar is visible.
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		mCurrentfirstVisibleItem = firstVisibleItem;
		
		View firstView = view.getChildAt(0);
		if (null != firstView) {
			ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
			if (null == itemRecord) {
				itemRecord = new ItemRecod();
			}
			itemRecord.height = firstView.getHeight();
			itemRecord.top = firstView.getTop();
			// SparseArray.append falls back to put when the key is not above the current largest,
			// so revisiting a position replaces its record.
			recordSp.append(firstVisibleItem, itemRecord);
	
		}
		titletop.setBackgroundColor(Color.argb(255,57, 58, 62));
    	// On a 1080 px screen the left side is 555 minus status bar and scroll; with a 63 px
    	// status bar and a 150 px bar, it becomes visible once scrollY reaches 555-63-150=342.
    	if(((int)(0.5142857142857142 * mScreenWidth)-(Utils.getStatusBarHeight(getActivity())+getScrollY()))<=mScreenHeight){
	   	   titletop.setVisibility(View.VISIBLE);
	    }else{
		   titletop.setVisibility(View.GONE);
	    }
    	homeList.setScrollY(getScrollY());
        View topView = view.findViewById(R.id.title_viewgrop1);
        // The top bar is adjusted again through Utils.initAfterSetContentView on every scroll
        // event.
        Utils.initAfterSetContentView(getActivity(), topView);
    	Log.i("MainActivity.this", "滚动距离为："+getScrollY()); 
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	
	/**获取滚动距离*/
	private int getScrollY() {
		int height = 0;
		try {
			for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
				ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
				height += itemRecod.height;
			}
			ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
			// A first row with no record yet counts as top 0.
			if (null == itemRecod) {
				itemRecod = new ItemRecod();
			}
			return height - itemRecod.top;
		} catch (Exception e) {
		}
		return 255;
	}

	// Last measured height of a row and its top, which is negative while the row is partly
	// scrolled above the list.
	class ItemRecod {
		int height = 0;
		int top = 0;
	}
	
	// 获取定位信息
		private void getLocationInfo() {
			if (locationManager == null) {
				try {
					locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
				} catch (Exception e) {
					// The header reads 未定位 when the location service cannot be obtained.
					homeList.setAddressText("未定位");
					return;
				}
			}
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 设置为粗略精度
			criteria.setAltitudeRequired(false); // 不要求海拔信息
			criteria.setCostAllowed(true);   //设置是否需要收费
			criteria.setPowerRequirement(Criteria.POWER_LOW);  //低功耗
			criteria.setBearingRequired(false);  //不要求方位信息
			
			// Keeps "network" if getBestProvider throws; a null result instead routes to the
			// no-location alert.
			String provider = "network";
			try {
				provider = locationManager.getBestProvider(criteria, true); // 获取最佳定位方式
			} catch (Exception e) {
				//network
			}
			if (provider == null) {
				updateWithNewLocation(null);
				return;
			}
			
			// A null last-known fix shows the alert right away, even though an update may arrive
			// later through the listener.
			Location location = locationManager.getLastKnownLocation(provider); // 获取最后已知位置
			updateWithNewLocation(location);
			locationManager.requestLocationUpdates(provider, 1000, 2, mLocationListener);
		}


	    //接受位置更新  
	    LocationListener mLocationListener = new LocationListener(){  
	    @Override  
	        public void onLocationChanged(Location location) { 
		      if(locationManager!=null)locationManager.removeUpdates(mLocationListener); 
		      updateWithNewLocation(location);
	      }  
	    @Override  
	        public void onProviderDisabled(String provider) { }
	    @Override  
	        public void onProviderEnabled(String provider) { }
	    @Override  
	        public void onStatusChanged(String provider, int status,Bundle extras) { }  
	    };

		// Stores the coordinates, pushes them to the header, then starts an asynchronous reverse
		// geocode within 200 m whose result arrives in onRegeocodeSearched.
		private void updateWithNewLocation(Location location) {
			if (location != null) {
				latitude = location.getLatitude(); // 纬度
				longitude = location.getLongitude(); // 经度
				
				latLonPoint = new LatLonPoint(latitude, longitude);
				homeList.setCoordinate(latitude, longitude);
				
				RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火星坐标系还是GPS原生坐标系
				geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
				
			}else{
				DialogBox.alert(getActivity(),"无法获取位置信息,请检查权限或是否打开GPS(高精度模式)");
			}
		}

	//是否添加到列表
		private boolean isOk(int permissionRole){
			boolean isture=false;
			switch (permissionRole){
				case 0:
					if(wlStatus==1)isture=true;//推送
					break;
				case 1:
					if(isOpenERP==1)isture=true;//云推
					break;
				case 2:
					if(zongjingli==1 || nbStatus==1)isture=true;//客户、设计
					break;
				case 3:
					if(nbStatus==1 || clientStatus==1 || jingliStatus==1)isture=true;//项目
					break;
				case 4:
					if(clientStatus==1 || zongjingli==1 || jingliStatus==1 || gcjingliStatus==1)isture=true;//材料
					break;
				case 5:
					if(wlStatus==1 || clientStatus==1 || jingliStatus==1 || zongjingli==1)isture=true;//财务
					break;
				case 6:
					if(gongchengguanli==1 || zongjingli==1)isture=true;//boos
					break;
			}
			return isture;
		}

	// 解析首页数据信息
	 
			private void setpermission(String t) {
				
				per_list = new ArrayList<>();
				JSONObject jb = JSON.parseObject(t);
			 jianliStatus = jb.getIntValue("jianliStatus");
			 wlStatus = jb.getIntValue("wlStatus");
			 cloudStatus = jb.getIntValue("cloudStatus");
			    Utils.cloudreg=cloudStatus;
			 clientStatus = jb.getIntValue("clientStatus");
			 jingliStatus = jb.getIntValue("jingliStatus");
			 nbStatus = jb.getIntValue("nbStatus");
			 
			 gongchengguanli = jb.getIntValue("gongchengguanli");
			 zongjingli = jb.getIntValue("zongjingli");
			 isOpenERP = jb.getIntValue("isOpenERP");
		     isapplyStatus = jb.getIntValue("isapplyStatus");
		   	 gcjingliStatus = jb.getIntValue("gongchengjingli");
		   	 isFree = jb.getIntValue("isFree");
		   	 
		   	 //公司名称
		   	SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_companyname", jb.getString("choseChilCompanyName"));
		   	SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_companycode", jb.getString("companyCode"));
			//是否免费
			SharePreferencesUtils.setBasePreferencesInteger(getActivity(), "permission_params_companyisfree", isFree);
			//自定义名称
			String ccp[] = new String[]{"custom_params_clerkStr", "custom_params_designStr",
				    	             "custom_params_gcStr", "custom_params_jlStr", 
				    	             "custom_params_serviceStr", "custom_params_exStr"};
			// Saved pairwise with ccp, so each key at index i receives the server string at the
			// same index.
			String ccv[] = new String[]{jb.getString("clerkStr"),jb.getString("designStr"),
				    	             jb.getString("gcStr"),jb.getString("jlStr"), 
				    	             jb.getString("serviceStr"),jb.getString("exStr")};
			Utils.setCustomName(getActivity(), ccp, ccv);
			
			//名片图样式
			if(jb.getIntValue("isIPMobileRole")==0){
			  Utils.setIPMobile(getActivity(), "boolean_params_card", 0);}
			else{ Utils.setIPMobile(getActivity(), "boolean_params_card", 1); }
			//签到是否需要照片
			if(jb.getIntValue("isSign")==0){
				PermissionUtils.setSignPermission(getActivity(), "boolean_params_sign", 0);}
			 else{
				 PermissionUtils.setSignPermission(getActivity(), "boolean_params_sign", 1);
			 }
			
		   	 
			Permission permission = new Permission(jianliStatus, wlStatus, cloudStatus, clientStatus, jingliStatus, nbStatus, gongchengguanli, zongjingli, isOpenERP, isapplyStatus);
			    per_list.add(permission);
			 //记录当前分公司codeId
				companyCode = jb.getIntValue("branchOfficeInfo");
				//签约短信
				SharePreferencesUtils.setBasePreferencesStr(getActivity(), "permission_params_sms_keyname", jb.getString("companykeyname"));
			//判断分公司
			 PermissionUtils.setSignPermission(getActivity(), "permission_params_main_branchOfficeInfo", companyCode);
			 PermissionUtils.setSignPermission(getActivity(), "permission_params_main_isflow", jb.getIntValue("isShowFlow"));
			//集团列表
			editionlist = new ArrayList<>();
           try {
   			editionAdapter=new GroupEditionAdapter(getActivity(), R.layout.home_groupedition_dialog_item, editionlist);
            }catch (Exception e){
			    Log.e("FragmentHome",e.toString());
		    }
			HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/company/company.ashx?action=chonsecompanylist", 357, this);
			
			// Sections are added in a fixed order: push, customer and design, project and
			// material, finance, cloud push, 协同, boss board. For example, nbStatus=1 alone with
			// isFree=0 yields 客户, 设计, 工程, 协同.
			homEntity.clear();
			if((isOk(0) || cloudStatus==1) && isFree!=1){
				Log.i("","推送");
				homEntity.add(pushIdentity(entity));//推送
			}
			// Both branches add the same customer and design sections, so the result depends only
			// on isOk(2).
			if(isOk(0) && (isOk(2))){//如果有推送和客户权限
				Log.i("","推送，客户");
			   homEntity.add(custIdentity(entity));//客户
			   homEntity.add(designIdentity(entity));//设计阶段
			   }else if(isOk(2)){//如果只有客户权限
				   Log.i("","客户");
				 homEntity.add(custIdentity(entity));//客户
				 homEntity.add(designIdentity(entity));//设计阶段
			   }
			if((isOk(3)) && (isOk(4))){//项目/材料 权限	
				Log.i("","项目,材料");
			    // Supervisor or boss accounts without customer rights get the two-module project
			    // section from projectCustIdentity; all others get projectIdentity.
			    if(jianliStatus==1 || gongchengguanli==1 || zongjingli==1){//监理/BOOS
				if(isOk(2)){//工程管理|监理经理有客户权限
				 homEntity.add(projectIdentity(entity));//工程管理||监理经理
				}else{
				 homEntity.add(projectCustIdentity(entity));//工程管理||监理经理
				 }
			    }else{
				 homEntity.add(projectIdentity(entity));
				}
			    if(isFree!=1)homEntity.add(mateIdentity(entity));//材料
			    }else{
			    if(isOk(3)){//如果只有项目权限
			    	Log.i("","项目");
			    	if(jianliStatus==1 || gongchengguanli==1 || zongjingli==1){//监理/BOOS
					if(isOk(2)){//工程管理|监理经理有客户权限
					 homEntity.add(projectIdentity(entity));//工程管理||监理经理
					}else{
					 homEntity.add(projectCustIdentity(entity));//工程管理||监理经理
				 }
			    }else{
				 homEntity.add(projectIdentity(entity));
				}
			    }
			    // Runs whenever the combined project-and-material case is false, so material can
			    // be added here without project.
			    if (isOk(4)){//如果只有材料权限
			    	Log.i("","材料");
			     if(isFree!=1){homEntity.add(mateIdentity(entity));}//材料
			    }
			   }
				if(isOk(5)){
					Log.i("","财务");
				 homEntity.add(financeIdentity(entity));//财务
				}
				if(isOk(1)){
					Log.i("","云推");
				 homEntity.add(pushIdentity(entity));//云推
				}
				// Non-internal users get a smaller 协同 section built inline; managers (jingliStatus
				// 1) also get 申请审批. Internal users get the four-module version.
				if(nbStatus==0){
					Log.i("","协同");
					if(jingliStatus==1){
						 pics = new int[]{R.drawable.c27,R.drawable.p2p,R.drawable.c40};
					     names = new String[]{"签到","监控中心","申请审批"};
					}else{
					     pics = new int[]{R.drawable.c27,R.drawable.p2p};
					     names = new String[]{"签到","监控中心"};
					}
				entity = new Home("协同","柔性管理  提升效率  去除壁垒", pics, names,3);
				homEntity.add(entity);//协同
				}else{
				homEntity.add(cdnnIdentity(entity));//协同
				}
				if(isOk(6)){//boos权限
					Log.i("","BOOS看板");
					homEntity.add(boosIdentity(entity));//BOOS看板
				}
				

			   if(homEntity.size()==0){
				Utils.setPermission(getActivity(), "permission_params_main_role", 1);
				bIdentity();
			   }else{
				Utils.setPermission(getActivity(), "permission_params_main_role", 0);
				SharedPreferences  sharepage;
     			try {
     				// Per-user preference file named "cloudmodular" plus the username.
     				sharepage = getActivity().getSharedPreferences("cloudmodular"+Utils.getUsername(getActivity()), Context.MODE_PRIVATE);
     			} catch (Exception e) {
     				sharepage = MyApp.getContextObject().getSharedPreferences("cloudmodular"+Utils.getUsername(getActivity()), Context.MODE_PRIVATE);
     				Log.e("Fragment_Modular", e.toString());
     			}
     			String modular = "";
     		    if(sharepage!=null)modular= sharepage.getString("modular", "");
			    
     		   modulars = Utils.load(getContext(), Utils.getUsername(getActivity()));
     		   if (modulars == null) {//没有数据
     			  modulars = new ArrayList<>();
     		   }
     	       // With an empty saved list, a stored "modular" of "true" gives only "全部"; any other
     	       // value falls back to getIdentityModule's role defaults.
     	       if (modulars.size()==0) { //写上全部信息
     		      if(modular.equals("true")){
     			   modulars.add(getEntity(R.drawable.addgd, "全部"));
     		      }else{
     		       modulars = getIdentityModule();
     		      }
     	       }else{
     		     modulars.add(getEntity(R.drawable.addgd,"全部"));//写上全部信息
     	       }
           try {
			// Only this adapter is built with the server's noticestr; the guest and resume paths
			// use the shorter constructor.
			homeList.setAdapter(new HomeAdapter(getActivity(), homEntity, R.layout.home_view_item,modulars, 0, mScreenWidth, clientStatus,jb.getString("noticestr")));
           }catch (Exception e){
			Log.e("FragmentHome",e.toString());}
			}
				// Stored on every call, whichever branch ran above, so the inspection role and
				// Utils.ISSEARCH track the latest profile.
				Utils.setPermission(getActivity(), "permission_params_inspection_role", nbStatus);
			   
			   Utils.ISSEARCH=wlStatus;
			 }

			// Each builder like this overwrites pics and names and returns a new Home. The last
			// argument is 6 or 3 here, and financeIdentity computes it as the module count rounded
			// up to a multiple of three.
			private Home pushIdentity(Home entity){
				pics = new int[]{R.drawable.c16,R.drawable.c41,R.drawable.c30,R.drawable.c29,R.drawable.c2};
				names = new String[]{"我的客源","客源录入","业务链","我的佣金","账户明细"};
				entity = new Home("推送","将您身边的装修资源推送给您认同的合作渠道", pics, names,6);
				return entity;
			}
			
			private Home boosIdentity(Home entity){
				pics = new int[]{R.drawable.c114,R.drawable.c115};
				names = new String[]{"客户分析","工地分析"};
				entity = new Home("BOOS看板","老板专属  掌控全面", pics, names ,6);
				return entity;
			}
			
		// 协同
			private Home cdnnIdentity(Home cdnn) {
				pics = new int[]{R.drawable.c62,R.drawable.c27,R.drawable.p2p,R.drawable.c40};
				names = new String[]{"工作汇报","签到","监控中心","申请审批"};
				cdnn = new Home("协同","柔性管理  提升效率  去除壁垒", pics, names,6);
				return cdnn;
			}

		// 客户
			private Home custIdentity(Home cust) {
			pics = new int[]{R.drawable.c36,R.drawable.c37,R.drawable.c38,R.mipmap.icon_homepage_internetphone,R.drawable.cp6};
			names = new String[]{"所有客户","录入新客户","我要跟单","装企通","龙虎榜"};
			cust = new Home("客户","实时掌握客户跟进细节，提升客户转化率", pics, names,6);
			return cust;
		}
			
		// 设计
			private Home designIdentity(Home design) {
				// Free companies drop 工程预算 and keep two design modules.
				if(isFree!=1){
				pics = new int[]{R.drawable.icon_home_design,R.drawable.c50,R.drawable.c61};
				names = new String[]{"设计阶段","需做测量","工程预算"};
			    design = new Home("设计","测量、方案设计、客户洽谈等进度实时推进，便捷查看", pics, names,3);
			    }else{
			    pics = new int[]{R.drawable.icon_home_design,R.drawable.c50};
				names = new String[]{"设计阶段","需做测量"};
			    design = new Home("设计","测量、方案设计、客户洽谈等进度实时推进，便捷查看", pics, names,3);
			    }
				return design;
			}
			
		// 工程
			private Home projectIdentity(Home project) {
				// Supervisors and bosses always get three modules; a pure client (clientStatus 1
				// with nbStatus and jingliStatus 0) loses 派工管理.
				if(jianliStatus==1 || zongjingli==1 || gongchengguanli==1){
			    	 pics = new int[]{R.drawable.c22,R.drawable.c21,R.drawable.c52};
					 names = new String[]{"我的工地","派工管理","装修规范"};
			    }else{
			     if(clientStatus==1 && nbStatus==0 && jingliStatus==0){//仅有clientStatus身份时没有派工管理
			    	 pics = new int[]{R.drawable.c22,R.drawable.c52};
					 names = new String[]{"我的工地","装修规范"};
			    }else{
				 pics = new int[]{R.drawable.c22,R.drawable.c21,R.drawable.c52};
				 names = new String[]{"我的工地","派工管理","装修规范"};
			     }
			    }
				project = new Home("工程", "责任细分 全程监管 互动评分", pics, names,3);
				return project;
			 }
			
		// 工程
			private Home projectCustIdentity(Home project) {
				 pics = new int[]{R.drawable.c22,R.drawable.c52};
				 names = new String[]{"我的工地","装修规范"};
				project = new Home("工程", "责任细分 全程监管 互动评分", pics, names,3);
				return project;
			 }
			
		// 材料
			private Home mateIdentity(Home mate){
				pics = new int[]{R.drawable.c12,R.drawable.c13,R.drawable.c14,R.drawable.c123};
				names = new String[]{"项目材料","材料申购","材料签收","材料库"};
				mate = new Home("材料", "标准化进销存系统 “零”库存操作", pics, names ,6);
				return mate;
			}
			
		// 财务
			private Home financeIdentity(Home finance) {
               // Collects modules per role. For example, wlStatus=1 with jingliStatus=1 gives
               // 2+3+2=7 modules and number=7+(3-7%3)=9. When only zongjingli qualifies for
               // isOk(5), the section is empty and number is 0.
               List<Integer> draw = new ArrayList<>();
               List<String> drawname = new ArrayList<>();
             //云商
				if(wlStatus==1){
					draw.add(R.drawable.c29);
					draw.add(R.drawable.c2);
					drawname.add("我的佣金");
					drawname.add("账户明细");
				}
               //经纪人
				if(clientStatus==1){
					draw.add(R.drawable.c4);
					draw.add(R.drawable.c5);
					drawname.add("项目付款");
					drawname.add("付款通知");
				}
				
				//内部人员 , 项目经理/领工
				if(nbStatus==1 || jingliStatus==1){
					draw.add(R.drawable.c7);
					draw.add(R.drawable.c8);
					draw.add(R.drawable.c9);
					drawname.add("材料费用");
					drawname.add("项目结算");
					drawname.add("维修基金");
				}
				
				//项目经理
				if(jingliStatus==1){
					draw.add(R.drawable.c10);
					draw.add(R.drawable.c11);
					drawname.add("合作保证金");
					drawname.add("财务流水");
				}
				// The lists are copied into fresh arrays so the Home receives pics and names sized
				// exactly to the collected modules.
				pics = new int[draw.size()];//返回一个大小为draw的空int[]对象
				names = new String[drawname.size()];//返回一个大小为drawname的空String[]对象
				for (int i=0;i<draw.size();i++) { pics[i]=draw.get(i);}
				for (int i=0;i<drawname.size();i++) { names[i]=drawname.get(i);}
				int number;
				if(drawname.size()%3==0){
					number=drawname.size();
				}else{
					number=drawname.size()+(3-drawname.size()%3);
				}
				
				finance = new Home("财务", "财务规范灵活对接 成本精细控制", pics, names,number);
				return finance;
			}
			
			
	    // Only the company chooser (request 293) returning result 291 triggers the profile reload
	    // and the "Organization" broadcast.
	    @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data){
		   super.onActivityResult(requestCode, resultCode, data);
		   if(requestCode==293){
			   if(resultCode==291){
				   HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/ccuser/usrmain.ashx", 355, this);
				   BRConstants.sendBroadcastActivity(mContext, new String[]{"Organization"});
			   }
		   }
		 }
	   
		// Fills editionlist from data.rows and preselects the first row as the pending company. It
		// then sets companySize and the header text according to whether the account is a group
		// and whether a company code is already chosen.
		private void setComapany(String t) {
			JSONObject dat357 = JSON.parseObject(Utils.jsonIsTrue(t).getString("data"));
			JSONArray param = JSON.parseArray(dat357.getString("rows"));
			if(param!=null){
			 for (int i = 0; i < param.size(); i++) {
				 JSONObject subdata = JSON.parseObject(param.get(i).toString());
				 GroupEdition comp = new GroupEdition();
				 if(i==0){
					 entityCompanyId=subdata.getIntValue("id");
					 entityCompanyName=subdata.getString("companyName");
					 entityCompanyCode=subdata.getString("companyCode");
					 comp.ischeck = true;
				 }else{
					 comp.ischeck = false; 
				 }
				 comp.id = subdata.getIntValue("id");
				 comp.company = subdata.getString("companyName");
				 comp.companyCode = subdata.getString("companyCode");
				 editionlist.add(comp);
			    }
			  }
			// No rows, including a missing rows array, means location is fetched again and the
			// city picker is used.
			if(editionlist.size()==0){
			  getLocationInfo();
			  companySize=1;
			}else{
			  String ccode = dat357.getString("companyCode");
			  if(dat357.getIntValue("isGroup")==1){//判断是否为集团
				  if(ccode==null)ccode="";
				  // A group account with a chosen code shows that company in the header. The
				  // return skips the adapter refresh at the end.
				  if(!ccode.equals("")){//不为空的时候直接显示分公司名称
					  companySize=0;
					  homeList.setAddressText(dat357.getString("choseChilCompanyName")+"company");
					  return;
				  }else{//为空的时候先选择分公司
		           // A group account without a chosen code gets a blocking prompt, and its button
		           // opens the company chooser with initChoise=1 under request 293.
		           if (alertDia == null) {
		        	alertDia = new AlertDialog(getActivity()).builder();
		           }
		         alertDia.setTitle("["+mContext.getResources().getString(R.string.activity_name)+"]").setMsg("第一次登录集团版请先选择该帐号支持的分公司，否则您无法查看所需要数据。")
				 .setCancelable(false).setNegativeButton("知道了", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), ChoiseCompanyActivity.class);
						intent.putExtra("initChoise", 1);
						startActivityForResult(intent, 293);
					}
		         });
		         alertDia.show();
		         companySize=0;
				  }
			  }else{
				if(ccode==null)ccode="";
				if(!ccode.equals("")){//不为空的时候直接显示分公司名称
					companySize=0;
				    homeList.setAddressText(dat357.getString("choseChilCompanyName")+"company");
				    return;
				  }else{
				    companySize=1;
				   }
			    }
		      }
			if(editionAdapter!=null)editionAdapter.notifyDataSetChanged();
		}
	
		  //判断消息数量
		private void setMessAge(String json){
		 JSONObject jsobj = JSON.parseObject(json);
		 JSONObject dat = JSON.parseObject(jsobj.getString("data"));
		 pointShop = dat.getIntValue("pointShop");
		 bussinessChain = dat.getIntValue("bussinessChain");//业务链
		 client = dat.getIntValue("client");//当天退回总数
		 projectCount = dat.getIntValue("projectCount");//项目<= 项目未添加明细
		 materialapply = dat.getIntValue("materialapply");//材料申购<=  待申购状态
		 financial = dat.getIntValue("financial");//财务
		 
		 yewulianCount = dat.getIntValue("yewulianCount");//业务链提示
		 commissionCount = dat.getIntValue("commissionCount");//佣金
		 treasureCount = dat.getIntValue("treasureCount");//当天添加宝物价格增报数量
		 trackinglogCount = dat.getIntValue("trackinglogCount");//当天添加工地现场照片
		 pieSingleInfoCount = dat.getIntValue("pieSingleInfoCount");//分公司新增项目
		 yhItemNotPassCount = dat.getIntValue("yhItemNotPassCount");//验货未通过总数
		 needGradeCount = dat.getIntValue("needGradeCount");//当天施工节点提交评分数量
		 constructionScheduleCount = dat.getIntValue("constructionScheduleCount");//当天施工动态
		 CLPSIsNotConfiromCount = dat.getIntValue("CLPSIsNotConfiromCount");//客户退回主材申购总数量
		 aGoodsIsNotConfirmCount = dat.getIntValue("aGoodsIsNotConfirmCount");//当前工地A类商品验收数量
		 noteCount = dat.getIntValue("noteCount");//留言数量
		 
		   if(cloudStatus==1){
			    pointShop = dat.getIntValue("pointShop");
				commissionCount = dat.getIntValue("commissionCount");//佣金
				yewulianCount = dat.getIntValue("yewulianCount");//业务链提示
				int messageSum = bussinessChain;
				setMessageText(messageSum); 
				homeList.setMessageText(messageSum,cloudStatus);
		   }else{
				noteCount = dat.getIntValue("noteCount");//留言数量
				trackinglogCount = dat.getIntValue("trackinglogCount");//当天添加工地现场照片
				treasureCount = dat.getIntValue("treasureCount");//当天添加宝物价格增报数量
				pieSingleInfoCount = dat.getIntValue("pieSingleInfoCount");//分公司新增项目
				yhItemNotPassCount = dat.getIntValue("yhItemNotPassCount");//验货未通过总数
				needGradeCount = dat.getIntValue("needGradeCount");//当天施工节点提交评分数量
			    CLPSIsNotConfiromCount = dat.getIntValue("CLPSIsNotConfiromCount");//客户退回主材申购总数量
			    aGoodsIsNotConfirmCount = dat.getIntValue("aGoodsIsNotConfirmCount");//当前工地A类商品验收数量
			    pointShop = dat.getIntValue("pointShop");
				
				int messageSum = client+projectCount+materialapply+noteCount;
				setMessageText(messageSum);
				homeList.setMessageText(messageSum,cloudStatus);
		   }
	   }


	// Copies the tapped row into the pending selection, clears every row's flag and sets only the
	// tapped one, so exactly one row is checked.
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		entityCompanyId = editionlist.get(position).id;
		entityCompanyName = editionlist.get(position).company;
		entityCompanyCode = editionlist.get(position).companyCode;
		
		for (int i = 0; i < editionlist.size(); i++) {
			GroupEdition dg = editionlist.get(i);
			dg.ischeck = false;
			editionlist.set(i, dg);
		}
		
		GroupEdition dg = editionlist.get(position);
		dg.ischeck = true;
		editionlist.set(position, dg);
		if(editionAdapter!=null)editionAdapter.notifyDataSetChanged();
	}
			
}
