/*
 * Screen that shows the details of one material, identified by the id in the launching intent's
 * data bundle. It requests the record once (code 355). When the status is 200, onSuccess hands the
 * raw response to matelistBind; otherwise it shows the server's message. matelistBind fills the
 * text fields and, if the record has images, fills the grid through PingFenAdapter. It also builds
 * the PicsItems list, which a tap sends to the photo viewer along with the tapped position.
 */
package com.mobile.cloudcubic.home.material;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;

/***
 * 材料采购详情
 */
@SuppressLint("HandlerLeak")
public class MateCollectionDetailsActivity extends BaseActivity{

	/**
	 * Sent as the id query value of the detail request.
	 */
	private int id;//材料ID
	private TextView matecode_tx,matename_tx,matetype_tx,matespec_tx,matecurrent_tx,//材料编码，名字，类别，规格，现存量
	matecompany_tx,matebrand_tx,mateplace_tx,matestorage_tx,mateselling_tx,matemarket_tx;//单位，品牌，产地，仓库，销售价，市场价
	private GridViewScroll pingsum_grid;
	/**
	 * Filled in matelistBind with full image URLs in grid order, so a grid position indexes the
	 * same image here.
	 */
	private ArrayList<PicsItems> datas = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);
		Bundle data = getIntent().getBundleExtra("data");
		id = data.getInt("id");
		matecode_tx=(TextView) findViewById(R.id.matecode_tx);
		matename_tx=(TextView) findViewById(R.id.matename_tx);
		matetype_tx=(TextView) findViewById(R.id.matetype_tx);
		matespec_tx=(TextView) findViewById(R.id.matespec_tx);
		matecurrent_tx=(TextView) findViewById(R.id.matecurrent_tx);
		matecompany_tx=(TextView) findViewById(R.id.matecompany_tx);
		matebrand_tx=(TextView) findViewById(R.id.matebrand_tx);
		mateplace_tx=(TextView) findViewById(R.id.mateplace_tx);
		matestorage_tx=(TextView) findViewById(R.id.matestorage_tx);
		mateselling_tx=(TextView) findViewById(R.id.mateselling_tx);
		matemarket_tx=(TextView) findViewById(R.id.matemarket_tx);
		pingsum_grid = (GridViewScroll)findViewById(R.id.pingsum_grid);//材料图片
		ScrollConstants.setGridViewEmpty(pingsum_grid,this);
		_Volley().volleyRequest_GET("/mobileHandle/materialapply/goodsdictionary.ashx?action=detail&id=" + id, 355, this);
	}

	@Override
	public void onSuccess(String result, int code) {
		// Every response goes through the same status check, since this screen sends only request
		// 355.
		setLoadingDiaLog(false);
		JSONObject josnobj= Utils.jsonIsTrue(result);
		if(josnobj.getIntValue("status") == 200){
			// The raw string is passed on rather than the parsed object, so matelistBind parses it
			// again.
			matelistBind(result);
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
		setContentView(R.layout.home_material_matecollectdetails_main);
	}

	@Override
	protected String setTitleString() {
		return "材料详情";
	}

	@Override
	protected void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onIntentClick(View v) {

	}

	/**
	 * 绑定材料详情数据
	 */
	public void matelistBind(String json){
		JSONObject josobj = JSON.parseObject(json);
		// The record sits under data as a nested JSON value and is parsed a second time into its
		// own object.
		JSONObject jsondata =JSON.parseObject(josobj.getString("data"));
		matecode_tx.setText(jsondata.getString("j_number"));
		matename_tx.setText(jsondata.getString("goodsName"));
		matetype_tx.setText(jsondata.getString("categoryName"));
		matespec_tx.setText(jsondata.getString("spec"));
		matecurrent_tx.setText(jsondata.getString("currentInventory"));
		matecompany_tx.setText(jsondata.getString("unitName"));
		matebrand_tx.setText(jsondata.getString("brandname"));
		mateplace_tx.setText(jsondata.getString("locality"));
		matestorage_tx.setText(jsondata.getString("storeHouseName"));
		mateselling_tx.setText(jsondata.getString("j_salePrice"));
		matemarket_tx.setText(jsondata.getString("marketPrice"));
		JSONArray imgpaths =JSON.parseArray(jsondata.getString("imagesRows"));
		// A missing imagesRows gives a null array and a zero-length pathimg; the grid adapter and
		// click listener are then never set.
		String[] pathimg = new String[imgpaths == null ? 0 : imgpaths.size()];
		if(imgpaths != null &&imgpaths.size() >0){
			for (int j=0;j<imgpaths.size();j++){
				JSONObject paobj =JSON.parseObject(imgpaths.get(j).toString());
				// A null element leaves its slot in pathimg null, but that slot still counts as a
				// grid cell.
				if(paobj != null){
					String path = paobj.getString("path");
					pathimg[j] = path;
				}
			}
			pingsum_grid.setAdapter(new PingFenAdapter(this, pathimg, R.layout.home_material_matecollectiondetails_picsimg_item));
			// The grid shows paths as stored, while each PicsItems gets a fixed host prepended so
			// the viewer receives full URLs.
			for(int k=0;k<pathimg.length;k++){
				PicsItems pics = new PicsItems();
				pics.setImg_url("http://img.example"+pathimg[k]);
				datas.add(pics);
			}
			pingsum_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent=new Intent();
					Bundle data= new Bundle();
					data.putInt("position", position);
					data.putString("title", "材料详情");
					intent.putExtra("data", data);
					// The whole list is sent as an extra, so each PicsItems must be serializable
					// for the intent to carry it.
					intent.putExtra("img_data", datas);
					intent.setClass(MateCollectionDetailsActivity.this,PhotoViewActivity.class);
					startActivity(intent );
				}
			});
		}
	}

	/**
	 * 图片初始化
	 */
	private class PingFenAdapter extends BaseAdapter{
		private Context mContext;// 上下文
		private LayoutInflater inflater;// 视图容器
		private int resourceId;// 自定义项视图源
		/**
		 * Paths in grid order; getCount reads its length, so it must not be null.
		 */
		private String[] path;

		public PingFenAdapter(Context mContext, String[] startImgPath, int imgItem) {
			this.mContext = mContext;
			this.path = startImgPath;
			this.resourceId = imgItem;
			this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		@Override
		public int getCount() {
			return path.length;
		}
		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the path.
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView coherent_img ;
			if (convertView == null) {  
				// Inflated with a null parent, so the layout params on the item layout's root are
				// not applied.
				convertView = inflater.inflate(resourceId, null);
				coherent_img = (ImageView) convertView.findViewById(R.id.pingfen_img);
				// 通过setTag将convertView与holder绑定
				convertView.setTag(new ViewHolder(coherent_img));
			} else {
				// 通过getTag取出convertView绑定的holder
				ViewHolder holder = (ViewHolder) convertView.getTag();
				coherent_img = holder.coherent_img;
			}
			// Each cell loads its own path, and R.drawable.ic_launcher is passed to the loader as
			// the default image.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(path[position],coherent_img,R.drawable.ic_launcher);
			return convertView;
		}
		/**
		 * Holder继承
		 */
		class ViewHolder{
			ImageView coherent_img;//材料采购图片
			public ViewHolder(ImageView coherent_img) {
				this.coherent_img = coherent_img;
			}
		}
	}



}
