/*
 * Renders SignRecord clock-in records as timeline rows for a ListView and passes taps on three
 * parts of a row to a SignOnclick set through setSignOnClick. getView recycles rows through a
 * ViewHolder, then picks a layout by isnoSign. A missing-punch row hides almost everything but the
 * status badge and the abnormal link. A full row shows or hides its time, address, remark, refresh
 * and abnormal parts according to which fields are empty. A recycled row keeps its old visibility,
 * so both branches set the visibility of every view they touch. Clickable views carry their row
 * position as a tag, which onClick reads back.
 */
package com.mobile.cloudcubic.home.coordination.attendance.statistics.fragment.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.coordination.attendance.statistics.beans.SignRecord;

import java.util.List;

/**
 * Desc:打卡记录适配器
 */

public class PunchTheClockAdapter extends BaseAdapter implements View.OnClickListener {
    private List<SignRecord> mList;
    private Activity mContext;
    private LayoutInflater inflater;
    /**
     * Optional listener; onClick checks it for null, so taps do nothing until setSignOnClick has
     * been called.
     */
    private SignOnclick mOnclick;
    public PunchTheClockAdapter(Activity context, List<SignRecord> custlist) {
        mList=custlist;
        mContext=context;
        inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The count follows the backing list directly, so the caller must call
        // notifyDataSetChanged after changing that list.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated once and its child views cached in a ViewHolder stored as the tag;
        // a recycled row reads that holder back instead of looking them up again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.home_coordination_attendance_statistics_fragment_fragmentpunchtheclock_item, null);
            holder = new ViewHolder();
            holder.mWorkStageTx = (TextView) convertView.findViewById(R.id.work_stage_tx);
            holder.mWorkTimeTx = (TextView) convertView.findViewById(R.id.work_time_tx);
            holder.mSignTypeTx = (TextView) convertView.findViewById(R.id.sign_type_tx);
            holder.mRefreshTimeTx = (TextView) convertView.findViewById(R.id.refresh_time_tx);
            holder.mWorkAddressTx = (TextView) convertView.findViewById(R.id.work_address_tx);
            holder.mWorkDetailsTx = (TextView) convertView.findViewById(R.id.work_details_tx);
            holder.mWorkSignTypeTx = (TextView) convertView.findViewById(R.id.work_sign_type_tx);
            holder.mWorkStageLineView = convertView.findViewById(R.id.work_stage_line_view);
            holder.mWorkAddressIconView= convertView.findViewById(R.id.work_address_icon_view);
            holder.mWorkSignRemarkLinear= (LinearLayout)convertView.findViewById(R.id.work_sign_remark_linear);
            holder.mWorkSignAbnormalLinear= (LinearLayout)convertView.findViewById(R.id.work_sign_abnormal_linear);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //判断是否缺卡
        if (mList.get(position).isnoSign==1){
            holder.mWorkStageTx.setVisibility(View.GONE);
            holder.mWorkTimeTx.setVisibility(View.GONE);
            holder.mSignTypeTx.setVisibility(View.GONE);
            holder.mRefreshTimeTx.setVisibility(View.GONE);
            holder.mWorkAddressTx.setVisibility(View.GONE);
            holder.mWorkDetailsTx.setVisibility(View.GONE);
            holder.mWorkStageLineView.setVisibility(View.GONE);
            holder.mWorkAddressIconView.setVisibility(View.GONE);
            holder.mWorkSignRemarkLinear.setVisibility(View.GONE);
            // 旷工一天 keeps its 申请审批 link, also on a recycled row.
            holder.mWorkSignAbnormalLinear.setVisibility(View.VISIBLE);
            holder.mWorkSignTypeTx.setText(mList.get(position).signStateStr);
            //            绘制打卡样式
            GradientDrawable mInnerGrad = (GradientDrawable) holder.mWorkSignTypeTx.getBackground().mutate();
            // Missing-punch badges always get this fixed color and ignore the record's
            // signStateColor.
            mInnerGrad.setColor(Color.parseColor("#f6564d"));
        }else {
            holder.mWorkStageTx.setVisibility(View.VISIBLE);
            holder.mWorkTimeTx.setVisibility(View.VISIBLE);
            holder.mSignTypeTx.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty treats null and "" alike, so either one hides the remark text.
            if (TextUtils.isEmpty(mList.get(position).signStateRemark)){
                holder.mWorkDetailsTx.setVisibility(View.GONE);
            }else {
                holder.mWorkDetailsTx.setVisibility(View.VISIBLE);
                holder.mWorkDetailsTx.setText(mList.get(position).signStateRemark);
            }
            // isInnerSign == 0 always hides the address. Any other value shows the address and its
            // icon only when signAddress is non-empty.
            if (mList.get(position).isInnerSign==0){
                holder.mWorkAddressIconView.setVisibility(View.GONE);
                holder.mWorkAddressTx.setVisibility(View.GONE);
            }else {
                if (TextUtils.isEmpty(mList.get(position).signAddress)){
                    holder.mWorkAddressTx.setVisibility(View.GONE);
                    holder.mWorkAddressIconView.setVisibility(View.GONE);
                }else {
                    holder.mWorkAddressIconView.setVisibility(View.VISIBLE);
                    holder.mWorkAddressTx.setVisibility(View.VISIBLE);
                    holder.mWorkAddressTx.setText(mList.get(position).signAddress);
                }

            }
            holder.mWorkSignTypeTx.setText(mList.get(position).signStateStr);
            //            绘制打卡样式
            GradientDrawable mInnerGrad = (GradientDrawable) holder.mWorkSignTypeTx.getBackground().mutate();
            // signStateColor is expected as hex digits without "#", and null falls back to 14a4f4.
            // Color.parseColor throws IllegalArgumentException on text it cannot parse.
            mInnerGrad.setColor(Color.parseColor("#"+(mList.get(position).signStateColor==null?"14a4f4":mList.get(position).signStateColor)));

            // signType 1 labels the row as a start-of-work punch; every other value labels it as
            // end-of-work.
            if (mList.get(position).signType==1){
                holder.mWorkStageTx.setText("上");
                holder.mSignTypeTx.setText("上班打卡时间");
            }else {
                holder.mWorkStageTx.setText("下");
                holder.mSignTypeTx.setText("下班打卡时间");
            }
            // The connecting line shows only on even positions, pairing each row with the next.
            // With three rows, row 0 shows it and row 1 hides it. Row 2 is last and shows it only
            // if its signType is not 1.
            if (position%2==0){
                if (position==mList.size()-1){
                    //当最后一条为上班打卡时，隐藏中间的线
                    if (mList.get(position).signType==1){
                        holder.mWorkStageLineView.setVisibility(View.GONE);
                    }else {
                        holder.mWorkStageLineView.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.mWorkStageLineView.setVisibility(View.VISIBLE);
                }

            }else {
                holder.mWorkStageLineView.setVisibility(View.GONE);
            }
            holder.mWorkTimeTx.setText(mList.get(position).signDate);
            //有打卡时间时才显示刷新打卡时间
            if (TextUtils.isEmpty(mList.get(position).timeStr)){
                holder.mRefreshTimeTx.setVisibility(View.GONE);
            }else {
                holder.mRefreshTimeTx.setVisibility(View.VISIBLE);
            }
            //查看打卡备注
            if (TextUtils.isEmpty(mList.get(position).memoStr)){
                holder.mWorkSignRemarkLinear.setVisibility(View.GONE);
            }else {
                holder.mWorkSignRemarkLinear.setVisibility(View.VISIBLE);
            }
            //查看打卡异常信息
            if (TextUtils.isEmpty(mList.get(position).exceptionStr)){
                holder.mWorkSignAbnormalLinear.setVisibility(View.GONE);
            }else {
                holder.mWorkSignAbnormalLinear.setVisibility(View.VISIBLE);
            }
        }

        // Listeners and position tags are set on every bind, after both branches, so a recycled
        // row always reports its current position.
        holder.mRefreshTimeTx.setOnClickListener(this);
        holder.mRefreshTimeTx.setTag(position);
        holder.mWorkSignRemarkLinear.setOnClickListener(this);
        holder.mWorkSignRemarkLinear.setTag(position);
        holder.mWorkSignAbnormalLinear.setOnClickListener(this);
        holder.mWorkSignAbnormalLinear.setTag(position);
        return convertView;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.refresh_time_tx:
                if (mOnclick!=null){
                    // refresh receives the record's id, while the two other callbacks receive the
                    // row position taken from the tag.
                    mOnclick.refresh(mList.get((int)view.getTag()).id);
                }
                break;
            case R.id.work_sign_remark_linear:
                if (mOnclick!=null){
                    mOnclick.findDetails((int)view.getTag());
                }
                break;
            case R.id.work_sign_abnormal_linear:
                if (mOnclick!=null){
                    mOnclick.carsh((int)view.getTag());
                }
                break;

        }
    }
    /**
     * Callback for the three tappable parts of a row; implementers get SignRecord.id for refresh
     * and a list position for the other two.
     */
    public interface SignOnclick{
//        点击刷新打卡时间
         void refresh(int id);
//        查看打卡信息
        void findDetails(int position);
//        查看打卡异常信息
        void carsh(int position);
    }
    public void setSignOnClick(SignOnclick click){
      mOnclick=click;
    }
    /**
     * Cached child views of one row, stored as that row's tag.
     */
    class ViewHolder{
        TextView mWorkStageTx;//上下班阶段
        TextView mWorkTimeTx;//实际时间
        TextView mSignTypeTx;//打卡时间类容
        TextView mRefreshTimeTx;//打卡时间
        TextView mWorkAddressTx;//打卡地址
        View mWorkAddressIconView;//打开地址icon
        TextView mWorkDetailsTx;//抄送详情
        TextView mWorkSignTypeTx;//打卡
        View mWorkStageLineView;//中间的线
        LinearLayout mWorkSignRemarkLinear;//打卡备注
        LinearLayout mWorkSignAbnormalLinear;//打卡异常
    }
}
