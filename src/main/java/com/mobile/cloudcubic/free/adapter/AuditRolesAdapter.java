/*
 * Lists audit roles, each with a radio-style dot, a name and an optional approval-role field. The
 * dot image follows isSelect. isCheck decides whether the approval-role text is shown and filled
 * with auditRole, and its hint always comes from roleHint. Tapping that text passes the row
 * position to the OperationAuditRole listener. The listener must first be registered through
 * setOprationListener, or the tap does nothing.
 */
package com.mobile.cloudcubic.free.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.AuditRoles;

import java.util.List;

/**
 * 审核角色信息适配器
 */

@SuppressLint("InflateParams")
public class AuditRolesAdapter extends BaseAdapter implements
        View.OnClickListener {
    private Context mContext = null;
    private List<AuditRoles> mList = null;
    private LayoutInflater mInflater;
    /**
     * Null until setOprationListener is called; onClick checks for null before calling edit.
     */
    private OperationAuditRole icallBack = null;

    // 审核角色编辑回调接口
    public interface OperationAuditRole {
        /**
         * Receives the index, in the list given to the constructor, of the row whose approval-role
         * text was tapped.
         */
        public void edit(int position);
    }

    public AuditRolesAdapter(Context context, List<AuditRoles> list) {
        this.mContext = context;
        this.mList = list;
        mInflater = LayoutInflater.from(mContext);//得到了一个LayoutInflater对象
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertview == null) {
            convertview = mInflater.inflate(R.layout.free_process_auditroles_item, null);
            holder = new ViewHolder();
            holder.single = convertview.findViewById(R.id.check_single_view);
            holder.name = (TextView) convertview.findViewById(R.id.check_type_name);
            holder.approvalRole = (TextView) convertview.findViewById(R.id.approval_role_name_tx);
            convertview.setTag(holder);
        } else {
            holder = (ViewHolder) convertview.getTag();
        }
        // isSelect 1 shows the selected dot; any other value, 0 included, shows the normal dot.
        if (mList.get(position).isSelect == 1) {
            holder.single.setBackgroundResource(R.mipmap.icon_dot_selector);
        } else {
            holder.single.setBackgroundResource(R.mipmap.icon_dot_nor);
        }
        holder.approvalRole.setHint(mList.get(position).roleHint);
        // The text is made visible and filled only when isCheck is 1. Otherwise it is hidden, and
        // text left over from a recycled row stays set but is not shown.
        if (mList.get(position).isCheck == 1) {
            holder.approvalRole.setVisibility(View.VISIBLE);
            holder.approvalRole.setText(mList.get(position).auditRole);
        } else {
            holder.approvalRole.setVisibility(View.GONE);
        }
        holder.name.setText(mList.get(position).name);

        // The position tag is refreshed on every bind, so a recycled view reports its current row
        // rather than the row it was first made for.
        holder.approvalRole.setTag(position);
        holder.approvalRole.setOnClickListener(this);
        return convertview;
    }

    class ViewHolder {
        public TextView name;
        public View single;
        public TextView approvalRole;
    }

    @Override
    public void onClick(View view) {
        // One listener serves every row, so the view id selects the action and the tag carries the
        // row.
        switch (view.getId()) {
            case R.id.approval_role_name_tx:
                if (icallBack != null) {
                    icallBack.edit((Integer) view.getTag());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置审核角色编辑监听器
     *
     * @param iBack
     */
    public void setOprationListener(OperationAuditRole iBack) {
        this.icallBack = iBack;
    }
}
