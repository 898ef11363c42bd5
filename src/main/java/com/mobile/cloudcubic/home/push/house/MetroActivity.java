/*
 * Shows the subway lines of a city fetched from the server, lets the user pick one, and passes the
 * final choice back to whoever started this screen. onCreate reads the city from the "data"
 * bundle, builds the request url and sends the first GET; onSuccess checks the status and hands
 * the JSON to Bind, which appends rows to setStrat. The adapter shares that same list. A pull-down
 * clears the list and repeats the request. Tapping a line name opens ChoiceActivity for that line.
 * A result code of 100 coming back from it is relayed to this screen's caller under "subway", and
 * this screen then finishes.
 */
package com.mobile.cloudcubic.home.push.house;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class MetroActivity extends BaseActivity {

	private ShuxinAdapter adapter;
	/**
	 * Shared by reference with the adapter, so Bind's additions and the pull-down clear reach the
	 * list only after notifyDataSetChanged.
	 */
	private List<Choice> setStrat;
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll gencenter_list;
	private String url;
	private String city;
	/**
	 * Used as the result code given to setResult, not as a request code.
	 */
	private final static int RESUEST_CODE=10012;
	/**
	 * Request code for ChoiceActivity; onActivityResult reacts to this code only.
	 */
	private final static int REQUEST_CODE=256;
	private String subway="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The starting intent must carry a "data" bundle; without one, bundle is null and the next
		// line throws a NullPointerException.
		Bundle bundle=this.getIntent().getBundleExtra("data");
		city=bundle.getString("city");
		gencenter_list=(ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		// Built once; the first load and every pull-down reuse this same url.
		url="/mobileHandle/houseresource/houseresuorce.ashx?action=subwayline&city="+city;
		setStrat = new ArrayList<MetroActivity.Choice>();
		adapter=new ShuxinAdapter(this, setStrat, R.layout.home_house_choice_item);
		gencenter_list.setAdapter(adapter);
		/**刷新**/
		mScrollView=(PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but only a pull-down reloads data.
		ScrollConstants.setScrollInit(mScrollView,com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH,false);
		//刷新事件
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The list is cleared before the new request because Bind only appends; without
				// this, a refresh would duplicate every line.
				setStrat.clear();
				adapter.notifyDataSetChanged();
				setLoadingDiaLog(true);
				_Volley().volleyRequest_GET(url,355,MetroActivity.this);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// There is no paging here; a pull-up only ends the refresh animation.
				mScrollView.onRefreshComplete();
			}
		});
		//第一次加载数据
		setLoadingDiaLog(true);
		// The tag 355 is passed along but neither callback checks it.
		_Volley().volleyRequest_GET(url,355,this);
	}

	@Override
	public void onSuccess(String result, int tag) {
		setLoadingDiaLog(false);
		// Both callbacks hide the loading dialog and end the refresh, so the UI is never left
		// spinning after a reply or an error.
		mScrollView.onRefreshComplete();
		JSONObject josnobj = Utils.jsonIsTrue(result);
		// Any status other than 200 shows the server's msg and leaves the list unchanged.
		if(josnobj.getIntValue("status") != 200){
			DialogBox.alert(this, josnobj.getString("msg"));
		}else{
			Bind(result);
		}
	}

	@Override
	public void onFailure(Object error, int tag) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(MetroActivity.this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_designteam_main);
	}

	@Override
	protected String setTitleString() {
		return "地铁";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}
	
	@Override
	protected void onIntentClick(View v) {
		
	}
	
	
	//数据绑定
	public void Bind(String json){
		// Expects a shape like {"data":{"row":[{"lineNum":1,"lineName":"..."}]}}, where data and
		// row are parsed again from their string form.
		JSONObject obj=JSON.parseObject(json);		
		JSONObject data=JSON.parseObject(obj.getString("data"));
		JSONArray dataobj=JSON.parseArray(data.getString("row"));
		// A null or empty row array adds nothing, but the adapter is still notified below.
		if(dataobj!=null && dataobj.size()>0){			
			for (int i = 0; i < dataobj.size(); i++) {				
				JSONObject object=JSON.parseObject(dataobj.get(i).toString());
				if(object != null){
					// getIntValue yields 0 when lineNum is absent, so such a line is sent on with
					// number 0.
					Choice entity = new Choice(object.getIntValue("lineNum"),object.getString("lineName"));
					setStrat.add(entity);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	
	/**自定义对象**/
	private class Choice {
		/**
		 * The line number is what ChoiceActivity receives; nameStr is only displayed.
		 */
		private int lineNum;		
		private String nameStr;
	
		public int getLineNum() {
			return lineNum;
		}
		
		public String getNameStr() {
			return nameStr;
		}

		public Choice(int lineNum,String nameStr) {		
			this.lineNum=lineNum;
			this.nameStr = nameStr;
		}
	}
	
	/**自定义适配器*/
	private class ShuxinAdapter extends BaseAdapter implements View.OnClickListener{
		private List<Choice> material;	//数据源
		private Activity mContext;
		private int resourceId;
		private LayoutInflater inflater;
		/* 构造函数
         * @param companySetAct 上下文
         * @param material 数据源
         * @param generalpurposeItem   listview_item 的布局资源ID
         */
		public ShuxinAdapter(Activity companySetAct,
				List<Choice> material, int generalpurposeItem) {
			this.material = material;			
			mContext = companySetAct;
			this.resourceId = generalpurposeItem;
			inflater = (LayoutInflater) companySetAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Choice entity = (Choice) getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.nameStr = (TextView) convertView.findViewById(R.id.listview_name);
				holder.check=(CheckBox) convertView.findViewById(R.id.plan_check);
				holder.choice=convertView.findViewById(R.id.choice_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
			}
			
			holder.nameStr.setText(entity.getNameStr());	//名称
			// The position is stored on every bind because recycled rows move between positions;
			// onClick reads it back to find the Choice.
			holder.nameStr.setTag(position);
			holder.nameStr.setOnClickListener(this);//添加点击事件
			// The shared row layout is switched to its single-choice look: the checkbox is hidden
			// and choice_view is shown.
			holder.check.setVisibility(View.GONE);
			holder.choice.setVisibility(View.VISIBLE);
			return convertView;
		}

		/**添加点击事件**/
		@Override
		public void onClick(View v) {
			Integer tag=(Integer) v.getTag();
			Choice entity=material.get(tag);
			Intent intent=new Intent(mContext,ChoiceActivity.class);
			Bundle bundle=new Bundle();
			bundle.putInt("num", 4);
			bundle.putInt("linenum", entity.getLineNum());
			bundle.putString("city", city);
			intent.putExtra("data", bundle);
			// The outcome returns through onActivityResult under REQUEST_CODE.
			startActivityForResult(intent, REQUEST_CODE);
		}

		class ViewHolder { 
			TextView nameStr;
			CheckBox check;
			View choice;
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==REQUEST_CODE){
			// Only result code 100 is relayed; any other result leaves this screen open so another
			// line can be picked.
			if(resultCode==100){
				subway=data.getStringExtra("bway");
				Intent intent=new Intent();
				intent.putExtra("subway", subway);
				// The caller receives the "bway" value under "subway" with result code 10012, and
				// this screen closes.
				setResult(RESUEST_CODE, intent);
				finish();		
			}
		}
    }
}
