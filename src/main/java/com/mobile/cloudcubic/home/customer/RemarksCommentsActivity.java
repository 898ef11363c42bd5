/*
 * Lists the remarks left on one project, ten per page, with pull-down to reload and pull-up to
 * fetch the next page. The paging counter is the shared state: the refresh listener sets or
 * increments it before each request, Bind reads it to decide whether to clear setStrat or append
 * to it, and the failure paths step it back so a failed page is requested again. Each remark row
 * shows the author, time, memo and avatar, plus a grid of attached images whose cells open
 * PhotoViewActivity over all of that remark's images. onIntentClick starts NewLogActivity for the
 * same id.
 */
package com.mobile.cloudcubic.home.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 备注意见
 */
public class RemarksCommentsActivity extends BaseActivity {
	
	/**
	 * Pull-to-refresh wrapper around the list; its refresh state is ended in both onSuccess and
	 * onFailure.
	 */
	private PullToRefreshScrollView mScrollView;
	private ListViewScroll gencenter_list;
	/**
	 * 1-based page number sent as pageIndex; it tracks the last page requested and is only stepped
	 * back while above 1, so it never drops below 1.
	 */
	private int paging = 1;
	private int id;
	/**
	 * All loaded pages collect in this list. Bind empties it when the first page arrives, and
	 * otherwise appends the new page to what is already there.
	 */
	private List<Remark> setStrat;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		// Same precondition as other screens here: a Bundle under "data" is required, and a
		// missing "id" reads as 0.
		id = getIntent().getBundleExtra("data").getInt("id");
		gencenter_list = (ListViewScroll) findViewById(R.id.gencenter_list);
		ScrollConstants.setListViewEmpty(gencenter_list, this);
		setOperationImage(R.mipmap.icon_all_add);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both pull directions, which the OnRefreshListener2 below splits into
		// reload and next page.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, true);
		initData();
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Resetting to 1 before initData makes Bind clear the list when the reply arrives,
				// so a pull-down replaces everything loaded so far.
				paging = 1;
				initData();
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// Incremented before the request so the URL asks for the next page; e.g. after
				// pages 1 and 2 are shown, this requests pageIndex=3.
				paging++;
				pagingData();
			}
		});
	}
	
	/**
	 * Called from onCreate with paging still at its initial 1, and on pull-down after the reset.
	 */
	private void initData() {
		// The list is kept until the first page arrives, and Bind empties it then. Both requests
		// share code 355 and the same Bind.
		if (setStrat == null) {
			setStrat = new ArrayList<Remark>();
		}
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/myproject/constructionScheduleProjectList.ashx?action=remarksList&id="+id+"&pageIndex="+paging+"&pageSize=10", 355,this);
	}
	
	/**
	 * Sends the same request as initData without the list check, since setStrat already exists
	 * once onCreate has run.
	 */
	private void pagingData() {
		setLoadingDiaLog(true);
		_Volley().volleyRequest_GET("/mobileHandle/myproject/constructionScheduleProjectList.ashx?action=remarksList&id="+id+"&pageIndex="+paging+"&pageSize=10", 355,this);
	}
	
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Ends the pull animation whether or not the reply is usable.
		mScrollView.onRefreshComplete();
		if(code == 355){
			JSONObject josnobj = Utils.jsonIsTrue(result);
            int status = josnobj.getIntValue("status");
            if(status == 200){
            	Bind(result);
            }else{
            	// A rejected page is stepped back so the next pull-up asks for the same page
            	// again; e.g. paging 3 rejected becomes 2, and the next pull-up requests 3.
            	if (paging > 1) paging--;
            	DialogBox.alert(this, josnobj.getString("msg"));
			}
		}
	}

	@Override
	public void onFailure(Object obj, int code) {
		// Same step-back as in onSuccess; e.g. a failed request for page 2 leaves paging at 1,
		// whose rows stay on screen.
		if (code == 355 && paging > 1) {
			paging--;
		}
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_customer_laborcost_main);
	}

	@Override
	protected String setTitleString() {
		return "备注意见";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {
		// Passes the project id with fixed values under the same "data" bundle key that this
		// screen itself reads.
		Intent inac = new Intent(this,NewLogActivity.class);
		Bundle data = new Bundle();
		data.putInt("num", 6);
		data.putInt("id", id);
		data.putInt("submittype",6);
		data.putInt("projectid",0);
		inac.putExtra("data", data);
		startActivity(inac);
	}
	
	/**
	 * Adds the rows in the response to setStrat, then installs a new adapter over the whole list.
	 * The first page empties the list before adding. If rows is missing or empty on a later page,
	 * the list is left as it was, but the adapter is still reset.
	 */
	private void Bind(String json){
		// The data value is read back as text and parsed again; rows may be absent, which the
		// check below handles.
		com.alibaba.fastjson.JSONObject jsonobj = JSON.parseObject(json);
		com.alibaba.fastjson.JSONObject data = JSON.parseObject(jsonobj.getString("data"));
		com.alibaba.fastjson.JSONArray rows = data.getJSONArray("rows");
		// Clearing comes before the rows check, so an empty first page leaves an empty list.
		if(paging == 1){
			setStrat.clear();
		}
		if(rows != null && rows.size()>0){
			for(int i = 0; i < rows.size(); i++){
				// Each row is turned back into text and reparsed; a row that parses to null is
				// skipped without affecting the others.
				com.alibaba.fastjson.JSONObject obj = JSON.parseObject(rows.get(i).toString());
				if(obj != null){
					// This local id shadows the activity's project id field inside the loop.
					int id = obj.getIntValue("id");
					String memo = obj.getString("memo");
					String name = obj.getString("name");
					String userName = obj.getString("userName");
					String avatar = obj.getString("avatar");
					String time = obj.getString("time");
					String createTime = obj.getString("createTime");
					com.alibaba.fastjson.JSONArray attachments = JSON.parseArray(obj.getString("imageRows"));
					// The array is always created, with length 0 when imageRows is missing, so
					// getImageRows never returns null for remarks built here; the adapter relies
					// on this when it reads length.
					String[] paths = new String[attachments != null ? attachments.size() : 0];
					if(attachments != null && attachments.size()>0){
						for(int k = 0; k < attachments.size(); k++){
							com.alibaba.fastjson.JSONObject jsobj = JSON.parseObject(attachments.get(k).toString());
							// An attachment that parses to null leaves its slot in paths as null,
							// so the array keeps one slot per attachment.
							if(jsobj != null){
								String path = jsobj.getString("path");
								paths[k] = path;
							}
						}
					}
					Remark entity = new Remark(id, memo, name, userName, avatar, time, createTime, paths);
					setStrat.add(entity);
				}
			}
		}
		// A new adapter over the same setStrat list is set after every page, so the view rebuilds
		// from the whole accumulated list, e.g. 20 rows after two full pages.
		gencenter_list.setAdapter(new RemarksAdapter(this, setStrat, R.layout.home_customer_remarks_comments_item));
	}
	/**
	 * Holder for one remark row, filled once by Bind through the constructor and only read
	 * afterwards.
	 */
	private class Remark{
			private int id;
			private String memo;
			private String name;
			private String userName;
			private String avatar;
			private String time;
			private String createTime;
			private String[] imageRows;
			public int getId() {
				return id;
			}
			public String getAvatar() {
				return avatar;
			}
			public String getMemo() {
				return memo;
			}
			public String getName() {
				return name;
			}
			public String getUserName() {
				return userName;
			}
			public String getTime() {
				return time;
			}
			public String getCreateTime() {
				return createTime;
			}
			public String[] getImageRows() {
				return imageRows;
			}
			public Remark(int id, String memo, String name, String userName,
					String avatar, String time, String createTime,
					String[] imageRows) {
				super();
				this.id = id;
				this.memo = memo;
				this.name = name;
				this.userName = userName;
				this.avatar = avatar;
				this.time = time;
				this.createTime = createTime;
				this.imageRows = imageRows;
			}
			
	}
	
	/**
	 * Holds the setStrat list itself rather than a copy, so getCount follows any later change to
	 * that list.
	 */
	private class RemarksAdapter extends BaseAdapter{

		private Context mContext;
		/**
		 * Rebuilt on each image click, so it only ever holds the images of the last clicked
		 * remark.
		 */
		private ArrayList<PicsItems> datas = new ArrayList<PicsItems>();
		private List<Remark> material;
		private int resourceId;  //  资源文件的ID
		private LayoutInflater inflater;  //转换对象

		public RemarksAdapter(Context context, List<Remark> material, int generalpurposeItem) {
			mContext = context;
			this.material = material;
			resourceId = generalpurposeItem;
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
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Remark entity = (Remark) getItem(position);
			final TextView text_mname, text_time, text_conten;
			CircleImageView img_tou;// 圆形图片
			GridViewScroll indivdual_grid;
			// The first inflation caches the child views in the tag, and recycled rows read them
			// back instead of looking them up again.
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				text_mname = (TextView) convertView.findViewById(R.id.text_mname);
				text_time = (TextView) convertView.findViewById(R.id.text_time);
				text_conten = (TextView) convertView.findViewById(R.id.text_conten);
				img_tou = (CircleImageView) convertView.findViewById(R.id.img_tou);
				indivdual_grid = (GridViewScroll) convertView.findViewById(R.id.indivdual_grid);// 图片
				convertView.setTag(new ViewHolder(img_tou, text_mname, text_time, text_conten, indivdual_grid));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				text_mname = holder.text_mname;
				text_time = holder.text_time;
				text_conten = holder.text_conten;
				img_tou = holder.img_tou;
				indivdual_grid = holder.indivdual_grid;
			}
			text_mname.setText(entity.getUserName());
			text_time.setText(entity.getTime());
			text_conten.setText(entity.getMemo());
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getAvatar(), img_tou, R.drawable.default_portrait);
			// Visibility is set on every call because a recycled row may still show a grid from a
			// different remark.
			if (entity.getImageRows().length == 0) {
				indivdual_grid.setVisibility(View.GONE);
			} else {
				indivdual_grid.setVisibility(View.VISIBLE);
				// Passing 1 as num is what makes IndivGridAdapter load each image.
				indivdual_grid.setAdapter(new IndivGridAdapter(mContext, entity.getImageRows(),R.layout.home_push_decoration_companydetails_indivgridimg_item,1));
				indivdual_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int postion, long id) {
						// Each click builds the viewer list from all of this remark's paths, and
						// postion tells the viewer which image was tapped; e.g. tapping the second
						// of three images passes position 1.
						datas = new ArrayList<PicsItems>();
						for (int k = 0; k < entity.getImageRows().length; k++) {
							PicsItems pics = new PicsItems();
							pics.setImg_url(Utils.getImageFileUrl(entity.getImageRows()[k]));
							datas.add(pics);
						}
						// 打开下一页面 显示图片
						Intent intent = new Intent();
						Bundle data = new Bundle();
						data.putInt("position", postion);
						data.putString("title","备注意见");
						intent.putExtra("data", data);
						intent.putExtra("img_data", datas);
						intent.setClass(mContext, PhotoViewActivity.class);
						startActivity(intent);
					}
				});
			}
			return convertView;
		}

		class ViewHolder {
			CircleImageView img_tou;// 圆形图片
			TextView text_mname, text_time, text_conten;
			GridViewScroll indivdual_grid;

			public ViewHolder(CircleImageView img_tou, TextView text_mname, TextView text_time, TextView text_conten,
					GridViewScroll indivdual_grid) {
				super();
				this.img_tou = img_tou;
				this.text_mname = text_mname;
				this.text_time = text_time;
				this.text_conten = text_conten;
				this.indivdual_grid = indivdual_grid;
			}
		}
	}
	
	
	/**
	 * Grid adapter over one remark's image paths; a null array gives zero cells.
	 */
	private class IndivGridAdapter extends BaseAdapter {
		private Context mContext;
		private String[] pics;
		private int resourceId;  //  资源文件的ID
		private int num;
		private LayoutInflater inflater;  //转换对象

		public IndivGridAdapter(Context context, String[] pics, int generalpurposeItem,int num) {
			mContext = context;
			this.pics = pics;
			this.num = num;
			resourceId = generalpurposeItem;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return pics != null ? pics.length : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the path stored at it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView datatime_tx;// 图片
			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);
				datatime_tx = (ImageView) convertView.findViewById(R.id.indiv_img);
				convertView.setTag(new ViewHolder(datatime_tx));
			}else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				datatime_tx = holder.datatime_tx;
			}
			// Images load only when num is 1; with any other num, a recycled cell keeps whatever
			// image it last showed.
			if(num == 1){
				ImagerLoaderUtil.getInstance(mContext).displayMyImage(pics[position], datatime_tx,R.drawable.defaultproject);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView datatime_tx;// 图片

			public ViewHolder(ImageView datatime_tx) {
				super();
				this.datatime_tx = datatime_tx;
			}
		}
	}
	
}
