/*
 * Loads and shows a company's owner reviews. onCreate reads the company code and id from the
 * "data" bundle, builds the comment-list URL and requests it. A pull-down repeats that request,
 * while a pull-up only ends the refresh. A 200 status hands the raw JSON to Bind, which refills
 * row, turns each review's score into five star drawables, and fills the overall average, four
 * category bars and reviewer count. ProfileAdapter draws each review with a star grid and an image
 * grid, and tapping an image opens the photo viewer over that review's images.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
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
import com.mobile.cloudcubic.mine.ImeCompanyActivity;
import com.mobile.cloudcubic.mine.adapter.RathingAdapter;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 业主评价详情列表
 */
@SuppressLint("HandlerLeak")
public class OwnerEvaluationActivity extends BaseActivity{

	private ListView gencenter_list;
	private TextView avgnum_tx,sumrnum_tx;
	private ProgressBar yanse_blue5,yanse_blue4,yanse_blue3,yanse_blue2;
	/**
	 * Replaced with a fresh list by getData before each request and filled by Bind; the adapter
	 * Bind creates holds this same list.
	 */
	private List<CompanyProfile> row;
	private String companyCode;
	/**
	 * Scratch values for the star calculation in Bind, overwritten for every review.
	 */
	private float isRathingSum,isRathing;
	private int isRathingIndex;
	/**
	 * Built once here and reused by every pull-down refresh.
	 */
	private String url;
	private int id;
	private PullToRefreshScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// The caller must put a bundle under "data"; without it data is null and the next line
		// throws.
		Bundle data = getIntent().getBundleExtra("data");
		companyCode = data.getString("companyCode");
		id = data.getInt("id");

		gencenter_list =(ListView) this.findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		initView();
		setOperationImage(R.mipmap.icon_all_add);

