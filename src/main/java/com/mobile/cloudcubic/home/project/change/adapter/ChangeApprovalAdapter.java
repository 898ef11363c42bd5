/*
 * Shows the steps of an approval flow as read-only rows, one per FlowItem. Each row shows the node
 * name, approver, time and comment, plus a grid of attached images. Rows are inflated from the
 * layout id passed in, and a ViewHolder caches their views. The signature and operation views in
 * that layout are hidden when a row is first inflated.
 */
package com.mobile.cloudcubic.home.project.change.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.process.adapter.DetailsImageAdapter;
import com.mobile.cloudcubic.home.coordination.process.entity.FlowItem;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.List;

/**
 * 变更审批流程：只展示每个步骤的节点、审批人、时间、意见与附件，不带审批操作
 */
public class ChangeApprovalAdapter extends BaseAdapter {

    private Activity mContext;
    private List<FlowItem> mList;
    /**
     * This layout must contain every id looked up in getView, including the signature and
     * operation views, because each lookup result is used without a null check.
     */
    private int resourceId;

    public ChangeApprovalAdapter(Activity context, List<FlowItem> list, int resourceId) {
        this.mContext = context;
        this.mList = list;
        this.resourceId = resourceId;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem and getView still call mList.get, so they
        // expect a non-null list.
        return mList == null ? 0 : mList.size();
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
            // 这里只查看流程，签名与操作区域都不显示
            convertView.findViewById(R.id.approval_sign_tx).setVisibility(View.GONE);
            convertView.findViewById(R.id.approval_sign_img).setVisibility(View.GONE);
            convertView.findViewById(R.id.approval_sign_delete).setVisibility(View.GONE);
            convertView.findViewById(R.id.approval_operation_linear).setVisibility(View.GONE);
            // The hidden views are hidden only once, at inflation, and nothing in getView shows
            // them again, so recycled rows keep them hidden.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FlowItem entity = mList.get(position);
        holder.node.setText(entity.NodeName);
        holder.user.setText(entity.userName);
        holder.time.setText(entity.addtime);
        holder.idea.setText(entity.ApprovalIdea);
        // The comment line is hidden when ApprovalIdea is null or empty, so steps without a
        // comment take no space.
        holder.idea.setVisibility(TextUtils.isEmpty(entity.ApprovalIdea) ? View.GONE : View.VISIBLE);
        if (entity.imagePath != null && entity.imagePath.length > 0) {
            // Each thumbnail side is 20.5% of the width from dynamicWidth, truncated; for example,
            // a width of 1080 gives (int) 221.4 = 221 pixels.
            int size = (int) (DynamicView.dynamicWidth(mContext) * 0.205);
            holder.images.setVisibility(View.VISIBLE);
            // A new DetailsImageAdapter is created on every bind, so a recycled row never keeps
            // the previous row's images.
            holder.images.setAdapter(new DetailsImageAdapter(mContext, entity.imagePath,
                    R.layout.home_coordination_process_quoteimage_item, size, size, R.drawable.default_image));
        } else {
            // The grid is hidden when imagePath is null or empty, so a recycled row does not show
            // the images of the step it showed before.
            holder.images.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView node;
        TextView user;
        TextView time;
        TextView idea;
        GridViewScroll images;
    }
}
