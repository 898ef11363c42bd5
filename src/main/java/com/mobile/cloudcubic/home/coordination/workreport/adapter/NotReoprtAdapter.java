/*
 * Supplies ListView rows for NotReport entries, each showing the person's name and avatar. Row
 * views are inflated once, cached in a ThisHolder kept in the row's tag, and rebound from the
 * entry at that position on each getView call.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.NotReport;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.List;

public class NotReoprtAdapter extends BaseAdapter {

    private Context context;
    private List<NotReport> list;
    private LayoutInflater inflater;

    public NotReoprtAdapter(Context context, List<NotReport> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is requested.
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
    public View getView(int position, View view, ViewGroup parent) {
        ThisHolder thisHolder;
        if (view == null) {
            thisHolder = new ThisHolder();
            view = inflater.inflate(R.layout.home_workreport_report_not_item, null);
            thisHolder.nameTv = view.findViewById(R.id.tv_nickName);
            thisHolder.departmentTv = view.findViewById(R.id.tv_department);
            thisHolder.notSubTv = view.findViewById(R.id.tv_not_sub);
            thisHolder.headIv = view.findViewById(R.id.iv_head);
            view.setTag(thisHolder);
        } else {
            // A recycled row reuses its cached holder and skips the findViewById lookups.
            thisHolder = (ThisHolder) view.getTag();
        }
        NotReport info = list.get(position);
        thisHolder.nameTv.setText(info.name);
        // Loads the avatar from the entry's userhead field into the head view through the shared
        // ImagerLoaderUtil instance.
        ImagerLoaderUtil.getInstance(context).displayMyImage(info.userhead, thisHolder.headIv,
                R.drawable.userhead_portrait);
        return view;
    }

    /**
     * Cached views of one row, looked up once when the row is first inflated.
     */
    private class ThisHolder {
        TextView nameTv, departmentTv, notSubTv;
        ImageHeadView headIv;
    }
}
