/*
 * Binds a list of departments to rows that show a checked or unchecked mark, the department name
 * and its headcount in the form "(N人)". A row whose department has a positive headcount gets a
 * drill-down text. Tapping it opens CallAuthorizedEmployeesActivity again with type 1 and that
 * department's id. The branch office info and remaining-day value given to the constructor are
 * passed along unchanged. The list is stored as given, not copied, so callers change it and then
 * notify the adapter.
 */
package com.mobile.cloudcubic.home.ipmobile.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.free.entity.Department;
import com.mobile.cloudcubic.home.ipmobile.activity.CallAuthorizedEmployeesActivity;
import com.mobile.cloudcubic.utils.Utils;

import java.util.List;

/** 通话记录授权员工Adapter */
@SuppressLint("InflateParams") 
public class CallAuthorizedEmployeesAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Department>  mList;
	/**
	 * Both strings are only forwarded as extras when a row is drilled into; the adapter never
	 * reads them itself.
	 */
	private String residueDay,branchOfficeInfo;
	
	public CallAuthorizedEmployeesAdapter(Context context,List<Department> list,String info,String residueDay){
		this.mContext = context;
		this.mList = list;
		this.branchOfficeInfo = info;
		this.residueDay = residueDay;
		mInflater = LayoutInflater.from(mContext);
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
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		if(convertview == null){
			convertview = mInflater.inflate(R.layout.home_ipmobile_callauthrizedemployees_item, null);
			holder = new ViewHolder();
			holder.checkedIv = (ImageView) convertview.findViewById(R.id.checked_selected_item);
			holder.name = (TextView) convertview.findViewById(R.id.name_member);
			holder.num = (TextView) convertview.findViewById(R.id.member_num);
			holder.mDownLeverView = convertview.findViewById(R.id.down_lever_view);
			holder.mDownLeverTx = (TextView) convertview.findViewById(R.id.down_lever_tx);
			convertview.setTag(holder);
		}else{
			holder = (ViewHolder) convertview.getTag();
		}
		// The hiding done for checked rows is not final: the headcount check below runs next and
		// sets the visibility of both drill-down views for every row.
		if(mList.get(position).checkId == 1){
			holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.selected_work));
			holder.mDownLeverTx.setVisibility(View.GONE);
			holder.mDownLeverView.setVisibility(View.GONE);
		}else{
			holder.checkedIv.setImageBitmap(Utils.readBitMap(mContext, R.drawable.uncheck_work));
		}
		if(mList.get(position).number > 0){
			holder.mDownLeverView.setVisibility(View.VISIBLE);
			holder.mDownLeverTx.setVisibility(View.VISIBLE);
			// The position stored as the tag is how onClick finds the department; recycled rows
			// get it rewritten on every bind.
			holder.mDownLeverTx.setTag(position);
			holder.mDownLeverTx.setOnClickListener(this);
		}else{
			holder.mDownLeverTx.setVisibility(View.GONE);
			holder.mDownLeverView.setVisibility(View.GONE);
		}
		holder.name.setText(mList.get(position).name);
		holder.num.setText("("+mList.get(position).number+"人)");
		
		return convertview;
	}
	class ViewHolder{
		public ImageView checkedIv;
		public View mDownLeverView;
		public TextView name,num,mDownLeverTx;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(mContext,CallAuthorizedEmployeesActivity.class);
		intent.putExtra("branchOfficeInfo", branchOfficeInfo);
		intent.putExtra("type", 1);
		// The id is turned into a string by concatenation, so the extra is a String, e.g. id 12
		// travels as "12".
		intent.putExtra("departmentId", mList.get((Integer)(v.getTag())).id+"");
		intent.putExtra("residueDay", residueDay);
		mContext.startActivity(intent);
	}
}
