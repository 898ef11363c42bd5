/*
 * Binds approval steps to rows and routes taps on them to a single ApprovalOperation listener.
 * Each row view is built once with a ViewHolder, a TextWatcher and click listeners, then rebound
 * on every getView. What a row shows depends on isCurrentNode and on whether signImg is set. The
 * opinion lives in the adapter's remark field, which all rows share, so the five action callbacks
 * receive the text typed most recently. The row-specific callbacks receive the position stored as
 * a tag during binding.
 */
package com.mobile.cloudcubic.home.coordination.process.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.List;

/**
 * 审批详情的流程步骤列表。Every step shows its node, approver, time, opinion, attachments and
 * signature. The current node (isCurrentNode 1) also shows the opinion input and the actions,
 * which are handed to the ApprovalOperation listener with the typed opinion or the row position.
 */
public class ApprovalDetailsAdapter extends BaseAdapter implements View.OnClickListener {

	private Activity mContext;
	private List<FlowItem> mList;
	private int resourceId;
	/**
	 * May stay null, in which case onClick ignores every tap.
	 */
	private ApprovalOperation mListener;
	// The opinion typed on the current node. Kept here so it survives the redraws after a
	// picker or image choice.
	private String remark = "";

	public ApprovalDetailsAdapter(Activity context, List<FlowItem> list, int resourceId) {
		this.mContext = context;
		this.mList = list;
		this.resourceId = resourceId;
	}

