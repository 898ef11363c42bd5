/*
 * Shows DelayEntity delay records, one row each. A row holds the type name, the progress name, a
 * fixed label, the delay length built from day and dayType, and a status badge. The badge style
 * comes from status: 0 gets a gray background with a dim text colour. Status 1 gets yellow when
 * statusStr is "已提交" and red otherwise, 2 blue, 3 green and 4 orange, each with white text. Status
 * values outside 0 to 4 set no badge style, so the row keeps whatever style its view last had.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.DelayEntity;

import java.util.List;

public class ProgressDelayAdapter extends BaseAdapter {
    private Context context;
    private List<DelayEntity> datas;
    private LayoutInflater mInflater;

    public ProgressDelayAdapter(Context context, List<DelayEntity> lists) {
        this.context = context;
        this.datas = lists;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Unlike the other adapters here, there is no null guard, so the list passed to the
        // constructor must be non-null.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the entity itself, and getItemId uses the position as the id.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder mHolder = null;
        // A view is inflated only when none is recycled; its child views are cached in a
        // ViewHolder kept as the view's tag.
        if (view == null) {
            view = mInflater.inflate(R.layout.home_design_details_fragment_progress_delay_item, null);
            mHolder = new ViewHolder();
            mHolder.stageName = (TextView) view.findViewById(R.id.stage_name);
            mHolder.acceptanceTimeEnd = (TextView) view.findViewById(R.id.acceptance_time_end);
            mHolder.acceptanceDate = (TextView) view.findViewById(R.id.acceptance_date);
            mHolder.acceptanceTime = (TextView) view.findViewById(R.id.acceptance_time);
            mHolder.acceptanceState = (TextView) view.findViewById(R.id.acceptance_state);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        mHolder.stageName.setText(datas.get(position).typeName);
        mHolder.acceptanceDate.setText(datas.get(position).progressName);
        // The label is a constant and does not depend on the entity.
        mHolder.acceptanceTimeEnd.setText("延期进度：");
        // Prefix, day and dayType are joined with no separator, so the unit text must come from
        // dayType itself.
        mHolder.acceptanceTime.setText("延期" + datas.get(position).day + datas.get(position).dayType);
        // The spaces on both sides keep the status text away from the edges of the badge
        // background.
        mHolder.acceptanceState.setText(" " + datas.get(position).statusStr + " ");
        // The badge colours are chosen by the numeric status, while the text shown always comes
        // from statusStr.
        if (datas.get(position).status == 0) {
            mHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.wuse40));
            mHolder.acceptanceState.setBackgroundResource(R.drawable.munifamegray_linght);
        } else if (datas.get(position).status == 1) {
            mHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            // Within status 1, the background depends on the exact statusStr text, so statusStr
            // must be non-null here.
            if (datas.get(position).statusStr.equals("已提交")) {
                mHolder.acceptanceState.setBackgroundResource(R.drawable.munifameyellow);
            } else {
                mHolder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
            }
        } else if (datas.get(position).status == 2) {
            mHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            mHolder.acceptanceState.setBackgroundResource(R.drawable.munifameblue);
        } else if (datas.get(position).status == 3) {
            mHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            mHolder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
        }  else if (datas.get(position).status == 4) {
            mHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
            mHolder.acceptanceState.setBackgroundResource(R.drawable.munifameorange);
        }
        return view;
    }

    /**
     * Caches the five TextViews of one row so getView only looks them up once per inflated view.
     */
    class ViewHolder {
        TextView stageName;
        TextView acceptanceTimeEnd;
        TextView acceptanceDate;
        TextView acceptanceTime;
        TextView acceptanceState;
    }
}
