/*
 * Shows SignRecord entries as two-line text rows in a ListView and reuses recycled rows through a
 * ViewHolder. Each row puts memoStr in its first text view and signStateRemark in its second. It
 * registers no click handling, and getCount follows the size of the backing list.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.SignRecord;

import java.util.List;

/**
 * Desc:打卡审批
 */

public class PunchTheClockApprovalAdapter extends BaseAdapter{
    private List<SignRecord> mList;
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * Keeps the caller's list by reference, so later changes to it show up after
     * notifyDataSetChanged.
     */
    public PunchTheClockApprovalAdapter(Activity context, List<SignRecord> custlist) {
        mList=custlist;
        mContext=context;
        inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // A new row is inflated once and its two text views cached in the holder stored as its
        // tag.
        if (convertView==null){
            convertView = inflater.inflate(R.layout.home_coordination_attendance_statistics_fragment_fragmentpunchtheclock_approval_item, null);
            holder=new ViewHolder();
            holder.mWorkStageTx=(TextView)convertView.findViewById(R.id.approval_typedetails_tx);
            holder.mSignTypeTx=(TextView)convertView.findViewById(R.id.approval_timedetails_tx);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        //打卡班次
        holder.mWorkStageTx.setText(mList.get(position).memoStr);
        //打卡时间
        holder.mSignTypeTx.setText(mList.get(position).signStateRemark);
        return convertView;
    }
    class ViewHolder{
        TextView mWorkStageTx;
        TextView mSignTypeTx;
    }
}