	public void setOperationListener(ApprovalOperation listener) {
		this.mListener = listener;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(resourceId, null);
			holder = new ViewHolder();
			holder.node = (TextView) convertView.findViewById(R.id.approval_node_tx);
			holder.user = (TextView) convertView.findViewById(R.id.approval_user_tx);
			holder.time = (TextView) convertView.findViewById(R.id.approval_time_tx);
			holder.idea = (TextView) convertView.findViewById(R.id.approval_idea_tx);
			holder.images = (GridViewScroll) convertView.findViewById(R.id.approval_img_grid);
			holder.signTx = (TextView) convertView.findViewById(R.id.approval_sign_tx);
			holder.signImg = (ImageView) convertView.findViewById(R.id.approval_sign_img);
			holder.signDelete = convertView.findViewById(R.id.approval_sign_delete);
			holder.operation = convertView.findViewById(R.id.approval_operation_linear);
			holder.remark = (EditText) convertView.findViewById(R.id.approval_remark_et);
			holder.attach = (TextView) convertView.findViewById(R.id.approval_attach_tx);
			holder.notice = (TextView) convertView.findViewById(R.id.approval_notice_tx);
			holder.approver = (TextView) convertView.findViewById(R.id.approval_approver_tx);
			// Attached once per inflated view. Because every row's EditText writes the same field,
			// remark holds whatever was typed last in any row.
			holder.remark.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					remark = s.toString();
				}
			});
			// Listeners are set only once per view. The per-row data they need comes from tags set
			// on each bind, so recycled views still report the right row.
			int[] clickIds = {R.id.approval_sign_tx, R.id.approval_sign_img, R.id.approval_sign_delete, R.id.approval_attach_tx,
					R.id.approval_notice_tx, R.id.approval_approver_tx, R.id.approval_agree_tx, R.id.approval_reject_tx,
					R.id.approval_reject_setup_tx, R.id.approval_void_tx, R.id.approval_transfer_tx};
			for (int id : clickIds) {
				convertView.findViewById(id).setOnClickListener(this);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		FlowItem entity = mList.get(position);
		holder.node.setText(entity.NodeName);
		holder.user.setText(entity.userName);
		holder.time.setText(entity.addtime);
		holder.idea.setText(entity.ApprovalIdea);
		holder.idea.setVisibility(TextUtils.isEmpty(entity.ApprovalIdea) ? View.GONE : View.VISIBLE);
		// Attachment thumbnails, 20.5% of the screen width each.
		if (entity.imagePath != null && entity.imagePath.length > 0) {
			// Thumbnails are square, e.g. a 1080px-wide screen gives (int)(1080 × 0.205) = 221px
			// per side. A fresh DetailsImageAdapter is set on every bind.
			int size = (int) (DynamicView.dynamicWidth(mContext) * 0.205);
			holder.images.setVisibility(View.VISIBLE);
			holder.images.setAdapter(new DetailsImageAdapter(mContext, entity.imagePath,
					R.layout.home_coordination_process_quoteimage_item, size, size, R.drawable.default_image));
		} else {
			holder.images.setVisibility(View.GONE);
		}
		// Only isCurrentNode exactly 1 counts as current. Any other value hides signing, deleting
		// and the operation area, though an existing signature still shows.
		boolean current = entity.isCurrentNode == 1;
		boolean signed = !TextUtils.isEmpty(entity.signImg);
		// A signature is shown when present; the current node offers signing when it has none and
		// deleting when it has one.
		holder.signImg.setVisibility(signed ? View.VISIBLE : View.GONE);
		if (signed) {
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.signImg, holder.signImg);
		}
		holder.signTx.setVisibility(current && !signed ? View.VISIBLE : View.GONE);
		holder.signDelete.setVisibility(current && signed ? View.VISIBLE : View.GONE);
		holder.operation.setVisibility(current ? View.VISIBLE : View.GONE);
		if (current) {
			// Skipped when the text is equal, because setText would fire the watcher again and
			// reset the cursor while the user types.
			if (!remark.equals(holder.remark.getText().toString())) {
				holder.remark.setText(remark);
			}
			// imgSum is shown as given, e.g. 3 reads 附件(3).
			holder.attach.setText("附件(" + entity.imgSum + ")");
			// The copy and approver pickers appear only when the node allows them (isChonseNode 1,
			// workFlowSetup 1). Each shows the chosen names once set, and a prompt otherwise.
			holder.notice.setVisibility(entity.isChonseNode == 1 ? View.VISIBLE : View.GONE);
			holder.notice.setText(TextUtils.isEmpty(entity.noteNoticeStr) ? "选择抄送人" : entity.noteNoticeStr);
			holder.approver.setVisibility(entity.workFlowSetup == 1 ? View.VISIBLE : View.GONE);
			holder.approver.setText(TextUtils.isEmpty(entity.noteApproverStr) ? "指定审批人" : entity.noteApproverStr);
		}
		// Every clickable view carries the row position.
		holder.signTx.setTag(position);
		holder.signImg.setTag(position);
		holder.signDelete.setTag(position);
		holder.attach.setTag(position);
		holder.notice.setTag(position);
		holder.approver.setTag(position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (mListener == null) return;
		int id = v.getId();
		// The five action buttons carry no tag and pass the shared opinion. They are therefore
		// matched before any tag is read.
		if (id == R.id.approval_agree_tx) {
			mListener.agree(remark);
		} else if (id == R.id.approval_reject_tx) {
			mListener.reject(remark);
		} else if (id == R.id.approval_reject_setup_tx) {
			mListener.rejectSetup(remark);
		} else if (id == R.id.approval_void_tx) {
			mListener.tovoid(remark);
		} else if (id == R.id.approval_transfer_tx) {
			mListener.transfer(remark);
		} else {
			// Only views tagged in getView reach this branch, so the cast finds an Integer.
			int position = (Integer) v.getTag();
			if (id == R.id.approval_attach_tx) {
				mListener.toimg(position);
			} else if (id == R.id.approval_notice_tx) {
				mListener.choiseNoticeUser(position);
			} else if (id == R.id.approval_approver_tx) {
				mListener.choiseApproverUser(position);
			} else if (id == R.id.approval_sign_delete) {
				mListener.deleteSignImg(position);
			} else {
				// Both the sign prompt and the signature image end up here.
				mListener.clickSignImg(position);
			}
		}
	}

	/**
	 * Filled once per inflated view and kept as that view's tag.
	 */
	class ViewHolder {
		TextView node, user, time, idea, signTx, attach, notice, approver;
		GridViewScroll images;
		ImageView signImg;
		View signDelete, operation;
		EditText remark;
	}

	/**
	 * 审批操作回调
	 */
	public interface ApprovalOperation {
		void toimg(int position);// 添加附件图片

		void agree(String remark);// 同意

		void reject(String remark);// 驳回

		void rejectSetup(String remark);// 驳回到指定节点

		void tovoid(String remark);// 作废

		void transfer(String remark);// 转交

		void choiseNoticeUser(int position);// 选择抄送人

		void choiseApproverUser(int position);// 指定审批人

		void clickSignImg(int position);// 签名或查看签名

		void deleteSignImg(int position);// 删除签名
	}
}
