/*
 * Lists work orders as rows, with content as the title, time as the date, and a status label whose
 * background color follows statusid. Rows are inflated once and reused through a holder kept in
 * the view's tag, and getView rebinds every field on each call.
 */
package com.mobile.cloudcubic.mine.workorder.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.mine.workorder.bean.WorkOrderInfo;

import java.util.List;

public class WorkOrderAdapter extends BaseAdapter {

    private List<WorkOrderInfo> list;
    private Context context;

    private LayoutInflater inflater;

    public WorkOrderAdapter(Context context, List<WorkOrderInfo> list) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mine_workorder_customer_workorder_item, null);

            holder = new ViewHolder();
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.dateTv = (TextView) convertView.findViewById(R.id.tv_date);
            holder.statusTv = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WorkOrderInfo workOrderInfo = list.get(position);
        holder.titleTv.setText(workOrderInfo.content);

        holder.dateTv.setText(workOrderInfo.time);
        holder.statusTv.setText(workOrderInfo.stastus);

        // The text color is reset to white before the switch because only status 4 sets another
        // color, and a recycled row could otherwise keep that color.
        holder.statusTv.setTextColor(context.getResources().getColor(R.color.white));
        // mutate gives this label its own drawable state, so setColor recolors only this view and
        // not others inflated from the same background resource. The cast needs that background to
        // be a GradientDrawable, such as a shape, or it throws ClassCastException.
        GradientDrawable undrawable = (GradientDrawable) holder.statusTv.getBackground().mutate();
        // Example: statusid 4 gives a wuse34 background with wuse40 text, while 0 to 3 keep white
        // text on their own background colors.
        switch (workOrderInfo.statusid) {
            case 0:
                undrawable.setColor(context.getResources().getColor(R.color.DynamicColor1));
                break;
            case 1:
                undrawable.setColor(context.getResources().getColor(R.color.rankcolor));
                break;
            case 2:
                undrawable.setColor(context.getResources().getColor(R.color.DynamicColor3));
                break;
            case 3:
                undrawable.setColor(context.getResources().getColor(R.color.buleSky));
                break;
            case 4:
                undrawable.setColor(context.getResources().getColor(R.color.wuse34));
                holder.statusTv.setTextColor(context.getResources().getColor(R.color.wuse40));
                break;
        }
        return convertView;
    }

    class ViewHolder {
        public TextView titleTv;
        public TextView dateTv;
        public TextView statusTv;
    }
}
