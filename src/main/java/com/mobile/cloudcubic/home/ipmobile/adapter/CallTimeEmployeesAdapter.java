/*
 * Lists department members with an avatar, name, a department line and a call-time text. When a
 * member has no image, a coloured circle with the surname is shown in place of the photo.
 * Otherwise ImagerLoaderUtil loads the image into the round view, with a default portrait
 * resource. A null list gives zero rows.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.DepartmentMember;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

public class CallTimeEmployeesAdapter extends BaseAdapter implements View.OnClickListener {
	private Context context;
	private LayoutInflater mInflater;
	private List<DepartmentMember> markList;

	public CallTimeEmployeesAdapter(Context context, List<DepartmentMember> list) {
		this.context = context;
		this.markList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return markList == null ? 0 : markList.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_ipmobile_activity_calltimeemployees_item, null);
			holder = new ViewHolder();
			holder.mProgressPersonHead = (CircleImageView)convertView.findViewById(R.id.progress_person_head);
			holder.progressSurname = (TextView)convertView.findViewById(R.id.progress_surname);
			holder.personnameTv = (TextView)convertView.findViewById(R.id.person_name_tx);
			holder.departmentName = (TextView)convertView.findViewById(R.id.department_name_tx);
			holder.calltime = (TextView)convertView.findViewById(R.id.call_time_tx);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each branch sets both avatar views' visibility, so a recycled row never shows both the
		// surname circle and the photo.
		if(TextUtils.isEmpty(markList.get(position).img)){
			holder.progressSurname.setText(markList.get(position).surname);
			holder.progressSurname.setVisibility(View.VISIBLE);
			holder.mProgressPersonHead.setVisibility(View.GONE);
			// mutate() gives this view its own drawable state, so tinting one row does not tint
			// other views sharing the same background. The background must be a GradientDrawable.
			// colorValue must be a hex colour without the leading '#', such as "FF8800", or
			// parseColor throws IllegalArgumentException.
			GradientDrawable myGrad = (GradientDrawable) holder.progressSurname.getBackground().mutate();
			myGrad.setColor(Color.parseColor("#"+markList.get(position).colorValue));	
		}else{
			holder.progressSurname.setVisibility(View.GONE);
			holder.mProgressPersonHead.setVisibility(View.VISIBLE);
			ImagerLoaderUtil.getInstance(context).displayMyImage(markList.get(position).img, holder.mProgressPersonHead,R.drawable.userhead_portrait);
		}
			holder.personnameTv.setText(markList.get(position).name);
		// With no position text only the company is shown; otherwise the line reads like
		// "Manager(Head office)".
		if(TextUtils.isEmpty(markList.get(position).positionStr)){
			holder.departmentName.setText(markList.get(position).company);
		}else{
	    holder.departmentName.setText(markList.get(position).positionStr+"("+markList.get(position).company+")");
		}
	    holder.calltime.setText(markList.get(position).time);
		return convertView;
	}

	class ViewHolder {
		public TextView  progressSurname,personnameTv,departmentName,calltime;
		public  CircleImageView mProgressPersonHead;
	}

	@Override
	public void onClick(View v) {
		
	}
}
