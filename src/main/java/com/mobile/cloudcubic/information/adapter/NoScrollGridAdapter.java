/*
 * Fills a grid with one image cell per PicsItems entry, using Universal Image Loader. The num mode
 * is 0 unless the three-argument constructor sets it. This mode picks both the cell layout and
 * whether image URLs are used as given or prefixed with a fixed host.
 */
package com.mobile.cloudcubic.information.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NoScrollGridAdapter extends BaseAdapter {
	private Context ctx;
	private ArrayList<PicsItems> datas;
	private int num = 0;

	public NoScrollGridAdapter(Context ctx, ArrayList<PicsItems> datas) {
		this.ctx = ctx;
		this.datas = datas;
	}

	public NoScrollGridAdapter(Context ctx, ArrayList<PicsItems> datas, int num) {
		this.ctx = ctx;
		this.datas = datas;
		this.num = num;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid; getItem has no such check.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, and convertView is not reused.
		View view;
		// num 2 uses the home layout; every other value uses the decore layout.
		if (num == 2) view = View.inflate(ctx, R.layout.home_housede_item_gridview, null);
		else view = View.inflate(ctx, R.layout.mation_decore_item_gridview, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
		// The launcher icon is shown while loading and on failure. Images are cached in memory and
		// on disk and decoded as RGB_565, at two bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher).showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// Modes 1 and 2 treat image URLs as absolute; any other mode prepends the fixed host.
		if (num == 1 || num == 2) ImageLoader.getInstance().displayImage(datas.get(position).getImg_url(), imageView, options);
		else ImageLoader.getInstance().displayImage("http://m.portal.example" + datas.get(position).getImg_url(), imageView, options);
		return view;
	}

	/**
	 * Shows a short toast when called with the view whose id is iv_image. It returns false in
	 * every case, so the touch is never consumed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.iv_image:
			ToastUtils.showShortToast(ctx, "请求服务器失败！");
			break;
		default:
			break;
		}
		return false;
	}
}
