/*
 * Shows the activities tab: a banner of top images, four image shortcuts that open other screens,
 * and a list of activities that opens a detail screen when a row is tapped. The list endpoint is
 * requested on creation, on pull-down refresh, and on resume when Utils.MAIN_HION is 1. Each reply
 * arrives in onSuccess under LIST_CODE, and Bind parses it into EventModel rows for
 * HioDongAdapter. After a non-empty parse, hioList and the adapter share the same list, which
 * keeps tap positions matched to rows. Failures end the refresh animation and show a toast.
 */
package com.mobile.cloudcubic.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.basedata.BaseFragment;
import com.mobile.cloudcubic.entity.EventModel;
import com.mobile.cloudcubic.event.HiongNeiRonActivity;
import com.mobile.cloudcubic.event.LuckDrawActivity;
import com.mobile.cloudcubic.event.PrizeActivity;
import com.mobile.cloudcubic.event.RedActivity;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.fragment.adapter.HioDongAdapter;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.ViewPagerNer;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.KITKAT)
@SuppressLint("HandlerLeak")
public class FragmentHuoDong extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ViewPagerNer kanner;
	private RelativeLayout hiodon_rela;
	private FrameLayout img_rela;
	private ImageView red_diary, luckdraw_pictures, sgin_news, prize_knowledge;
	private ListViewScroll hiodon_list;
	private String[] mImageRes;
	/**
	 * Null until Bind runs; after that it holds the rows the adapter shows, and onItemClick reads
	 * them by position.
	 */
	private ArrayList<EventModel> hioList;
	private HioDongAdapter adapter;
	private PullToRefreshScrollView mScrollView;
	/**
	 * Stays 0 until the banner has been given images, then becomes 1, so later refreshes keep the
	 * banner images from the first load.
	 */
	private int inxz = 0;

	/**
	 * 0x123 is 291, which keeps list replies apart from the 293 code that onSuccess also handles.
	 */
	private final int LIST_CODE = 0x123;// 活动列表请求码

	@Override
	protected View onCreate(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_hiodon, container,false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 更改状态栏颜色
			Utils.initAfterSetContentView(getActivity(),view.findViewById(R.id.title_status_top));
		}

		kanner = (ViewPagerNer) view.findViewById(R.id.kanner);
		hiodon_list = (ListViewScroll) view.findViewById(R.id.hiodon_list);
		ScrollConstants.setListViewEmpty(hiodon_list,getActivity());

		hiodon_rela = (RelativeLayout) view.findViewById(R.id.hiodon_rela);
		img_rela = (FrameLayout) view.findViewById(R.id.img_rela);
		mScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pullScrollview);

		// httpInit runs after mScrollView has been looked up, because it configures that view.
		httpInit();

		// --------------------------------获取屏幕的相关参数(手机高/宽)--------------------------------//
		WindowManager dm = getActivity().getWindowManager();
		int m_dispWidth = dm.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int m_dispHeight = dm.getDefaultDisplay().getHeight();
		LinearLayout.LayoutParams reimmepara = (LinearLayout.LayoutParams) img_rela.getLayoutParams();
		// The banner height is half the screen width, truncated: a 1080 px wide screen gives 540
		// px, and 1081 px gives 540.5, cast down to 540.
		reimmepara.height = (int) (m_dispWidth * 0.50f);
		img_rela.setLayoutParams(reimmepara);

		// hioList may still be null here because the first reply has not arrived yet; Bind later
		// hands the parsed list to the adapter through setdata.
		adapter = new HioDongAdapter(getActivity(), hioList, R.layout.main_hiodong_item, this);
		hiodon_list.setAdapter(adapter);

		// --------------------------------详细--------------------------------//
		red_diary = (ImageView) view.findViewById(R.id.red_diary);
		luckdraw_pictures = (ImageView) view.findViewById(R.id.luckdraw_pictures);
		sgin_news = (ImageView) view.findViewById(R.id.sgin_news);
		prize_knowledge = (ImageView) view.findViewById(R.id.prize_knowledge);

		hiodon_list.setOnItemClickListener(this);

		red_diary.setOnClickListener(this);
		luckdraw_pictures.setOnClickListener(this);
		sgin_news.setOnClickListener(this);
		prize_knowledge.setOnClickListener(this);

		// This is the initial load; the reply comes back through onSuccess with LIST_CODE.
		_Volley().volleyStringRequest_GET(Utils.getHost()
				+ "/mobileHandle/active/active.ashx?action=listnogroup",
				LIST_CODE, this);

		return view;
	}

	@Override
	protected String setTitleString() {
		return "活动";
	}

	@Override
	protected void onBackClick(View v) {

	}

	private void httpInit(){
		// BOTH enables pulling down and up, but only pull-down reloads. Pull-up ends the refresh
		// at once, so no further page is fetched.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);

		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {

				_Volley().volleyStringRequest_GET(
						Utils.getHost()+ "/mobileHandle/active/active.ashx?action=listnogroup",
						LIST_CODE, FragmentHuoDong.this);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				mScrollView.onRefreshComplete();
			}

		});
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when the shared flag is 1, and sets it to 2 first, so each time the flag is
		// set to 1 causes a single reload.
		if (Utils.MAIN_HION == 1) {
			Utils.MAIN_HION = 2;

			_Volley().volleyStringRequest_GET(Utils.getHost()
					+ "/mobileHandle/active/active.ashx?action=listnogroup",
					LIST_CODE, this);
		}
	}

	@Override
	protected void onIntentClick(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 红纪录
		case R.id.red_diary:
			Intent intent = new Intent(v.getContext(), RedActivity.class);
			startActivity(intent);
			break;
			// 幸运大抽，图片
		case R.id.luckdraw_pictures:
			Intent intt = new Intent(v.getContext(), LuckDrawActivity.class);
			startActivity(intt);
			break;
			// 签到最新
		case R.id.sgin_news:
			// Only the sign-in and prize shortcuts need a logged-in user. Without one,
			// Utils.loginError is set to 5 and the login screen opens instead.
			if (!Utils.isUser(getActivity())) {
				Utils.loginError = 5;
				startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
			} else {
				Intent intentt = new Intent(v.getContext(), SignActivity.class);
				startActivity(intentt);
			}
			break;
			// 中奖知识
		case R.id.prize_knowledge:
			if (!Utils.isUser(getActivity())) {
				Utils.loginError = 5;
				startActivity(new Intent(v.getContext(),
						DecorateLoginActivity.class));
			} else {
				Intent intet = new Intent(v.getContext(), PrizeActivity.class);
				startActivity(intet);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 解析DATA中信息
	 *需要加其他属性请直接添加
	 *不需要的数据请直接删除
	 * @param json
	 */
	public void Bind(final String json) {
		// hioList keeps its previous rows unless at least one row is parsed, matching the adapter.
		if (hioList == null) hioList = new ArrayList<EventModel>();
		JSONObject josnobj = Utils.jsonIsTrue(json);
		ArrayList<EventModel> eventModellist = new ArrayList<EventModel>();
		// Any status other than 200 shows the server's msg as a toast and leaves the list and
		// banner unchanged.
		if (josnobj.getIntValue("status") == 200) {
			JSONObject josndata = JSON.parseObject(josnobj.getString("data"));
			JSONArray img = josndata.getJSONArray("topImagePaths");
			// The array is rebuilt on every successful reply, with one path per entry of
			// topImagePaths; with zero entries the banner is not touched.
			mImageRes = new String[img.size()];
			if (img.size() > 0) {
				for (int i = 0; i < img.size(); i++) {
					JSONObject obj = JSON.parseObject(img.get(i).toString());
					mImageRes[i] = obj.getString("path");
				}

				// 加载banner的图片
				if (inxz == 0) {
					inxz = 1;
					kanner.setImagesUrl(mImageRes, null);
				}
			}
			JSONArray rows = josndata.getJSONArray("rows");
			// A missing or empty rows array leaves eventModellist empty, so the update below is
			// skipped.
			if (rows != null && rows.size() > 0) {
				Log.d("appjson", rows.size() + "");
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if (obj != null) {
						EventModel ac = new EventModel();
						ac.settype(obj.getString("type"));
						ac.setactiveobj(obj.getString("activeobj"));
						ac.setcommentcount(obj.getString("commentcount"));
						ac.setcreatetime(obj.getString("createtime"));
						ac.setendtime(obj.getString("endtime"));
						// Numeric fields use getIntValue, which yields 0 when the key is absent.
						ac.setid(obj.getIntValue("id"));
						ac.setimagePath(obj.getString("imagePath"));
						ac.setisEnd(obj.getIntValue("isEnd"));
						ac.setregulation(obj.getString("regulation"));
						ac.setremarks(obj.getString("remarks"));
						ac.setstarttime(obj.getString("starttime"));
						ac.setTitle(obj.getString("title"));
						ac.setyear(obj.getString("year"));
						ac.setIsThump(obj.getIntValue("isThump"));
						ac.sethobbyperson(obj.getString("hobbyperson"));

						eventModellist.add(ac);
					}
				}
			}

			if (eventModellist.size() > 0) {
				hioList = eventModellist;
				// setdata runs before notifyDataSetChanged so the list view re-reads the new rows,
				// and the height helper runs last so it works from those rows.
				adapter.setdata(eventModellist);
				adapter.notifyDataSetChanged();
				ScrollConstants.setListViewHeightBasedOnChildren(hiodon_list);
			}
		} else {
			ToastUtils.showShortToast(getActivity(), josnobj.getString("msg"));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

		EventModel am = hioList.get(position);
		Bundle mBundle = new Bundle();

		// The EventModel travels as a Serializable extra under the key "ActivityModel", and the
		// detail screen must read it with the same key.
		mBundle.putSerializable("ActivityModel", am);

		Intent intent = new Intent();
		intent.putExtras(mBundle);
		intent.setClass(view.getContext(), HiongNeiRonActivity.class);
		view.getContext().startActivity(intent);

	}

	@Override
	public void onSuccess(String result, int code) {
		if (code == LIST_CODE) {
			// The pull-to-refresh animation is ended before parsing, so it stops even when Bind
			// finds no rows.
			mScrollView.onRefreshComplete();
			mScrollView.setFocusableInTouchMode(true);
			hiodon_rela.setFocusable(true);
			hiodon_rela.setFocusableInTouchMode(true);
			Bind(result);
		} else if(code == 293){
			// For code 293, a status of 200 shows msg in a dialog and reloads the list; any other
			// status only shows msg.
			JSONObject josnobj = Utils.jsonIsTrue(result);
			if (josnobj.getIntValue("status") == 200) {
				DialogBox.alert(getActivity(), josnobj.getString("msg"));
				_Volley().volleyStringRequest_GET(
						Utils.getHost()+ "/mobileHandle/active/active.ashx?action=listnogroup",
						LIST_CODE, FragmentHuoDong.this);
			}else {
				DialogBox.alert(getActivity(), josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Runs for every request code, so a failed 293 request also ends the refresh state and
		// shows the generic failure toast.
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(getActivity(), Config.RequestFailure);
	}

}
