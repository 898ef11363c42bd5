/*
 * Shows a list of SMS templates as rows with title, category, length, time, content and a
 * checkbox, and tracks which rows are ticked. Each bean's isSelect flag decides whether its
 * checkbox is shown. Tapping a row with a visible checkbox toggles it, and tapping any other row
 * opens TemplateDetailActitvity for that template. The selects list of ticked positions is shared
 * by getView's click handler and selectAll. After each change, both join the chosen beanIds with
 * commas and post that string on the EventBus.
 */
package com.mobile.cloudcubic.home.sms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.sms.activity.TemplateDetailActitvity;
import com.mobile.cloudcubic.home.sms.bean.SmsContentBean;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TemplateItemAdapter extends BaseAdapter {
    private Context context;
    private List<SmsContentBean> list;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so it points at whichever row was bound last; click
     * handlers use finalHolder instead.
     */
    private ViewHolder holder = null;
    /**
     * Passed on to the detail screen as the "page" extra.
     */
    private int page;
    private boolean isSelectAll;
    /**
     * Positions currently ticked, in the order they were ticked. Each click rebuilds the posted id list from
     * this list.
     */
    private ArrayList<Integer> selects = new ArrayList<Integer>();

    class ViewHolder {
        CheckBox checkBox;
        TextView titleTv;
        TextView classifyTv;
        TextView smsLengthTv;
        TextView timeTv;
        TextView contentTv;
        View lineView;
    }

    public TemplateItemAdapter(Context context, List<SmsContentBean> list, int page) {
        this.context = context;
        this.list = list;
        this.page = page;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the selection. With true it ticks every position in order and posts all ids, so
     * beanIds 7 and 9 give "7,9". With false it clears the selection without posting anything.
     * Both redraw the rows.
     */
    public void selectAll(boolean isSelect) {
        isSelectAll = isSelect;
        selects.clear();
        if (isSelect) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                selects.add(i);
                // The empty-buffer test puts a comma before every id except the first.
                if (stringBuffer.toString().equals("")) {
                    stringBuffer.append(list.get(i).beanId);
                } else {
                    stringBuffer.append("," + list.get(i).beanId);
                }
            }
            String strId = stringBuffer.toString();
            EventBus.getDefault().post(strId);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only a fresh row inflates the layout and looks up its views; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.home_sms_template_item, null);
            holder = new ViewHolder();
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.check_box);
            holder.titleTv = (TextView) convertView.findViewById(R.id.tv_title);
            holder.classifyTv = (TextView) convertView.findViewById(R.id.tv_classify);
            holder.smsLengthTv = (TextView) convertView.findViewById(R.id.tv_sms_length);
            holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time);
            holder.contentTv = (TextView) convertView.findViewById(R.id.tv_content);
            holder.lineView = convertView.findViewById(R.id.line_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SmsContentBean smsContentBean = list.get(position);
        // Captures this row's holder, because the shared holder field will belong to another row
        // by the time the click fires.
        final ViewHolder finalHolder = holder;
        // The check state comes from selects.
        holder.checkBox.setChecked(selects.contains(position));
        // The checkbox shows only while the bean's isSelect flag is set, and that visibility also
        // decides what a tap does below.
        holder.checkBox.setVisibility(list.get(position).isSelect ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalHolder.checkBox.getVisibility() == View.VISIBLE) {
                    boolean isCheck = !finalHolder.checkBox.isChecked();
                    finalHolder.checkBox.setChecked(isCheck);
                    if (isCheck) {
                        selects.add(position);
                    } else {
                        // Removes by value. remove(int) would drop the entry at that index, so
                        // with selects [3, 0] unticking position 0 would remove 3.
                        selects.remove(Integer.valueOf(position));
                    }
                    // Ids are joined in tick order, so ticking position 2 then 0 posts row 2's id
                    // first. Unticking the last ticked row posts an empty id string.
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < selects.size(); i++) {
                        if (stringBuffer.toString().equals("")) {
                            stringBuffer.append(list.get(selects.get(i)).beanId);
                        } else {
                            stringBuffer.append("," + list.get(selects.get(i)).beanId);
                        }
                    }
                    String strId = stringBuffer.toString();
                    EventBus.getDefault().post(strId);
                } else {
                    Intent intent = new Intent(context, TemplateDetailActitvity.class);
                    intent.putExtra("id", list.get(position).beanId);
                    intent.putExtra("page", page);
                    context.startActivity(intent);
                }
            }
        });
        holder.titleTv.setText(smsContentBean.title);
        holder.classifyTv.setText(smsContentBean.name);
        holder.smsLengthTv.setText(smsContentBean.textLength + "字");
        holder.contentTv.setText(smsContentBean.content);
        holder.timeTv.setText(smsContentBean.time);
        // The divider under the last row is hidden; otherwise it is shown again, because recycled
        // rows may have had it hidden.
        if (position == getCount() - 1) {
            holder.lineView.setVisibility(View.GONE);
        } else {
            holder.lineView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
