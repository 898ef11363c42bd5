/*
 * Shows a company search screen: typing a keyword and pressing the keyboard's search action, or
 * tapping a saved history entry, sends one GET request for up to 100 companies near the caller's
 * position. The city, area and coordinates come from the launching intent. Past keywords live in
 * one comma-joined SharedPreferences string, newest first. On a 200 status, Bind turns the JSON
 * rows into entities with star icons and shows them through the inner adapter, and tapping a row
 * opens its detail screen. The history panel, the result list and the placeholder image swap
 * visibility as the user searches, clears or goes back.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.home.push.decoration.adapter.SearchProjectAdapter;
import com.mobile.cloudcubic.home.push.decoration.entity.mDecoCom;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SearchProjectActivity extends Activity implements View.OnClickListener, HttpManagerIn{
	private RelativeLayout home_search_rela;
	private TextView samllarch_tx,cancel_btn,eliminate_tx;
	private EditText search_ed;//keyword

	private LinearLayout Historyrecord_linear;
	/* 搜索历史 输入项*/
	public final static String SEARCH_HISTORY = "search_history";
	private SearchProjectAdapter mSearchAutoAdapter;//自定义adapter

	/* 搜索结果布局 */
	private ListViewScroll gencenter_list,gencen_list;

	/**
	 * Screen width in pixels; every size and padding set in onCreate is a fraction of it.
	 */
	private int mScreenWidth;
	private String city,area,keyWord;//定位
	private double latitude,longitude;//经纬度
	/**
	 * Scratch values for the star rating, rewritten for each row in Bind; each row still gets its
	 * own new array.
	 */
	private int[] ratingBar=null;//评价数
	private float isRathing;
	private int isRathingIndex;
	private float isRathingSum;
	/**
	 * Results of the current search, replaced by a new empty list before each request and filled
	 * by Bind.
	 */
	private ArrayList<mDecoCom> setStrat;//解析
	private ImageView deleteText,nocontent_img;

	/**
	 * Base of the search endpoint; the URL-encoded keyword is appended straight after its trailing
	 * "keyword=".
	 */
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		setContentView(R.layout.home_push_decoration_company_search_main);
		// The launcher must pass a "data" bundle; city and area are later used in string calls, so
		// both must be non-null.
		Bundle myBundle = getIntent().getBundleExtra("data");
		city=myBundle.getString("city");
		area=myBundle.getString("area");
		latitude=myBundle.getDouble("latitude");
		longitude=myBundle.getDouble("longitude");
		mScreenWidth = DynamicView.dynamicWidth(SearchProjectActivity.this);
		home_search_rela=(RelativeLayout)findViewById(R.id.home_search_rela);
		samllarch_tx=(TextView)findViewById(R.id.samllarch_tx2);
		cancel_btn=(TextView)findViewById(R.id.cancel_btn);
		eliminate_tx=(TextView)findViewById(R.id.eliminate_tx);
		search_ed=(EditText)findViewById(R.id.search_ed);
		deleteText = (ImageView)findViewById(R.id.deleteText);
		Historyrecord_linear=(LinearLayout)findViewById(R.id.Historyrecord_linear);
		gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
		gencen_list=(ListViewScroll)findViewById(R.id.gencen_list);
		nocontent_img=(ImageView)findViewById(R.id.nocontent_img);
		deleteText.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		eliminate_tx.setOnClickListener(this);
		// With a 1080 px wide screen the search bar is 102 px high (1080 * 0.095 = 102.6, cut to
		// int), with padding 48, 10, 54 and 10.
		DynamicView.dynamicSizeRela(ViewGroup.LayoutParams.MATCH_PARENT,(int)(mScreenWidth*0.095f), home_search_rela);
		DynamicView.dynamicPadding((int)(mScreenWidth*0.045f),(int)(mScreenWidth*0.01f), (int)(mScreenWidth*0.05f),(int)(mScreenWidth*0.01f), home_search_rela);
		DynamicView.dynamicPadding(0, 0, (int)(mScreenWidth*0.035f), 0, cancel_btn);
		DynamicView.dynamicSizeRela((int)(mScreenWidth*0.055f), (int)(mScreenWidth*0.055f), samllarch_tx);
		// The placeholder spans the full width and is about 0.64 of it high, rounded by the +0.5:
		// 1080 gives 691.
		DynamicView.dynamicSizeRela(mScreenWidth, (int) (mScreenWidth * 0.640f + 0.5f), nocontent_img);
		nocontent_img.setImageResource(R.drawable.no_search);
		url="/mobileHandle/company/company.ashx?action=list&keyword=";
		/*跳转公司详情*/
		gencen_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row is read from the adapter the list shows, which may still hold an earlier
				// result while a new search is pending.
				mDecoCom met=(mDecoCom)parent.getItemAtPosition(position);
				Intent intt=new Intent(SearchProjectActivity.this,CompanyDetailsActivity.class);
				Bundle myBundle=new Bundle();
				// The detail screen gets the company id plus its x and y strings, the same keys as
				// its own "data" bundle.
				myBundle.putInt("id", met.getId());
				myBundle.putString("x", met.getX());
				myBundle.putString("y", met.getY());
				intt.putExtra("data", myBundle);
				startActivity(intt);

			}
		});
		// initEdit only registers a watcher that uses the adapter created in init, so no text may
		// be set before init has run.
		initEdit();
		init();
		select();
	}
	/**
	 * 初始化历史记录数据包
	 */
	private void init() {
		/* 历史纪录adapter */
		mSearchAutoAdapter = new SearchProjectAdapter(SearchProjectActivity.this, 11);
		/*历史记录 */
		gencenter_list.setAdapter(mSearchAutoAdapter);
		// The same name serves as both the preferences file and the key of the joined history
		// string.
		SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, 0);
		String longhistory = sp.getString(SEARCH_HISTORY, "");
		// Split drops trailing empty pieces, so "a,b," gives ["a","b"] and tmpStr ends as "b"; an
		// empty stored string gives [""].
		String[] hisArrays=longhistory.split(",");
		String tmpStr="";
		for(int i=0;i<hisArrays.length;i++){
			tmpStr=hisArrays[i];
		}
		// This is true only when nothing is stored, and then the history panel gives way to the
		// empty-search image.
		if(tmpStr.equals("")){
			Historyrecord_linear.setVisibility(View.GONE);
			nocontent_img.setVisibility(View.VISIBLE);
		}
		/* 点击历史纪录 按该关键字搜索 */
		gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Fills the box with the tapped keyword first, because saveSearchHistory reads the
				// text box rather than tmpstr.
				String tmpstr = (String) mSearchAutoAdapter.getItem(position);
				search_ed.setText(tmpstr);
				keyWord=tmpstr;
				saveSearchHistory();// 保存历史纪录
				Historyrecord_linear.setVisibility(View.GONE);//隐藏历史纪录
				setStrat=new ArrayList<mDecoCom>();
				mSearchAutoAdapter.initSearchHistory();// 初始化历史纪录adapter
				mSearchAutoAdapter.performFiltering();// 刷新
				// Request tag 355 is not checked in the callbacks. x carries the longitude and y
				// the latitude, and "其他" is removed from the area before it is sent as dist.
				HttpCilentManager.getInstance().volleyRequest_GET(url+Uri.encode(tmpstr)+isArea(city)+"&dist="+area.replace("其他", "")+"&x="+longitude+"&y="+latitude+"&pageSize=100",355,SearchProjectActivity.this);

			}
		});

	}
	@Override
	public void onSuccess(String message, int sign) {
		// Any status other than 200 hides the results, shows the no-company image and pops up the
		// server's msg text.
		JSONObject josnobj=Utils.jsonIsTrue(message);
		if(josnobj.getIntValue("status")==200){
			gencen_list.setVisibility(View.VISIBLE);
			Bind(message);
		}else{
			gencen_list.setVisibility(View.GONE);
			nocontent_img.setImageResource(R.drawable.no_company);
			nocontent_img.setVisibility(View.VISIBLE);
			DialogBox.alert(SearchProjectActivity.this,josnobj.getString("msg"));
		}
	}
	@Override
	public void onFailure(Object message, int sign) {
			// A network failure shows the same no-company state as a non-200 status but raises no
			// dialog.
			gencen_list.setVisibility(View.GONE);
			nocontent_img.setImageResource(R.drawable.no_company);
			nocontent_img.setVisibility(View.VISIBLE);
	}
	private void initEdit() {
		search_ed.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				/* 动态提示信息 历史纪录 */
				mSearchAutoAdapter.performFiltering();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear icon shows only while the box holds text, and tapping it empties the
				// box through onClick.
				if(s.length()==0){
					deleteText.setVisibility(View.GONE);
				}else{
					deleteText.setVisibility(View.VISIBLE);
				}
			}
		});

	}
	/* 文本输入框 输入回车后 跳转搜索结果 */
	public void select(){
		search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search, and a blank box is ignored.
				if(actionId== EditorInfo.IME_ACTION_SEARCH){
					if(search_ed.getText().toString()!=null&&!search_ed.getText().toString().equals("")){
						closeInputMethod();
						saveSearchHistory();// 保存历史纪录
						setStrat=new ArrayList<mDecoCom>();
						Historyrecord_linear.setVisibility(View.GONE);
						nocontent_img.setVisibility(View.GONE);
						mSearchAutoAdapter.initSearchHistory();// 初始化历史纪录adapter
						mSearchAutoAdapter.performFiltering();// 刷新
						keyWord=search_ed.getText().toString();
						// The keyword is sent URL-encoded, only after it was checked to be
						// non-empty. The request matches the one fired from a history click.
						HttpCilentManager.getInstance().volleyRequest_GET(url+Uri.encode(search_ed.getText().toString())+isArea(city)+"&dist="+area.replace("其他", "")+"&x="+longitude+"&y="+latitude+"&pageSize=100",355,SearchProjectActivity.this);
					}
				}
				// Returning false leaves the action unconsumed, so the system may still run its
				// default handling.
				return false;
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back while results are showing returns to the history panel and keeps the screen open; a
		// second Back closes it. Back always returns false, and every other key goes to the
		// default handler.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(gencen_list.getVisibility()==View.VISIBLE){
				gencen_list.setVisibility(View.GONE);
				Historyrecord_linear.setVisibility(View.VISIBLE);
			}else {
				finish();
			}
		}else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/*城市*/
	private String isArea(String city){
		String sity="";
		// After "全" is stripped, the four names listed here are sent as the prov parameter and any
		// other city as city. For example "全上海" gives "&prov=上海".
		if(city.replace("全", "").equals("北京")||city.replace("全", "").equals("天津")||city.replace("全", "").equals("上海")||city.replace("全", "").equals("重庆")){
			sity="&prov="+city.replace("全", "");
		}else{
			sity="&city="+city.replace("全", "");
		}
		return sity;
	}
	public void Bind(String messgae){
		// The reply is expected as {data:{rows:[...]}}; an empty or missing rows array adds
		// nothing, and the empty state below is shown.
		JSONObject jsonobj=JSON.parseObject(messgae);
		JSONObject jsondata=JSON.parseObject(jsonobj.getString("data"));
		 JSONArray data = JSON.parseArray(jsondata.getString("rows")); 
		 if(data!=null&&data.size()>0){
		String 	complaintmobile,tc,x,y,distance;
		int user_level,isopencloudserver,id,commentCount;
		 for (int i = 0; i < data.size(); i++) {  
			String companyName = null,logo = null;
           JSONObject  obj = JSON.parseObject(data.get(i).toString());
           if(obj!=null){
        	   id=obj.getIntValue("id");
        	   companyName=obj.getString("companyName");
        	   logo=obj.getString("logo");
        	   user_level=obj.getIntValue("user_level");
        	   isopencloudserver=obj.getIntValue("isopencloudserver");
        	   x=obj.getString("x");
        	   y=obj.getString("y");
        	   distance=obj.getString("distance");
        	   complaintmobile=obj.getString("complaintmobile");
        	   tc=obj.getString("tc");
        	   isRathingSum=obj.getIntValue("avgscore");
        		// avgscore is on a 0-10 scale halved into five stars. For example 7 gives 3 whole
        		// stars and a remainder of 0.5 (7/2 = 3.5, minus 3).
        		isRathingIndex = (int) isRathingSum / 2;//解析整数
        		isRathing =isRathingSum / 2f-isRathingIndex;//解析余数
        		ratingBar=new int[5];
        		for(int k=0;k<5;k++){
        			if(k<isRathingIndex){//满足多图片整数部分
        				ratingBar[k]=R.drawable.icon_comment_sel;
        			}else{
        				// The remainder is zeroed after its first use, so at most one half star is
        				// drawn. For 7 the icons are full, full, full, half, empty.
        				if(isRathing!=0){//判断余数
        					isRathing=0f;
        					ratingBar[k]=R.drawable.icon_comment_sel2;
        				}else{//没有余数
        					ratingBar[k]=R.drawable.icon_comment_nor;
        				}
        			}
        		}
        	   commentCount=obj.getIntValue("commentCount");
        	   // isRathingIndex, the whole-star count, is stored alongside the icon array built
        	   // above.
        	   mDecoCom entity=new mDecoCom(id,companyName, logo, user_level,isopencloudserver,x, y,distance,complaintmobile,tc,isRathingIndex,commentCount,ratingBar);
        	   setStrat.add(entity);
           }
		 }
		 }
		 // An empty result swaps the list for the no-company image; a fresh adapter is set in both
		 // cases.
		 if(setStrat.size()==0){
			 gencen_list.setVisibility(View.GONE);
			 nocontent_img.setImageResource(R.drawable.no_company);
			 nocontent_img.setVisibility(View.VISIBLE);
		 }else{
			 gencen_list.setVisibility(View.VISIBLE);
			 nocontent_img.setVisibility(View.GONE);
		 }
		 // The adapter captures the keyword typed for this search so that rows can highlight it.
		 gencen_list.setAdapter(new DecoComAdapter(SearchProjectActivity.this,setStrat,R.layout.home_push_decorationmpany_item,keyWord));
	}
	/* 关闭软键盘 */
	private void closeInputMethod() {

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			// Hides the keyboard only when the input method manager reports itself active.
			imm.hideSoftInputFromWindow(search_ed.getWindowToken(), 2);
		}
	}
	/* 保存搜索记录 */
	private void saveSearchHistory() {
		String text = search_ed.getText().toString().trim();
		// Whitespace-only text is trimmed to empty, and nothing is saved.
		if (text.length() < 1 || text.equals("")) {
			return;
		}
		SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, 0);
		String longhistory = sp.getString(SEARCH_HISTORY, "");
		// With "a,b," stored and text "b", the list becomes ["a","b"]. The one match is removed
		// and "b" is put first, so "b,a," is written.
		ArrayList<String> history = new ArrayList<String>(Arrays.asList(longhistory.split(",")));
		if (history.size() > 0) {
			for (int i = 0; i < history.size(); i++) {
				if (text.equals(history.get(i))) {
					history.remove(i);
					break;
				}
			}
			// Because of the break, only the first equal entry is removed before the text moves to
			// the front.
			history.add(0, text);
		}
		if (history.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < history.size(); i++) {
				sb.append(history.get(i) + ",");
			}
			sp.edit().putString(SEARCH_HISTORY, sb.toString()).commit();
		} else {
			sp.edit().putString(SEARCH_HISTORY, text + ",").commit();
		}
	}
	/**
	 * 清除用户历史纪录
	 */
	public void cleanHistory() {
		SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, 0);
		SharedPreferences.Editor editor = sp.edit();
		// clear() wipes every key in this preferences file, not just the history entry.
		editor.clear();
		editor.commit();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.deleteText:
			search_ed.setText("");
			break;
		case R.id.cancel_btn:
			finish();
			break;
		// Clearing history shows the empty-search image immediately, without waiting for the
		// commit.
		case R.id.eliminate_tx:
			Historyrecord_linear.setVisibility(View.GONE);
			nocontent_img.setVisibility(View.VISIBLE);
			cleanHistory();
		}
	}


	/****公司adapter*****/
	private class DecoComAdapter extends BaseAdapter{
		private Context mContext;
		private List<mDecoCom> material;
		private int resourceId;
		private LayoutInflater inflater;
		private String keyword;

		/**
		 * Binds one company per row from the given list. The keyword is used only to colour its
		 * first match in each company name.
		 */
		public DecoComAdapter(Context context, List<mDecoCom> material, int generalpurposeItem,String keyword) {
			this.mContext = context;
			this.material= material;
			this.keyword=keyword;
			this.resourceId = generalpurposeItem;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {

			return material.size();
		}

		@Override
		public Object getItem(int position) {
			return material.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id; the click handler reads the entity through
			// getItemAtPosition instead.
			return position;
		}

		class ViewHolder {
			ImageActi deco;
			TextView companychang, commission;
			GridView imeco;
			TextView imco,distance;
			View memberde,bondde,pcendde;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			mDecoCom entity=(mDecoCom)getItem(position);
			// Views are inflated once per recycled row and cached in the tag. Every field below is
			// then re-set on each call, so recycled rows show current data.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);// 加载listitem	
				holder = new ViewHolder();
				holder.deco = (ImageActi) convertView.findViewById(R.id.deco_img);  
				holder.companychang = (TextView) convertView.findViewById(R.id.companychang_tx);
				holder.memberde = convertView.findViewById(R.id.memberde);
				holder.bondde = convertView.findViewById(R.id.bondde);
				holder.pcendde = convertView.findViewById(R.id.pcendde);
				holder.commission = (TextView) convertView.findViewById(R.id.commission_tx);
				holder.imeco = (GridView) convertView.findViewById(R.id.imeco_rat);
				holder.imco = (TextView) convertView.findViewById(R.id.imco_tx);
				holder.distance = (TextView) convertView.findViewById(R.id.distance_km);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getLogo(), holder.deco, R.drawable.ic_launcher);
			holder.companychang.setText(entity.getCompanyName());
			// Only the first occurrence of the keyword is coloured. For example, keyword "装饰" in
			// "A装饰装饰" colours characters 1 to 2.
			if(holder.companychang.getText().toString().indexOf(keyword)>-1){
				SpannableStringBuilder builder = new SpannableStringBuilder(holder.companychang.getText().toString());
        		ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.wuse37));
        		builder.setSpan(redSpan,holder.companychang.getText().toString().indexOf(keyword),holder.companychang.getText().toString().indexOf(keyword)+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        		holder.companychang.setText(builder);
			}
				// The commission text shows tc only when cloud service is off (0) and tc is
				// non-empty; otherwise it shows the not-set wording.
				if(entity.getIsopencloudserver()==0){
					if(entity.getTc().equals(""))
						holder.commission.setText("提成区间："+"暂未设定");
					else
						holder.commission.setText("提成区间："+entity.getTc());
				}else{
					holder.commission.setText("提成区间："+"暂未设定");
				}
			// The five-icon array from Bind feeds a small grid adapter for the star row.
			holder.imeco.setAdapter(new RathingAdapter(mContext,entity.getIsavg(),R.layout.all_rathing_item));
			holder.imco.setText(entity.getCommentCount()+"人评价");
			if(entity.getDistance()!=null){
				// If the formatted distance starts with ".", a leading "0" is added, so ".53"
				// shows as "0.53km"; a null distance shows "0km".
				holder.distance.setText(Utils.df.format(Double.valueOf(entity.getDistance()))+"km");
				if((String.valueOf(Utils.df.format(Double.valueOf(entity.getDistance()))).substring(0,1).equals("."))){
					holder.distance.setText("0"+Utils.df.format(Double.valueOf(entity.getDistance()))+"km");
				}

			}else{
				holder.distance.setText("0km");
			}
			
				// Levels 0 to 5 decide which of the three badges show. Level 0 shows none, 1 shows
				// only the member badge, 2 and 3 add the bond badge, and 4 and 5 show all three.
				switch (entity.getUser_level()) {
				case 0:
					holder.memberde.setVisibility(View.GONE);//会员
					holder.bondde.setVisibility(View.GONE);//保证金
					holder.pcendde.setVisibility(View.GONE);//PC端
					break;
				case 1://软件会员
					holder.memberde.setVisibility(View.VISIBLE);//会员
					holder.memberde.setBackgroundResource(R.drawable.icon_software_nor);
					holder.bondde.setVisibility(View.GONE);//保证金
					holder.pcendde.setVisibility(View.GONE);//PC端
					break;
				case 2://铜牌
					holder.memberde.setVisibility(View.VISIBLE);//会员
					holder.bondde.setVisibility(View.VISIBLE);//保证金
					holder.memberde.setBackgroundResource(R.drawable.icon_bronzemedal_nor);
					holder.bondde.setBackgroundResource(R.drawable.icon_bond_nor);
					holder.pcendde.setVisibility(View.GONE);//PC端
					break;
				case 3://金牌
					holder.memberde.setVisibility(View.VISIBLE);//会员
					holder.bondde.setVisibility(View.VISIBLE);//保证金
					holder.memberde.setBackgroundResource(R.drawable.icon_goldmedal_nor);
					holder.bondde.setBackgroundResource(R.drawable.icon_bond_nor);
					holder.pcendde.setVisibility(View.GONE);//PC端
					break;
				case 4://银牌
					holder.memberde.setVisibility(View.VISIBLE);//会员
					holder.bondde.setVisibility(View.VISIBLE);//保证金
					holder.pcendde.setVisibility(View.VISIBLE);//PC端
					holder.memberde.setBackgroundResource(R.drawable.icon_silvemedal_nor);
					holder.bondde.setBackgroundResource(R.drawable.icon_bond_nor);
					holder.pcendde.setBackgroundResource(R.drawable.icon_software_nor);
					break;
				case 5://钻石
					holder.memberde.setVisibility(View.VISIBLE);//会员
					holder.bondde.setVisibility(View.VISIBLE);//保证金
					holder.pcendde.setVisibility(View.VISIBLE);//PC端
					holder.memberde.setBackgroundResource(R.drawable.icon_diamonds_nor);
					holder.bondde.setBackgroundResource(R.drawable.icon_bond_nor);
					holder.pcendde.setBackgroundResource(R.drawable.icon_software_nor);
					break;

				default:
					break;
				}

			return convertView;
		}
	}

}
