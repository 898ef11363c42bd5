/*
 * Fills a grid with images loaded from URL strings using Universal Image Loader. The caller
 * supplies the cell layout, the image size and a drawable to show when a load fails. Each cell's
 * holder remembers the URL last requested, so getView only starts a load when the cell is empty or
 * now belongs to a different URL.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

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
 * Description:图片gridView适配器
 */
public class DetailsImageAdapter extends BaseAdapter {

	private String[] general;
	/**
	 * Drawable resource shown by the image loader when a load fails.
	 */
	private int draw;
	private int width, height;
	private LayoutInflater inflater;
	/**
	 * Layout inflated for each cell; it must contain a gallery_item_img ImageView.
	 */
	private int resourceId;
	private Activity mContext;

	public DetailsImageAdapter(Activity context, String[] general, int gpItemId, int width, int height, int drawId) {
		this.mContext = context;
		this.general = general;
		this.width = width;
		this.height = height;
		this.draw = drawId;
		this.resourceId = gpItemId;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// One cell per URL string in the array.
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
			// The size is applied only when a cell is first inflated, and recycled cells keep it.
			DynamicView.dynamicSizeLinear(width, height, gallery_item_img);
			convertView.setTag(new ViewHolder(gallery_item_img));
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			gallery_item_img = holder.gallery_item_img;
		}
		// A load starts when the ImageView has no drawable or the cell now shows a different url.
		ViewHolder cellHolder = (ViewHolder) convertView.getTag();
		// String.valueOf turns a null array element into the text "null" rather than throwing.
		String url = String.valueOf(getItem(position));
		if (gallery_item_img.getDrawable() == null || !url.equals(cellHolder.url)) {
			cellHolder.url = url;
			gallery_item_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Images are cached on disk but not in memory, and RGB_565 uses 2 bytes per pixel
			// instead of 4 for ARGB_8888.
			DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnFail(draw).cacheInMemory(false)
					.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(url, gallery_item_img, options);
		}
		return convertView;
	}

	class ViewHolder {

		ImageView gallery_item_img;
		/**
		 * URL last passed to the loader for this cell, compared against the URL of the row being
		 * bound.
		 */
		String url;

		public ViewHolder(ImageView gallery_item_img) {
			this.gallery_item_img = gallery_item_img;
		}
	}
}
