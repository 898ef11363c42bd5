/*
 * Shows report entries as list rows with the author's head image, name, time, content and mission
 * title, and reuses row views through a ThisHolder stored in each view's tag. The ifRead flag
 * decides whether a row shows an unread red dot or a read count.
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

/**
 * List adapter over ReportInfo; a null list counts as empty.
 */
public class ReoprtAdapter extends BaseAdapter {
    private Context context;
    private List<ReportInfo> list;
    private LayoutInflater inflater;

    public ReoprtAdapter(Context context, List<ReportInfo> list) {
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
        // Views are inflated and looked up only for a new row; recycled rows take the holder from
        // their tag.
        ThisHolder holder;
        if (view == null) {
            holder = new ThisHolder();
            view = inflater.inflate(R.layout.home_workreport_report_daily_item, null);
            holder.nameTv = view.findViewById(R.id.tv_nickName);
            holder.timeTv = view.findViewById(R.id.tv_time);
            holder.contentTv = view.findViewById(R.id.tv_content);
            holder.readCountTv = view.findViewById(R.id.tv_read_count);
            holder.classTv = view.findViewById(R.id.tv_class);
            holder.headIv = view.findViewById(R.id.iv_head);
            holder.pointView = view.findViewById(R.id.view_red_point);
            view.setTag(holder);
        } else {
            holder = (ThisHolder) view.getTag();
        }
        ReportInfo reportInfo = list.get(position);
        // ifRead 0 shows only the red dot; 1 hides the dot and shows, for example, "5人已读" for
        // readCount 5. Other values change neither view, so a recycled row keeps its previous
        // visibility.
        switch (reportInfo.ifRead) {
            case 0:
                holder.pointView.setVisibility(View.VISIBLE);
                holder.readCountTv.setVisibility(View.GONE);
                break;
            case 1:
                holder.pointView.setVisibility(View.GONE);
                holder.readCountTv.setVisibility(View.VISIBLE);
                holder.readCountTv.setText(reportInfo.readCount + "人已读");
                break;
        }
        holder.classTv.setText(reportInfo.missionTitle);
        holder.nameTv.setText(reportInfo.userName);
        holder.timeTv.setText(reportInfo.time);
        holder.contentTv.setText(reportInfo.content);
        ImagerLoaderUtil.getInstance(context).displayMyImage(reportInfo.userHead, holder.headIv, R.drawable.userhead_portrait);

        return view;
    }

    /**
     * Holds one row's views so they are looked up once for each inflated row.
     */
    private class ThisHolder {
        TextView nameTv;//昵称
        TextView timeTv;//时间
        TextView contentTv;//内容
        TextView readCountTv;//已读人数
        TextView classTv;//类型
        ImageHeadView headIv;//头像
        View pointView;//未读小红点
    }
}
