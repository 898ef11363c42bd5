/*
 * Lists follow-up records grouped by period. Each row shows a year and a month header and embeds a
 * ListViewScroll filled by a new FollowUpDetailsChildAdapter over that group's remarks. The type
 * given here is passed unchanged to every child adapter, so all nested rows share one marker
 * colour.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FollowUpBean;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.ArrayList;

/**********************************************************************
 * 跟进详情列表适配器
 ********************************************************************/
public class FollowUpDetailsParentAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater mInflater;
    private ArrayList<FollowUpBean> datas;
    /**
     * Forwarded to each child adapter to choose the marker colour: 0 is orange, anything else is
     * green.
     */
    private int type;

    public FollowUpDetailsParentAdapter(Context context, ArrayList<FollowUpBean> datas,int type) {

        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        this.datas = datas;
        this.type = type;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {

        final  ListViewHolder mHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_project_dynamic_follow_up_details_parent_item, null);
            mHolder = new ListViewHolder();
            mHolder.mListView = (ListViewScroll) convertView.findViewById(R.id.list_follow_up_parent_list_item);
            mHolder.yearTv = (TextView) convertView.findViewById(R.id.year_follow_up_parent_list_item);
            mHolder.monthTv = (TextView) convertView.findViewById(R.id.month_follow_up_parent_list_item);
            convertView.setTag(mHolder);
        }
        else {
            mHolder = (ListViewHolder) convertView.getTag();
        }
        // A missing year or month is shown as "~~" rather than left blank.
        mHolder.yearTv.setText(datas.get(position).year == null ? "~~" : datas.get(position).year);
        mHolder.monthTv.setText(datas.get(position).month ==null ? "~~" : datas.get(position).month);
        // A fresh child adapter is set on every bind, so a recycled row always lists the current
        // group's remarks and not those of the row it last showed.
        mHolder.mListView.setAdapter(new FollowUpDetailsChildAdapter(context, datas.get(position).remarks,type));

        return convertView;
    }

    class ListViewHolder{

        private ListViewScroll mListView;
        private TextView yearTv;
        private TextView monthTv;

    }
}
