/*
 * Fills a pinned-header list in which the row type comes from position alone: every position
 * divisible by 5 is a type-0 header, and the four positions after it are type-1 rows. Header rows
 * hide the look-all view and show "第N验收" with N the raw position. Normal rows show the bean's
 * content and standard plus a horizontal strip of image slots built once per inflated view by
 * initImgs, which getView then loads from bean.imgs. The constructor registers the adapter as the
 * ListView's scroll listener, and onScrollStateChanged pauses the shared image loader queue while
 * the list flings.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.AllAcceptanceBean;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.PinnedListView;
import com.mobile.cloudcubic.widget.view.SpanableTextView;

import java.util.List;

public class AllAcceptanceAdapter extends BaseAdapter implements PinnedListView.PinnedSectionListAdapter,AbsListView.OnScrollListener{

	private List<AllAcceptanceBean> list;
	private LayoutInflater mInflater;
	private Context context;

	public AllAcceptanceAdapter(Context context, List<AllAcceptanceBean> list,ListView mListView) {
		// setOnScrollListener keeps one listener, so this replaces any scroll listener set on the
		// list before the adapter was built.
		mListView.setOnScrollListener(this);
		this.context = context;
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Calls size() directly, so the list passed in must not be null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is computed once and decides both which layout is inflated and which bind
		// branch runs, keeping a recycled view and its data in step.
		int type = getItemViewType(position);
		ViewHolder holder = null;
		if (convertView == null) {
			if (type == 1) {
				convertView = mInflater.inflate(R.layout.home_project_dynamic_project_acceptance_details_item, parent, false);
			} else {
				convertView = mInflater.inflate(R.layout.home_project_dynamic_project_acceptance_child_top_item, parent, false);
			}
			holder = new ViewHolder();
			// Many of these ids exist only in the item layout; in a header view they resolve to
			// null, and the header branch uses only lookAll and acceptanceTimeCount.
			holder.acceptanceContentTv = (TextView) convertView.findViewById(R.id.id_acceptance_content);// 验收的内容
			holder.standardTv = (SpanableTextView) convertView.findViewById(R.id.id_standard_content);// 验收的标准
			holder.imgContentLl = (LinearLayout) convertView.findViewById(R.id.id_tab_img);
			holder.mHeadTv = (CircleImageView) convertView.findViewById(R.id.id_head);// 验收子项的头像
			holder.nameTv = (TextView) convertView.findViewById(R.id.id_name);// 验收名称
			holder.acceptanceTimeNumTv = (TextView) convertView.findViewById(R.id.id_acceptance_time_num);// 验收状态的背景显示
			holder.acceptanceStatusTv = (TextView) convertView.findViewById(R.id.id_acceptance_state);// 验收状态
			holder.dateTv = (TextView) convertView.findViewById(R.id.id_date);// 日期
			holder.evaluateContentTv = (TextView) convertView.findViewById(R.id.id_evaluate_content); // 评论内容
			holder.mImgScroll = (HorizontalScrollView) convertView.findViewById(R.id.id_horizontal_view);
			holder.lookAll = convertView.findViewById(R.id.id_look_all);
			holder.acceptanceTimeCount = (TextView) convertView.findViewById(R.id.id_acceptance_time_count);
			holder.acceptanceDate = (TextView) convertView.findViewById(R.id.id_acceptance_date);
			holder.mImgScroll = (HorizontalScrollView) convertView.findViewById(R.id.id_horizontal_view);
			// Image slots are added only to type-1 rows and only at inflation, so a recycled row
			// keeps the slot count it was built with.
			if (type != 0) {
				initImgs(holder.imgContentLl, holder.mImgScroll);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (type == 0) {
			holder.lookAll.setVisibility(View.GONE);
			// Example: position 0 shows "第0验收" and position 10 shows "第10验收"; the number is the
			// list position, not a header count.
			holder.acceptanceTimeCount.setText("第" + position + "验收");
		} else {
			AllAcceptanceBean bean = list.get(position);
			holder.acceptanceContentTv.setText(bean.content);
			holder.standardTv.setText(bean.standard);
			// Each slot loads the image with the same index; slots past the end of bean.imgs are
			// cleared.
			for (int i = 0; i < holder.imgContentLl.getChildCount(); i++) {
				// Each child that initImgs adds is a RelativeLayout whose index 0 is the ImageView
				// and index 1 the inflated overlay view.
				RelativeLayout rl = (RelativeLayout) holder.imgContentLl.getChildAt(i);
				ImageView img = (ImageView) rl.getChildAt(0);
				View type_view = rl.getChildAt(1);
				if (bean.imgs != null && i < bean.imgs.size()) {
					// R.drawable.empty_photo is passed to the loader as the fallback drawable for
					// this slot.
					ImagerLoaderUtil.getInstance(context).displayMyImage(bean.imgs.get(i).path, img, R.drawable.empty_photo);
				} else {
					img.setImageDrawable(null);
				}
			}
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	// 每 5 项中的第一项为分类标题（类型 0），其余为普通项（类型 1）
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// Example: positions 0, 5 and 10 are headers and 1 to 4 and 6 to 9 are normal rows,
		// whatever the data at those positions holds.
		if (position % 5 == 0) {
			isItemViewTypePinned(0);
		} else {
			isItemViewTypePinned(1);
			type = 1;
		}
		return type;
	}

	class ViewHolder {
		/**
		 * 验收的内容
		 */
		private TextView acceptanceContentTv;
		/**
		 * 验收的标准
		 */
		private SpanableTextView standardTv;

		private LinearLayout imgContentLl;

		/**
		 * 子项的头像
		 */
		private CircleImageView mHeadTv;
		/**
		 * 名称
		 */
		private TextView nameTv;
		/**
		 * 查看全部
		 */
		private View lookAll;
		/**
		 * 验收的状态的显示
		 */
		private TextView acceptanceTimeNumTv;
		/**
		 * 验收的状态
		 */
		private TextView acceptanceStatusTv;
		/**
		 * 日期
		 */
		private TextView dateTv;
		/**
		 * 验收的次数
		 */
		private TextView acceptanceTimeCount;
		/**
		 * 验收的日期
		 */
		private TextView acceptanceDate;
		/**
		 * 评论的内容
		 */
		private TextView evaluateContentTv;

		private HorizontalScrollView mImgScroll;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 0;
	}

	private void initImgs(LinearLayout imgContentLl, HorizontalScrollView mImgScroll) {
		// getDimension returns pixel values already scaled for the screen density.
		float imgSize = context.getResources().getDimension( R.dimen.img_size_80);
		float imgSizeSpec = context.getResources().getDimension(R.dimen.img_size_80_spec);
		ViewGroup.LayoutParams par = mImgScroll.getLayoutParams();
		float spec = context.getResources().getDimension( R.dimen.itemSpec);
		// The strip is as wide as the screen minus itemSpec; for example a 1080 px screen with a
		// 30 px itemSpec gives a 1050 px strip.
		par.width = (int) (context.getResources().getDisplayMetrics().widthPixels - spec);

		mImgScroll.setLayoutParams(par);
		// This one params object is shared by every ImageView and every slot container, giving
		// square imgSize cells with an itemSpec right margin.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) imgSize, (int) imgSize);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		layoutParams.rightMargin = (int) spec;
		/**
		 * 设置显示条数
		 */
		for (int i = 0; i < getCount(); i++) {
			// The slot count equals getCount() at the moment the row is inflated; for example 12
			// list entries give 12 slots per row.
			RelativeLayout rel = new RelativeLayout(context);
			ImageView iv = new ImageView(context);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			View v = LayoutInflater.from(context).inflate(R.layout.img_type_view, null);
			// The overlay is half an image wide, wraps its height and is centered over the image.
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int) (imgSize / 2), ViewGroup.LayoutParams.WRAP_CONTENT);
			params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			rel.addView(iv, layoutParams);
			rel.addView(v, params2);
			imgContentLl.addView(rel, layoutParams);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading is paused only during a fling and resumed on any other state, touch scrolling
		// and idle included.
		if (scrollState == SCROLL_STATE_FLING) {
			ImagerLoaderUtil.getInstance(context).pauseProcessingQueue();
		} else {
			ImagerLoaderUtil.getInstance(context).resumeProcessingQueue();
		}
		if (scrollState != 0) {
			System.gc();
		}
	}

	/**
	 * Required by AbsListView.OnScrollListener; per-frame scroll positions are not used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
