/*
 * Hosts the app's five-tab main screen and keeps chat identity data in step with the server.
 * onCreate either forwards to WaitForActivity, or registers mReceiver, builds the tabs in init and
 * prepares a one-shot AMap location client. Every HTTP request passes this activity as its
 * callback, and onSuccess routes each response by its integer key, filling userInfo and grouplist,
 * which the RongIM user and group providers read on demand. locHandler drives the minute
 * heartbeat, the double-back exit timer and the RongIM reconnect check queued from onResume.
 * Broadcasts trigger resyncs, group chat opening, location fixes and a Wi-Fi upload prompt, and
 * onDestroy tears down handler messages, location client, receiver and IM connection.
 */
package com.mobile.cloudcubic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.mobile.cloudcubic.basedata.UpdateManager;
import com.mobile.cloudcubic.config.FragmentTabAdapter;
import com.mobile.cloudcubic.entity.GroupModel;
import com.mobile.cloudcubic.entity.GroupUserInfo;
import com.mobile.cloudcubic.entity.PeopleModel;
import com.mobile.cloudcubic.fragment.FragmentHome;
import com.mobile.cloudcubic.fragment.FragmentIM;
import com.mobile.cloudcubic.fragment.FragmentMine;
import com.mobile.cloudcubic.fragment.FragmentNews;
import com.mobile.cloudcubic.fragment.FragmentOrganization;
import com.mobile.cloudcubic.fragment.NewsFragment;
import com.mobile.cloudcubic.home.UploadPicsActivity;
import com.mobile.cloudcubic.home.UploadPicsUtils;
import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.mine.PerfectDataActivity;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.service.SendLocationService;
import com.mobile.cloudcubic.utils.BRConstants;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.JudgeNetWorkIsDo;
import com.mobile.cloudcubic.utils.ProjectDisUtils;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.UtilsManager;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.SampleExtensionModule;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements HttpManagerIn so it can be handed to HttpCilentManager as the callback; onSuccess and
 * onFailure receive the key that was given when the request was made.
 */
public class MainActivity extends FragmentActivity implements HttpManagerIn {

	/**
	 * Tab pages in the order FragmentTabAdapter binds them to the radio group; only index 1
	 * differs with isdio.
	 */
	public List<Fragment> fragments;
	private RadioGroup rgs;
	private RadioButton tabra;
	private RadioButton tabrb;
	private RadioButton tabrc;
	private RadioButton tabrd;
	private RadioButton tabre;
	private AlertDialog alert;
	// 退出
	private static boolean isExit = false;
	private int versionCode;
	private UpdateManager verManager;
	private RelativeLayout comptis_rela;
	private TextView comp_tx;
	private ImageView mFreeImg;
	private ImageView redyuan_img;
	/**
	 * Read once in init from the cloudiomain preferences; selects the second tab's fragment, label
	 * and icon.
	 */
	private boolean isdio;
	/**
	 * Set only by regFilter, so onDestroy unregisters mReceiver only when onCreate took the normal
	 * path rather than redirecting to WaitForActivity.
	 */
	private boolean isRegistReceiver;
	public static boolean isForeground = false;

	/**
	 * Request keys echoed back to onSuccess; the other keys in this class are literal numbers
	 * (338, 357, 732, 869).
	 */
	private final int SNY_GROUPINFO_CODE = 291;// 获取群组信息
	private final int GET_VERCODE_CODE = 292;// 获取版本号
	private final int GET_FRIEND_CODE = 293;// 好友
	private final int GET_GROUD_CODE = 294;// 群组
	private final int GET_GROUDINFO_CODE = 295;// 群组信息

	/**
	 * Filled from both the friend list and the group member responses; the UserInfoProvider reads
	 * this list live, so entries from a response that arrives later are still found. sny clears it
	 * before refetching.
	 */
	private List<GroupUserInfo> userInfo = new ArrayList<GroupUserInfo>();
	/**
	 * Filled by BindGroup and read by the group provider and by the RongCloud.GroupIm broadcast
	 * branch.
	 */
	private ArrayList<GroupModel> grouplist = new ArrayList<GroupModel>();// 获取群组信息
	/**
	 * Set by the RongCloud.GroupIm broadcast and used when the key 338 check response returns, to
	 * open that group chat.
	 */
	private String groudId = "";
	private String groudName = "";

