/*
 * Supplies ListView rows for mission ReportInfo entries, each showing the author's name and
 * avatar, the time, the title, the start and end time, and a read marker. A row's views are looked
 * up once and cached in a ThisHolder kept in the row's tag. Every getView call rebinds all of them
 * from the item at that position.
 */
package com.mobile.cloudcubic.home.coordination.workreport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.workreport.bean.ReportInfo;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageHeadView;

import java.util.List;

public class MissionAdapter extends BaseAdapter {

    private Context context;
    private List<ReportInfo> list;
    private LayoutInflater inflater;

    public MissionAdapter(Context context, List<ReportInfo> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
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
            view = inflater.inflate(R.layout.home_workreport_report_mission_item, null);
            thisHolder.nameTv = view.findViewById(R.id.tv_nickName);
            thisHolder.timeTv = view.findViewById(R.id.tv_time);
            thisHolder.readCountTv = view.findViewById(R.id.tv_read_count);
            thisHolder.titleTv = view.findViewById(R.id.tv_title);
            thisHolder.startTimeTv = view.findViewById(R.id.tv_start_time);
            thisHolder.endTimeTv = view.findViewById(R.id.tv_end_time);
            thisHolder.headIv = view.findViewById(R.id.iv_head);
            thisHolder.pointView = view.findViewById(R.id.view_red_point);
            view.setTag(thisHolder);
        } else {
            // A recycled row already carries its holder, so the lookups are not repeated.
            thisHolder = (ThisHolder) view.getTag();
        }
        ReportInfo reportInfo = list.get(position);
        // ifRead 0 shows the red point and hides the read count. ifRead 1 hides the point and
        // shows the count, for example readCount 5 gives "5人已读". Any other value matches neither
        // case, so both views keep their current visibility, which on a recycled row is whatever
        // the previous item set.
        switch (reportInfo.ifRead) {
            case 0:
                thisHolder.pointView.setVisibility(View.VISIBLE);
                thisHolder.readCountTv.setVisibility(View.GONE);
                break;
            case 1:
                thisHolder.pointView.setVisibility(View.GONE);
                thisHolder.readCountTv.setVisibility(View.VISIBLE);
                thisHolder.readCountTv.setText(reportInfo.readCount +"人已读");
                break;
        }
        thisHolder.nameTv.setText(reportInfo.userName);
        thisHolder.timeTv.setText(reportInfo.time);
        thisHolder.titleTv.setText(reportInfo.missionTitle);
        thisHolder.startTimeTv.setText(reportInfo.startTime);
        thisHolder.endTimeTv.setText(reportInfo.endTime);
        ImagerLoaderUtil.getInstance(context).displayMyImage(reportInfo.userHead, thisHolder.headIv,
                R.drawable.userhead_portrait);

        return view;
    }

    /**
     * Cached views of one row; pointView is the red marker shown for entries with ifRead 0.
     */
    private class ThisHolder {
        TextView nameTv, timeTv, readCountTv, titleTv, startTimeTv, endTimeTv;
        ImageHeadView headIv;
        View pointView;
    }
}
