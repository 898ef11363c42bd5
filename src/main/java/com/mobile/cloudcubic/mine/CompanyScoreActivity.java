/*
 * Shows a company's user reviews in three tabs: good, medium and bad. Each tab click, the first
 * load and each pull-down refresh reset the review lists and send a GET request for the chosen
 * tab. onSuccess hands the response to Bind, which parses the rows into Rows objects and installs
 * a new ScoreAdapter on the list. Each list item nests a grid backed by a PingFenAdapter over that
 * review's images. The fields row and setStrat are shared between the request paths and Bind, so
 * they must be emptied before each new request.
 */
package com.mobile.cloudcubic.mine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.mobile.cloudcubic.mine.entity.ImagePath;
import com.mobile.cloudcubic.mine.entity.Rows;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司点评
 */
public class CompanyScoreActivity extends BaseActivity implements View.OnClickListener{
	private Button genleft,gencenter,genright;
	private ListViewScroll gencenter_list;
	/**
	 * Company id read from the launching intent's "data" bundle; it is sent as companyid in every
	 * request and passed on when opening ImeCompanyActivity.
	 */
	private int id;
	/**
	 * Selected tab sent as tabIndex: 0 for the first button (good reviews), 1 for the middle
	 * (medium), 2 for the last (bad).
	 */
	private int tabindex=0;//选项卡index
	/**
	 * Reviews gathered by Bind for the current tab. Each new request replaces it with an empty
	 * list, so a response replaces the shown reviews instead of adding to them.
	 */
	private List<Rows> row;
	/**
	 * Scratch list that collects one review's images while Bind parses it. Each finished Rows
	 * keeps this list, and a fresh list is then created for the next review.
	 */
	private List<ImagePath> setStrat;
	private PullToRefreshScrollView mScrollView;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Intent intent=getIntent();
		Bundle data=intent.getBundleExtra("data");
		// Throws if the intent carries no "data" bundle, so callers must supply one holding "id".
		id=data.getInt("id");
		genleft=(Button)findViewById(R.id.genleft_btn);
		gencenter=(Button)findViewById(R.id.gencenter_btn);
		genright=(Button)findViewById(R.id.genright_btn);
		gencenter_list=(ListViewScroll)findViewById(R.id.gencenter_list);
		row=new ArrayList<Rows>();
		setStrat=new ArrayList<ImagePath>();
		genleft.setText("好评");
		gencenter.setText("中评");
		genright.setText("差评");
		setOperationImage(R.mipmap.icon_all_add);
		genleft.setOnClickListener(this);
		gencenter.setOnClickListener(this);
		genright.setOnClickListener(this);
		// The first load always uses tab 0, so the first button's content is shown on entry.
		getData(tabindex);
		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
		// Mode.BOTH enables both gestures, but only pull-down fetches data.
		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
		ScrollConstants.setListViewEmpty(gencenter_list,this);
		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// No paging: pulling up just ends the refresh animation without loading more
				// reviews.
				mScrollView.onRefreshComplete();
			}
		});
	}
	
	@Override
	protected void onCreateView(Bundle savedInstanceState){
		setContentView(R.layout.mine_companyscore_main);
	}
	@Override
	protected String setTitleString(){
		return "用户点评";
	}
	
	@Override
	protected void onBackClick(View v) {
		finish();
	}
	
	@Override
	protected void onIntentClick(View v) {
		Intent intt=new Intent(CompanyScoreActivity.this,ImeCompanyActivity.class);
		Bundle datat = new Bundle();
		datat.putInt("id", id);
		// Passes the company id with num fixed at 1 to the next screen.
		datat.putInt("num", 1);
		intt.putExtra("data",datat);
		startActivity(intt);
	}
	
	@Override
	public void onSuccess(String result, int code) {
		setLoadingDiaLog(false);
		// Ends the pull-to-refresh spinner whether the load came from a pull or from a tab click.
		mScrollView.onRefreshComplete();
		mScrollView.setFocusable(true);
		mScrollView.setFocusableInTouchMode(true);
		Bind(result);
	}

	@Override
	public void onFailure(Object error, int code) {
		setLoadingDiaLog(false);
		mScrollView.onRefreshComplete();
		ToastUtils.showShortToast(CompanyScoreActivity.this, Config.RequestFailure);
	}
	
	/**
	 * Pull-down refresh: clears both lists and reloads the current tab without changing the button
	 * styles.
	 */
	private void initData(){
		row=new ArrayList<Rows>();
		setStrat=new ArrayList<ImagePath>();
		getData(tabindex);
	}

	@Override
	public void onClick(View v) {
		Resources res = getResources();
		// Each case styles the tapped button as selected and the other two as unselected, clears
		// the lists, stores the new tab index and requests it. The left, centre and right buttons
		// each use their own selected background, while the centre button has its own unselected
		// background.
		switch (v.getId()) {
			case R.id.genleft_btn:
				genleft.setTextColor(res.getColor(R.color.color2));
				genleft.setBackgroundResource(R.drawable.agenleftbk);
				gencenter.setTextColor(res.getColor(R.color.colorblue));
				gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
				genright.setTextColor(res.getColor(R.color.colorblue));
				genright.setBackgroundResource(R.drawable.agenhidebk);
				row=new ArrayList<Rows>();
				setStrat=new ArrayList<ImagePath>();
				tabindex=0;
				getData(tabindex);
				break;
			case R.id.gencenter_btn:
				genleft.setTextColor(res.getColor(R.color.colorblue));
				genleft.setBackgroundResource(R.drawable.agenhidebk);
				gencenter.setTextColor(res.getColor(R.color.color2));
				gencenter.setBackgroundResource(R.drawable.agencenterbk);
				genright.setTextColor(res.getColor(R.color.colorblue));
				genright.setBackgroundResource(R.drawable.agenhidebk);
				row=new ArrayList<Rows>();
				setStrat=new ArrayList<ImagePath>();
				tabindex=1;
				getData(tabindex);
				break;
			case R.id.genright_btn:
				genleft.setTextColor(res.getColor(R.color.colorblue));
				genleft.setBackgroundResource(R.drawable.agenhidebk);
				gencenter.setTextColor(res.getColor(R.color.colorblue));
				gencenter.setBackgroundResource(R.drawable.agencenterhidebk);
				genright.setTextColor(res.getColor(R.color.color2));
				genright.setBackgroundResource(R.drawable.agenrightbk);
				row=new ArrayList<Rows>();
				setStrat=new ArrayList<ImagePath>();
				tabindex=2;
				getData(tabindex);
				break;
		}
	}
	
	/**
	 * 数据请求
	 * @param indexnum 标题index
	 */
	private void getData(int indexnum) {
		setLoadingDiaLog(true);
		// Request code 355 is passed with the callback; onSuccess and onFailure do not check it.
		_Volley().volleyRequest_GET("/mobileHandle/project/companycomment.ashx?companyid=" + id + "&tabIndex=" + indexnum, 
				355, this);
	}
	
	/**
     * 数据绑定
     * @param :json 信息
     */
    @SuppressWarnings("unchecked")
	public void Bind(String json){
    	// Any status other than 200 shows the server's "msg" in a dialog and leaves the list as it
    	// was.
    	JSONObject jsonobj=Utils.jsonIsTrue(json);
    	int success=jsonobj.getIntValue("status");//请求状态
    	if(success == 200){
    		String datastr=jsonobj.getString("data");
    		JSONObject josndata=JSON.parseObject(datastr);
			int page=josndata.getIntValue("page");//当前页
			int total=josndata.getIntValue("total");//总页数
			int records=josndata.getIntValue("records");//总记录数
			int applystate=josndata.getIntValue("applystate");//应用状态
			int hp=josndata.getIntValue("hp");//好评数
			int companyid=josndata.getIntValue("companyid");//公司ID
			String companyname=josndata.getString("companyname");//公司名称
			JSONArray rows=josndata.getJSONArray("rows");
			// A missing or empty rows array still reaches the setAdapter call below, with the list
			// left empty after the reset done before the request.
			if(rows != null && rows.size() >0){
				for(int i=0;i<rows.size();i++){
					JSONObject obj=JSON.parseObject(rows.get(i).toString());
					if(obj != null){
						int id=obj.getIntValue("id");
						JSONArray setStratImgPath=obj.getJSONArray("setStratImgPath");
						// A review becomes a Rows entry only if its image array is not empty. For
						// example, one review with 3 images followed by one with none gives a list
						// of one entry holding 3 images.
						if(setStratImgPath.size() >0){
							for(int j=0;j<setStratImgPath.size();j++){
								JSONObject eveobj=JSON.parseObject(setStratImgPath.get(j).toString());
								if(eveobj != null){
									String path=eveobj.getString("path");//图片地址
									String text=eveobj.getString("text");
									ImagePath img=new ImagePath(path, text);
									setStrat.add(img);
								}
							}
							String avggrade=obj.getString("avggrade");//平均分
							String remark=obj.getString("remark");//评论内容
							String createtime=obj.getString("createtime");//创建时间
							String username=obj.getString("username");//创建人
							Rows ro=new Rows(id, setStrat, avggrade, remark, createtime, username);
							row.add(ro);
						}
						// Replaced for every parsed review, even a skipped one, so no two Rows
						// share an image list.
						setStrat=new ArrayList<ImagePath>();
					}
				}
			}
			// A new adapter is built on every response rather than calling notifyDataSetChanged on
			// the old one.
			gencenter_list.setAdapter(new ScoreAdapter(CompanyScoreActivity.this, row, R.layout.mine_companyscore_item));
    	}else{
    		DialogBox.alert(CompanyScoreActivity.this, jsonobj.getString("msg"));
    	}
    }
    
  //点评列表适配器
    private class ScoreAdapter extends BaseAdapter{
    	/**
    	 * The adapter keeps a reference to the activity's list at the time it was built, so later
    	 * changes to the activity's row field do not affect it.
    	 */
    	private List<Rows> row;
    	private Context mContext;
		private LayoutInflater inflater;
		private int resourceId;
		
		public ScoreAdapter(Context context,List<Rows> row,int walletItem) {
			mContext=context;
			this.row=row;
			this.resourceId=walletItem;
			inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			
			return row.size();
		}

		@Override
		public Object getItem(int position) {
			return row.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Rows coherent=(Rows)getItem(position);
			ViewHolder holder;
			// Standard holder reuse: views are looked up once per inflated item and fetched from
			// the tag when the item is recycled.
			if(convertView == null){
				convertView=inflater.inflate(resourceId, null);
				holder=new ViewHolder();
				holder.pingsum_linear=(GridViewScroll)convertView.findViewById(R.id.pingsum_grid);
				holder.cohetitle_tx=(TextView)convertView.findViewById(R.id.pingname_tx);//姓名
				holder.coheconter_tx=(TextView)convertView.findViewById(R.id.pingcont_tx);//评论内容
				holder.cohephone_tx=(TextView)convertView.findViewById(R.id.pingtime_tx);//创建时间
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder)convertView.getTag();
			}
			// A new grid adapter is set on every bind, including recycled items, so the grid
			// always shows this review's images.
			holder.pingsum_linear.setAdapter(new PingFenAdapter(mContext, coherent.getSetStratImgPath(), R.layout.mine_imgsamll_item));//评分图片
			holder.cohetitle_tx.setText(coherent.getUsername());//姓名
			// The remark goes through Utils.isContentHtml before display instead of being set as
			// raw text.
			holder.coheconter_tx.setText(Utils.isContentHtml(coherent.getRemark()));//评论内容
			holder.cohephone_tx.setText(coherent.getCreatetime());//创建时间
			return convertView;
		}
		
		class ViewHolder{
			GridViewScroll pingsum_linear;
			TextView cohetitle_tx;//姓名
			TextView coheconter_tx;//评论内容
			TextView cohephone_tx;//创建时间
		}
    }
    
    /**
	 * 评分
	 */
	private class PingFenAdapter extends BaseAdapter{
		private Context mContext;
		private List<ImagePath> path;
		private int resourceId;
		private LayoutInflater inflater;

		public PingFenAdapter(Context mContext, List<ImagePath> path,int imgItem) {
			this.mContext = mContext;
			this.path = path;
			resourceId = imgItem;
			inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return path.size();
		}

		@Override
		public Object getItem(int position) {
			return path.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImagePath img=(ImagePath)getItem(position);
			ViewHolder holder;
			ImageView coherent_img;
			// On first inflation the ImageView is found and stored in a holder tag; recycled views
			// reuse it without another lookup.
			if (null == convertView) {
				convertView = inflater.inflate(resourceId, null);
				coherent_img = (ImageView) convertView.findViewById(R.id.pingfen_img);
				convertView.setTag(new ViewHolder(coherent_img));
			} else {
				holder = (ViewHolder) convertView.getTag();
				coherent_img = holder.coherent_img;
			}
			// The stored path is relative and is joined to a fixed base URL. The xx3 drawable is
			// the placeholder passed to the image loader.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage("http://m.portal.example/"+img.getPath(), coherent_img,R.drawable.xx3);
			return convertView;
		}

		class ViewHolder {
			ImageView coherent_img;
			public ViewHolder(ImageView coherent_img) {
				super();
				this.coherent_img = coherent_img;
			}
			
		}

	}

}
