/*
 * Shows call records as rows with name, company, time and a duration prefixed by 呼出 for callType 0
 * or 呼入 for any other callType, plus label chips when a record has labels. accessRight picks the
 * layout: 1 uses the upper time and duration views, and any other value uses the lower ones and
 * adds a recording button. Tapping that button drives playback through the PlayRecord listener
 * given to setPlayListen. The isPlay flag on each record, kept in the shared list, decides which
 * button shows the playing icon.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.ipmobile.entity.CallRecords;
import com.mobile.cloudcubic.widget.view.FlowLayout;

import java.util.ArrayList;

/** 为你您呼叫服务 call records Adapter */
public class CallRecordsAdapter extends BaseAdapter implements View.OnClickListener{
	private ArrayList<CallRecords> mList;
	private LayoutInflater  layoutInflater;
	private Context context;
	public CallRecordsAdapter(Context context,ArrayList<CallRecords> callRecordslist){
		this.context = context;
		this.mList = callRecordslist;
		layoutInflater =LayoutInflater.from(context);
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
		return 0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder mRecordViewHolder;
			if(convertView == null){
				mRecordViewHolder = new RecordViewHolder();
				convertView = layoutInflater.inflate(R.layout.home_ipmobile_callrecord_item, null);
				mRecordViewHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
				mRecordViewHolder.companyTv = (TextView) convertView.findViewById(R.id.tv_company);
				mRecordViewHolder.callTimetv = (TextView) convertView.findViewById(R.id.tv_time);
				mRecordViewHolder.callDurationTv = (TextView) convertView.findViewById(R.id.tv_duration);
				mRecordViewHolder.callTimeBottomtv = (TextView) convertView.findViewById(R.id.tv_time_bottom);
				mRecordViewHolder.callDurationTvBottom = (TextView) convertView.findViewById(R.id.tv_duration_bottom);
				mRecordViewHolder.phoneIv = (ImageView) convertView.findViewById(R.id.iv_phone);
				mRecordViewHolder.lableLinear = (FlowLayout) convertView.findViewById(R.id.lable_linear);
				mRecordViewHolder.recordImg = (ImageView) convertView.findViewById(R.id.record_img);
				convertView.setTag(mRecordViewHolder);
			}else{
				mRecordViewHolder = (RecordViewHolder) convertView.getTag();
			}
			mRecordViewHolder.nameTv.setText(mList.get(position).name);
			mRecordViewHolder.companyTv.setText(mList.get(position).companyName);
			mRecordViewHolder.callTimetv.setText(mList.get(position).createTime);
			
			// Rows are recycled, so the label area must be hidden explicitly when a record has no
			// labels, or the previous row's labels would stay visible; lables must not be null
			// here.
			if(mList.get(position).lables.size() ==0){
				mRecordViewHolder.lableLinear.setVisibility(View.GONE);
			}else{
				mRecordViewHolder.lableLinear.setVisibility(View.VISIBLE);
				mRecordViewHolder.lableLinear.setLables(mList.get(position).lables);
			}
			if(mList.get(position).callType==0){
				mRecordViewHolder.callDurationTv.setText("呼出"+mList.get(position).duration);
				mRecordViewHolder.callTimeBottomtv.setText(mList.get(position).createTime);
				mRecordViewHolder.callDurationTvBottom.setText("呼出"+mList.get(position).duration);
				// Resource id 0 clears the icon, so outgoing calls show no phone image while
				// incoming ones show the inbound icon.
				mRecordViewHolder.phoneIv.setImageResource(0);
			}else{
				mRecordViewHolder.callDurationTv.setText("呼入"+mList.get(position).duration);
				mRecordViewHolder.callTimeBottomtv.setText(mList.get(position).createTime);
				mRecordViewHolder.callDurationTvBottom.setText("呼入"+mList.get(position).duration);
				mRecordViewHolder.phoneIv.setImageResource(R.mipmap.icon_common_inbound);
			}
			// Each branch sets the visibility of all five of these views, so a recycled row never
			// keeps the other layout's visibility.
			if(mList.get(position).accessRight==1){
				mRecordViewHolder.callTimetv.setVisibility(View.VISIBLE);
				mRecordViewHolder.callDurationTv.setVisibility(View.VISIBLE);
				mRecordViewHolder.callTimeBottomtv.setVisibility(View.GONE);
				mRecordViewHolder.callDurationTvBottom.setVisibility(View.GONE);
				mRecordViewHolder.recordImg.setVisibility(View.GONE);
			}else{
				mRecordViewHolder.callTimetv.setVisibility(View.GONE);
				mRecordViewHolder.callDurationTv.setVisibility(View.GONE);
				mRecordViewHolder.callTimeBottomtv.setVisibility(View.VISIBLE);
				mRecordViewHolder.callDurationTvBottom.setVisibility(View.VISIBLE);
				// isPlay 0 shows the idle recording icon; any other value shows the playing icon.
				if(mList.get(position).isPlay==0){
					mRecordViewHolder.recordImg.setImageResource(R.mipmap.icon_ipmobile_record);
				}else{
					mRecordViewHolder.recordImg.setImageResource(R.mipmap.icon_ipmobile_record_play1);
				}
				mRecordViewHolder.recordImg.setVisibility(View.VISIBLE);
				// onClick reads this position back from the tag to find the record.
				mRecordViewHolder.recordImg.setTag(position);
				mRecordViewHolder.recordImg.setOnClickListener(this);
			}
		return convertView;
	}
	private class RecordViewHolder{
		TextView nameTv,companyTv,callTimetv,callDurationTv,callTimeBottomtv,callDurationTvBottom;
		ImageView phoneIv,recordImg;
		FlowLayout lableLinear;
	}
	/**
	 * May stay null; clicks then only update the isPlay flags and icons, and nothing is played or
	 * stopped.
	 */
	private PlayRecord mPlayListen;
	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// For an idle record the listener gets the position and url first, then every flag is
		// cleared and only this record's is set, so at most one row shows as playing. Example:
		// with three records where record 0 is playing, tapping record 2 leaves the flags 0, 0, 1
		// and redraws the list.
		if(mList.get(position).isPlay == 0){
            //播放参数
            if(mPlayListen!=null){
            	mPlayListen.setUrl(position, mList.get(position).url);
            }
            for(int i=0;i<mList.size();i++){
            	CallRecords entity = mList.get(i);
            	entity.isPlay=0;
            	// set puts the same object back at its index; the flag change already happened
            	// through the reference.
            	mList.set(i,entity);
            }
            CallRecords entity = mList.get(position);
            entity.isPlay=1;
            mList.set(position, entity);
            notifyDataSetChanged();
		}else{
			// Tapping a playing record only asks the listener to stop; isPlay is not changed here.
			if(mPlayListen!=null){
            	mPlayListen.stopPlay(position);
            }
		}
	}
	public void setPlayListen(PlayRecord playListen) {
		mPlayListen = playListen;
	}
	/**
	 * Callbacks receive the row position so the implementer can match playback to a record.
	 */
	public interface  PlayRecord{
		/** 播放*/
		void setUrl(int position,String url);
		/** 停止播放*/
		void stopPlay(int position);
	}
}
