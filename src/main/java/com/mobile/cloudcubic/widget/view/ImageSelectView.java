/*
 * Picture grid with a capture button that works in two modes. In editable mode, tapping a picture
 * hands the list and the adapter to CameraUtils.picFind. After setClientUrlStyle hides the button,
 * the grid is view-only and taps open the pictures through FileLoaderUtil. The button forwards to
 * the onCamre listener set by setOnCamerClick. mResults is the single list behind the
 * GalleryAdapter; setResults refills it and getResults returns it.
 */
package com.mobile.cloudcubic.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.GalleryAdapter;
import com.mobile.cloudcubic.utils.CameraUtils;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;

import java.util.ArrayList;

/**
 * 
 * @Description:[说明]图片选择显示
 */
public class ImageSelectView extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
	private LinearLayout mImgLinear, mPhotoLinear;
	private GridView mPhotoGridView;
	private ImageView allImage;

	private ArrayList<String> mResults = new ArrayList<String>();
	private GalleryAdapter mAdapter;
	private onCamre onCamreClick;// 拍照
	private int mGridSum;// 列数
	private Context mContext;

	public interface onCamre {
		void click();
	}

	public ImageSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	public ImageSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public ImageSelectView(Context context) {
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
			// Called without a null check, so setOnCamerClick must be called before the button can
			// be tapped.
			onCamreClick.click();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The visibility of the capture button acts as the mode flag; in this class only
		// setClientUrlStyle switches taps to the view-only path.
		if (allImage.getVisibility() == View.GONE) {
			// Wraps each path in a FileProjectDynamic with only url set. The list keeps the same
			// order, so position still points at the tapped picture.
			ArrayList<FileProjectDynamic> mList = new ArrayList<FileProjectDynamic>();
			for (int i = 0; i < mResults.size(); i++) {
				FileProjectDynamic selentity = new FileProjectDynamic();
				selentity.url = mResults.get(i);
				mList.add(selentity);
			}
			FileLoaderUtil.getInstance(mContext).mFindFile(mList, position, "签到详情");
		} else {
			CameraUtils.picFind(mContext, mResults, position, mAdapter);
		}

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
		// Clears and copies instead of keeping the caller's list, so mAdapter stays bound to
		// mResults. lists must not be null.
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
		// The new adapter shares mResults, and mAdapter is pointed at it.
		mAdapter = new GalleryAdapter(mContext,mResults, R.layout.im_gallery_item);
		mPhotoGridView.setAdapter(mAdapter);
	}

	/**
	 * 设置列数
	 */
	public void setGridNum(int numColumns) {
		mGridSum = numColumns;
		mPhotoGridView.setNumColumns(mGridSum);
		// At 9 or more columns only the column count changes and the size from the layout is kept.
		// Below 9 columns, 4 columns at density 3.0 give a width of 4 x 186 = 744 px.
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
	 * 查看图片 只能查看不能删除图片
	 * 
	 */
	public void setClientUrlStyle() {
		// Nothing in this class shows the button again, and once it is hidden onItemClick takes
		// the FileLoaderUtil path.
		allImage.setVisibility(View.GONE);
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
	public void setOnCamerClick(onCamre camre) {
		onCamreClick = camre;

	}

}
