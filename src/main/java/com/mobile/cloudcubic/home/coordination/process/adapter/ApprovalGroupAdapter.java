/*
 * Shows approval process groups in a list. Each row has a header, an optional delete button and a
 * container filled with one input control per Process entry, chosen by the entry's type and built
 * by ApprovalGroupUtils. When typeDetails is 0 the rows are editable: the header shows the group
 * name with a 1-based index, and delete is offered once there is more than one group. Any other
 * value shows the name alone and never shows delete. Delete clicks pass the row position to the
 * ApprovalGroupIn listener from setApprovalLisnter. Each control built is recorded as an IdType in
 * listID, which getListID exposes.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.ApprovalGroupIn;
import com.mobile.cloudcubic.home.coordination.process.entity.IdType;
import com.mobile.cloudcubic.home.coordination.process.entity.Process;
import com.mobile.cloudcubic.home.coordination.process.entity.ProcessGroupType;
import com.mobile.cloudcubic.home.coordination.process.utils.ApprovalGroupUtils;
import com.mobile.cloudcubic.home.coordination.process.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:审批流程类型选择组件
 *
 */
public class ApprovalGroupAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity mContext;
	private ArrayList<ProcessGroupType> mList;
	private ApprovalGroupIn mApprovalLisnter;
	private LayoutInflater inflater;
	/**
	 * 0 selects the editable mode, and any other value selects the read-only mode used in getView.
	 */
	private int typeDetails=0;
	//私有模板ID、私有模板控件类型、私有控件Id、必填字段判断(0可为空1、非空)
	private List<IdType> listID = new ArrayList<IdType>();

	/**
	 * Leaves typeDetails at 0, so rows are editable.
	 */
	public ApprovalGroupAdapter(Activity context,
			ArrayList<ProcessGroupType> list) {
		this.mContext = context;
		this.mList = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Any nonzero typeDetails makes rows read-only, with no index suffix and no delete button.
	 */
	public ApprovalGroupAdapter(Activity context,
			ArrayList<ProcessGroupType> list,int typeDetails) {
		this.mContext = context;
		this.mList = list;
		this.typeDetails = typeDetails;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list is held by reference, so the caller's later changes show up once the list view
		// refreshes.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A recycled row reuses the holder stored in its tag instead of looking up its child views
		// again.
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.home_coordination_process_approvalprocess_group_child_item, null);
			mViewHolder.mAddContentHintTx = (TextView) convertView
					.findViewById(R.id.content_hint_tx);
			mViewHolder.mDeleteTx = (TextView) convertView
					.findViewById(R.id.delete_tx);
			mViewHolder.mApprovalProcessLinear = (LinearLayout) convertView
					.findViewById(R.id.approvalprocess_linear);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		if (typeDetails == 0) {
			// For example, a group named "Expense" at position 0 is shown as "Expense(1)".
			mViewHolder.mAddContentHintTx.setText(mList.get(position).groupName
					+ "(" + (position + 1) + ")");
			// The last remaining group cannot be deleted, so the button is hidden when the list
			// has a single entry.
			if (mList.size() == 1) {
				mViewHolder.mDeleteTx.setVisibility(View.GONE);
			} else {
				mViewHolder.mDeleteTx.setVisibility(View.VISIBLE);
				// The position goes in the tag so that onClick can tell which row was tapped, even
				// on a recycled view.
				mViewHolder.mDeleteTx.setTag(position);
				mViewHolder.mDeleteTx.setOnClickListener(this);
			}
		}else{
			mViewHolder.mAddContentHintTx.setText(mList.get(position).groupName);
			mViewHolder.mDeleteTx.setVisibility(View.GONE);
		}
		// A recycled row may still hold the previous row's controls, so the container is emptied
		// before it is refilled.
		mViewHolder.mApprovalProcessLinear.removeAllViews();
		// Controls are added in the order of the group's mProcess list.
		for (int i = 0; i < mList.get(position).mProcess.size(); i++) {
			Process process = mList.get(position).mProcess.get(i);
			processView(process,mViewHolder.mApprovalProcessLinear,process.id,process.type,process.labelId,process.controlId,process.name,process.typeStr,process.contentStr,process.checkNull);
		}
		return convertView;
	}

	class ViewHolder {
		TextView mAddContentHintTx;
		TextView mDeleteTx;
		LinearLayout mApprovalProcessLinear;
	}

	@Override
	public void onClick(View v) {
		// Only the delete text's id is handled, and clicks on any other view do nothing.
		switch (v.getId()) {
		case R.id.delete_tx:
			if (mApprovalLisnter != null) {
				// Unboxes the Integer position set as the tag in getView; the callback is skipped
				// when no listener is set.
				mApprovalLisnter.delete((Integer) v.getTag());
			}
			break;
		}
	}
	
	/**
	 * Returns the live list, so the caller sees entries added by later getView calls.
	 */
	public List<IdType> getListID(){
		return listID;
	}

	public void setApprovalLisnter(ApprovalGroupIn listenr) {
		this.mApprovalLisnter = listenr;
	}

	@SuppressWarnings("deprecation")
	private void processView(Process process,LinearLayout mLinearLayout,int id,int type,int labelId,int controlId,String lable,String hint,String contentStr,int checkNull){
		// The entry is added before the switch, so types that match no case are recorded as well.
		listID.add(new IdType(id,labelId,type,controlId,checkNull));
		// Each matched type adds its control and then a view from ViewUtils.getLinesView with 15.
		switch (type) {
		case 0:// 单图上传
			mLinearLayout.addView(ApprovalGroupUtils.getGroup(mContext,labelId,controlId,null,lable,hint,contentStr));
			mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
			break;
		case 1:// 单行文本文本
			mLinearLayout.addView(ApprovalGroupUtils.getSingleInputGroup(mContext, labelId, controlId,lable, hint,1,contentStr));
			mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
			break;
		case 2:// 多行文本文本
			mLinearLayout.addView(ApprovalGroupUtils.getMultipleLineInputGroup(mContext, labelId, controlId, lable,hint,5,contentStr));
			mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
			break;
		case 3:// 单选择器
			// The choice-style types 3, 4, 5, 11, 6 and 8 all use getChoiceGroup and differ only
			// in the icon. Each of them tags the layout with its Process so that the layout
			// carries its source entry.
			RelativeLayout layoutChoiceGroupCheckBox = ApprovalGroupUtils.getChoiceGroup(mContext,labelId,controlId,ViewUtils.getDrawView(mContext,100564654,20,20, R.drawable.icon_appoval_choose),lable,hint,contentStr);
			layoutChoiceGroupCheckBox.setTag(process);
			mLinearLayout.addView(layoutChoiceGroupCheckBox);
			mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
			break;
		case 4:// 多选择器
			RelativeLayout layoutChoiceGroupMCheckBox = ApprovalGroupUtils.getChoiceGroup(mContext,labelId,controlId,ViewUtils.getDrawView(mContext,100564654,20,20, R.drawable.icon_appoval_choose),lable,hint,contentStr);
			layoutChoiceGroupMCheckBox.setTag(process);
			mLinearLayout.addView(layoutChoiceGroupMCheckBox);
			mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
			break;
		case 5:// 单选按钮
		// Type 11 falls through to type 5 and is built the same way.
		case 11:// 下拉框
			RelativeLayout layoutChoiceGroupRadButton = ApprovalGroupUtils.getChoiceGroup(mContext,labelId,controlId,ViewUtils.getDrawView(mContext,100564654,20,20, R.drawable.icon_appoval_choose),lable,hint,contentStr);
			layoutChoiceGroupRadButton.setTag(process);
			mLinearLayout.addView(layoutChoiceGroupRadButton);
			mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
			break;
		case 6:// 选择人
			RelativeLayout layoutChoiceGroupChoisePerson= ApprovalGroupUtils.getChoiceGroup(mContext,labelId,controlId,ViewUtils.getDrawView(mContext,100564654,20,20, R.drawable.icon_appoval_choose),lable,hint,contentStr);
			layoutChoiceGroupChoisePerson.setTag(process);
			mLinearLayout.addView(layoutChoiceGroupChoisePerson);
			mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
			break;
		case 7:// 定位
			// The location control uses getPositionGroup with the location icon and, unlike the
			// choice controls, gets no Process tag.
			mLinearLayout.addView(ApprovalGroupUtils.getPositionGroup(mContext,labelId,controlId,ViewUtils.getDrawView(mContext,100564654,20,20, R.drawable.icon_appoval_location),lable,hint,contentStr));
			mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
			break;
		case 8:// 时间选择器
			RelativeLayout layoutChoiceGroupChoiseTime = ApprovalGroupUtils.getChoiceGroup(mContext,labelId,controlId, ViewUtils.getDrawView(mContext,100564654,20,20, R.drawable.icon_appoval_time),lable,hint,contentStr);
			layoutChoiceGroupChoiseTime.setTag(process);
			mLinearLayout.addView(layoutChoiceGroupChoiseTime);
			mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
			break;
		case 9:// 金额
			mLinearLayout.addView(ApprovalGroupUtils.getMoneySingleInputGroup(mContext, labelId, controlId,lable, hint,1,contentStr));
			mLinearLayout.addView(ViewUtils.getLinesView(mContext, 15));
			break;
		// Unknown types add no view, but they still have an entry in listID.
		default:
			break;
		}
	}
}
