/*
 * Shows a company's profile: an HTML-formatted introduction, service flow and service features,
 * several plain-text fields, and a one-row strip of qualification images. onCreate reads the
 * company id from the intent's "data" bundle, finds the views and sends a GET; a 200 reply goes to
 * Bind, which fills every view and stores the image paths. Tapping an image hands the whole path
 * list and the tapped position to PhotoViewActivity. paths is written only by Bind and read by the
 * grid's click handler, which can fire only after Bind has set an adapter.
 */
package com.mobile.cloudcubic.home.push.decoration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.DialogBox;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/****
 * 公司简介
 *
 ****/
@SuppressLint("HandlerLeak")
public class CompanyProfileActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/** 资质证明 **/
	private GridView quali_grid_view;
	/** 资质证明区域 **/
	private LinearLayout profileiacri_linear;
	/** 公司简介 **/
	private TextView profilefile_tx;
	/** 张数 **/
	private TextView pagenumber;
	/** 公司规模 **/
	private TextView companyscale_tx;
	/** 服务流程 **/
	private TextView servicehot;
	/** 服务区域 **/
	private TextView serviceregion;
	/** 服务特点 **/
	private TextView servicespecialty_tx;
	/** 承接价格 **/
	private TextView undertakeprice_tx;
	/** 风格 **/
	private TextView destyle_tx;
	/**
	 * Company id from the intent, appended to url.
	 */
	private int id;
	private String url;
	/**
	 * Rebuilt on each image tap and passed to the photo viewer.
	 */
	private ArrayList<PicsItems> thedatas;
	/**
	 * Image URLs from "attachmentRows" in reply order, shared by the grid adapter and the click
	 * handler.
	 */
	private String[] paths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SysApplication.getInstance().addActivity(this);

		// Requires an "id" int inside a "data" bundle extra; without that bundle, getInt is called
		// on null.
		Bundle budle = this.getIntent().getBundleExtra("data");
		id = budle.getInt("id");

		init();

		url = "/mobileHandle/company/company.ashx?action=intro&id=";
		getData(url);
	}

	void init() {
		quali_grid_view = (GridView) findViewById(R.id.quali_grid_view);
		profileiacri_linear = (LinearLayout) findViewById(R.id.profileiacri_linear);
		profilefile_tx = (TextView) findViewById(R.id.profilefile_tx);
		pagenumber = (TextView) findViewById(R.id.pagenumber);
		companyscale_tx = (TextView) findViewById(R.id.companyscale_tx);
		servicehot = (TextView) findViewById(R.id.servicehot);
		serviceregion = (TextView) findViewById(R.id.serviceregion);
		servicespecialty_tx = (TextView) findViewById(R.id.servicespecialty_tx);
		undertakeprice_tx = (TextView) findViewById(R.id.undertakeprice_tx);
		destyle_tx = (TextView) findViewById(R.id.destyle_tx);

		// Grid taps go to onItemClick below.
		quali_grid_view.setOnItemClickListener(this);
	}

	private void getData(String url) {

		setLoadingDiaLog(true);
		// Flag 355 is not checked in the callbacks.
		_Volley().volleyRequest_GET(url + id, 355, this);
	}

	@Override
	public void onSuccess(String result, int flag) {
		setLoadingDiaLog(false);
		// A non-200 status shows the server's "msg" in a dialog and leaves the views unfilled.
		JSONObject josnobj = Utils.jsonIsTrue(result);
		if (josnobj.getIntValue("status") == 200) {
			Bind(result);
		} else {
			DialogBox.alert(this, josnobj.getString("msg"));
		}
	}

	@Override
	public void onFailure(Object result, int flag) {
		setLoadingDiaLog(false);

		ToastUtils.showShortToast(this, Config.RequestFailure);
	}

	protected void onCreateView(Bundle savedInstanceState) {
		setContentView(R.layout.home_push_decoration_companyprofile_main);
	}

	protected String setTitleString() {
		return "公司简介";
	}

	protected void onBackClick(View v) {
		finish();
	}

	protected void onIntentClick(View v) {

	}

	public void Bind(String json) {
		JSONObject jsonobj = JSON.parseObject(json);
		JSONObject data = JSON.parseObject(jsonobj.getString("data"));
		data.getIntValue("id");
		String intro = data.getString("intro");
		// The server's own image count, shown as is in pagenumber and not compared with the length
		// of attachmentRows.
		int attachmentCount = data.getIntValue("attachmentCount");
		String businessscope = data.getString("businessscope");
		String serviceflow = data.getString("serviceflow");
		String serviceregio = data.getString("serviceregion");
		String servicespecialty = data.getString("servicespecialty");
		String acceptprice = data.getString("acceptprice");
		String specialtystyle = data.getString("specialtystyle");

		JSONArray imgrows = JSON.parseArray(data.getString("attachmentRows"));
		// Sized to the reply array so indexes match; an entry that parses to null leaves its slot
		// null.
		paths = new String[imgrows == null ? 0 : imgrows.size()];
		if (imgrows != null && imgrows.size() > 0) {
			for (int k = 0; k < imgrows.size(); k++) {
				JSONObject jsobj = JSON.parseObject(imgrows.get(k).toString());
				if (jsobj != null) {
					String path = jsobj.getString("path");
					paths[k] = path;
				}
			}
		}

		// With no images, the whole qualification area is hidden and no adapter is set, so the
		// grid cannot be tapped.
		if (paths.length == 0) {
			profileiacri_linear.setVisibility(View.GONE);
		} else {
			profileiacri_linear.setVisibility(View.VISIBLE);
			quali_grid_view.setNumColumns(paths.length);

			// one row of images: widen the grid to fit all columns
			LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) quali_grid_view.getLayoutParams();

			// Each column gets 35% of the screen width while the adapter sizes each image to 34%;
			// on a 1080-pixel-wide screen, 3 images give a 1134-pixel grid of 378-pixel columns
			// holding 367×270 images.
			paran.width = paths.length * (int) (DynamicView.dynamicWidth(this) * 0.35);
			quali_grid_view.setLayoutParams(paran);

			quali_grid_view.setAdapter(new GalleryAdapter(this, paths, R.layout.home_push_subord_cardbusiness_item));
		}

		// The server sends this text with HTML escaped. Turning "&lt;" and "&gt;" back into tags
		// and dropping "amp;" lets Html.fromHtml render it, so "&amp;nbsp;" becomes "&nbsp;" and
		// then a non-breaking space.
		Spanned textintro = Html.fromHtml(Utils.isContentNull(intro).replace("&lt;", "<").replace("&gt;", ">").replace("amp;", ""));

		profilefile_tx.setText(textintro);
		pagenumber.setText("共" + attachmentCount + "张");

		// Plain-text fields pass only through Utils.isContentNull, with no HTML parsing.
		companyscale_tx.setText(Utils.isContentNull(businessscope));

		// Same unescaping and HTML rendering as the introduction.
		String sourcec4 = Utils.isContentNull(serviceflow).replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "");
		Spanned textc4 = Html.fromHtml(sourcec4);
		servicehot.setText(textc4);

		serviceregion.setText(Utils.isContentNull(serviceregio));

		// Service features get the same unescaping and HTML rendering.
		Spanned textservicespecialty = Html.fromHtml(Utils.isContentNull(servicespecialty).replace("&lt;", "<").replace("&gt;", ">").replace("amp;", ""));

		servicespecialty_tx.setText(textservicespecialty);

		undertakeprice_tx.setText(Utils.isContentNull(acceptprice));

		destyle_tx.setText(Utils.isContentNull(specialtystyle));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Finishes on the back button id; other ids are ignored.
		case R.id.mback_btn:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		thedatas = new ArrayList<PicsItems>();
		for (int i = 0; i < paths.length; i++) {
			PicsItems ps = new PicsItems();
			ps.setImg_url(paths[i]);
			thedatas.add(ps);
		}
		Intent intent = new Intent(this, PhotoViewActivity.class);
		Bundle data = new Bundle();
		data.putInt("position", position);
		data.putString("title", "资质荣誉");
		intent.putExtra("data", data);
		// The PicsItems list travels as a separate "img_data" extra beside the "data" bundle.
		intent.putExtra("img_data", thedatas);

		this.startActivity(intent);
	}

	/**
	 * Adapter for the qualification strip; each cell loads one URL from general with Universal
	 * Image Loader.
	 */
	private class GalleryAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private int resourceId;
		private Activity mContext;
		private String[] general;

		public GalleryAdapter(Activity context, String[] general, int gen) {
			this.mContext = context;
			this.general = general;
			resourceId = gen;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView gallery_item_img;

			if (convertView == null) {
				convertView = inflater.inflate(resourceId, null);

				gallery_item_img = (ImageView) convertView.findViewById(R.id.gallery_item_img);

				// Size is set only when a cell is inflated, and recycled cells keep it: 34% by 25%
				// of the screen width.
				DynamicView.dynamicSizeLinear((int) (DynamicView.dynamicWidth(mContext) * 0.34), (int) (DynamicView.dynamicWidth(mContext) * 0.25), gallery_item_img);

				convertView.setTag(new ViewHolder(gallery_item_img));

			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				gallery_item_img = holder.gallery_item_img;
			}
			// Shows the launcher icon while loading and on failure, caches in memory and on disk,
			// and decodes as RGB_565, which uses 2 bytes per pixel instead of 4.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(String.valueOf(getItem(position)), gallery_item_img, options);
			return convertView;
		}

		/**
		 * Caches the image view found at inflation.
		 */
		class ViewHolder {
			ImageView gallery_item_img;

			public ViewHolder(ImageView gallery_item_img) {
				this.gallery_item_img = gallery_item_img;
			}
		}
	};
}
