/*
 * Binds a mixed list of search results to three row layouts, chosen by each HomeSearch's itemtype:
 * 0 for approval items, 1 for customer or business-opportunity projects and 2 for in-progress
 * projects. Any row can start with a group header taken from mouldtype and end with a "查看更多" link.
 * The link stores its row position as a tag, and onClick uses that row's type, together with the
 * text stored by setSearchContent, to open the matching list screen through
 * HomeNewSearchIntentEntity. Rows are recycled, so each bind sets the visibility of every optional
 * view in both branches. isTextContent does the show-or-hide work for single text fields.
 */
package com.mobile.cloudcubic.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.HomeSearch;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.List;

public class HomeNewSearchAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Held by reference, not copied; getCount, getView and onClick all read it, so changes made by
	 * the owner appear after notifyDataSetChanged.
	 */
	private List<HomeSearch> mList;
	/**
	 * Used both for image loading and as the context that onClick starts list screens from.
	 */
	private Activity mContext;
	private LayoutInflater inflater;
	/**
	 * Null until setSearchContent is called; onClick passes whatever it holds to the opened
	 * screen.
	 */
	private String searchStr; //搜索内容

	public HomeNewSearchAdapter(Activity context, List<HomeSearch> signlist) {
		mList = signlist;
		this.mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Each itemtype must be 0, 1 or 2: the framework requires view types below
		// getViewTypeCount, and getView only builds rows for these three values.
		return mList.get(position).itemtype;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only the holder that matches the row's type is assigned; the others stay unused in that
		// call.
		final ViewHolder holder;
		int type = getItemViewType(position);
		final ViewHolderType1 holder1;
		final ViewHolderType2 holder2;
		switch (type) {
		case 0: // 审批事务
			// A recycled view always comes from a row of the same type, so its tag can be cast to
			// this branch's holder.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.home_home_newsearch_item1, null);
				holder = new ViewHolder();
				holder.mMouldTitleTx = (TextView) convertView
						.findViewById(R.id.mould_title_tx);
				holder.mFindMouldLinear = (LinearLayout) convertView
						.findViewById(R.id.find_mould_linear);
				holder.mFindMouldTx = (TextView) convertView
						.findViewById(R.id.find_mould_tx);

				holder.approvalCircle = (CircleImageView) convertView
						.findViewById(R.id.home_search_circle);
				holder.approvalName = (TextView) convertView
						.findViewById(R.id.home_search_name);
				holder.approvalTime = (TextView) convertView
						.findViewById(R.id.home_search_time);
				holder.approvalContent = (TextView) convertView
						.findViewById(R.id.home_search_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(
					mList.get(position).icon, holder.approvalCircle,
					R.drawable.ic_launcher);
			// A recycled row that showed a header is hidden again when mouldtype is empty or null.
			if(TextUtils.isEmpty(mList.get(position).mouldtype)){
				holder.mMouldTitleTx.setVisibility(View.GONE);
			}else{
				holder.mMouldTitleTx.setVisibility(View.VISIBLE);
				holder.mMouldTitleTx.setText(mList.get(position).mouldtype);
			}
			// The position tag is rewritten on every bind, so a recycled link reports its current
			// row and not the one it was first built for.
			holder.mFindMouldLinear.setTag(position);
			holder.mFindMouldLinear.setOnClickListener(this);
			// showmore 0 hides the link; any other value shows it, with mouldtypeStr appended to
			// the fixed prefix.
			if(mList.get(position).showmore == 0){
				holder.mFindMouldLinear.setVisibility(View.GONE);
			}else{
				holder.mFindMouldLinear.setVisibility(View.VISIBLE);
				holder.mFindMouldTx.setText("查看更多"+mList.get(position).mouldtypeStr);
			}
			holder.approvalName.setText(mList.get(position).projectTypeStr); //事务类型文字
			holder.approvalContent.setText(mList.get(position).projectName); //事务详情
			holder.approvalTime.setText(mList.get(position).time);
			break;
		case 1: // 商机项目
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.home_home_newsearch_item2, null);
				holder1 = new ViewHolderType1();
				holder1.mMouldTitleTx = (TextView) convertView
						.findViewById(R.id.mould_title_tx);
				holder1.mFindMouldLinear = (LinearLayout) convertView
						.findViewById(R.id.find_mould_linear);
				holder1.mFindMouldTx = (TextView) convertView
						.findViewById(R.id.find_mould_tx);

				holder1.projectName = (TextView) convertView
						.findViewById(R.id.projectName_tx);
				holder1.custName = (TextView) convertView
						.findViewById(R.id.custName_tx);
				holder1.custTime = (TextView) convertView
						.findViewById(R.id.custtime_tx);
				holder1.business = (TextView) convertView
						.findViewById(R.id.business_tx);
				holder1.design = (TextView) convertView
						.findViewById(R.id.design_tx);
				holder1.service = (TextView) convertView
						.findViewById(R.id.service_tx);
				holder1.gc = (TextView) convertView.findViewById(R.id.gc_tx);
				holder1.jl = (TextView) convertView.findViewById(R.id.jl_tx);
				holder1.ex = (TextView) convertView.findViewById(R.id.ex_tx);
				holder1.positionLinear = (LinearLayout) convertView
						.findViewById(R.id.position_linear);
				holder1.roleLinear = (LinearLayout) convertView
						.findViewById(R.id.role_linear);
				holder1.lableLinear = (FlowLayout) convertView
						.findViewById(R.id.lable_linear);
				holder1.dataRecordTx = (TextView) convertView
						.findViewById(R.id.dataRecord_tx);
				holder1.mStoreView = convertView.findViewById(R.id.store_view);
				convertView.setTag(holder1);
			} else {
				holder1 = (ViewHolderType1) convertView.getTag();
			}

			HomeSearch entity = mList.get(position);
			holder1.projectName.setText(mList.get(position).projectName);
			holder1.custName.setText("客户："
					+ mList.get(position).customerName);
			holder1.custTime.setText(mList.get(position).time);
			if(TextUtils.isEmpty(mList.get(position).mouldtype)){
				holder1.mMouldTitleTx.setVisibility(View.GONE);
			}else{
				holder1.mMouldTitleTx.setVisibility(View.VISIBLE);
				holder1.mMouldTitleTx.setText(mList.get(position).mouldtype);
			}
			holder1.mFindMouldLinear.setTag(position);
			holder1.mFindMouldLinear.setOnClickListener(this);
			if(mList.get(position).showmore == 0){
				holder1.mFindMouldLinear.setVisibility(View.GONE);
			}else{
				holder1.mFindMouldLinear.setVisibility(View.VISIBLE);
				holder1.mFindMouldTx.setText("查看更多"+mList.get(position).mouldtypeStr);
			}
			// custTypeInt must not be null, since equals is called on it. The value "1" hides the
			// labels and roles and puts the creator's name, if any, into the business field with
			// design and service hidden.
			if (entity.custTypeInt.equals("1")) { // 填了商机
				holder1.lableLinear.setVisibility(View.GONE);
				holder1.roleLinear.setVisibility(View.GONE);
				if (TextUtils.isEmpty(mList.get(position).createName)) {
					holder1.positionLinear.setVisibility(View.GONE);
				} else {
					holder1.positionLinear.setVisibility(View.VISIBLE);
					holder1.design.setVisibility(View.GONE);
					holder1.service.setVisibility(View.GONE);
					isTextContent("", mList.get(position).createName,
							holder1.business);
				}
			} else { // 填写了项目
				// Shown again because a recycled row from the custTypeInt "1" branch may have
				// hidden them.
				holder1.design.setVisibility(View.VISIBLE);
				holder1.service.setVisibility(View.VISIBLE);
				// The position block is hidden only when business, design and service are all
				// empty or null; otherwise each field shows or hides on its own through
				// isTextContent.
				if (TextUtils.isEmpty(mList.get(position).business)
						&& TextUtils.isEmpty(mList.get(position).design)
						&& TextUtils.isEmpty(mList.get(position).service)) {
					holder1.positionLinear.setVisibility(View.GONE);
				} else {
					holder1.positionLinear.setVisibility(View.VISIBLE);
					isTextContent("", mList.get(position).business,
							holder1.business);
					isTextContent("", mList.get(position).design,
							holder1.design);
					isTextContent("", mList.get(position).service,
							holder1.service);
				}

				if (TextUtils.isEmpty(mList.get(position).gcName)
						&& TextUtils.isEmpty(mList.get(position).jlName)
						&& TextUtils.isEmpty(mList.get(position).exName)) {
					holder1.roleLinear.setVisibility(View.GONE);
				} else {
					holder1.roleLinear.setVisibility(View.VISIBLE);
					isTextContent("", mList.get(position).gcName, holder1.gc);
					isTextContent("", mList.get(position).jlName, holder1.jl);
					isTextContent("", mList.get(position).exName, holder1.ex);
				}
				// lables must be non-null; an empty list hides the FlowLayout.
				if (mList.get(position).lables.size() == 0) {
					holder1.lableLinear.setVisibility(View.GONE);
				} else {
					holder1.lableLinear.setVisibility(View.VISIBLE);
					holder1.lableLinear.setLables(mList.get(position).lables);
				}
			}
			// Shows the 1-based row number over custSum, e.g. position 4 with custSum 20 gives
			// "5/20".
			holder1.dataRecordTx.setText((position+1)+"/"+mList.get(position).custSum);
			//客户宝库标识
			if (mList.get(position).treasureId > 0) {
				if (mList.get(position).isExpired == 1) { // 客户有效期已过
					holder1.mStoreView.setVisibility(View.VISIBLE);
					holder1.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_customer_store_not_expired)));
				} else {
					if (mList.get(position).isReach == 1) { // 已到有效期
						holder1.mStoreView.setVisibility(View.VISIBLE);
						holder1.mStoreView.setBackgroundDrawable(new BitmapDrawable(Utils.readBitMap(mContext, R.mipmap.icon_customer_store)));
					} else { // 在有效期内
						holder1.mStoreView.setBackgroundResource(0);
						holder1.mStoreView.setVisibility(View.GONE);
					}
				}
			} else { // 不在客户宝库中
				holder1.mStoreView.setBackgroundResource(0);
				holder1.mStoreView.setVisibility(View.GONE);
			}
			break;
		case 2: // 过程项目
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.home_home_newsearch_item3, null);
				holder2 = new ViewHolderType2();
				holder2.mMouldTitleTx = (TextView) convertView
						.findViewById(R.id.mould_title_tx);
				holder2.mFindMouldLinear = (LinearLayout) convertView
						.findViewById(R.id.find_mould_linear);
				holder2.mFindMouldTx = (TextView) convertView
						.findViewById(R.id.find_mould_tx);

				holder2.projectName = (TextView) convertView
						.findViewById(R.id.projectName_tx);
				holder2.custName = (TextView) convertView
						.findViewById(R.id.custName_tx);
				holder2.gc = (TextView) convertView.findViewById(R.id.gc_tx);
				holder2.jl = (TextView) convertView.findViewById(R.id.jl_tx);
				holder2.business = (TextView) convertView
						.findViewById(R.id.business_tx);
				holder2.design = (TextView) convertView
						.findViewById(R.id.design_tx);
				holder2.service = (TextView) convertView
						.findViewById(R.id.service_tx);
				holder2.positionLinear = (LinearLayout) convertView
						.findViewById(R.id.position_linear);
				holder2.lableLinear = (FlowLayout) convertView
						.findViewById(R.id.lable_linear);
				holder2.progressDay = (TextView) convertView
						.findViewById(R.id.progress_day);
				holder2.blanceTimeStatus = (TextView) convertView
						.findViewById(R.id.blanceTime_status);
				// The layout's own colours are saved once at inflation, so later binds on a
				// recycled row can restore them after a custom colour was applied.
				holder2.defaultStatusColors = holder2.blanceTimeStatus.getTextColors();
				holder2.dataRecordTx = (TextView) convertView
						.findViewById(R.id.dataRecord_tx);
				holder2.mNodeTypeTx = (TextView) convertView.findViewById(R.id.node_type_tx);
				convertView.setTag(holder2);
			} else {
				holder2 = (ViewHolderType2) convertView.getTag();
			}

			holder2.projectName.setText(mList.get(position).projectName);
			if(TextUtils.isEmpty(mList.get(position).mouldtype)){
				holder2.mMouldTitleTx.setVisibility(View.GONE);
			}else{
				holder2.mMouldTitleTx.setVisibility(View.VISIBLE);
				holder2.mMouldTitleTx.setText(mList.get(position).mouldtype);
			}
			holder2.mFindMouldLinear.setTag(position);
			holder2.mFindMouldLinear.setOnClickListener(this);
			if(mList.get(position).showmore == 0){
				holder2.mFindMouldLinear.setVisibility(View.GONE);
			}else{
				holder2.mFindMouldLinear.setVisibility(View.VISIBLE);
				holder2.mFindMouldTx.setText("查看更多"+mList.get(position).mouldtypeStr);
			}
			holder2.custName.setText("客户:"
					+ mList.get(position).customerName);

			if (TextUtils.isEmpty(mList.get(position).business)
					&& TextUtils.isEmpty(mList.get(position).design)
					&& TextUtils.isEmpty(mList.get(position).service)) {
				holder2.positionLinear.setVisibility(View.GONE);
			} else {
				holder2.positionLinear.setVisibility(View.VISIBLE);
				isTextContent("", mList.get(position).business,
						holder2.business);
				isTextContent("", mList.get(position).design,
						holder2.design);
				isTextContent("", mList.get(position).service,
						holder2.service);
			}

			// Unlike type 1 rows, these two fields have no enclosing block; each is shown or
			// hidden on its own.
			isTextContent("", mList.get(position).gcName, holder2.gc);
			isTextContent("", mList.get(position).jlName, holder2.jl);
			if (mList.get(position).lables.size() == 0) {
				holder2.lableLinear.setVisibility(View.GONE);
			} else {
				holder2.lableLinear.setVisibility(View.VISIBLE);
				holder2.lableLinear.setLables(mList.get(position).lables);
			}
			// dayOrTime and blanceTime sit in two views that read as one fraction, e.g. dayOrTime
			// 12 and blanceTime "30" show "12/" then "30".
			holder2.progressDay
					.setText(mList.get(position).dayOrTime + "/");
			holder2.blanceTimeStatus.setText(mList.get(position).blanceTime);
			// custType is a hex colour without the leading '#', e.g. "FF0000" becomes "#FF0000".
			// Empty or null restores the saved default, and a value Color.parseColor cannot read
			// throws IllegalArgumentException.
			if (TextUtils.isEmpty(mList.get(position).custType))
				holder2.blanceTimeStatus.setTextColor(holder2.defaultStatusColors);
			else
				holder2.blanceTimeStatus.setTextColor(Color.parseColor("#"
						+ mList.get(position).custType));
			// 6 and 7 are the same codes that goToIntent maps to the construction and design
			// lists, so the caption names the matching period.
			if (mList.get(position).type==6) {
				holder2.mNodeTypeTx.setText("施工工期");				
			}else if(mList.get(position).type==7){
				holder2.mNodeTypeTx.setText("设计工期");
			}
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Holder for type 0 rows, stored as the view tag.
	 */
	private class ViewHolder {
		TextView mMouldTitleTx;
		LinearLayout mFindMouldLinear;
		TextView mFindMouldTx;

		CircleImageView approvalCircle; // 组图片
		TextView approvalName; // 名字
		TextView approvalTime; // 时间
		TextView approvalContent; // 内容
	}

	private class ViewHolderType1 {
		TextView mMouldTitleTx;
		LinearLayout mFindMouldLinear;
		TextView mFindMouldTx;

		TextView projectName; // 项目名称
		TextView custName; // 客户名称
		TextView custTime; // 客户时间
		TextView business; // 商务
		TextView design; // 设计
		TextView service; // 服务
		TextView gc; // 工长
		TextView jl;
		TextView ex; // 驻场经理
		LinearLayout positionLinear; // 工作岗位
		LinearLayout roleLinear; // 扮演角色
		FlowLayout lableLinear; // 标签属性
		TextView dataRecordTx;
		View mStoreView; // 客户宝库图标
	}

	private class ViewHolderType2 {
		TextView mMouldTitleTx;
		LinearLayout mFindMouldLinear;
		TextView mFindMouldTx;

		TextView projectName; // 项目名称
		TextView custName; // 客户名称
		TextView gc; // 工长
		TextView jl;
		TextView business; // 商务
		TextView design; // 设计
		TextView service; // 服务
		LinearLayout positionLinear; // 工作岗位
		FlowLayout lableLinear; // 标签属性
		TextView progressDay; // 施工进度
		TextView blanceTimeStatus; // 结算状态
		ColorStateList defaultStatusColors;
		TextView dataRecordTx;
		TextView mNodeTypeTx; // 节点类型
	}

	// 设置搜索内容
	public void setSearchContent(String searchS) {
		 // Must be called before a see-more link is tapped if the opened screen is to receive the
		 // query.
		 searchStr=searchS;
	}

	@Override
	public void onClick(View v) {
		// Only the see-more links register this listener, and their tag is the row position set
		// during getView.
		switch (v.getId()) {
		case R.id.find_mould_linear: // 查找此模块
			HomeNewSearchIntentEntity.goToIntent(mContext, mList.get((Integer) v.getTag()).type,searchStr);
			break;
		default:
			break;
		}
	}

	/**
	 * 修改编辑内容
	 */
	private void isTextContent(String hint, String text, TextView tv) {
		// null or an empty string hides the view, and the empty case also clears its text; any
		// other text is set and shown.
		if (text == null) {
			tv.setVisibility(View.GONE);
		} else {
			if (!text.equals("")) {
				tv.setText(text);
				tv.setVisibility(View.VISIBLE);
			} else {
				tv.setText("");
				tv.setVisibility(View.GONE);
			}
		}
	}
}
