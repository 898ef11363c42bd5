/*
 * Binds a list of ProjectAcceptanceBean stages to a ListView, one inflated row per stage showing
 * its name, date, a "验收N次" count and a colored state badge. Rows are recycled through a ViewHolder
 * kept as the row view's tag, so every bind must overwrite each field it uses. The entry's
 * templateTypeId picks which group of bean fields feeds the count and badge: above zero the new*
 * fields, otherwise yhCount, stateStr and state. The badge's text color and background drawable
 * are then chosen from the state number.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;

import java.util.List;

public class AcceptanceAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes to the caller's list show up after
     * notifyDataSetChanged; getCount calls size() on it, so it must not be null.
     */
    private List<ProjectAcceptanceBean> datas;
    private LayoutInflater mInflater;
    /**
     * Used only in getView, to resolve color resources for the state badge.
     */
    private Context context;

    public AcceptanceAdapter(Context context,
                             List<ProjectAcceptanceBean> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is created together with a freshly inflated row and otherwise read back from
        // the recycled view's tag.
        ViewHolder mHolder = null;
        if (convertView == null) {
            // Inflating with a null parent means the root layout params of the item layout are not
            // applied.
            convertView = mInflater.inflate(R.layout.home_project_dynamic_project_acceptance_item, null);
            mHolder = new ViewHolder();
            mHolder.stageName = (TextView) convertView.findViewById(R.id.stage_name);// 阶段名称
            mHolder.acceptanceDate = (TextView) convertView
                    .findViewById(R.id.acceptance_date);// 验收日期
            mHolder.acceptanceTime = (TextView) convertView
                    .findViewById(R.id.acceptance_time);// 验收次数
            mHolder.acceptanceState = (TextView) convertView
                    .findViewById(R.id.acceptance_state);// 验收状态
            // Storing the holder as the tag lets later binds of this recycled view skip the
            // findViewById lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.stageName.setText(datas.get(position).name);// 阶段名称
        mHolder.acceptanceDate.setText(datas.get(position).markDate);// 验收日期
        // Example: templateTypeId 2 with newyhCount 3 and newstate 1 shows "验收3次" on a
        // white-on-R.drawable.munifamegreen badge; templateTypeId 0 reads yhCount, stateStr and
        // state instead.
        if (datas.get(position).templateTypeId > 0) {
            mHolder.acceptanceTime.setText("验收" + datas.get(position).newyhCount + "次");
            mHolder.acceptanceState.setText(datas.get(position).newstateStr);// 验收的状态
            // A newstate outside 0 to 3 leaves the text color and background from whichever entry
            // this recycled view showed last.
            if (datas.get(position).newstate == 0) {
                mHolder.acceptanceState.setTextColor(context
                        .getResources().getColor(R.color.wuse40));
                mHolder.acceptanceState
                        .setBackgroundResource(R.drawable.munifamegray_linght);
            } else if (datas.get(position).newstate == 1) {
                mHolder.acceptanceState.setTextColor(context
                        .getResources().getColor(R.color.white));
                mHolder.acceptanceState
                        .setBackgroundResource(R.drawable.munifamegreen);
            } else if (datas.get(position).newstate == 2) {
                mHolder.acceptanceState.setTextColor(context
                        .getResources().getColor(R.color.white));
                mHolder.acceptanceState
                        .setBackgroundResource(R.drawable.munifamered);
            } else if (datas.get(position).newstate == 3) {
                mHolder.acceptanceState.setTextColor(context
                        .getResources().getColor(R.color.white));
                mHolder.acceptanceState
                        .setBackgroundResource(R.drawable.munifameblue);
            }
        } else {
            mHolder.acceptanceTime.setText("验收" + datas.get(position).yhCount + "次");
            mHolder.acceptanceState.setText(datas.get(position).stateStr);// 验收的状态
            // This branch handles states 0 to 2 only; any other state keeps the badge styling of
            // the view's previous binding.
            if (datas.get(position).state == 0) {
                mHolder.acceptanceState.setTextColor(context
                        .getResources().getColor(R.color.wuse40));
                mHolder.acceptanceState
                        .setBackgroundResource(R.drawable.munifamegray_linght);
            } else if (datas.get(position).state == 1) {
                mHolder.acceptanceState.setTextColor(context
                        .getResources().getColor(R.color.white));
                mHolder.acceptanceState
                        .setBackgroundResource(R.drawable.munifamegreen);
            } else if (datas.get(position).state == 2) {
                mHolder.acceptanceState.setTextColor(context
                        .getResources().getColor(R.color.white));
                mHolder.acceptanceState
                        .setBackgroundResource(R.drawable.munifamered);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView stageName;// 阶段名称
        TextView acceptanceDate;// 验收日期
        TextView acceptanceTime;// 验收次数
        TextView acceptanceState;// 验收的状态
    }
}
