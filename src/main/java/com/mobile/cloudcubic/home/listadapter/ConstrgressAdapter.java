/*
 * Binds ConstrGress entries to list rows, with six views per row cached in a ViewHolder tag. Each
 * bind loads the entry's picture into a CircleImageView through ImagerLoaderUtil. It fills in the
 * name and the overdue text, the planned start and completion joined into one "计划时间" line, and the
 * user name and mobile number. No value is formatted here beyond string joining; every field is
 * shown as the entity returns it.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ConstrGress;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/**
 *施工进度
 */
public class ConstrgressAdapter extends BaseAdapter{
	private Context mContext;	
	private LayoutInflater inflater;
	private List<ConstrGress> general;
	/**
	 * Layout id used for every new row; it must contain the six ids looked up below.
	 */
	private int resourceId;
	
	public ConstrgressAdapter(Context context,List<ConstrGress> customer,int generalpurposeItem){
		mContext=context;
		general=customer;
		resourceId=generalpurposeItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return general.size();
	}

	@Override
	public Object getItem(int position) {
		return general.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ConstrGress entity=(ConstrGress) getItem(position);
		ViewHolder holder;
		if (convertView==null) {
			// Only reached when the list has no row to recycle; reused rows skip inflation and
			// lookups.
			convertView=inflater.inflate(resourceId, null);
			holder=new ViewHolder();
			holder.constrportrait=(CircleImageView) convertView.findViewById(R.id.constrportrait);
			holder.constrprojectname=(TextView) convertView.findViewById(R.id.constrprojectname_tx);
			holder.constroverdue=(TextView) convertView.findViewById(R.id.constroverdue_tx);
			holder.constrcompany=(TextView) convertView.findViewById(R.id.constrcompany_tx);
			holder.construsername=(TextView) convertView.findViewById(R.id.construsername);
			holder.constrphone=(TextView) convertView.findViewById(R.id.constrphone_tx);
			convertView.setTag(holder);
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		
		// Runs on every bind so a recycled row's portrait is replaced; R.drawable.defaultproject
		// is the default passed in.
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getPath(), holder.constrportrait, R.drawable.defaultproject);
		
		holder.constrprojectname.setText(entity.getName());
		// The entity supplies this label as ready-made text, so no status logic happens here.
		holder.constroverdue.setText(entity.getIsOverDueStr());
		
		// The view found by constrcompany_tx holds the plan dates, not a company: start S and
		// completion E give "计划时间：S —— E".
		holder.constrcompany.setText("计划时间："+ entity.getPlansToStart() + " —— " + entity.getPlannedCompletion());
		holder.construsername.setText(entity.getUserName());
		holder.constrphone.setText(entity.getMobile());
		return convertView;
	}
	
	class ViewHolder{
		CircleImageView constrportrait;
		TextView constrprojectname;
		TextView constroverdue;
		TextView constrcompany;
		TextView construsername;
		TextView constrphone;
	}
}
