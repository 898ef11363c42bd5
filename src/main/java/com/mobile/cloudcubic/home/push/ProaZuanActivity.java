/*
 * Shows a ranking board with three tabs (customer count, signed amount, commission), each backed
 * by the clientrank list request with tabIndex set to that tab's index. A tab click plays the
 * header animations, records the index in generalIndex and calls initData, which fires the
 * request. onSuccess then fills in the user's own rank and value, with a unit chosen by
 * generalIndex, and rebuilds the list through ProaAdapter. Only the first three rows open
 * RankingDetailsActivity with that row's username. Half a second after creation, a handler message
 * plays the header animations once without changing the tab.
 */
package com.mobile.cloudcubic.home.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.SysApplication;
import com.mobile.cloudcubic.basedata.BaseActivity;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.ListViewScroll;
import com.mobile.cloudcubic.widget.view.TabAdvanced;

import java.util.ArrayList;
import java.util.List;

/*龙虎榜*/
@SuppressLint("HandlerLeak")
public class ProaZuanActivity extends BaseActivity implements TabAdvanced.onTabCick{
	/**选项卡*/
	private TabAdvanced tabBtn;
	/**选项卡选择索引*/
	private int generalIndex = 0;
	/**
	 * proaz_img plays the R.anim.proa animation and circu_img swaps its picture on each tab
	 * change; both images change together per tab.
	 */
	private ImageView proaz_img,circu_img;
	/**历史签单总额数量*/
	private TextView zheg_tx,numname_tx,namen_t,moneynum_tx;
	/**list数据展示*/
	private ListViewScroll gencenter_list;
	/**
	 * Base URL ending in tabIndex=; pageData appends the selected index, so index 1 gives
	 * ...tabIndex=1.
	 */
	private String url;
	/**
	 * Replaced by a new list on each initData and again on each successful reply, so each adapter
	 * holds its own list.
	 */
	private List<ProaZuan> proa;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		tabBtn = (TabAdvanced) findViewById(R.id.tabBtn_view);
		tabBtn.setContent("客户数量","签单金额","获得佣金");
		tabBtn.setOnTabClick(this);
		proaz_img = (ImageView) findViewById(R.id.proaz_img);
		circu_img = (ImageView) findViewById(R.id.circu_img);
		zheg_tx = (TextView) findViewById(R.id.zheg_tx);
		//0.5秒之后设置动画开始
		handler.sendEmptyMessageDelayed(1, 500);
		
