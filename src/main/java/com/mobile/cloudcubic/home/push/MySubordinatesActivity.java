/*
 * Lists the current user's subordinates, with a header of headcount and money totals and rows
 * loaded page by page. num from the intent chooses first-level subordinates, or second-level
 * subordinates of a given user id. The three tabs set generalIndex, and every load sends it as
 * tabIndex. Each request goes through pageData with the static page_index. Tabs and pull-down
 * clear the list and restart at page 1, and pull-up moves to the next page. GenBind overwrites the
 * header and appends rows to the list shared with SubordinatesAdapter. Tapping a row opens
 * SubordinateDetailsActivity.
 */
package com.mobile.cloudcubic.home.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.ImageActi;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title:我的下级
 */
@SuppressLint("HandlerLeak") 
public class MySubordinatesActivity extends BaseActivity implements TabAdvanced.onTabCick {
	/**
	 * Header texts, overwritten from every successful reply.
	 */
	private TextView zongnum_text, jinum_text, zongmoney_text, jimoney_text;
	private ListViewScroll genhezuo_list;
	private List<Subordinates> subordinates;
	private SubordinatesAdapter adapter;
	private PullToRefreshScrollView mScrollView;
	private TabAdvanced tabBtn;
	/**
	 * Either "first", or "second&userid=<id>", which carries an extra query parameter into the
	 * URL.
	 */
	private String type;
	private String url;
	/**
	 * Read from the intent. 1 or 2 set type and the detail index. Any other value leaves type null
	 * and makes row taps do nothing.
	 */
	private int num;
	private int id;
	/**
	 * Holds the id of the row GenBind parsed most recently.
	 */
	private int posiid;
	/**
	 * Static, so all instances of this activity share one page counter.
	 */
	static int page_index = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		
		Bundle data = getIntent().getBundleExtra("data");
		// The caller must supply a "data" bundle holding "num", and also "id" when num is 2.
		num = data.getInt("num");

		zongnum_text = (TextView) findViewById(R.id.zongnum_text);
		jinum_text = (TextView) findViewById(R.id.jinum_text);

		zongmoney_text = (TextView) findViewById(R.id.zongmoney_text);
		jimoney_text = (TextView) findViewById(R.id.jimoney_text);

		genhezuo_list = (ListViewScroll) findViewById(R.id.gencenter_list);

		tabBtn=(TabAdvanced) findViewById(R.id.tabBtn_view);
		tabBtn.setContent("添加时间", "红包金额", "下级人数");
		tabBtn.setOnTabClick(this);

		subordinates = new ArrayList<Subordinates>();
		if (num == 1) {
			type = "first";
		} else if (num == 2) {
			id = data.getInt("id");
			// For example, num 2 with id 57 gives type "second&userid=57", so the URL contains
			// &type=second&userid=57.
			type = "second&userid=" + id;
		}

		url = "/mobileHandle/project/mybottomline.ashx?tabIndex=";

