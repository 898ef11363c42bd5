/*
 * Shows a flat list that mixes type-0 header rows, which PinnedListView keeps pinned at the top,
 * with type-1 child rows, the type taken from each entry's type field. Headers show the entry name
 * and submit state, colored by submitState; children show childname, time, the remouldRemark text
 * and a state badge. Each bound row whose layout has an id_look_all view gets its position as that
 * view's tag and this adapter as its click listener. onClick reads the position back and starts
 * SingleAllAcceptanceDetails with the entry's submitState and num plus the cspId given to the
 * constructor.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.activity.SingleAllAcceptanceDetails;
import com.mobile.cloudcubic.home.project.dynamic.entity.AcceptanceProjectChild;
import com.mobile.cloudcubic.widget.view.PinnedListView;

import java.util.List;

/**
 * 验收项分类列表
 */
public class AcceptanceProjectChildAdapter extends BaseAdapter implements PinnedListView.PinnedSectionListAdapter, View.OnClickListener {

    private LayoutInflater mInflater;
    private List<AcceptanceProjectChild> datas;
    /**
     * Passed unchanged into every detail intent started from onClick.
     */
    private int cspId;
    private Context context;

    public AcceptanceProjectChildAdapter(Context context, List<AcceptanceProjectChild> datas, int cspId) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.cspId = cspId;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // PinnedListView asks this with a view type; only type 0 (the header rows) stays pinned.
        return viewType == 0;
    }

    @Override
    public int getCount() {
        // A null list is treated as an empty one, so the list shows no rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types make ListView recycle header and child rows separately, so a convertView
        // always matches its position's layout.
        return 2;
    }

    // 类型 0 为分类标题（固定在顶部），1 为普通子项
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Any entry type other than 0 counts as a child row, so a type of 2 gives view type 1.
        if (datas.get(position).type == 0) {
            isItemViewTypePinned(0);
            type = 0;
        } else {
            isItemViewTypePinned(1);
            type = 1;
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Only the child layout holds the rectification view, so a header holder keeps
            // rectificationTv null and only the child branch below touches it.
            if (getItemViewType(position) == 1) {
                convertView = mInflater.inflate(R.layout.home_project_dynamic_project_acceptance_child_item, parent, false);
                // 整改跟进
                holder.rectificationTv = (TextView) convertView.findViewById(R.id.rectification_follow_up_child_list_item);
            } else {
                convertView = mInflater.inflate(R.layout.home_project_dynamic_project_acceptance_child_top_item, parent, false);
            }
            // findViewById returns null for ids the inflated layout lacks, so holder fields
            // missing from a layout stay null; this is why lookAllView is null-checked before use.
            holder.lookAllView = convertView.findViewById(R.id.id_look_all);
            holder.acceptanceCount = (TextView) convertView.findViewById(R.id.id_acceptance_time_count);// 验收次数
            holder.acceptanceDate = (TextView) convertView.findViewById(R.id.id_acceptance_date);// 提交状态
            holder.stageName = (TextView) convertView.findViewById(R.id.stage_name);// 阶段名称
            holder.childDate = (TextView) convertView.findViewById(R.id.acceptance_date);// 创建时间
            holder.acceptanceState = (TextView) convertView.findViewById(R.id.acceptance_state);// 验收状态
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (getItemViewType(position) == 1) {
            holder.stageName.setText(datas.get(position).childname);
            holder.childDate.setText(datas.get(position).time);
            // A null remouldRemark clears the text of a recycled row.
            if (datas.get(position).remouldRemark != null) {// 整改跟进的内容
                holder.rectificationTv.setText(datas.get(position).remouldRemark);
            } else {
                holder.rectificationTv.setText("");
            }
            holder.acceptanceState.setText(datas.get(position).stateStr);// 验收状态
            // A state other than 0 or 1 sets no background, leaving the drawable from the view's
            // previous binding.
            if (datas.get(position).state == 1) {
                holder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
            } else if (datas.get(position).state == 0) {
                holder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
            }
        } else {
            holder.acceptanceCount.setText(datas.get(position).name);// 验收的名称
            // Example: submitState 1 colors the text R.color.wuse40; 0 or any other value colors
            // it R.color.wuse37.
            if (datas.get(position).submitState == 1) {// 提交的状态
                holder.acceptanceDate.setTextColor(context.getResources()
                        .getColor(R.color.wuse40));
            } else {
                holder.acceptanceDate.setTextColor(context.getResources()
                        .getColor(R.color.wuse37));
            }
            holder.acceptanceDate.setText(datas.get(position).submitStateStr);
        }
        if (holder.lookAllView != null) {
            // The tag is rewritten on every bind because a recycled view moves to new positions;
            // onClick relies on it holding the current row's index.
            holder.lookAllView.setTag(position);
            holder.lookAllView.setOnClickListener(this);
        }
        return convertView;
    }

    class ViewHolder {
        /**
         * 阶段名字
         */
        public TextView stageName;
        /**
         * 创建时间
         */
        public TextView childDate;
        /**
         * 验收状态
         */
        public TextView acceptanceState;
        /**
         * 验收次数
         */
        public TextView acceptanceCount;
        /**
         * 查看全部
         */
        private View lookAllView;
        /**
         * 验收的时间和状态的名称
         */
        public TextView acceptanceDate;
        /**
         * 整改跟进的内容
         */
        public TextView rectificationTv;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_look_all:
                // The tag holds the Integer position stored when the row was last bound, which
                // indexes datas for this row's fields.
                int ret = (Integer) v.getTag();
                Intent intent = new Intent(context, SingleAllAcceptanceDetails.class);
                intent.putExtra("submitState", datas.get(ret).submitState);
                intent.putExtra("cspId", cspId);
                intent.putExtra("acceptId", datas.get(ret).num);
                // With FLAG_ACTIVITY_CLEAR_TOP, an instance of the detail activity already in the
                // task is brought forward and the activities above it are closed.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The constructor's context starts the activity, so it needs to be one that can
                // launch activities directly.
                context.startActivity(intent);
                break;

            default:
                break;
        }
    }

}