	private AMapLocationClient mLocationClient;
	/**
	 * True while a location post is outstanding; blocks further posts until handler clears it 1500
	 * ms after the server answers.
	 */
	private boolean mPostLocation;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 把Activity添加到Ac_List里面
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);
		ExitthEApplication.mContext = MainActivity.this;
		// With mAppState at -1 the activity only forwards to WaitForActivity and finishes,
		// skipping receiver registration and init, which is why onDestroy guards
		// unregisterReceiver.
		if (MyApp.mAppState == -1) {
			startActivity(new Intent(MainActivity.this, WaitForActivity.class));
			finish();		
		} else {
			regFilter();
			init();
			initLocation();
			// 启动发送位置
			if (getSharedPreferences("Cloudcubic_Location", MODE_PRIVATE).getString("location_state", "").equals("true")) {
				startService(new Intent(MainActivity.this, SendLocationService.class));
			}
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		comptis_rela = (RelativeLayout) findViewById(R.id.comptis_rela);
		// versionCode is later compared with the server version in getvername; if the lookup fails
		// it stays 0, so any positive server version leads to an update check.
		try {
			versionCode = getPackageManager().getPackageInfo("com.mobile.cloudcubic", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		verManager = new UpdateManager(MainActivity.this);
		comp_tx = (TextView) findViewById(R.id.comp_tx);
		mFreeImg = (ImageView) findViewById(R.id.free_img);
		redyuan_img = (ImageView) findViewById(R.id.redyuan_img);
		// Offsets of the free image and the unread badge are fractions of screen size from
		// Utils.getUISize, so they scale with the display.
		RelativeLayout.LayoutParams Params = (RelativeLayout.LayoutParams) mFreeImg.getLayoutParams();
		Params.setMargins(Utils.getUISize(MainActivity.this, 0.51), Utils.getUISize(MainActivity.this, 0.02), 0, 0);
		mFreeImg.setLayoutParams(Params);
		DynamicView.dynamicMarginRela(Utils.getUISize(MainActivity.this, 0.71), Utils.getUISize(MainActivity.this, 0.01), 0, 0, comptis_rela);

		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		tabrc = (RadioButton) findViewById(R.id.tab_rb_c);
		tabrd = (RadioButton) findViewById(R.id.tab_rb_d);
		tabre = (RadioButton) findViewById(R.id.tab_rb_e);
		tabra = (RadioButton) findViewById(R.id.tab_rb_a);
		tabrb = (RadioButton) findViewById(R.id.tab_rb_b);

		fragments = new ArrayList<Fragment>();
		// isdio swaps the second page between NewsFragment and FragmentNews and changes its label;
		// the other four pages are the same in both lists.
		isdio = getSharedPreferences("cloudiomain", MODE_PRIVATE).getBoolean("isdio", false);
		if (isdio) {
			fragments.add(new FragmentHome());
			fragments.add(new NewsFragment());
			fragments.add(new FragmentOrganization());
			fragments.add(new FragmentIM());
			fragments.add(new FragmentMine());
			tabra.setText("新闻");
			tabrb.setText("组织");
		} else {
			fragments.add(new FragmentHome());
			fragments.add(new FragmentNews());
			fragments.add(new FragmentOrganization());
			fragments.add(new FragmentIM());
			fragments.add(new FragmentMine());
			tabra.setText("资讯");
			tabrb.setText("组织");
		}

		// Logged-in startup: fetch the profile (key 357), start the heartbeat one second later,
		// sync contacts and groups, and register the unread-count listener for five conversation
		// types.
		if (Utils.isUser(MainActivity.this)) {
			HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 357, this);
			locHandler.sendEmptyMessageDelayed(1, 1000);
			sny();// 同步组织成员
			// 启动信息同步
			HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=snyPtoG", SNY_GROUPINFO_CODE,
					MainActivity.this);
		
			if (RongIM.getInstance()!=null) {
				RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(), Conversation.ConversationType.PRIVATE,
						Conversation.ConversationType.GROUP, Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.CHATROOM,
						Conversation.ConversationType.SYSTEM);
			}
		}

		rgsDrawable();
		FragmentTabAdapter tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);

		// Utils.Toupdate is cleared before the request, so the version check runs once each time
		// the flag is set. Pack type 0 uses a plain GET; any other type POSTs the parameters from
		// ProjectDisUtils.getUpdateUrl.
		if (Utils.Toupdate) {
			Utils.Toupdate = false;
			if (ProjectDisUtils.getAppPackType() == 0) {
				HttpCilentManager.getInstance().volleyStringRequest_GET("http://m.appserver.example/mobileHandle/users/version.ashx", GET_VERCODE_CODE, MainActivity.this);
			} else {
				HttpCilentManager.getInstance().volleyRequest_POST("http://m.appserver.example/mobileHandle/users/version.ashx", GET_VERCODE_CODE, ProjectDisUtils.getUpdateUrl(),
						MainActivity.this);
			}
		}
		
		// The notification sends and the extension module swap share one try, so any exception
		// from these IM calls is dropped and does not stop init; an exception in an early call
		// skips the later ones.
		try {
			// 任务推送
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10031", new InformationNotificationMessage("实时推送设计阶段项目所有动态"), "", "", null);
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10020", new InformationNotificationMessage("实时推送工程阶段项目所有动态"), "", "", null);
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "10032", new InformationNotificationMessage("快速查看每日进度计划"), "", "", null);

			// 扩展输入框的添加
			// 替换默认的extensionModule
			List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
			// Finds the first DefaultExtensionModule and replaces it with SampleExtensionModule;
			// if none is registered, nothing is added.
			IExtensionModule defaultModule = null;
			if (moduleList != null) {
				for (IExtensionModule module : moduleList) {
					if (module instanceof DefaultExtensionModule) {
						defaultModule = module;
						break;
					}
				}
				if (defaultModule != null) {
					RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
					RongExtensionManager.getInstance().registerExtensionModule(new SampleExtensionModule());
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 图标处理
	 */
	private void rgsDrawable() {
		// setCompoundDrawables uses each drawable's existing bounds, so bounds are set first from
		// screen width. If dynamicWidth returns 1080, the home icon becomes 83 by 64 pixels (1080
		// × 0.077 = 83.16 and 1080 × 0.06 = 64.8, both truncated by the int cast).
		Drawable aDrawable = getResources().getDrawable(R.drawable.home_selector);
		aDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(MainActivity.this) * 0.077f), (int) (DynamicView.dynamicWidth(MainActivity.this) * 0.06f));
		Drawable bDrawable;
		// Both branches give the second tab the same bounds and differ only in which drawable is
		// loaded.
		if (isdio) {
			bDrawable = getResources().getDrawable(R.drawable.pics_selector);
			bDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(MainActivity.this) * 0.077f), (int) (DynamicView.dynamicWidth(MainActivity.this) * 0.062f));
		} else {
			bDrawable = getResources().getDrawable(R.drawable.organization_selector);
			bDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(MainActivity.this) * 0.077f), (int) (DynamicView.dynamicWidth(MainActivity.this) * 0.062f));
		}
		Drawable cDrawable = getResources().getDrawable(R.drawable.im_selector);
		cDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(MainActivity.this) * 0.075f), (int) (DynamicView.dynamicWidth(MainActivity.this) * 0.06f));
		Drawable dDrawable = getResources().getDrawable(R.drawable.my_selector);
		dDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(MainActivity.this) * 0.077f), (int) (DynamicView.dynamicWidth(MainActivity.this) * 0.06f));
		Drawable eDrawable = getResources().getDrawable(R.drawable.information_selector);
		eDrawable.setBounds(0, 0, (int) (DynamicView.dynamicWidth(MainActivity.this) * 0.075f), (int) (DynamicView.dynamicWidth(MainActivity.this) * 0.06f));
		tabra.setCompoundDrawables(null, aDrawable, null, null);
		tabrb.setCompoundDrawables(null, bDrawable, null, null);
		tabrc.setCompoundDrawables(null, cDrawable, null, null);
		tabrd.setCompoundDrawables(null, dDrawable, null, null);
		tabre.setCompoundDrawables(null, eDrawable, null, null);
	}

	/**
	 * 通信录数据同步更新
	 */
	public void sny() {
		// Loding.get goes out before the lists are cleared, and the key 295 response (or any
		// failure) later sends Loding.set, so listeners can show progress across the sync. The
		// three requests are independent and may complete in any order.
		BRConstants.sendBroadcastActivity(MainActivity.this, new String[] { "Loding.get" });
		userInfo.clear();
		grouplist.clear();
		// 获取通信录好友
		HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/friendaddconpeop.ashx?action=contact", GET_FRIEND_CODE,
				MainActivity.this);
		// 获取通信录群组
		HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=getgroups&type=default", GET_GROUD_CODE,
				MainActivity.this);
		// 获取通信录群组信息
		HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=getGroupUser&pageSize=3000", GET_GROUDINFO_CODE,
				MainActivity.this);
	}

	@Override
	public void onSuccess(String str, int key) {
		// Each response is routed by the key it was requested with; keys with no branch here, such
		// as 291 and the 869 heartbeat, cause no action.
		if (key == GET_VERCODE_CODE) {
			getvername(str);
		} else if (key == GET_FRIEND_CODE) {
			// 好友
			ArrayList<PeopleModel> list = Bindfriend(str);
			for (int i = 0; i < list.size(); i++) {
				userInfo.add(new GroupUserInfo(list.get(i).getUserId(), list.get(i).getusername(), list.get(i).getNickName(), list.get(i).getavatars()));
			}

		} else if (key == GET_GROUD_CODE) {
			// 群组
			BindGroup(str);
			// The provider is replaced on every groups response; it looks the id up in grouplist
			// and falls back to the SDK cache for groups not listed there.
			RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
				@Override
				public Group getGroupInfo(String groupId) {
					for (int i = 0; i < grouplist.size(); i++) {
						if (grouplist.get(i).getgroupid().equals(groupId)) {
							Group group = new Group(grouplist.get(i).getgroupid(), grouplist.get(i).getname(), Uri.parse(isAvatars(grouplist.get(i).getportrait(), "group")));
							return group;
						}
					}
					Group group = RongContext.getInstance().getGroupInfoFromCache(groupId);
					return group;
				}
			}, true);
		} else if (key == GET_GROUDINFO_CODE) {
			// 群组信息
			ArrayList<GroupUserInfo> list = BindGroupInfo(str);
			for (int i = 0; i < list.size(); i++) {
				userInfo.add(new GroupUserInfo(list.get(i).getId(), list.get(i).getMobile(), list.get(i).getUsername(), list.get(i).getAvatars()));
			}
			BRConstants.sendStickyBroadcastActivity(MainActivity.this, new String[] {"Loding.set" });
			// 设置用户信息
			RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
				@Override
				public UserInfo getUserInfo(String userId) {
					if (RongContext.getInstance().getUserInfoFromCache(userId)==null) {
						if (userId.equals("10020")) {
							UserInfo user = new UserInfo(userId,getName(userId), Uri.parse(getAvatars(userId)));
							return user;
						}else{
							for (int i = 0; i < userInfo.size(); i++) {
								if (userId.equals(userInfo.get(i).getMobile())) {
									UserInfo user = new UserInfo(userInfo.get(i).getMobile(), userInfo.get(i).getUsername(), Uri.parse(isAvatars(userInfo.get(i).getAvatars(), "private")));
									return user;
								}
							}
							UserInfo user = new UserInfo(userId,getName(userId), Uri.parse(getAvatars(userId)));
							return user;// 根据 userId 去你的用户系统里查询对应的用户信息返回给融云 SDK。
						}
					}else{
						UserInfo user = RongContext.getInstance().getUserInfoFromCache(userId);
						return user;
					}

				}
			}, true);

		} else if (key == 732) {
			// Key 732 answers the location post; clearing mPostLocation 1500 ms later lets the
			// next fix be posted.
			handler.sendMessageDelayed(new Message(), 1500);
		} else if (key == 338) {
			// Key 338 answers the checkgroup request sent from the RongCloud.GroupIm broadcast;
			// the chat opens with the id and name that broadcast stored.
			JSONObject job = Utils.jsonIsTrue(str);
			if (job.getIntValue("status") == 200) {
				RongIM.getInstance().startGroupChat(MainActivity.this, groudId, groudName);
			} else {
				ToastUtils.showShortCenterToast(MainActivity.this, "该群组不存在");
			}

		}else if (key==357) {
			// Key 357 is the user profile: an empty RealName sends the user to PerfectDataActivity
			// with the extra n set to false.
			JSONObject jsonobj=Utils.jsonIsTrue(str);
			if (jsonobj.getIntValue("status")==200) {
				if (TextUtils.isEmpty(jsonobj.getString("RealName"))) {
					ToastUtils.showShortCenterToast(MainActivity.this, "请完善真实姓名");
					Intent perfec=new Intent(MainActivity.this,PerfectDataActivity.class);
					perfec.putExtra("n",false);
					startActivity(perfec);
				}
			}
		}
	}

	@Override
	public void onFailure(Object str, int key) {
		// 重置
		BRConstants.sendStickyBroadcastActivity(MainActivity.this, new String[] { "Loding.set" });
	}

	/**
	 * Examples: 10020 has five characters and takes its name from
	 * UtilsManager.getNotificationName; 13800001234 gives the app name followed by 234; 12 gives
	 * the app name alone.
	 */
	private String getName(String userId) {
		if (userId.length() > 2) {
			if (userId.length() == 5) {
				return UtilsManager.getNotificationName(MainActivity.this, userId);
			} else {
				return getResources().getString(R.string.activity_name) + userId.substring(userId.length() - 3);
			}
		} else {
			return getResources().getString(R.string.activity_name);
		}
	}

	/**
	 * Five-character ids map to a notification avatar resolved through Utils.getImageFileUrl;
	 * every other id gets the fixed default avatar.
	 */
	private String getAvatars(String userId) {
		if (userId.length() == 5) {
			return Utils.getImageFileUrl(UtilsManager.getNotificationAvatars(userId));
		} else {
			return "http://m.appserver.example/images/defaultavatar.jpg";
		}
	}

	/**
	 * An empty path gives the default avatar for private or the default portrait for group; a path
	 * without http, such as /img/a.png, becomes Utils.FileHost followed by /img/a.png; full URLs
	 * pass through. An empty path with any other type gets FileHost alone. paitot must not be
	 * null.
	 */
	private String isAvatars(String paitot, String type) {
		if (paitot.equals("") && type.equals("private")) {
			paitot = "http://m.appserver.example/images/defaultavatar.jpg";
		} else if (paitot.equals("") && type.equals("group")) {
			paitot = "http://m.appserver.example/images/defaultgroupportrait.png";
		} else if (!paitot.contains("http")) {
			paitot = Utils.FileHost + paitot;
		}
		return paitot;
	}

	/**
	 * json转换对象
	 * 
	 * @param json
	 * @return
	 */
	private ArrayList<PeopleModel> Bindfriend(String json) {
		// Returns an empty list, after toasting the server msg, when status is not 200, and also
		// when rows is missing or empty; each row is re-parsed from its string form into a
		// JSONObject.
		ArrayList<PeopleModel> friend = new ArrayList<PeopleModel>();
		JSONObject josnobj = Utils.jsonIsTrue(json);
		if (josnobj.getIntValue("status") == 200) {
			JSONArray rows = josnobj.getJSONArray("rows");
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					PeopleModel people = new PeopleModel();
					people.setUserId(obj.getString("id"));
					people.settype(obj.getString("type"));
					people.setrealname(obj.getString("realname"));
					people.setavatars(obj.getString("avatars"));
					people.setusername(obj.getString("username"));
					people.setNickName(obj.getString("nickname"));
					people.setsecusername(obj.getString("secusername"));
					friend.add(people);
				}
			}

		} else {
			ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
		}
		return friend;
	}

	/**
	 * json转换对象
	 * 
	 * @param josn
	 * @return
	 */
	private ArrayList<GroupUserInfo> BindGroupInfo(String josn) {
		// Besides building entries, refreshes the IM user cache for the row whose mobile equals
		// the logged-in username, so the user's own name and avatar come from this response.
		ArrayList<GroupUserInfo> groups = new ArrayList<GroupUserInfo>();
		JSONObject josnobj = Utils.jsonIsTrue(josn);
		if (josnobj.getIntValue("status") == 200) {
			JSONArray rows = josnobj.getJSONArray("rows");
			if (rows != null) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					String mobile=obj.getString("mobile");
					// Rows with an empty mobile are still added to the result; only the cache
					// refresh is skipped for them.
					if (!TextUtils.isEmpty(mobile)) {
						if (mobile.equals(Utils.getUsername(MainActivity.this))) {
							UserInfo user = new UserInfo( obj.getString("mobile"), obj.getString("username"), Uri.parse(isAvatars(obj.getString("Avatars"),"private")));
							RongIM.getInstance().refreshUserInfoCache(user);
						}
					}

					GroupUserInfo info = new GroupUserInfo(obj.getString("id"), obj.getString("mobile"), obj.getString("username"), obj.getString("Avatars"));
					groups.add(info);

				}
			}
		} else {
			ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
		}
		return groups;
	}

	/**
	 * json转换对象
	 * 
	 * @param josn
	 */
	private void BindGroup(String josn) {
		// Appends to grouplist instead of returning a list; sny clears grouplist first, so
		// repeated syncs do not stack old rows.
		JSONObject josnobj = Utils.jsonIsTrue(josn);
		if (josnobj.getIntValue("status") == 200) {
			JSONArray rows = josnobj.getJSONArray("rows");
			if (rows != null && rows.size() > 0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					GroupModel groupmodel = new GroupModel();
					groupmodel.setgroupid(obj.getString("id"));
					groupmodel.setcreat_datetime(obj.getString("creat_datetime"));
					groupmodel.setcreate_user_id(obj.getString("create_user_id"));
					groupmodel.setintroduce(obj.getString("introduce"));
					groupmodel.setmax_number(obj.getString("max_number"));
					groupmodel.setname(obj.getString("name"));
					groupmodel.setportrait(obj.getString("portrait"));
					groupmodel.setnumber(obj.getString("number"));
					grouplist.add(groupmodel);
				}

			}

		} else {
			ToastUtils.showShortCenterToast(this, josnobj.getString("msg"));
		}
	}

	/**
	 * 获取版本名称
	 * 
	 * @param result
	 */
	private void getvername(String result) {
		// Only status 200 is acted on. Example: server androidversion 25 against installed 24
		// gives V plus the version name, which differs from the up-to-date text, so
		// verManager.checkUpdate runs; an equal or lower server version does nothing.
		JSONObject josnobj = Utils.jsonIsTrue(result);
		if (josnobj.getIntValue("status") == 200) {
			String vcode = josnobj.getString("androidversion");
			String vname = josnobj.getString("androidversionname");
			String name = "";
			int serviceCode = Integer.valueOf(vcode);
			// 版本判断(如果服务端版本号更高则更新)
			if (serviceCode > versionCode) {
				name = "V " + vname;
			} else {
				name = "已是最新版本";
			}
			if (!name.equals("已是最新版本")) {
				verManager.checkUpdate();
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key never reaches super.onKeyDown; exit decides between warning, finishing and
		// moving to the home screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	public void exitProgrames() {
		// Brings the home screen forward and then kills this process, ending everything running in
		// it.
		Intent i = new Intent(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/*
	 * 点击两次退出应用程序
	 */
	private void exit() {
		// First press sets the static isExit and schedules message 0 to clear it after 3500 ms. A
		// second press within that window finishes the activity for a logged-out user, while a
		// logged-in user is sent to the home screen and the activity stays alive.
		if (!isExit) {
			isExit = true;
			ToastUtils.showShortCenterToast(this, "再按一次关闭" + getResources().getString(R.string.activity_name));
			locHandler.sendEmptyMessageDelayed(0, 3500);
		} else {
			if (!Utils.isUser(MainActivity.this)) {
				finish();
			} else {
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);
			}
		}
	}

	/**
	 * Message 1 reposts itself every 60000 ms, so the heartbeat runs from init until onDestroy
	 * removes all messages. Message 2, queued by onResume, reads the RongIM connection status and,
	 * for values -1 and 2 with a network present, queues message 3 half a second later to
	 * reconnect.
	 */
	Handler locHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// 取消退出
				isExit = false;
			} else if (msg.what == 1) {
				// 每分钟调用心跳
				HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/refreshCacheHandle/refreshcache.ashx?action=heart", 869, MainActivity.this);
				locHandler.sendEmptyMessageDelayed(1, 60000);
			} else if (msg.what == 2) {
				if (Utils.isUser(MainActivity.this)) {
					RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
					switch (status.getValue()) {
					case -1:
					case 2:
						if (JudgeNetWorkIsDo.isNetWork(MainActivity.this)) {
							locHandler.sendEmptyMessageDelayed(3, 500);
						}
						break;
					default:
						break;
					}
				}
			} else if (msg.what == 3) {
				tokenConnectRongIM();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// MAIN_HOME equal to 1 repeats the key 357 profile check on each resume; the reconnect
		// check through message 2 is queued on every resume.
		if(Utils.MAIN_HOME==1){
			HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/users/UsersInfo.ashx?action=getuserinfo", 357, this);
		}

		locHandler.sendEmptyMessageDelayed(2, 10);
	}

	private void tokenConnectRongIM() {
		// The token comes from the cloudcubic preferences; connect gets a null callback, so its
		// result is not observed here.
		String Token = MyApp.getContextObject().getSharedPreferences("cloudcubic", Context.MODE_PRIVATE).getString("token", "");
		RongIM.connect(Token, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing all messages also stops the self-reposting heartbeat and any pending reconnect.
		locHandler.removeCallbacksAndMessages(null);
		// 退出标志的复位消息也被移除，这里直接复位
		isExit = false;
		if (mLocationClient != null) {
			mLocationClient.stopLocation();
			mLocationClient.onDestroy();
		}
		// 反注册
		if (isRegistReceiver) {
			unregisterReceiver(mReceiver);
		}
		// The IM connection is dropped here; a new instance reconnects through messages 2 and 3
		// when it resumes.
		RongIM.getInstance().disconnect(true);
	}

	/**
	 * android.net.wifi.STATE_CHANGE is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION,
	 * which the receiver compares against.
	 */
	public void regFilter() {
		// 注册接收消息广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("Upadate.err");
		filter.addAction("Upadate.url.err");
		filter.addAction("RongCloud.get");
		filter.addAction("CloudCubic.locaStr");
		filter.addAction("RongCloud.GroupIm");
		filter.addAction("RongCloud.RefreshIm");
		filter.addAction("android.net.wifi.STATE_CHANGE");
		registerReceiver(mReceiver, filter);
		isRegistReceiver = true;
	}

	/**
	 * Dispatches on the action string; the RongCloud.get branch repeats the logged-in sync done in
	 * init.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("Upadate.err")) {
				ToastUtils.showShortCenterToast(MainActivity.this, "更新失败，请联系客服");
			} else if (intent.getAction().equals("Upadate.url.err")) {
				ToastUtils.showShortCenterToast(MainActivity.this, "更新失败，请检查网络状况");
			} else if (intent.getAction().equals("RongCloud.get")) {
				// 组织信息同步
				if (Utils.isUser(MainActivity.this)) {
					sny();// 同步组织成员
					// 启动信息同步
					HttpCilentManager.getInstance().volleyStringRequest_GET(Utils.getHost() + "/mobileHandle/friends/cgroup.ashx?action=snyPtoG", SNY_GROUPINFO_CODE,
							MainActivity.this);
					// 注册未读信息条目(私聊，群聊，讨论组，聊天室，系统)
					RongIM.getInstance().setOnReceiveUnreadCountChangedListener(new MyReceiveUnreadCountChangedListener(), Conversation.ConversationType.PRIVATE,
							Conversation.ConversationType.GROUP, Conversation.ConversationType.DISCUSSION, Conversation.ConversationType.CHATROOM,
							Conversation.ConversationType.SYSTEM);
				}
			} else if (intent.getAction().equals("CloudCubic.locaStr")) {
				// The client is in one-shot mode, so each broadcast yields at most one fix,
				// handled by the listener set in initLocation.
				mLocationClient.startLocation();
			} else if (intent.getAction().equals("RongCloud.GroupIm")) {
				// 获取信息
				groudId = intent.getStringExtra("projectId");
				groudName = intent.getStringExtra("projectName");

				for (int i = 0; i < grouplist.size(); i++) {
					if (grouplist.get(i).getgroupid().equals(groudId)) {
						Group group = new Group(grouplist.get(i).getgroupid(), grouplist.get(i).getname(), Uri.parse(isAvatars(grouplist.get(i).getportrait(), "group")));
						RongIM.getInstance().refreshGroupInfoCache(group);
					}
				}
				HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/friends/cgroup.ashx?action=checkgroup&&groupid=" + intent.getStringExtra("projectId"), 338,
						MainActivity.this);
			} else if (intent.getAction().equals("RongCloud.RefreshIm")) {
				// Refreshes the IM cache for every userInfo entry whose mobile equals the userId
				// extra; entries with a null mobile are skipped.
				for (int i = 0; i < userInfo.size(); i++) {
					if (userInfo.get(i).getMobile() != null && userInfo.get(i).getMobile().equals(intent.getStringExtra("userId"))) {
						UserInfo user = new UserInfo(userInfo.get(i).getMobile(), userInfo.get(i).getUsername(), Uri.parse(isAvatars(userInfo.get(i).getAvatars(),
								"private")));
						RongIM.getInstance().refreshUserInfoCache(user);
					}
				}
			}else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (networkInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
					System.out.println("wifi网络连接断开");
				}else if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
					WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			        System.out.println("连接到网络 " + wifiInfo.getSSID());
			        // An unreported SSID is skipped. The per-user cache file is loaded only when
			        // it exists, and a missing or null load becomes an empty list, so the prompt
			        // appears only when images are waiting to upload.
			        if (!wifiInfo.getSSID().equals("<unknown ssid>")) {
			        	ArrayList<PicsFile> picsFiles=null;
				        if (UploadPicsUtils.fileIsExists(getFilesDir().getPath() + "/clouduploadpics" + Utils.getUsername(MainActivity.this) + ".txt")) {
							picsFiles = UploadPicsUtils.load(MainActivity.this, Utils.getUsername(MainActivity.this));
						}
				        if (picsFiles==null) {
				        	picsFiles=new ArrayList<PicsFile>();
						}
						if (picsFiles.size()>0) {
							// The dialog is built once and reused on later Wi-Fi connects; the
							// cancel button's listener does nothing further.
							if (alert==null) {
								alert = new AlertDialog(MainActivity.this).builder();
								alert.setTitle("上传提醒").setMsg("当前处于WIFI网络环境下，请前往缓存图片页上传未上传的项目图片？").setCancelable(false)
										.setPositiveButton("确定", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												startActivity(new Intent(MainActivity.this,UploadPicsActivity.class));
											}
										}).setNegativeButton("取消", new View.OnClickListener() {
											@Override
											public void onClick(View v) {
											}
										});
							}
							alert.show();
						}
					}
				}
			}
		}
	};
	// 高德定位
	private void initLocation() {
		// Builds and configures the client without starting it; startLocation is called only from
		// the CloudCubic.locaStr broadcast.
		mLocationClient = new AMapLocationClient(this);
		// 设置定位监听
		mLocationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				 // Only fixes with error code 0 are used; the post is sent only when mPostLocation
				 // is false, while the timestamp log runs for every good fix.
				 if (aMapLocation != null) {
					 if (aMapLocation.getErrorCode() == 0) {
						 Map<String, String> params = new HashMap<String, String>();	
						 params.put("longitude", aMapLocation.getLongitude()+"");
						 params.put("latitude", aMapLocation.getLatitude()+"");
						 params.put("address", aMapLocation.getAddress());
						 if (!mPostLocation) {
							 mPostLocation=true;
							 HttpCilentManager.getInstance().volleyStringRequest_POST("/mobileHandle/users/locus.ashx?Action=add", 732, params, MainActivity.this);
						 }
						 SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
						 String date = sDateFormat.format(new Date());					 
						 Log.e("SendLocation", "SendLocationBroadcastReceiver --> " + aMapLocation.getAddress()+date);
					 }
				 }
			 }
		});
		// 设置高精度定位模式
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否为单次定位,true代表单次，false代表多次
		option.setOnceLocation(true);
		mLocationClient.setLocationOption(option);
	 }

	/**
	 * Badge: 1 to 9 uses raoit_1, 10 to 99 uses raoit_2, and 100 or more uses raoit_3 with the
	 * text 99+; zero hides comptis_rela. Example: 150 shows 99+.
	 */
	private class MyReceiveUnreadCountChangedListener implements RongIM.OnReceiveUnreadCountChangedListener {
		@Override
		public void onMessageIncreased(int count) {
			if (count != 0) {
				if (count > 9 && count < 100) {
					redyuan_img.setImageResource(R.drawable.raoit_2);
					comp_tx.setText(count + "");
				} else if (count > 99) {
					redyuan_img.setImageResource(R.drawable.raoit_3);
					comp_tx.setText("99+");
				} else {
					redyuan_img.setImageResource(R.drawable.raoit_1);
					comp_tx.setText(count + "");
				}
				comptis_rela.setVisibility(View.VISIBLE);
				// Both branches also pass the count to a launcher badge content provider; where
				// that call throws, the exception is dropped and only the in-app badge changes.
				try {
				    //华为
				    Bundle extra = new Bundle();
				    extra.putString("package", ProjectDisUtils.getPackName());
				    extra.putString("class", "com.mobile.cloudcubic.WaitForActivity");
				    extra.putInt("badgenumber", count);
				    getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
				 } catch (Exception mE) {
				 }
			} else {
				comptis_rela.setVisibility(View.GONE);
				try {
				    //华为
				    Bundle extra = new Bundle();
				    extra.putString("package", ProjectDisUtils.getPackName());
				    extra.putString("class", "com.mobile.cloudcubic.WaitForActivity");
				    extra.putInt("badgenumber", count);
				    getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"), "change_badge", null, extra);
				 } catch (Exception mE) {
				 }
			}
		}
	}
	/**
	 * Any message clears mPostLocation; only the key 732 branch of onSuccess posts to this
	 * handler.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);		
			mPostLocation=false;
		}
	};
}
