/*
 * Binds reply rows into list items, showing each reply's avatar, nickname, content and creation
 * time. Row views are recycled through a ViewHolder stored in the view's tag.
 */
package com.mobile.cloudcubic.home.push.house.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.push.house.entity.ReplyRows;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.List;

/***房源子回复的Item*/
public class ChildRowAdapter extends BaseAdapter {
	/**
	 * Held by reference; the caller changes this list and must notify the adapter itself.
	 */
	private List<ReplyRows> material;

	private int resourceId;
	private LayoutInflater inflater;

	/*
	 * @param companySetAct
	 *            上下文
	 * @param material
	 *            数据源
	 * @param generalpurposeItem
	 *            ListView_item 的ResourceId
	 */
	public ChildRowAdapter(Activity companySetAct,List<ReplyRows> material, int generalpurposeItem) {
		this.material = material;
		resourceId = generalpurposeItem;
		inflater = (LayoutInflater) companySetAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return material.size();
	}

	@Override
	public Object getItem(int position) {
		return material.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyRows entity = (ReplyRows) getItem(position);
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; a recycled row takes its holder
		// back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder=new ViewHolder();
			holder.img_circle=(CircleImageView) convertView.findViewById(R.id.img_circle);//头像
			holder.text_mname=(TextView) convertView.findViewById(R.id.text_mname);		  //姓名
			holder.text_time=(TextView) convertView.findViewById(R.id.text_time);		  //日期	
			holder.text_conten=(TextView) convertView.findViewById(R.id.text_conten);	 //内容
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		// Every field is rewritten on each call so a recycled row never shows the previous reply.
		// The avatar falls back to userhead_portrait.
		ImagerLoaderUtil.getInstance(holder.img_circle.getContext()).displayMyImage(entity.getAvatar(), holder.img_circle, R.drawable.userhead_portrait);
		holder.text_mname.setText(entity.getNickname());//名称
		holder.text_conten.setText(entity.getReplycontent());//内容
		holder.text_time.setText(entity.getCreatetime());//日期
		return convertView;
	}

	class ViewHolder {
		CircleImageView img_circle;		
		TextView text_mname;		
		TextView text_time;
		TextView text_conten;		
	};

}
