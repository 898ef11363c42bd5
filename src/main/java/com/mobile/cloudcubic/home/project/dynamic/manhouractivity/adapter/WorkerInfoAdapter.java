/*
 * Supplies rows for a list view, each showing one work-hour record's machine name, worker name,
 * date, time and total price as plain text. Rows are recycled: a fresh row is inflated with its
 * five text views cached in a holder kept as the view's tag, and a reused row takes that holder
 * back from the tag. The list passed to the constructor is kept as the same reference, and a null
 * list yields no rows.
 */
package com.mobile.cloudcubic.home.project.dynamic.manhouractivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.manhouractivity.entity.WrokerHourBeans;

import java.util.List;

public class WorkerInfoAdapter extends BaseAdapter {
    private Context context;
    private List<WrokerHourBeans> wrokerHourBeansList;

    public WorkerInfoAdapter(Context mContext, List<WrokerHourBeans> wrokerHourBeansList) {
        this.context = mContext;
        this.wrokerHourBeansList = wrokerHourBeansList;
    }

    @Override
    public int getCount() {
        // A null list gives a count of zero, so no rows are requested in that case.
        return null == wrokerHourBeansList ? 0 : wrokerHourBeansList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; record data is reached only through the list held here.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ManViewHolder manViewHolder;
        // No row to reuse, so one is inflated and its five text views are found once and stored in
        // the tag.
        if (convertView == null) {
            manViewHolder = new ManViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_man_hour_item, null);
            manViewHolder.mMacnineName = (TextView) convertView.findViewById(R.id.tv_machine_name);
            manViewHolder.mWorkerName = (TextView) convertView.findViewById(R.id.tv_worker_name);
            manViewHolder.mWorkerDate = (TextView) convertView.findViewById(R.id.tv_worker_date);
            manViewHolder.mWorkerTime = (TextView) convertView.findViewById(R.id.tv_worker_time);
            manViewHolder.mWorkerPrice = (TextView) convertView.findViewById(R.id.tv_worker_price);
            convertView.setTag(manViewHolder);
        } else {
            // A reused row was built by the branch above, so its tag already holds a
            // ManViewHolder.
            manViewHolder = (ManViewHolder) convertView.getTag();
        }
            /*机械名称*/
        manViewHolder.mMacnineName.setText(wrokerHourBeansList.get(position).stockerName);
            /*工人姓名*/
        manViewHolder.mWorkerName.setText(wrokerHourBeansList.get(position).userName);
            /*工人日期*/
        manViewHolder.mWorkerDate.setText(wrokerHourBeansList.get(position).dateTime);
            /*工人时间*/
        manViewHolder.mWorkerTime.setText(wrokerHourBeansList.get(position).workTime);
            /*工人总价*/
        manViewHolder.mWorkerPrice.setText(wrokerHourBeansList.get(position).totalPrice);
        return convertView;
    }

    /**
     * Caches the five text views of one row so each bind only sets text.
     */
    private class ManViewHolder {
        TextView mMacnineName;
        TextView mWorkerName;
        TextView mWorkerDate;
        TextView mWorkerTime;
        TextView mWorkerPrice;
    }
}
