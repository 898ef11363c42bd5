/*
 * Groups tracking logs by month. Each NewLog row shows its month and year and nests a
 * ListViewScroll whose adapter is a new DocuLogAdapter over that entry's memos, using the same
 * activity and projectId. The inner adapter is rebuilt on every getView, so a recycled row never
 * keeps another month's logs.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.entity.NewLog;
import com.mobile.cloudcubic.widget.view.ListViewScroll;

import java.util.List;

public class NewLogAdapter extends BaseAdapter{
	private List<NewLog> newlog;      //数据源
	private LayoutInflater inflater;   //填充器
	private Activity mContext;         //上下文
	private int resourceId;
	/**
	 * Used here only to pass into each nested DocuLogAdapter.
	 */
	private int projectId;

	public NewLogAdapter(Activity context, List<NewLog> newlog,
			int generalpurposeItem,int projectId) {
		mContext=context;
		this.resourceId=generalpurposeItem;
		this.newlog=newlog;
		this.projectId=projectId;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return newlog.size();
	}

	@Override
	public Object getItem(int position) {
		return newlog.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewLog entity = (NewLog) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId,  null);
			holder = new ViewHolder();
			holder.tx1 = (TextView) convertView.findViewById(R.id.monthlogtime);
			holder.tx2 = (TextView) convertView.findViewById(R.id.yearlogtime);
			holder.list = (ListViewScroll) convertView.findViewById(R.id.docu_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the last character of month gets a 30-pixel, normal-style text appearance; for a
		// five-character month the span covers index 4 to 5. Month must therefore have at least
		// one character.
		SpannableStringBuilder spanBuilder = new SpannableStringBuilder(entity.month);
		spanBuilder.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 30, null, null), 
				entity.month.length()-1, entity.month.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		holder.tx1.setText(spanBuilder);
		holder.tx2.setText(entity.year);
		// The divider, 1 pixel in the wuse24 color, is set again on each bind.
		holder.list.setDivider(new ColorDrawable(mContext.getResources().getColor(R.color.wuse24)));
		holder.list.setDividerHeight(1);
		holder.list.setAdapter(new DocuLogAdapter(mContext, entity .memos, 
				R.layout.home_customer_documentarylog_newdoculog,projectId));
		return convertView;
	}
	
	/**
	 * 跟踪
	 * */
	class ViewHolder {
		private TextView tx1;    //月
		private TextView tx2;    //年
		private ListViewScroll list;   //跟踪日志
	}
}
