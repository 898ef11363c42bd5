/*
 * Binds a list of CustomerTrends entries to rows built from the layout id passed in, one row per
 * entry, each with a round icon, a name, a count text and a percentage text. Views are found once
 * per inflated row and kept in a ViewHolder on the row's tag, so reused rows skip the lookups.
 */
package com.mobile.cloudcubic.home.board.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class CustomerTrendsAdapter extends BaseAdapter {

    /**
     * Held by reference and read on every getCount and getView call, so changes to the list show
     * once the adapter is refreshed.
     */
    private List<CustomerTrends> custlist;
    public Activity mContext;
    private LayoutInflater inflater;
    private int resourceId;

    public CustomerTrendsAdapter(Activity context, List<CustomerTrends> custlist, int generalpurposeItem) {
        this.custlist = custlist;
        mContext = context;
        resourceId = generalpurposeItem;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return custlist.size();
    }

    @Override
    public Object getItem(int position) {
        return custlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the layout's root are not applied
            // against the list, so the list's default row params are used.
            convertView = inflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.proportion_circle = (CircleImageView) convertView.findViewById(R.id.proportion_circle);
            holder.proportion_name = (TextView) convertView.findViewById(R.id.proportion_name);
            holder.proportionnumber_chart = (TextView) convertView.findViewById(R.id.proportionnumber_chart);
            holder.proportion_chart = (TextView) convertView.findViewById(R.id.proportion_chart);
            convertView.setTag(holder);
        } else {
            holder =  (ViewHolder) convertView.getTag();
        }
        // Icons follow the position, not the data: rows 0, 1, 2 and 3 get chart icons 1, 4, 3 and
        // 2. Rows from index 4 on get no image set here.
        if(position == 0){
            holder.proportion_circle.setImageResource(R.drawable.icon_chart1);
        }else if(position == 1){
            holder.proportion_circle.setImageResource(R.drawable.icon_chart4);
        }else if(position == 2){
            holder.proportion_circle.setImageResource(R.drawable.icon_chart3);
        }else if(position == 3){
            holder.proportion_circle.setImageResource(R.drawable.icon_chart2);
        }
        holder.proportion_name.setText(custlist.get(position).name);
        holder.proportionnumber_chart.setText(custlist.get(position).progressNum);
        // The value is joined to "%" as text, so a progress of 25 shows as "25%".
        holder.proportion_chart.setText(custlist.get(position).progress+"%");

        return convertView;
    }

    class ViewHolder {
        CircleImageView proportion_circle;
        TextView proportion_name;
        TextView proportionnumber_chart;
        TextView proportion_chart;
    }


}
