/*
 * Shows an array of image URLs as fixed-size thumbnails in a grid, loaded through Universal Image
 * Loader, with the draw resource as the failure image. Each cell is sized once when inflated and
 * keeps in its holder the last URL it was given. getView therefore skips a reload when a recycled
 * cell already shows the same URL.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.DynamicView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Gallery_适配器 
 * 
 */
public class GalleryImageAdapter extends BaseAdapter {
	
	private String[] general;   // 数据源
	private LayoutInflater inflater;     // 填充器
	private Activity mContext;
	/**
	 * Thumbnail width and height in pixels, applied once per inflated cell, and the drawable shown
	 * when a load fails.
	 */
	private int width,height,draw;
	private int resourceId; // 布局id

	/**
	 * 构造方法
	 * */
	public GalleryImageAdapter(Activity context, String[] general,int generalpurposeItem,int width,int height,int draw) {
		mContext = context;
		this.general = general;
		this.width=width;
		this.height=height;
		this.draw=draw;
		this.resourceId=generalpurposeItem;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		ViewHolder holder;
		ImageView gallery_item_img;
		
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			gallery_item_img = (ImageView) convertView
					.findViewById(R.id.gallery_item_img);
			
			// Sizing is done only for new cells. Recycled cells keep the size set here, which is
			// correct because width and height never change within one adapter.
			DynamicView.dynamicSizeLinear(width, height, gallery_item_img);
			holder = new ViewHolder(gallery_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			gallery_item_img = holder.gallery_item_img;
		}

		// Loads when the ImageView has no drawable yet or was last given another URL. The memory cache is off and the
		// disk cache is on. RGB_565 uses 2 bytes per pixel instead of 4: a 216×216 thumbnail takes
		// 93,312 bytes. A failed load shows the draw resource.
		String url = String.valueOf(getItem(position));
		if (gallery_item_img.getDrawable() == null || !url.equals(holder.url)) {
			holder.url = url;
			gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnFail(draw).cacheInMemory(false)
					.cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(
					String.valueOf(getItem(position)), gallery_item_img, options);
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView gallery_item_img;
		/**
		 * Last URL requested for this cell, compared in getView to skip a repeat load.
		 */
		private String url;
		
		public ViewHolder(ImageView gallery_item_img){
			this.gallery_item_img=gallery_item_img;
		}
	}

}
