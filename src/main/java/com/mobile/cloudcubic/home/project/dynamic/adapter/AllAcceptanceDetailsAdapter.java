/*
 * Binds one CreateAcceptanceChild per row: the item name, the first template image as a case
 * diagram, a total image count, an image strip built by AcceptanceUtils.initImg, the standard
 * text, the pass count and a reviewer block. The reviewer block (state badge, avatar, name, time,
 * comment) is filled only when the bean's remark is non-null and cleared otherwise, so recycled
 * rows show nothing stale. Tapping the case diagram opens PhotoViewActivity with all template
 * images followed by all actual images, starting at the first. Rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.CreateAcceptanceChild;
import com.mobile.cloudcubic.home.project.dynamic.utils.AcceptanceUtils;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.SpanableTextView;

import java.util.ArrayList;
import java.util.List;

public class AllAcceptanceDetailsAdapter extends BaseAdapter {

	private List<CreateAcceptanceChild> markList;
	private LayoutInflater mInflater;
	private Context context;


	public AllAcceptanceDetailsAdapter(Context context, List<CreateAcceptanceChild> markList) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.markList = markList;
	}

	@Override
	public int getCount() {
		// A null list is treated as an empty one.
		return this.markList == null ? 0 : markList.size();
	}

	@Override
	public Object getItem(int position) {
		return markList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Declared final so the click listener created below can capture it; that listener always
		// opens this row's bean.
		final CreateAcceptanceChild bean = markList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_project_acceptance_details_item, parent, false);
			holder = new ViewHolder();
			holder.childCaseDiagram = (ImageView) convertView
					.findViewById(R.id.acceptance_child_case_diagram);// 案例图
			holder.acceptanceContent = (TextView) convertView
					.findViewById(R.id.id_acceptance_content);// 验收的内容
			holder.acceptanceCuont = (TextView) convertView
					.findViewById(R.id.id_acceptance_state);// 通过的次数/验收的次数
			holder.idImgCount = (TextView) convertView.findViewById(R.id.id_img_count);
			holder.standardTv = (SpanableTextView) convertView.findViewById(R.id.id_standard_content);
			holder.idTabImg = (LinearLayout) convertView.findViewById(R.id.id_tab_img);
			holder.acceptanceState = (TextView) convertView.findViewById(R.id.id_acceptance_time_num);// 验收的状态
			holder.createChildImgav = (CircleImageView) convertView.findViewById(R.id.id_head);// 验收的头像
			holder.acceptanceChildName = (TextView) convertView.findViewById(R.id.id_name);// 验收的名称
			holder.acceptanceChildTime = (TextView) convertView.findViewById(R.id.id_date);// 时间
			holder.acceptanceChildContent = (TextView) convertView.findViewById(R.id.id_evaluate_content);// 评论
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.acceptanceContent.setText(bean.name);// 验收的内容
		// 验收案例的图片
		if (bean.templemImgs.size() > 0) {
			// Only the first template image is shown here; templemImgs must be non-null because
			// its size is read directly.
			ImagerLoaderUtil.getInstance(context).displayMyImage(
					bean.templemImgs.get(0).path,
					holder.childCaseDiagram,R.drawable.empty_photo);
		} else {
			holder.childCaseDiagram.setImageResource(R.drawable.empty_photo);
		}
		// A new listener is set on every bind, replacing the one from the view's previous row so
		// taps open the images of the current bean.
		holder.childCaseDiagram.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<PicsItems> thedatas = new ArrayList<PicsItems>();
				int i;
				// Example: 2 template images and 3 actual ones give five items titled 例图1, 例图2,
				// 实图1, 实图2, 实图3, and the viewer opens at index 0, the first template image.
				for (i = 0; i < bean.templemImgs.size(); i++) {
					PicsItems ps = new PicsItems();
					ps.setTitle("例图" + (i + 1));
					// Stored image paths are turned into loadable URLs by Utils.getImageFileUrl
					// before they reach the viewer.
					ps.setImg_url(Utils.getImageFileUrl(bean.templemImgs.get(i).path));
					thedatas.add(ps);
				}
				for (i = 0; i < bean.mImgs.size(); i++) {
					PicsItems ps = new PicsItems();
					ps.setTitle("实图" + (i + 1));
					ps.setImg_url(Utils.getImageFileUrl(bean.mImgs.get(i).path));
					thedatas.add(ps);
				}
				Intent intent = new Intent(context,
						PhotoViewActivity.class);
				Bundle data = new Bundle();
				data.putInt("position", 0);
				data.putString("title", "验收详情");
				intent.putExtra("data", data);
				intent.putExtra("img_data", thedatas);
				context.startActivity(intent);
			}
		});
		// Example: tImageCount 4 shows "共4张".
		holder.idImgCount.setText("共" + bean.tImageCount + "张");
		// Called on every bind with both image lists and imageCount, so the strip follows the
		// current bean on recycled views.
		AcceptanceUtils.initImg(holder.idTabImg, bean.templemImgs, bean.mImgs, bean.imageCount, context);

		// A null or empty tRemark shows an empty standard text.
		holder.standardTv.setText(TextUtils.isEmpty(bean.tRemark) ? "" : bean.tRemark);
		holder.acceptanceCuont.setText(bean.acceptanceCount);// 通过的次数/验收的次数
		// The reviewer block is filled only when remark is non-null. Otherwise the state, avatar,
		// name, time and comment are cleared.
		if (bean.remark != null) {
			// Only an exact "通过" gives the green badge; any other text gets the red one. stateStr
			// must be non-null whenever remark is.
			if (bean.stateStr.equals("通过")) {
				holder.acceptanceState
						.setBackgroundResource(R.drawable.munifamegreen);
			} else {
				holder.acceptanceState
						.setBackgroundResource(R.drawable.munifamered);
			}
			holder.acceptanceState.setText(bean.stateStr);// 状态
			ImagerLoaderUtil.getInstance(context).displayMyImage(
					bean.avatar,
					holder.createChildImgav,R.drawable.userhead_portrait);
			holder.acceptanceChildName.setText(bean.realName);// 姓名
			holder.acceptanceChildTime.setText(bean.createTime);// 时间
			holder.acceptanceChildContent.setText(bean.remark);// 评论的内容
		} else {
			// A resource id of 0 removes the background drawable left by a previous binding.
			holder.acceptanceState.setBackgroundResource(0);
			holder.acceptanceState.setText("");
			holder.createChildImgav.setImageResource(R.drawable.userhead_portrait);
			holder.acceptanceChildName.setText("");
			holder.acceptanceChildTime.setText("");
			holder.acceptanceChildContent.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		/**
		 * 验收的名称
		 */
		public TextView acceptanceContent;
		/**
		 * 案例图
		 */
		public ImageView childCaseDiagram;
		/**
		 * 回复的内容
		 */
		public TextView acceptanceChildContent;
		/**
		 * 回复的时间
		 */
		public TextView acceptanceChildTime;
		/**
		 * 回复参数的名字
		 */
		public TextView acceptanceChildName;
		/**
		 * 回复参数的头像
		 */
		public CircleImageView createChildImgav;
		/**
		 * 验收的状态
		 */
		public TextView acceptanceState;
		/**
		 * 验收的通过数和验证总次数
		 */
		public TextView acceptanceCuont;
		public TextView idImgCount;
		public SpanableTextView standardTv;

		public LinearLayout idTabImg;
	}

}
