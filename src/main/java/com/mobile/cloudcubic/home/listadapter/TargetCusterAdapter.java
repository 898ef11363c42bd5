/*
 * Shows target-customer ProjectGen records as rows with an image, an address title, the client's
 * name and mobile, the design type and name, an optional clerk line and a counter. It follows the
 * same inflate-once, ViewHolder-in-tag pattern as the other list adapters, reading the caller's
 * list live for count and items. The design-type label is hidden or shown for each item, and the
 * clerk line is cleared when there is no clerk type, so reused rows reflect only the current
 * record. The counter's total comes from the static Utils.TOTALCOUNT.
 */
package com.mobile.cloudcubic.home.listadapter;

import android.content.Context;
import android.content.res.Resources;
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

/**
 * 目标客户
 */
public class TargetCusterAdapter  extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater=null;
	private List<ProjectGen> mProject;
	private int resourceId;
	/**
	 * Cached in the constructor, like the other adapters that hold a Resources field.
	 */
	private Resources resources;//资源
	
	public TargetCusterAdapter(Context con,List<ProjectGen> hygeneral,int generalpurposeItem){
		mContext=con;
		mProject=hygeneral;
		resourceId=generalpurposeItem;
		resources=con.getResources();
		inflater=(LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return mProject.size();
	}

	@Override
	public Object getItem(int position) {
		return mProject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectGen entity = (ProjectGen) getItem(position);
		ViewHolder holder;
		// A fresh row is inflated and its eleven views looked up once; a recycled row reuses the
		// holder from its tag, which assumes it was inflated from this same layout.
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
		// Name and mobile are joined by two spaces on one line.
		holder.coheconter_tx.setText(entity.getClientname()+"  "+entity.getContactMobile());
		// A null design type or an empty string hides the label with GONE, so it takes up no space
		// in the row. The null check comes first, so equals is never called on null.
		if(entity.getDesigntype()==null || entity.getDesigntype().equals("")){
			holder.zaojiaoname.setVisibility(View.GONE);
		}
		else{
			// recycled rows may have been hidden before
			holder.zaojiaoname.setVisibility(View.VISIBLE);
			holder.zaojiaoname.setText(entity.getDesigntype());
		}
		
		// The design name is set in every case, whether or not the type label is visible.
		holder.zaojiamoney.setText(entity.getDesignname());
		// The clerk line is filled only when the type is non-null, and cleared otherwise.
		if (entity.getClerktype()!=null) {
			holder.center_wuse_tx.setText(entity.getClerktype()+"  "+entity.getClerkname());
		} else {
			holder.center_wuse_tx.setText("");
		}
		// The counter is one-based from position, and its total is whatever Utils.TOTALCOUNT holds
		// at bind time, not mProject.size().
		holder.yjinname.setText(""+(position+1));
		holder.yjinmoney.setText("/"+Utils.TOTALCOUNT);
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