		subordinates = new ArrayList<Subordinates>();
		// The adapter gets this list instance, so later clears and appends show after
		// notifyDataSetChanged.
		adapter = new SubordinatesAdapter(this, subordinates,R.layout.home_push_mysubordinates_item);
		genhezuo_list.setAdapter(adapter);
		// page_index is static, so start every new screen from the first page
		page_index = 1;
		pageData();

		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				initData(1);

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				initData(3);

			}

			// datatype 3 loads the next page. Any other value, such as the 1 from pull-down,
			// clears the rows and reloads page 1.
			private void initData(int datatype) {
				if (datatype == 3) {
					page_index++;
					pageData();
				} else {
					subordinates.clear();
					// Notifying right after clearing empties the list on screen before the reply
					// arrives.
					adapter.notifyDataSetChanged();
					page_index = 1;
					pageData();
				}
			}
		});

		genhezuo_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Subordinates sub = subordinates.get(position);
				if (num == 1 || num == 2) {
					Intent intt = new Intent(MySubordinatesActivity.this,
							SubordinateDetailsActivity.class);
					Bundle data = new Bundle();
					data.putInt("id", sub.getId());
					// The index passed on mirrors num: 2 for second level, 1 for first.
					if (num == 2) {
						data.putInt("index", 2);
					} else {
						data.putInt("index", 1);
					}
					intt.putExtra("data", data);
					startActivity(intt);
				}

			}
		});
	}
	/**
	 * For example, with generalIndex 1, type "first" and page 2, the request is url +
	 * "1&type=first&pageSize=" + Config.pageSize + "&pageindex=2", using request code 355.
	 */
	private void pageData() {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET(
				url + generalIndex + "&type=" + type + "&pageSize="
						+ Config.pageSize + "&pageindex=" + page_index, 355,
				this);
	}
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// The pull spinner is ended in both branches.
		mScrollView.onRefreshComplete();
		JSONObject josnobj = Utils.jsonIsTrue(result);
		if (josnobj.getIntValue("status") == 200) {
			GenBind(result);
		} else {
			// On a status error, undo the page step so the next pull-up asks for the same page.
			// Page 1 never drops below 1.
			if (page_index > 1) {
				page_index--;
			}
			DialogBox.alert(MySubordinatesActivity.this, josnobj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		// Same rollback for network failure.
		if (page_index > 1) {
			page_index--;
		}
		ToastUtils.showShortToast(MySubordinatesActivity.this,Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_mysubordinates_main);
	}

	@Override
	protected String setTitleString() {
		return "我的下级";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}

	// 我的下级 绑定数据
	private void GenBind(String json) {
		// GenBind parses the raw reply again, and its data field is itself a JSON string. The
		// header totals are replaced on every page, while rows accumulate.
		JSONObject josndata = JSON.parseObject(JSON.parseObject(json).getString(
				"data"));
		String totalpersonnum = josndata.getString("totalpersonnum");// 总人数
		String firstLeve = josndata.getString("firstLeve");// 1级人数
		String secondLeve = josndata.getString("secondLeve");// 2级人数
		String firstLeveMoney = josndata.getString("firstLeveMoney");// 1级向我赠送总金额
		String secondLeveMoney = josndata.getString("secondLeveMoney");// 2级向我赠送总金额
		String totalMoney = josndata.getString("totalMoney");// 1级+2级向总赠送金额

		zongnum_text.setText("总人数： " + totalpersonnum + " (人)");
		jinum_text.setText("1级:" + firstLeve + "  2级:" + secondLeve);
		zongmoney_text.setText("总金额： " + totalMoney + " (元)");
		jimoney_text.setText("1级:" + firstLeveMoney + "  2级:" + secondLeveMoney);
		// When rows is missing or empty, nothing is appended, but the header still updates and the
		// adapter is still notified.
		JSONArray rows = josndata.getJSONArray("rows");
		if (rows != null && rows.size() > 0) {
			for (int i = 0; i < rows.size(); i++) {
				JSONObject obj = JSON.parseObject(rows.get(i).toString());
				if (obj != null) {
					posiid = obj.getIntValue("id");// id
					String name = obj.getString("name");// 人名
					String imgurl = obj.getString("imgurl");// 头像
					String state = obj.getString("state");// 认证状态
					String childrenNum = obj.getString("childrenNum");// 下级数
					String givememoney = obj.getString("givememoney");// 赠送我
					String igivemoney = obj.getString("igivemoney");// 我赠送
					String status = obj.getString("status");// 在职状态
					Subordinates entity = new Subordinates(posiid, name, imgurl,
							state, childrenNum, givememoney, igivemoney,
							status);
					subordinates.add(entity);
				}
			}
		}

		adapter.notifyDataSetChanged();

	}
	/**
	 * Holds one row's values as the server sent them. The adapter shows the name, avatar,
	 * childrenNum and the two money fields.
	 */
	private class Subordinates {
		private int id;// uid
		private String name;// 人名
		private String imgurl;// 头像
		private String state;// 状态
		private String childrenNum;// 下级数
		private String givememoney;// 赠送我
		private String igivemoney;// 我赠送
		private String status;// 在职状态

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getChildrenNum() {
			return childrenNum;
		}

		public void setChildrenNum(String childrenNum) {
			this.childrenNum = childrenNum;
		}

		public String getGivememoney() {
			return givememoney;
		}

		public void setGivememoney(String givememoney) {
			this.givememoney = givememoney;
		}

		public String getIgivemoney() {
			return igivemoney;
		}

		public void setIgivemoney(String igivemoney) {
			this.igivemoney = igivemoney;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public Subordinates(int id, String name, String imgurl, String state,
				String childrenNum, String givememoney, String igivemoney,
				String status) {
			this.id = id;
			this.name = name;
			this.imgurl = imgurl;
			this.state = state;
			this.childrenNum = childrenNum;
			this.givememoney = givememoney;
			this.igivemoney = igivemoney;
			this.status = status;
		}

	}

	/**
	 * Draws rows from the list it was given, which is the activity's own subordinates instance.
	 */
	private class SubordinatesAdapter extends BaseAdapter {
		private Context mContext;
		private List<Subordinates> subordinates;
		private int resourceId;
		private LayoutInflater inflater;

		public SubordinatesAdapter(Context context,
				List<Subordinates> subordinates, int generalpurposeItem) {
			this.mContext = context;
			this.subordinates = subordinates;
			this.resourceId = generalpurposeItem;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return subordinates.size();
		}

		@Override
		public Object getItem(int position) {
			return subordinates.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is just the position. The click handler reads the subordinate's id from
			// the list instead.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Subordinates entity = (Subordinates) getItem(position);
			ViewHolder holder = null;
			// A new row view is inflated and its children looked up once, then cached in the tag.
			// Recycled views reuse the cached holder.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.coherent_img = (ImageActi) convertView
						.findViewById(R.id.coherent_img);
				holder.title_name_tx = (TextView) convertView
						.findViewById(R.id.title_name_tx);// 名称
				holder.xiaji_num_tx = (TextView) convertView
						.findViewById(R.id.xiaji_num_tx);// 下级数
				holder.myget_red_tx = (TextView) convertView
						.findViewById(R.id.myget_red_tx);// 我获赠
				holder.getme_red_tx = (TextView) convertView
						.findViewById(R.id.getme_red_tx);// 赠送我
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			// The default portrait drawable is passed alongside the avatar URL.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImgurl(),
					holder.coherent_img, R.drawable.userhead_portrait);
			holder.title_name_tx.setText(entity.getName());
			holder.xiaji_num_tx.setText("下级数:  " + entity.getChildrenNum());
			holder.myget_red_tx.setText((entity.getIgivemoney()));
			holder.getme_red_tx.setText((entity.getGivememoney()));
			return convertView;
		}

		class ViewHolder {
			ImageActi coherent_img;
			TextView title_name_tx;
			TextView xiaji_num_tx; // 下级数
			TextView myget_red_tx; // 我获赠
			TextView getme_red_tx; // 赠送我
		}
	}
	/**
	 * Selected tab: 0 for left, 1 for center, 2 for right. It is sent as tabIndex, and 0 matches
	 * the first load.
	 */
	private int generalIndex = 0 ;
	@Override
	public void tabLeft() {
		generalIndex = 0;
		subordinates.clear();
		adapter.notifyDataSetChanged();
		page_index = 1;
		pageData();
		
	}
	@Override
	public void tabCenter() {
		generalIndex = 1;
		subordinates.clear();
		adapter.notifyDataSetChanged();
		page_index = 1;
		pageData();
		
	}
	@Override
	public void tabRight() {
		generalIndex = 2;
		subordinates.clear();
		adapter.notifyDataSetChanged();
		page_index = 1;
		pageData();
		
	}
}
