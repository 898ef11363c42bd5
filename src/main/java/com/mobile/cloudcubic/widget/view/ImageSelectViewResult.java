/*
 * Editable picture grid in which tapping a picture opens an ActionSheetDialog to delete it or
 * preview it alone. Delete removes the path from mResults, reports the shorter list to the
 * onPicListChange listener and refreshes the GalleryAdapter. Preview starts PhotoViewActivity with
 * only that picture. The capture button forwards to a listener of type ImageSelectView.onCamre.
 * setResults and getResults work on the same mResults list that the adapter draws.
 */
package com.mobile.cloudcubic.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;

import java.util.ArrayList;

/**
 * 
 * @Description:[说明]图片选择显示 回显图片 显示删除图片
 */
public class ImageSelectViewResult extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout mImgLinear, mPhotoLinear;
	private GridView mPhotoGridView;
	private ImageView allImage;

	private ArrayList<String> mResults = new ArrayList<String>();
	private GalleryAdapter mAdapter;
	/**
	 * Set by setOnCamerClick, which takes ImageSelectView.onCamre. The button click calls it with
	 * no null check, so it must be set before the button is used.
	 */
	private ImageSelectView.onCamre onCamreClick;// 拍照
	private int mGridSum;// 列数
	private Context mContext;

	/**
	 * Optional; the delete action checks for null, so the list still shrinks when no listener is
	 * set.
	 */
	private onPicListChange onPicListChange;

	public interface onPicListChange {
		/**
		 * 删除集合监听
		 * 
		 * @param strings
		 *            集合
		 */
		void change(ArrayList<String> strings);
	}

	public interface onCamre {
		/**
		 * 打开相机
		 */
		void click();
	}

	public ImageSelectViewResult(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public ImageSelectViewResult(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ImageSelectViewResult(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		inflate(mContext, R.layout.all_image_select, this);
		mImgLinear = (LinearLayout) findViewById(R.id.img_linear);
		allImage = (ImageView) findViewById(R.id.pai_photo);
		mPhotoLinear = (LinearLayout) findViewById(R.id.photo_linear);
		mPhotoGridView = (GridView) findViewById(R.id.photo_grid_view);

		allImage.setOnClickListener(this);

		mAdapter = new GalleryAdapter(mContext,mResults, R.layout.im_gallery_item);
		mPhotoGridView.setAdapter(mAdapter);
		mPhotoGridView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pai_photo:
			onCamreClick.click();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// position is captured when the sheet opens and used when an item is chosen, so it refers
		// to the tapped picture only while mResults stays unchanged in between.
		new ActionSheetDialog(mContext).builder().setTitle("选择的照片").setCancelable(true).setCanceledOnTouchOutside(true)
				.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {// 删除
						// Removes by index and hands the listener mResults itself, not a copy,
						// before the grid redraws. Example: removing position 1 from [a, b, c]
						// passes [a, c].
						mResults.remove(position);
						if (onPicListChange != null) {
							onPicListChange.change(mResults);
						}
						mAdapter.notifyDataSetChanged();
					}
				}).addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

					@Override
					public void onClick(int which) {
						// Only the tapped picture goes into the preview list, so the start
						// position in the bundle is always 0.
						ArrayList<PicsItems> thedatas = new ArrayList<PicsItems>();
						PicsItems ps = new PicsItems();
						ps.setImg_url(mResults.get(position));
						thedatas.add(ps);
						Intent intent = new Intent(mContext, PhotoViewActivity.class);
						Bundle mBundle = new Bundle();
						mBundle.putInt("position", 0);// 图片第几个位置
						mBundle.putString("title", "预览");// 标题名称
						intent.putExtra("data", mBundle);
						intent.putExtra("img_data", thedatas);// 图片数据集合
						// The overridePendingTransition call that follows casts mContext, so it
						// must be an Activity; the (0, 0) arguments turn off the open animation.
						mContext.startActivity(intent);
						((Activity) mContext).overridePendingTransition(0, 0);
					}
				}).show();

	}

	/**
	 * 获取图片的数组
	 * 
	 * @return
	 */
	public ArrayList<String> getResults() {

		return mResults;
	}

	/**
	 * 设置图片 的数据
	 */
	public void setResults(ArrayList<String> lists) {
		// Copying the elements keeps mResults as the adapter's list. An empty list clears the
		// grid, and the onPicListChange listener is not called here.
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
		// A new adapter over the same list; later deletes notify this adapter.
		mAdapter = new GalleryAdapter(mContext,mResults, R.layout.im_gallery_item);
		mPhotoGridView.setAdapter(mAdapter);
	}

	/**
	 * 设置列数
	 */
	public void setGridNum(int numColumns) {
		mGridSum = numColumns;
		mPhotoGridView.setNumColumns(mGridSum);
		// Below 9 columns the grid is sized to 62 dp per column by 60 dp high; 2 columns at
		// density 2.0 give 248 by 120 px.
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
	 */
	public void clearMargin() {
		DynamicView.dynamicMarginLinear(0, 0, 0, 0, mImgLinear);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 拍照
	 * 
	 * @param camre
	 */
	public void setOnCamerClick(ImageSelectView.onCamre camre) {
		onCamreClick = camre;

	}

	/**
	 * 设置图片 删除 图片接口
	 * 
	 * @param onPicListChange
	 */
	public void setonPicListChange(onPicListChange onPicListChange) {
		// Replaces any earlier listener; null turns off delete notifications.
		this.onPicListChange = onPicListChange;

	}

}
