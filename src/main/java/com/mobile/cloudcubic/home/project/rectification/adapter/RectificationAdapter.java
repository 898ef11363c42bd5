/*
 * Lists acceptance/rectification records as rows showing the stage name, mark date, type and a
 * state badge. getView reuses a ViewHolder stored in the row's tag, and picks the badge colors and
 * the row background from each record's newstate.
 */
package com.mobile.cloudcubic.home.project.rectification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectAcceptanceBean;

import java.util.List;

public class RectificationAdapter extends BaseAdapter {

	private List<ProjectAcceptanceBean> datas;
	private LayoutInflater mInflater;
	private Context context;

	public RectificationAdapter(Context context, List<ProjectAcceptanceBean> datas) {
		this.context = context;
		this.datas = datas;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// datas must not be null; unlike the follow-up adapter, there is no null check here.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_project_dynamic_project_rectification_item, null);
			mHolder = new ViewHolder();
			mHolder.stageName = (TextView) convertView.findViewById(R.id.stage_name);
			mHolder.acceptanceDate = (TextView) convertView.findViewById(R.id.acceptance_date);
			mHolder.acceptanceTime = (TextView) convertView.findViewById(R.id.acceptance_time);
			mHolder.acceptanceState = (TextView) convertView.findViewById(R.id.acceptance_state);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		mHolder.stageName.setText(datas.get(position).name);
		mHolder.acceptanceDate.setText(datas.get(position).markDate);
		mHolder.acceptanceTime.setText("类型：" + datas.get(position).typeStr);
		// The spaces pad the state text inside its badge drawable.
		mHolder.acceptanceState.setText(" " + datas.get(position).newstateStr + " ");
		// newstate values 0 to 4 each set both a text color and a badge drawable; for example, 2
		// gives wuse40 text on the light-gray frame. Any other value sets neither, so a recycled
		// row keeps whatever styling it had before.
		if (datas.get(position).newstate == 0) {
			mHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
			mHolder.acceptanceState.setBackgroundResource(R.drawable.munifameblue);
		} else if (datas.get(position).newstate == 1) {
			mHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
			mHolder.acceptanceState.setBackgroundResource(R.drawable.munifamered);
		} else if (datas.get(position).newstate == 2) {
			mHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.wuse40));
			mHolder.acceptanceState.setBackgroundResource(R.drawable.munifamegray_linght);
		} else if (datas.get(position).newstate == 3) {
			mHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.white));
			mHolder.acceptanceState.setBackgroundResource(R.drawable.munifamegreen);
		}else if(datas.get(position).newstate == 4){
			mHolder.acceptanceState.setTextColor(context.getResources().getColor(R.color.wuse33));
			mHolder.acceptanceState.setBackgroundResource(R.drawable.munifamegray_linght);
		}

		// Only state 4 gets the background_all row color; every other value, including unknown
		// ones, gets white.
		if(datas.get(position).newstate == 4){
			convertView.setBackgroundColor(context.getResources().getColor(R.color.background_all));
		}else{
			convertView.setBackgroundColor(context.getResources().getColor(R.color.background_white));
		}
		return convertView;
	}

	/**
	 * Holds the four text views found once per inflated row.
	 */
	class ViewHolder{
		TextView stageName,acceptanceTime,acceptanceState, acceptanceDate;
	}
}
