/*
 * Shows ProjectGen records as rows with an image, an address title, the company, the
 * maintenance-fund amount, a balance and a counter against this list's own size. Construction
 * stores the caller's list and row layout. getView inflates a row only when none is recycled,
 * keeps its views in a ViewHolder tag, and rewrites every field on each bind.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 维修基金
*/
public class RepairAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater inflater=null;
	private List<ProjectGen> projectGen;
	/**
	 * Row layout; it must contain the nine ids looked up in getView.
	 */
	private int resourceId;
	public RepairAdapter(Context con,List<ProjectGen> hygeneral,int generalpurposeItem){
		mContext=con;
		projectGen=hygeneral;
		resourceId=generalpurposeItem;
		inflater=(LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return projectGen.size();
	}

	@Override
	public Object getItem(int position) {
		return projectGen.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectGen enti = (ProjectGen) getItem(position);
		RepairAdapter.ViewHolder holder;
		// Views are found once per inflated row and reused through the tag; the cast relies on the
		// convertView coming from this same layout.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder= new RepairAdapter.ViewHolder();
			holder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
			holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
			holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
			holder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
			holder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);
			holder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
			holder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
			holder.position_tx = (TextView) convertView.findViewById(R.id.position_wuse_tx);
			holder.size_tx = (TextView) convertView.findViewById(R.id.size_red_tx);
			convertView.setTag(holder);
		} else {
			holder = (RepairAdapter.ViewHolder) convertView.getTag();
		}
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(enti.getImgPath(), holder.coherent_img, R.drawable.defaultproject);
		holder.cohetitle_tx.setText(enti.getPropertyName()+enti.getFloorCode()+enti.getRoomCode());
		holder.coheconter_tx.setText(enti.getCompanyname());
		
		holder.zaojiaoname.setText("维修基金:");
		// replace removes the literal ".00000" wherever it occurs, so "1200.00000" becomes "1200",
		// while "12.50000" is left as it is because it does not contain that run. Both getters
		// must return non-null strings, since replace is called on them directly.
		holder.zaojiamoney.setText(""+enti.getMaintainPrice().replace(".00000", ""));
		holder.yjinname.setText("余额:");
		holder.yjinmoney.setText(""+enti.getDuesAmount().replace(".00000", ""));
		
		// One-based counter against the list's current size: the third of 10 items shows "3" and
		// "/10".
		int posi=position+1;
		holder.position_tx.setText(""+posi);
		holder.size_tx.setText("/"+projectGen.size());
		return convertView;
	}
	
	class ViewHolder {
		ImageActi coherent_img;
		TextView coheconter_tx;
		TextView cohetitle_tx;
		TextView zaojiaoname;
		TextView zaojiamoney;
		TextView yjinname;
		TextView yjinmoney;
		TextView position_tx;
		TextView size_tx;
	}
}
