/*
 * Lists tracking log entries grouped by month. Each row shows a month label whose last character
 * gets its own text size, the year, and a nested scrolling list of that month's entries. The
 * entries are drawn by OrderTrackingLogItemAdapter. The project id is only passed on to each
 * nested adapter, which uses it when the user opens a reply.
 */
package com.mobile.cloudcubic.home.project.dynamic.orderactivity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class OrderTrackingLogAdapter extends BaseAdapter{

    private Activity mContext;
    private List<NewLog> newlog;
    private LayoutInflater inflater;
    /**
     * The row layout comes from the caller. It must contain the monthlogtime, yearlogtime and
     * docu_list views that getView looks up.
     */
    private int resourceId;
    private int projectId;
    @SuppressWarnings("deprecation")
    public OrderTrackingLogAdapter(Activity context, List<NewLog> newlog, int resource, int projectId)
    {
        this.mContext = context;
        this.resourceId = resource;
        this.newlog = newlog;
        this.projectId = projectId;
        // The inflater is fetched once here and reused for every new row.
        this.inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return newlog.size();
    }

    @Override
    public Object getItem(int position) {
        return newlog.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        NewLog entity = (NewLog)getItem(position);
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.tx1 = (TextView) convertView.findViewById(R.id.monthlogtime);
            holder.tx2 = (TextView) convertView.findViewById(R.id.yearlogtime);
            holder.list = (ListViewScroll) convertView.findViewById(R.id.docu_list);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the last character of month gets a 30-pixel text size; for a four-character month
        // the span covers index 3 to 4. month must not be empty, because the span starts at length
        // - 1.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(entity.month);
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null,Typeface.NORMAL, 30,null,null);
        spanBuilder.setSpan(textAppearanceSpan,entity.month.length() - 1, entity.month.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        holder.tx1.setText(spanBuilder);
        holder.tx2.setText(entity.year);
        // The divider colour and its 1-pixel height are applied on every bind, whether the row is
        // new or recycled.
        holder.list.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.wuse24)));//设置颜色
        holder.list.setDividerHeight(1);
        // A fresh nested adapter is built on every bind, so a recycled row always shows the
        // current month's entries.
        holder.list.setAdapter(new OrderTrackingLogItemAdapter(mContext, entity.memos, R.layout.home_customer_documentarylog_newdoculog, projectId));
        return convertView;
    }
    class ViewHolder{
        TextView tx1;
        TextView tx2;
        ListViewScroll list;
    }
}