		//请求数据网址
		url="/mobileHandle/company/company.ashx?action=commentList&companyCode=" + companyCode;
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Both pull directions are enabled, but only pull-down reloads; pull-up just closes its
		// indicator.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH,false);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				getData(url);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// There is no paging, so the pull-up indicator is closed at once.
				mScrollView.onRefreshComplete();
			}
		});
		getData(url);
	}

	/**
	 * 初始化赋值
	 * */
	private void initView() {
		avgnum_tx = (TextView) this.findViewById(R.id.avgnum_tx);
		sumrnum_tx = (TextView) this.findViewById(R.id.sumrnum_tx);
		yanse_blue5 =(ProgressBar)this.findViewById(R.id.yanse_blue5);
		yanse_blue4 =(ProgressBar)this.findViewById(R.id.yanse_blue4);
		yanse_blue3 =(ProgressBar)this.findViewById(R.id.yanse_blue3);
		yanse_blue2 =(ProgressBar)this.findViewById(R.id.yanse_blue2);
	}


	@Override
	public void onSuccess(String result,int tag) {
		// The loading dialog and refresh indicator are closed before the status check, so they
		// also close when the server reports an error.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		JSONObject josnobj= Utils.jsonIsTrue(result);
		if(josnobj.getIntValue("status")==200){
			// Bind parses the raw string again and repeats the status check.
			Bind(result);
		}else {
			DialogBox.alert(OwnerEvaluationActivity.this, josnobj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object result,int tag) {
		// A transport failure only shows a toast and leaves whatever is already displayed.
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_owenrevaluation_main);
	}

	@Override
	protected String setTitleString() {
		return "业主评价";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Opens ImeCompanyActivity with this company's id and code and a num of 2.
		Intent intt = new Intent(this,ImeCompanyActivity.class);
		Bundle data = new Bundle();
		data.putInt("id", id);
		data.putInt("num", 2);
		data.putString("companyCode",companyCode);
		intt.putExtra("data", data);
		startActivity(intt);
	}

	/**
	 * 请求数据
	 *@param url 请求网址
	 */
	private void getData(String url) {
		// A new list is started before each request so that Bind appends to an empty list instead
		// of adding to the last load.
		row = new ArrayList<>();
		setLoadingDiaLog(true);
		// Tag 355 comes back to onSuccess/onFailure, which do not check it.
		_Volley().volleyRequest_GET(url, 355, this);
	}

	/**
	 * 赋值
	 */
	public void Bind(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		if (jsonobj.getIntValue("status") == 200) {
			JSONObject josndata = JSON.parseObject(jsonobj.getString("data"));
			int construtScoreAvg = josndata.getIntValue("construtScoreAvg");
			int serviceScoreAvg = josndata.getIntValue("serviceScoreAvg");
			int gradeScoreAvg = josndata.getIntValue("gradeScoreAvg");
			int designScoreAvg = josndata.getIntValue("designScoreAvg");
			int personCount = josndata.getIntValue("personCount");//人数
			int allAvg = josndata.getIntValue("allAvg");

			JSONArray rows =josndata.getJSONArray("row");//集合
			// The list adapter is only replaced when the response has at least one review.
			if(rows!=null  && rows.size()>0) {
				for (int i = 0; i < rows.size(); i++) {
					JSONObject obj = JSON.parseObject(rows.get(i).toString());
					if(obj != null){
						int id = obj.getIntValue("id");
						String userName = obj.getString("userName");//用户昵称
						String avatars = obj.getString("avatars");//用户头像
						int avgscore = obj.getIntValue("avgScore");//分数
						// avgScore is out of ten and is halved onto five stars, for example 7
						// gives isRathingIndex 3 and isRathing 0.5.
						isRathingSum = avgscore;
						isRathingIndex = (int) isRathingSum / 2;
						isRathing = isRathingSum / 2 - isRathingIndex;
						// A new array for each review is required, because CompanyProfile keeps
						// this reference, and reusing one array would give every review the last
						// review's stars.
						ratingBar = new int[5];
						for (int k = 0; k < 5; k++) {
							// Slots below the whole-star count are full; for a score of 7, slots 0
							// to 2 are full.
							if(k<isRathingIndex){
								ratingBar[k] = R.drawable.icon_comment_sel;
							} else {
								if(isRathing != 0){
									// isRathing is cleared after the first half star, so at most
									// one slot is half-filled; for a score of 7, slot 3 is half
									// and slot 4 is empty.
									isRathing = 0;
									ratingBar[k] = R.drawable.icon_comment_sel2;
								} else {
									ratingBar[k] = R.drawable.icon_comment_nor;
								}
							}
						}
						String  commentremark = obj.getString("commentRemark");//用户评论的内容
						String createtime = obj.getString("createtime");//评论时间

						JSONArray imgrows = JSON.parseArray(obj.getString("imageRows"));
						// Sized from imageRows, or zero-length when it is missing; an entry that
						// does not parse stays null.
						String [] paths = new String[imgrows != null ? imgrows.size() : 0];
						if(imgrows!= null && imgrows.size()>0){
							for (int k = 0; k < imgrows.size(); k++) {
								JSONObject jsobj = JSON.parseObject(imgrows.get(k).toString());
								if(jsobj != null){
									String path  = jsobj.getString("path");//评论的图片
									paths[k] = path;
								}
							}
						}

						CompanyProfile ro = new CompanyProfile(id,userName,avatars,avgscore,createtime,commentremark,paths,ratingBar);
						row.add(ro);
					}
				}
				ProfileAdapter host = new ProfileAdapter(this,row,R.layout.home_push_decoration_companydetails_scorelist_item);
				gencenter_list.setAdapter(host);
			}

			// The overall average is also halved to the five-point scale; allAvg 7 shows as 3.5.
			BigDecimal b = new BigDecimal(allAvg/2.0);
			float f1 = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
			avgnum_tx.setText(""+f1);

			// The bars take the raw averages: construction on bar 5, design on 4, service on 3,
			// grade on 2.
			yanse_blue5.setProgress(construtScoreAvg);
			yanse_blue4.setProgress(designScoreAvg);
			yanse_blue3.setProgress(serviceScoreAvg);
			yanse_blue2.setProgress(gradeScoreAvg);

			sumrnum_tx.setText("共"+personCount+"人");
		}
	}


	/**
	 * 建造评分详细
	 */
	@SuppressWarnings("unused")
	private class CompanyProfile {

		private int id;
		private String userName;//用户昵称
		private String avatars;//用户头像
		private int avgscore;//分数
		private String createtime;//创建时间
		private String commentremark;//评论内容
		/**
		 * Image paths of the review, in server order; may be empty.
		 */
		private String[] imageRows;
		/**
		 * Five drawable ids from Bind, one for each star slot, used by RathingAdapter.
		 */
		private int[] avgPath;

		public int[] getAvgPath() {
			return avgPath;
		}

		public int getId() {
			return id;
		}

		public String getUserName() {
			return userName;
		}

		public String getAvatars() {
			return avatars;
		}

		public int getAvgscore() {
			return avgscore;
		}

		public String getCreatetime() {
			return createtime;
		}

		public String getCommentremark() {
			return commentremark;
		}

		public String[] getImageRows() {
			return imageRows;
		}

		public CompanyProfile(int id,String userName,String avatars,int avgscore,String createtime,String commentremark,String[] imageRows,int[] avgPath){
			this.id = id;
			this.userName = userName;
			this.avatars = avatars;
			this.avgscore =avgscore;
			this.createtime = createtime;
			this.commentremark =commentremark;
			this.imageRows = imageRows;
			this.avgPath = avgPath;
		}
	}

	/**
	 * Shared reference that Bind points at a new five-slot array for each review.
	 */
	private int[] ratingBar = null;

	/**
	 * 总布局
	 */
	private class ProfileAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		private int resourceId;
		private  List<CompanyProfile> material;
		/**
		 * Rebuilt on each image tap from the tapped review's paths.
		 */
		private ArrayList<PicsItems> datas= new ArrayList<>();

		public ProfileAdapter(Context context, List<CompanyProfile> material,
							  int generalpurposeItem) {
			mContext = context;
			this.material=material;
			resourceId = generalpurposeItem;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		public View getView(int position, View convertView,
							ViewGroup parent) {

			final CompanyProfile entity = (CompanyProfile) getItem(position);

			final ViewHolder holder;
			// Standard holder reuse: views are looked up once per inflated row and taken back from
			// the tag when Android recycles it.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.scoretoppic =(CircleImageView) convertView.findViewById(R.id.score_toppic);//头像
				holder.imecot_rat =(GridView) convertView.findViewById(R.id.imecot_rat);//星星评分
				holder.cohetitle_tx =(TextView) convertView.findViewById(R.id.pingname_tx);//昵称
				holder.coheconter_tx =(TextView) convertView.findViewById(R.id.pingcont_tx);//内容
				holder.cohephone_tx =(TextView) convertView.findViewById(R.id.pingtime_tx);//评论时间
				holder.indivdual_grid =(GridViewScroll) convertView.findViewById(R.id.indivdual_grid);//评论图片GridView

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatars(), holder.scoretoppic, R.drawable.userhead_portrait);//头像
			holder.cohetitle_tx.setText(entity.getUserName());//昵称
			holder.coheconter_tx.setText(entity.getCommentremark());//评论内容
			holder.cohephone_tx.setText(entity.getCreatetime());//评论时间

			//评级
			holder.imecot_rat.setVisibility(View.VISIBLE);
			// The star grid gets a new adapter on every bind, because a recycled row may hold
			// another review's stars.
			holder.imecot_rat.setAdapter(new RathingAdapter(mContext,entity.getAvgPath(), R.layout.all_rathing_item));

			// num 1 makes IndivGridAdapter load each picture; other values leave the images empty.
			holder.indivdual_grid.setAdapter(new IndivGridAdapter(mContext,entity.getImageRows(), R.layout.home_push_decoration_companydetails_indivgridimg_item,1));
			holder.indivdual_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// entity is the review of the row being bound, so a tap shows that review's
					// images even after the row is recycled.
					datas = new ArrayList<>();
					for (int k = 0; k < entity.getImageRows().length; k++) {
						PicsItems pics = new PicsItems();
						pics.setImg_url(Utils.getImageFileUrl(entity.getImageRows()[k]));
						datas.add(pics);
					}

					Intent intent = new Intent();
					Bundle data = new Bundle();
					// The tapped index is passed so the viewer opens on the chosen image.
					data.putInt("position",position);
					data.putString("title", "评分详情");
					intent.putExtra("data", data);
					intent.putExtra("img_data", datas);
					intent.setClass(mContext, PhotoViewActivity.class);
					startActivity(intent);
				}
			});
			return convertView;
		}
		class ViewHolder {
			GridView imecot_rat;//评分星星
			CircleImageView scoretoppic;//头像
			TextView cohetitle_tx,coheconter_tx,cohephone_tx;//昵称、评论内容、评论时间
			GridViewScroll indivdual_grid;//评论图片GridView
		}
	}

	/**
	 *评论的图片
	 */
	private class IndivGridAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		private int resourceId,num;
		private String[] pics;

		public IndivGridAdapter(Context context, String[] pics,
								int generalpurposeItem,int num) {
			mContext = context;
			this.pics=pics;
			this.num = num;
			resourceId = generalpurposeItem;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// A missing image array counts as no images.
			return pics != null ? pics.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return pics[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder;
			ImageView datatime_tx;
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				datatime_tx =(ImageView) convertView.findViewById(R.id.indiv_img);
				// The holder keeps the ImageView so a recycled cell skips findViewById.
				convertView.setTag(new ViewHolder(datatime_tx));
			} else {
				holder = (ViewHolder) convertView.getTag();
				datatime_tx = holder.datatime_tx;
			}

			if(num == 1){
				// "_thum" is removed from the path before loading, and the avatar placeholder is
				// used while it loads.
				ImagerLoaderUtil.getInstance(mContext).displayMyImage(pics[position].replace("_thum",""),datatime_tx,R.drawable.userhead_portrait);
			}
			return convertView;
		}
		class ViewHolder {
			ImageView datatime_tx;
			public ViewHolder(ImageView datatime_tx){
				this.datatime_tx=datatime_tx;
			}
		}
	}
}
