/*
 * Shows a list of ProjectGen records as rows with a project image, a title built from property,
 * floor and room, four amounts under fixed labels and an "n/total" counter. The caller supplies
 * the list and a row layout. getCount and getItem read that list directly. getView inflates the
 * layout only for a fresh row, caches its child views in a ViewHolder kept as the view's tag, and
 * then fills every field from the item at that position.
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
 未付款项
*/
public class PaymentAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater=null;
	/**
	 * The list is stored by reference, so changes the caller makes to it show up in the count, the
	 * items and the "/size" text the next time the list redraws.
	 */
	private List<ProjectGen> projectGen;
	/**
	 * Layout inflated for each new row; it must contain every id looked up in getView, because a
	 * missing view leaves a null holder field that fails when its text is set.
	 */
	private int resourceId;
	
	public PaymentAdapter(Context con,List<ProjectGen> hygeneral,int generalpurposeItem){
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
		ProjectGen entity = (ProjectGen) getItem(position);
		PaymentAdapter.ViewHolder holder;
		// Only a fresh row pays for inflation and the twelve lookups; a recycled row reuses the
		// holder from its tag. This relies on every convertView coming from this adapter's layout,
		// since getTag is cast straight to ViewHolder.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder= new PaymentAdapter.ViewHolder();
			holder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
			holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
			holder.zaojiaoname1 = (TextView) convertView.findViewById(R.id.left_wuse_tx1);
			holder.zaojiamoney1 = (TextView) convertView.findViewById(R.id.left_red_tx1);
			holder.yjinname1 = (TextView) convertView.findViewById(R.id.right_wuse_tx1);
			holder.yjinmoney1 = (TextView) convertView.findViewById(R.id.right_red_tx1);
			
			holder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
			holder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);
			holder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
			holder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
			
			holder.position_tx = (TextView) convertView.findViewById(R.id.position_wuse_tx);
			holder.size_tx = (TextView) convertView.findViewById(R.id.size_red_tx);
			convertView.setTag(holder);
		} else {
			holder = (PaymentAdapter.ViewHolder) convertView.getTag();
		}
		// Every view is written on every bind, labels included, so a recycled row never keeps text
		// from the item it showed before.
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImgPath(), holder.coherent_img, R.drawable.defaultproject);
		holder.cohetitle_tx.setText(entity.getPropertyName()+entity.getFloorCode()+entity.getRoomCode());
		
		holder.zaojiaoname1.setText("当前造价：");
		// Each amount is turned into text by concatenating it with an empty string, so the
		// getter's value is printed as it is, with no number formatting.
		holder.zaojiamoney1.setText(""+entity.getYfPrice());
		holder.yjinname1.setText("合同造价：");
		holder.yjinmoney1.setText(""+entity.getAllmoney());

		holder.zaojiaoname.setText("已付款项：");
		holder.zaojiamoney.setText(""+entity.getRealPrice());
		holder.yjinname.setText("未付款项：");
		holder.yjinmoney.setText(""+entity.getWk());
		// The counter is one-based: position 0 in a list of 8 shows "1" and "/8".
		int posi=position+1;
		holder.position_tx.setText(""+posi);
		holder.size_tx.setText("/"+projectGen.size());
		return convertView;
	}
	class ViewHolder {
		ImageActi coherent_img;
		TextView cohetitle_tx;
		TextView zaojiaoname;
		TextView zaojiamoney;
		TextView yjinname;
		TextView yjinmoney;
		TextView position_tx;
		TextView size_tx;
		
		TextView zaojiaoname1;
		TextView zaojiamoney1;
		TextView yjinname1;
		TextView yjinmoney1;
	}
}
