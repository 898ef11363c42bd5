/*
 * Binds the material rows that OwnerRecordActivity owns to list item views. The list is held by
 * reference, so the activity's additions and clears appear after notifyDataSetChanged. getView
 * inflates the item layout only when no recycled view is given, caches its subviews in a
 * ViewHolder tag, and then fills the image and four text fields from the row at each call.
 */
package com.mobile.cloudcubic.home.material.owner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.material.owner.entity.Material;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * 描述：业主扫码记录/搜索材料
 */
@SuppressLint("InflateParams")
public class OwnerRecordAdapter extends BaseAdapter {

	private Context mContext;
	private List<Material.MaterialSearch> mList;
	private LayoutInflater mInflater;
	
	public OwnerRecordAdapter(Context mContext,List<Material.MaterialSearch> mList) {
		this.mContext=mContext;
		this.mList=mList;
		mInflater=LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// The count follows the shared list directly, so it changes as soon as the activity edits
		// mList.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem gives null for every position, so row data is reached through the list itself,
		// as the activity does with mList.get(position).
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHolder holder;
		// A fresh view is inflated only when there is nothing to recycle; recycled views reuse the
		// holder stored in their tag.
		if (convertview==null) {
			convertview=mInflater.inflate(R.layout.home_material_owner_search_material_item,null);
			holder=new ViewHolder();
			
			holder.img=(ImageActi) convertview.findViewById(R.id.img_material_list_item);
			holder.title=(TextView) convertview.findViewById(R.id.material_name);
			holder.number=(TextView) convertview.findViewById(R.id.material_number);
			holder.brand=(TextView) convertview.findViewById(R.id.material_brand);
			holder.specifications=(TextView) convertview.findViewById(R.id.material_Specifications);
			
			convertview.setTag(holder);
		}else {
			holder=(ViewHolder) convertview.getTag();
		}
		
		// The mipmap icon serves as the placeholder or fallback image when HeadImage does not
		// load.
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(mList.get(position).HeadImage, holder.img,R.mipmap.icon_material_img);
		holder.title.setText(mList.get(position).name);
		// The labels are prefixed to the raw values, so a null field shows as the text "null"
		// after its label.
		holder.number.setText("编号："+mList.get(position).j_Number);
		holder.brand.setText("品牌："+mList.get(position).brand);
		holder.specifications.setText("规格："+mList.get(position).Specifications);
		
		return convertview;
	}
	
	class ViewHolder {
		public ImageActi img;
		public TextView title,number,brand,specifications; 
	}
}
