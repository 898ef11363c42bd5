/*
 * Binds DelayEntity rows into a reused row layout and caches a ViewHolder in each row's tag. Each
 * row shows the type name, the begin date, a day count and a state badge. The badge text is padded
 * with spaces, and its text color and background are chosen from the status code.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;

import java.util.List;

/**
 * 延期报备列表：类型、开始日期、延期天数与状态
 */
public class DelayAdapter extends BaseAdapter {
    private Context context;
    private List<DelayEntity> datas;
    private LayoutInflater mInflater;

    public DelayAdapter(Context context, List<DelayEntity> datas) {
        this.context = context;
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return datas == null ? 0 : datas.size();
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
        ViewHolder mHolder;
        if (convertView == null) {
            // This reuses an acceptance item layout: its date, time and state views hold the begin
            // date, the day count and the status.
            convertView = mInflater.inflate(R.layout.home_project_dynamic_project_acceptance_item, null);
            mHolder = new ViewHolder();
            mHolder.stageName = (TextView) convertView.findViewById(R.id.stage_name);
            mHolder.delayDate = (TextView) convertView.findViewById(R.id.acceptance_date);
            mHolder.delayDay = (TextView) convertView.findViewById(R.id.acceptance_time);
            mHolder.delayState = (TextView) convertView.findViewById(R.id.acceptance_state);
            // The holder is cached in the tag, so recycled rows skip the findViewById calls.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        DelayEntity entity = datas.get(position);
        mHolder.stageName.setText(entity.typeName);
        mHolder.delayDate.setText(entity.beginDate);
        // A day value of 3 shows as "延期3天".
        mHolder.delayDay.setText("延期" + entity.day + "天");
        // The spaces on both sides give the badge some room around its text.
        mHolder.delayState.setText(" " + entity.statusStr + " ");
        // 状态徽标的颜色与设计延期列表一致：0灰 1黄（已提交）或红 2蓝 3绿 4橙
        if (entity.status == 0) {
            mHolder.delayState.setTextColor(context.getResources().getColor(R.color.wuse40));
            mHolder.delayState.setBackgroundResource(R.drawable.munifamegray_linght);
        } else {
            mHolder.delayState.setTextColor(context.getResources().getColor(R.color.white));
            if (entity.status == 1) {
                // Within status 1 the choice depends on an exact match of the status text; any
                // other text gets the red background.
                mHolder.delayState.setBackgroundResource("已提交".equals(entity.statusStr) ? R.drawable.munifameyellow : R.drawable.munifamered);
            } else if (entity.status == 2) {
                mHolder.delayState.setBackgroundResource(R.drawable.munifameblue);
            } else if (entity.status == 3) {
                mHolder.delayState.setBackgroundResource(R.drawable.munifamegreen);
            } else if (entity.status == 4) {
                mHolder.delayState.setBackgroundResource(R.drawable.munifameorange);
            }
        }
        return convertView;
    }

    /**
     * This holds the four text views of one row, cached in the row's tag.
     */
    class ViewHolder {
        TextView stageName;
        TextView delayDate;
        TextView delayDay;
        TextView delayState;
    }
}
