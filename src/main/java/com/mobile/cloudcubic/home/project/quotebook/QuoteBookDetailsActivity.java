/*
 * Shows one quote drawing: its name, status and time, image and document counts, and two grids of
 * thumbnails. onCreate reads the item id from the launching intent, sizes the grids and loads the
 * detail with request 355; pull-down repeats the load. Bind fills the texts and copies each "path"
 * from imageRows and pdfList into setimage and setpdf. It then attaches a GalleryAdapter and click
 * listener to each grid, and both read those arrays. Image taps open PhotoViewActivity over the
 * full image list, and document taps go to FileLoaderUtil.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.clearcache.ImageFetcher;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Config;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.ScrollConstants;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

@SuppressLint({ "HandlerLeak", "InflateParams" })
public class QuoteBookDetailsActivity extends BaseActivity {

	private PullToRefreshScrollView mScrollView;
	private GridViewScroll attac_grid;//图片
	private GridViewScroll pdf_grid;//pdf
	private TextView quotename;
	private TextView statustime;
	private TextView picsnum;
	private TextView pdfsnum;
	
	private Handler mHandler;
	private ProgressDialog dialog;
	private ImageFetcher mImageFetcher;	
	
	// Holds the id taken from the intent, sent as itemId in the detail request.
	private int ProjectId;
	private String url;
	private String[] setimage;//图片
	private String[] setpdf;//pdf
	private String urlpath;//路径
	private ArrayList<PicsItems> thedatas;//图片列表
	
	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_project_quotebook_quotedetails_item);
	}

	@Override
	protected String setTitleString() {
		return "详情";
	}

	@Override
	protected void onIntentClick(View v) {
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		SysApplication.getInstance().addActivity(this);
		
		// Expects the bundle QuoteBookAdapter.onClick builds: an int "id" inside the "data" extra.
		ProjectId = getIntent().getBundleExtra("data").getInt("id");
		
		quotename = (TextView) findViewById(R.id.quotename);
		statustime = (TextView) findViewById(R.id.statustime);
		picsnum = (TextView) findViewById(R.id.picsnum);
		pdfsnum = (TextView) findViewById(R.id.pdfsnum);
		attac_grid = (GridViewScroll) findViewById(R.id.attac_grid);
		pdf_grid = (GridViewScroll) findViewById(R.id.pdf_grid);
		
		// Both grids share one params object: width 95.5% of the dynamic width (1031 at 1080) and
		// a wrapped height, so every thumbnail row is shown.
		LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) attac_grid.getLayoutParams();
		paran.width = (int)(DynamicView.dynamicWidth(this)*0.955);
		paran.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		attac_grid.setLayoutParams(paran);
		pdf_grid.setLayoutParams(paran);
		
		dialog = new ProgressDialog(this);
		dialog.setProgress(0);
		
		mImageFetcher = new ImageFetcher(this, 240);
		mImageFetcher.setLoadingImage(R.drawable.loadin);
		mImageFetcher.setExitTasksEarly(false);
	
		// The detail request sends the id as itemId with action=detail, while the list screen
		// sends projectId with action=list.
		url = "/mobileHandle/myproject/proposedbookinfoitem.ashx?action=detail&itemId="+ProjectId;
		
    	//上拉刷新控件
 		mScrollView = (PullToRefreshScrollView) findViewById(R.id.pullScrollview);
 		ScrollConstants.setScrollInit(mScrollView, PullToRefreshBase.Mode.BOTH, false);
 		mScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
 			@Override
 			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
 				getData(url);
 			}
 			@Override
 			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
 				// There is no paging, so pull-up only ends the refresh.
 				mScrollView.onRefreshComplete();
 			}
 		});
 		getData(url);
	}

	private void getData(String url){
 		setLoadingDiaLog(true);
 		_Volley().volleyRequest_GET(url, 355, this);
 	}
 	
 	@Override
 	public void onSuccess(String result,int functionId) {
 		setLoadingDiaLog(false);
 		mScrollView.onRefreshComplete();
 		if(functionId == 355){
 			JSONObject josnobj= Utils.jsonIsTrue(result);
 			// Only status 200 refills the screen; otherwise the server's msg is shown and the
 			// current contents stay.
 			if(josnobj.getIntValue("status")==200){
 				Bind(result);
 			}else{
 				DialogBox.alert(this, josnobj.getString("msg"));
 			}
 		}
 	}

 	@Override
 	public void onFailure(Object obj, int functionId) {
 		setLoadingDiaLog(false);
 		mScrollView.onRefreshComplete();
 		ToastUtils.showShortToast(this, Config.RequestFailure);
 	}
 		
	public void Bind(String json) {
		JSONObject jsonobj=JSON.parseObject(json);
    	JSONObject data = JSON.parseObject(jsonobj.getString("data"));
    	
    	quotename.setText(data.getString("name"));
		// Shows status first, then time, which is the reverse of the order on the list card.
		statustime.setText(data.getString("statusStr")+"   "+data.getString("createTime"));
		// The counts come from the server's imageCount and pdfCount fields, not from the lengths
		// of the arrays parsed below.
		picsnum.setText("图片  "+data.getIntValue("imageCount"));
		pdfsnum.setText("文档  "+data.getIntValue("pdfCount"));
		
		JSONArray imageRows=JSON.parseArray(data.getString("imageRows"));
		// A missing imageRows gives a zero-length array, not null, so the adapter's getCount and
		// the tap loop still work.
		setimage = new String[imageRows != null ? imageRows.size() : 0];
		if(imageRows!=null&&imageRows.size()>0){
			for(int i=0;i<imageRows.size();i++){
				JSONObject obj=JSON.parseObject(imageRows.get(i).toString());
				if(obj!=null){
					String path = obj.getString("path");
					setimage[i]=path;//图片
				}
			}
		}
		attac_grid.setAdapter(new GalleryAdapter(this, setimage, "png"));
 		attac_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 			@Override
 			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
 				// The URL list is rebuilt from setimage on each tap, so it always matches the
 				// latest Bind.
 				thedatas=new ArrayList<PicsItems>();
 				for (int i = 0; i < setimage.length; i++) {
 					PicsItems ps= new PicsItems();
 					ps.setImg_url(Utils.getImageFileUrl(setimage[i]));
 					thedatas.add(ps);
 				}
 				Intent intent=new Intent(QuoteBookDetailsActivity.this, PhotoViewActivity.class);
 				Bundle data=new Bundle();
 				// The photo viewer opens at the tapped index within the full list passed as
 				// img_data.
 				data.putInt("position", position);
 				data.putString("title", "详情");
 				intent.putExtra("data", data);
 				intent.putExtra("img_data", thedatas);
 				startActivity(intent);
 			}
 		});
		
		JSONArray pdfList=JSON.parseArray(data.getString("pdfList"));
		// Sized like setimage: zero length when pdfList is missing.
		setpdf = new String[pdfList != null ? pdfList.size() : 0];
		if(pdfList!=null&&pdfList.size()>0){
			for(int i=0;i<pdfList.size();i++){
				JSONObject obj=JSON.parseObject(pdfList.get(i).toString());
				if(obj!=null){
					String path = obj.getString("path");
					setpdf[i]=path;//pdf
				}
			}
		}
		pdf_grid.setAdapter(new GalleryAdapter(this, setpdf, "pdf"));
		pdf_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<FileProjectDynamic> mList = new ArrayList<FileProjectDynamic>();
	 			for(int i =0;i<setpdf.length;i++){
	 				FileProjectDynamic entity1  = new FileProjectDynamic();
	 				entity1.url = Utils.getImageFileUrl(setpdf[i]);
	 				mList.add(entity1);
	 			}
	 			// Same call as in QuoteBookAdapter: the full document list plus the tapped index.
	 			FileLoaderUtil.getInstance(QuoteBookDetailsActivity.this).mFindFile(mList, position,"报价图");
			}
		});
	}
	
	   //报价图片适配器 
	   private class GalleryAdapter extends BaseAdapter {
		   /**
		    * The array built by Bind; getCount returns its length, so it must not be null.
		    */
		   private String[] general;//集合
		   private Activity mContext;
		   private String ispng;
	
		   public GalleryAdapter(Activity context, String[] general, String ispng) {
		       mContext = context;
		       this.general = general;
		       this.ispng = ispng;
		   }
	
	       @Override
	       public int getCount() {
	           return general.length;
	       }
	
	       @Override
	       public Object getItem(int position) {
	           return general[position];
	       }
	
	       @Override
	       public long getItemId(int position) {
	       	return position;
	       }
	
	       class ViewHolder {
	    	   ImageView gallery_item_img;
	       }
	
	       @Override
	       public View getView(int position, View convertView, ViewGroup parent) {
		   	   // Inflate only when there is no recycled view; the holder kept in the tag lets
		   	   // reused views skip findViewById.
		   	   if (convertView == null) { 	
		   		   convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_project_quotebook_quoteimage_item,null);                 
		   		   ViewHolder holder = new ViewHolder();
		   		   holder.gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);
		
		   		// Square thumbnails 30.5% of the dynamic width, e.g. 329 pixels at 1080, so three
		   		// fit across the 95.5% grid.
		   		DynamicView.dynamicSizeLinear((int)(DynamicView.dynamicWidth(mContext)*0.305), (int)(DynamicView.dynamicWidth(mContext)*0.305), holder.gallery_item_img);
	
		   		   convertView.setTag(holder);
		   	   }
		   		   
		   	   ViewHolder holder = (ViewHolder) convertView.getTag();
		   	   // Runs on every bind, including recycled views, so each cell reloads from its own
		   	   // path turned into a full URL.
		   	   ImageFileIconUtils.mImageViewMainIcon(mContext, Utils.getImageFileUrl(String.valueOf(getItem(position))), holder.gallery_item_img);
		
		   	   return convertView;
	       }	
	
	   }
}
