/*
 * Shows decoration-project ProjectGen records as rows with an image, an address title, the
 * company, the client's name and mobile, a position counter and an optional badge for a pending
 * count. It uses the same holder pattern as the other list adapters: a fresh row is inflated from
 * the given layout and its views are cached in the tag, and each bind rewrites the fields from the
 * item at that position. Unlike the adapters that count against their own list, the total here is
 * read from the shared static Utils.TOTALCOUNT.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.entity.ProjectGen;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/** 装饰项目Adapter */
public class ProjectGenAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater=null;
	/**
	 * The caller's list is kept by reference; getCount and getItem read it live, so the caller
	 * must not change it between a size check and the list's next draw.
	 */
	private List<ProjectGen> general;
	private int resourceId;
	
	public ProjectGenAdapter(Context con,List<ProjectGen> hygeneral,int generalpurposeItem){
		mContext=con;
		general=hygeneral;
		resourceId=generalpurposeItem;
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
		ProjectGen entity = (ProjectGen) getItem(position);
		ViewHolder holder;
		// A recycled row has its holder in its tag, so the eleven lookups below run once per
		// inflated view. The cast on getTag assumes every convertView came from this adapter's
		// layout.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder= new ViewHolder();
			holder.coherent_img = (ImageActi) convertView.findViewById(R.id.coherent_img);
			holder.cohetitle_tx = (TextView) convertView.findViewById(R.id.cohetitle_tx);
			holder.coheconter_tx = (TextView) convertView.findViewById(R.id.coheconter_tx);
			holder.zaojiaoname = (TextView) convertView.findViewById(R.id.left_wuse_tx);
			holder.zaojiamoney = (TextView) convertView.findViewById(R.id.left_red_tx);
			holder.center_wuse_tx = (TextView) convertView.findViewById(R.id.center_wuse_tx);
			holder.yjinname = (TextView) convertView.findViewById(R.id.right_wuse_tx);
			holder.yjinmoney = (TextView) convertView.findViewById(R.id.right_red_tx);
			holder.comptis_rela = (RelativeLayout) convertView.findViewById(R.id.comptis_rela);
			holder.comp_tx = (TextView) convertView.findViewById(R.id.comp_tx);
			holder.redyuan_img = (ImageView) convertView.findViewById(R.id.redyuan_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.getImgPath(), holder.coherent_img, R.drawable.defaultproject);
		holder.cohetitle_tx.setText(entity.getPropertyName()+entity.getFloorCode()+entity.getRoomCode());
		holder.coheconter_tx.setText(entity.getCompanyname());
		
		holder.zaojiaoname.setText(entity.getClientname());
		holder.zaojiamoney.setText(entity.getContactMobile());
		// The left side of the counter is one-based from position; the right side is whatever
		// Utils.TOTALCOUNT holds when the row binds, not this list's size.
		holder.yjinname.setText(position+1+"");
		holder.yjinmoney.setText("/"+Utils.TOTALCOUNT);
		
		// The badge image is picked by how many digits the count has. Tracing it: 5 gives raoit_1
		// and "5", 42 gives raoit_2 and "42", and 150 gives raoit_3 and "99+". Any other nonzero
		// value, including a negative one, falls to the last branch.
		int  con=entity.getCLPSIsNotConfiromCount();
		if (con!=0) {//有红点
			if (con>9 && con<100) {
				holder.redyuan_img.setImageResource(R.drawable.raoit_2);	
				holder.comp_tx.setText(con+"");
			}else if (con>99) {
				holder.redyuan_img.setImageResource(R.drawable.raoit_3);
				holder.comp_tx.setText("99+");
			}else{
				holder.redyuan_img.setImageResource(R.drawable.raoit_1);	
				holder.comp_tx.setText(con+"");
			}
			// Both branches set the badge's visibility, so a recycled row that showed a badge
			// hides it again when the new item's count is 0.
			holder.comptis_rela.setVisibility(View.VISIBLE);
		}else{
			holder.comptis_rela.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	class ViewHolder {
		ImageActi coherent_img;
		TextView coheconter_tx;
		TextView cohetitle_tx;
		TextView zaojiaoname;
		TextView zaojiamoney;
		TextView center_wuse_tx;
		TextView yjinname;
		TextView yjinmoney;
		RelativeLayout comptis_rela;
		TextView comp_tx;
		ImageView redyuan_img;
	}
}
