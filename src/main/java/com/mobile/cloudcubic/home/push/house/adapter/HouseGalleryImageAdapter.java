/*
 * Shows at most the first three image URLs of an array as fixed-size grid cells, loading each
 * through Universal Image Loader. A recycled cell that already shows the same URL is not loaded
 * again.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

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

public class HouseGalleryImageAdapter extends BaseAdapter {
	private Activity mContext;
	private String[] general;
	private int resourceId;
	private LayoutInflater inflater;
	private int height;
	private int width;
	/**
	 * Drawable resource shown when an image fails to load.
	 */
	private int draw;	
	public HouseGalleryImageAdapter(Activity hr_card_info,String[] general,int generalpurposeItem,int width,int height,int draw) {
		mContext = hr_card_info;
		this.general=general;
		this.width=width;
		this.height=height;
		this.draw=draw;
		resourceId=generalpurposeItem;
		inflater = (LayoutInflater) hr_card_info.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Capped at three cells; 5 URLs give 3 cells and 2 URLs give 2.
		return general.length<=3?general.length:3;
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
		//获取ImageView
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			gallery_item_img=(ImageView) convertView.findViewById(R.id.gallery_item_img);
			//设置ImageView的大小
			DynamicView.dynamicSizeLinear(width,height,gallery_item_img);
			convertView.setTag(new ViewHolder(gallery_item_img));
		}else{
			ViewHolder holder=(ViewHolder) convertView.getTag();
			gallery_item_img=holder.gallery_item_img;
		}
		//解析Image
		ViewHolder cellHolder=(ViewHolder) convertView.getTag();
		String url=String.valueOf(getItem(position));
		// Loads when the cell has no drawable yet or last showed another URL. A cell recycled from
		// position 0 to 1 has a different url and reloads; the same URL with an image already
		// shown is skipped.
		if(gallery_item_img.getDrawable() == null || !url.equals(cellHolder.url)){
			cellHolder.url=url;
			gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);		
			// Images are cached on disk but not in memory, and RGB_565 uses 2 bytes per pixel
			// instead of ARGB_8888's 4.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(draw).cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(url, gallery_item_img, options);
		}
		return convertView;
	}
	
	class ViewHolder{
		ImageView gallery_item_img;		
		String url;
		public ViewHolder(ImageView gallery_item_img) {
			this.gallery_item_img=gallery_item_img;
		}		
	}
}
