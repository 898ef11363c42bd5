/*
 * Shows settlement entries from a list of Commission records as rows with an image, an address
 * title, the company, a state text, an amount and a one-based counter against the list size. It
 * uses the same flow as the ProjectGen adapters: the caller's list is read live by getCount and
 * getItem, fresh rows are inflated from the given layout with their views cached in a tagged
 * ViewHolder, and every field is rewritten on each bind.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.Commission;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 结算设置
*/
public class SettlementAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater=null;
	private List<Commission> general;
	private int resourceId;
	/**
	 * Held so getView can resolve the amount's color on each bind.
	 */
	private Resources resources;//资源
	
	public SettlementAdapter(Context con,List<Commission> generall,int generalpurposeItem){
		mContext=con;
		general=generall;
		resourceId=generalpurposeItem;
		resources=con.getResources();
		inflater=(LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The list holds Commission objects, so this cast always matches the list's own element
		// type.
		Commission entity = (Commission) getItem(position);
		ViewHolder holder;
		// Inflation and the nine lookups happen only for a fresh row; a recycled row reuses the
		// holder from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder= new ViewHolder();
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
			holder = (ViewHolder) convertView.getTag();
		}
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImgPath(), holder.coherent_img, R.drawable.defaultproject);
		holder.cohetitle_tx.setText(entity.getPropertyName()+entity.getFloorCode()+entity.getRoomCode());
		holder.coheconter_tx.setText(entity.getCompanyname());
		
		// The state text takes the left label slot and the left value is cleared, so a recycled
		// row never shows an amount left over there.
		holder.zaojiaoname.setText(entity.getStates());
		holder.zaojiamoney.setText("");
		holder.yjinname.setText("金额:");
		holder.yjinmoney.setText(""+entity.getRealprice());
		// The amount's color is set on every bind, so it stays the same whichever row the view
		// showed before.
		holder.yjinmoney.setTextColor(resources.getColor(R.color.wuse1));
		
		// One-based counter: position 4 in a list of 12 shows "5" and "/12".
		int posi=position+1;
		holder.position_tx.setText(""+posi);
		holder.size_tx.setText("/"+general.size());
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
