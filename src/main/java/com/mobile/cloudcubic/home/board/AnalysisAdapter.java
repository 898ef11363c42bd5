/*
 * Binds a list of AnalysisList entries to list rows, each showing an icon, a name and a short
 * description. The list owner builds the entries and hands over its own ArrayList, which the
 * adapter reads directly for the row count and per-row data. Row views are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.mobile.cloudcubic.home.board;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.io.Serializable;
import java.util.ArrayList;

/*** 
 * 项目分析适配器
 */
@SuppressLint("InflateParams")
public class AnalysisAdapter extends BaseAdapter
{
	/**
	 * Held by reference from the caller, so getCount and getView see whatever the owning activity
	 * put in it.
	 */
	private ArrayList<AnalysisList> analysis;//分析项集合
    
    public AnalysisAdapter(Context activity,ArrayList<AnalysisList> analysis){
    	this.analysis = analysis;
    }
	@Override
	public int getCount() {
		return analysis.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		final AnalysisList entity = analysis.get(position);
		ViewHolder holder;
		// A new row is inflated and its three views are looked up once; a recycled row reuses the
		// holder from its tag and skips the lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_board_analysis_item, null);
			holder = new ViewHolder();
			holder.client_img = (ImageView) convertView.findViewById(R.id.client_img);//项目ICON
			holder.strname_client = (TextView) convertView.findViewById(R.id.strname_client);//项目名称
			holder.strcontent_client = (TextView) convertView.findViewById(R.id.strcontent_client);//项目内容描述
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.client_img.setImageResource(entity.icon);
		holder.strname_client.setText(entity.badge);
		holder.strcontent_client.setText(entity.content);
		
        return convertView;
	}
	class ViewHolder implements Serializable{
		ImageView client_img;
		TextView strname_client,strcontent_client;
	}
}
