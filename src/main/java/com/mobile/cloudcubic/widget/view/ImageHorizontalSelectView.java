/*
 * Horizontal picture strip with a capture button. init inflates all_image_horizontal_select, binds
 * a GalleryAdapter to the mResults list, and wires the button and grid clicks. The button forwards
 * to the onCamre listener, and tapping a grid item passes the list, the position and the adapter
 * to CameraUtils.picFind. Callers load paths with setResults, read them back with getResults and
 * size the grid with setGridNum.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.utils.CameraUtils;
import com.mobile.cloudcubic.utils.DynamicView;

import java.util.ArrayList;

/**
 * 
 * @Description:[说明]水平选择 图片选择显示
 */
public class ImageHorizontalSelectView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout mImgLinear, mPhotoLinear;
	private GridViewScroll mPhotoGridView;
	private ImageView allImage;

	/**
	 * Backing list shared with mAdapter. It is only cleared and refilled, never replaced, so the
	 * adapter and getResults always see the same object.
	 */
	private ArrayList<String> mResults = new ArrayList<String>();
	private GalleryAdapter mAdapter;
	private onCamre onCamreClick;// 拍照
	private int mGridSum;// 列数
	private Context mContext;

	public interface onCamre {
		void click();
	}

	public ImageHorizontalSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public ImageHorizontalSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ImageHorizontalSelectView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		inflate(mContext, R.layout.all_image_horizontal_select, this);
		mImgLinear = (LinearLayout) findViewById(R.id.img_linear);
		allImage = (ImageView) findViewById(R.id.pai_photo);
		mPhotoLinear = (LinearLayout) findViewById(R.id.photo_linear);
		mPhotoGridView = (GridViewScroll) findViewById(R.id.photo_grid_view);

		allImage.setOnClickListener(this);

		mAdapter = new GalleryAdapter(mContext,mResults, R.layout.im_gallery_item);
		mPhotoGridView.setAdapter(mAdapter);
		mPhotoGridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pai_photo:
			// The listener is used without a null check, so setOnCamerClick must be called before
			// the button can be tapped.
			onCamreClick.click();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CameraUtils.picFind(mContext, mResults, position, mAdapter);

	}

	/**
	 * 获取图片的数组
	 * 
	 * @return
	 */
	public ArrayList<String> getResults() {

		// Returns the live list, not a copy, so changes the caller makes show in the grid once the
		// adapter is notified.
		return mResults;
	}

	/**
	 * 设置图片 的数据
	 */
	public void setResults(ArrayList<String> lists) {
		// Copies the caller's elements so later edits to lists do not reach this view. An empty
		// list clears the grid, and lists must not be null.
		mResults.clear();
		for (int i = 0; i < lists.size(); i++) {
			mResults.add(lists.get(i));
		}
		mAdapter.notifyDataSetChanged();

	}

	/**
	 * 刷新图片 的数据
	 */
	public void setRefreshResults() {
		// Makes a new adapter over the same list and keeps it in mAdapter, which setResults and
		// onItemClick use.
		mAdapter = new GalleryAdapter(mContext,mResults, R.layout.im_gallery_item);
		mPhotoGridView.setAdapter(mAdapter);
	}

	/**
	 * 设置列数
	 */
	public void setGridNum(int numColumns) {
		mGridSum = numColumns;
		mPhotoGridView.setNumColumns(mGridSum);
		// Fixes the grid at 62 dp per column by 60 dp high, and only for fewer than 9 columns. At
		// density 2.0 with 3 columns the grid becomes 372 by 120 px.
		if (numColumns < 9) {
			LayoutParams paran = (LayoutParams) mPhotoGridView.getLayoutParams();
			paran.width = dip2px(mContext, 62) * numColumns;
			paran.height = dip2px(mContext, 60);
			mPhotoGridView.setLayoutParams(paran);
		}

	}

	/**
	 * 清除 linear的背景颜色
	 *
	 */
	public void clearStyle(int color) {
		DynamicView.dynamicSizeLinear(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, mImgLinear);
		mImgLinear.setBackgroundColor(getResources().getColor(color));

	}

	/**
	 * 清除 linear左右边距
	 *
	 * 
	 */
	public void clearMargin() {
		DynamicView.dynamicMarginLinear(0, 0, 0, 0, mImgLinear);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 62 dp at density 2.75 is
		// 170.5 px, which becomes 171.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 拍照
	 * 
	 * @param camre
	 */
	public void setOnCamerClick(onCamre camre) {
		onCamreClick = camre;

	}

}