		numname_tx = (TextView) findViewById(R.id.numname_tx);
		namen_t = (TextView) findViewById(R.id.namen_t);
		moneynum_tx = (TextView) findViewById(R.id.moneynum_tx);
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, ProaZuanActivity.this);
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Both the initial load and all three tab handlers call this after generalIndex is set, so
		// the request always uses the newly chosen tab.
		url = "/mobileHandle/client/clientrank.ashx?action=list&tabIndex=";
		proa=new ArrayList<ProaZuan>();
		pageData(url,generalIndex);
	}
	
	/*发送请求 */
	private void pageData(String url,int selectIndex){
		setLoadingDiaLog(true);
		// Request code 355 is ignored by onSuccess; the reply is interpreted only through the
		// current generalIndex.
		_Volley().volleyRequest_GET(url + selectIndex, 355, this);
	}

	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		JSONObject josnobj = JSON.parseObject(result);
		if (josnobj.getIntValue("status") == 200) {
			// top holds the signed-in user's own rank and value. myrank is shown as-is, and value
			// gets a unit: 个 for the count tab and 元 for the two money tabs.
			JSONObject top = JSON.parseObject(josnobj.getString("top"));
			String myrank=top.getString("myrank");//我的排名
			String value=top.getString("value");//我的项目
			numname_tx.setText(""+myrank);
			if (generalIndex == 0) {//客户数量
				namen_t.setText("一个月的客户数量");
				moneynum_tx.setText(value+"个");
			}else if (generalIndex == 1) {//签单金额
				namen_t.setText("一个月的签单金额");
				moneynum_tx.setText(value+"元");
			}else if (generalIndex == 2) {//获得佣金
				namen_t.setText("一个月获得佣金");
				moneynum_tx.setText(value+"元");
			}
			JSONArray data=JSON.parseArray(josnobj.getString("data"));
			// The list is rebuilt from scratch, so a reply with a missing or empty data array
			// leaves an empty list and no rows.
			proa=new ArrayList<ProaZuan>();
			if (data != null && data.size()>0) {
				for (int i = 0; i < data.size(); i++) {
					// Each element is serialized and parsed again, and null results are skipped,
					// so a data array of 10 elements with one null yields 9 rows.
					JSONObject obj=JSON.parseObject(data.get(i).toString());
					if (obj != null) {
						String rank=obj.getString("rank");//排名
						String  valuea=obj.getString("value");//项目
						String username=obj.getString("username");//登录用户名
						String Avatars=obj.getString("Avatars");//头像
						String nickname=obj.getString("nickname");//昵称
						ProaZuan entity=new ProaZuan(rank, valuea, username, Avatars, nickname);
						proa.add(entity);//数组中添加数据
					}
				}
			}
			// The listener captures this exact list so that its positions match the adapter built
			// on the next line, even after a later reply replaces proa.
			final List<ProaZuan> shownList = proa;
			// The adapter receives generalIndex as num at this moment, which fixes the label and
			// unit its rows show.
			gencenter_list.setAdapter(new ProaAdapter(this, proa, R.layout.home_push_billboard_item,generalIndex));
			gencenter_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					ProaZuan pro=shownList.get(position);
					// Only positions 0, 1 and 2, the top three rows, open the detail screen;
					// clicks on any other row do nothing.
					if(position<3){
						//跳转到龙虎榜明细
						Intent intt=new Intent(ProaZuanActivity.this,RankingDetailsActivity.class);
						Bundle data=new Bundle();
						data.putString("username", pro.getUsername());
						intt.putExtra("data", data);
						startActivity(intt);
					}
				}
			});
		}else{
			DialogBox.alert(this, josnobj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		setLoadingDiaLog(false);
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_billboard_main);
	}
	@Override
	protected String setTitleString() {
		return "龙虎榜单";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
	}
	
	/**
	 * 左侧tab响应事件
	 */
	@Override
	public void tabLeft() {
		// RELATIVE_TO_SELF with -0.85f slides zheg_tx left by 85% of its own width, and
		// setFillAfter keeps it there after the 1000 ms run.
		TranslateAnimation anim_out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.85f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		// The drawables differ per tab: turning_circle2/circular2 for the left tab,
		// turning_circle1/circular1 for the center and turning_circle/circular for the right.
		proaz_img.setImageResource(R.drawable.turning_circle2);
		circu_img.setImageResource(R.drawable.circular2);
		anim_out.setDuration(1000);
		anim_out.setFillAfter(true);
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.proa);// 动画
		proaz_img.startAnimation(animation);
		zheg_tx.startAnimation(anim_out);
		// generalIndex must be set before initData, since pageData reads it for the URL and
		// onSuccess and the new adapter read it for the labels.
		generalIndex = 0;
		initData();
	}
	/**
	 * 中间tab响应事件
	 */
	@Override
	public void tabCenter() {
		// Same animation sequence as tabLeft, with the center tab's images and index 1.
		TranslateAnimation anim_out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.85f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		proaz_img.setImageResource(R.drawable.turning_circle1);
		circu_img.setImageResource(R.drawable.circular1);
		anim_out.setDuration(1000);
		anim_out.setFillAfter(true);
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.proa);// 动画
		proaz_img.startAnimation(animation);
		zheg_tx.startAnimation(anim_out);
		generalIndex = 1;
		initData();
	}
	/**
	 * 右侧tab响应事件
	 */
	@Override
	public void tabRight() {
		// Same sequence again, with the right tab's images and index 2.
		TranslateAnimation anim_out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.85f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		proaz_img.setImageResource(R.drawable.turning_circle);
		circu_img.setImageResource(R.drawable.circular);
		anim_out.setDuration(1000);
		anim_out.setFillAfter(true);
		Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.proa);// 动画
		proaz_img.startAnimation(animation);
		zheg_tx.startAnimation(anim_out);
		generalIndex = 2;
		initData();
	}
	
	/**
	 * Created with the no-argument constructor during field initialization, so it handles messages
	 * on the thread that builds the activity. handleMessage ignores msg.what and replays the
	 * header animations; the delayed message 1 from onCreate is the only message sent to it.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.proa);// 动画
			proaz_img.startAnimation(animation);
			TranslateAnimation anim_out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.85f, Animation.RELATIVE_TO_SELF, 0f,
					Animation.RELATIVE_TO_SELF, 0f);
			anim_out.setDuration(1000);
			anim_out.setFillAfter(true);
			zheg_tx.startAnimation(anim_out);//文字
		}
	};
	
	/**
	 * 实例化排名类
	 */
	private  class ProaZuan{
		/**排名名次*/
		private String rank;
		/**签单*/
		private String value;
		/**登录用户名*/
		private String username;
		/**头像*/
		private String imgurl;
		/**昵称*/
		private String nickname;
		
		public String getRank() {
			return rank;
		}
		public String getValue() {
			return value;
		}
		public String getUsername() {
			return username;
		}
		public String getImgurl() {
			return imgurl;
		}
		public String getNickname() {
			return nickname;
		}
		/**
		 * Holds one row exactly as parsed: every field is the raw JSON string, possibly null, and
		 * the reply's Avatars value is stored as imgurl.
		 */
		public ProaZuan(String rank, String value, String username,
				String imgurl, String nickname) {
			this.rank = rank;
			this.value = value;
			this.username = username;
			this.imgurl = imgurl;
			this.nickname = nickname;
		}
		
	}

	/**
	 * 适配器
	 */
	private class  ProaAdapter  extends BaseAdapter{
		private Context mContext;  
		private List<ProaZuan> proa;
		/**
		 * num is the tab index at adapter creation: 0 for count, 1 for signed amount, 2 for
		 * commission.
		 */
		private int resourceId,num;
		private Resources resources;
		private LayoutInflater inflater;
		/** 容器视图初始化 **/
		public ProaAdapter(Context context, List<ProaZuan> proa, int generalpurposeItem,int num) {
			mContext = context;
			this.proa = proa;
			this.resourceId = generalpurposeItem;
			this.num=num;
			resources = mContext.getResources();
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return proa.size();
		}
		@Override
		public Object getItem(int position) {
			return proa.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		/** 对象初始化容器 **/
		@Override  
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled through the holder stored as the view's tag, so views are looked
			// up only when convertView is null.
			ProaZuan entity = (ProaZuan) getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.proacolor_rela = (RelativeLayout) convertView.findViewById(R.id.proacolor_rela);
				holder.prorank_tx = (TextView) convertView.findViewById(R.id.prorank_tx);/*名次*/
				holder.prohead_img = (CircleImageView) convertView.findViewById(R.id.prohead_img);/*头像*/
				holder.proname_tx = (TextView) convertView.findViewById(R.id.proname_tx);/*用户名*/
				holder.prosum_tx = (TextView) convertView.findViewById(R.id.prosum_tx);/*数量*/
				holder.tuner_im = (TextView) convertView.findViewById(R.id.tuner_im);/*等级图标*/
				// The layout's original rank text colors and badge visibility are saved once per
				// inflated view. A recycled row that was restyled for a position above 2 can then
				// be restored when it is reused for a top-three position.
				holder.rankColors = holder.prorank_tx.getTextColors();
				holder.tunerVisibility = holder.tuner_im.getVisibility();
				convertView.setTag(holder);  
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Even positions get wuse10 and odd ones white, giving alternating stripes: row 0 is
			// wuse10, row 1 is white.
			if (position % 2 == 0) {
				holder.proacolor_rela.setBackgroundColor(resources.getColor(R.color.wuse10));
			} else {
				holder.proacolor_rela.setBackgroundColor(resources.getColor(R.color.white));
			}
			holder.prorank_tx.setText(entity.getRank());
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImgurl(),holder.prohead_img, R.drawable.defaultportrait);
			holder.proname_tx.setText(entity.getNickname());
			// Label and unit come from num; for example, num 1 with value 5000 shows
			// 一个月的签单金额5000元.
			if (num == 0) {
				holder.prosum_tx.setText("一个月的客户数量"+entity.getValue()+"个");//一个月的客户数量
			}else if (num == 2) {
				holder.prosum_tx.setText("一个月的获得佣金"+entity.getValue()+"元");//一个月的获得佣金
			}else if (num == 1) {
				holder.prosum_tx.setText("一个月的签单金额"+entity.getValue()+"元");// 一个月的签单金额
			}
			// Rows from position 3 onward get the wuse1 rank color and hide the badge, while
			// positions 0 to 2 restore the saved look.
			if (position >2) {
				holder.prorank_tx.setTextColor(resources.getColor(R.color.wuse1));
				holder.tuner_im.setVisibility(View.GONE);//等级图标
			} else {
				holder.prorank_tx.setTextColor(holder.rankColors);
				holder.tuner_im.setVisibility(holder.tunerVisibility);
			}
			return convertView;
		}
		
		/**
		 * Caches one row's views, plus the saved default rank colors and badge visibility.
		 */
		class ViewHolder {
			RelativeLayout proacolor_rela;//颜色
			TextView prorank_tx;//排名
			CircleImageView prohead_img;//头像
			TextView proname_tx;//用户名
			TextView prosum_tx;//数量
			TextView tuner_im;//等级图标
			ColorStateList rankColors;
			int tunerVisibility;
		}
	}
}
