/*
 * Backs a list or grid of text buttons, one per string in the given array, each inflated from the
 * layout resource passed in, which must contain a TextView with id btn_btn.
 */
package com.mobile.cloudcubic.information.fragment.mapics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class TextAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private String[] name;
	private int recource;
	private Context context;

	public TextAdapter(Context context , String[] name , int btnItem){
		this.context = context;
		this.name = name;
		this.recource = btnItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return name.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the string at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new view is inflated and its TextView cached in a holder; a recycled view reuses that
		// holder and only has its label reset, because it still shows the text of its old
		// position.
		if(view == null){
			view = inflater.inflate(recource, null);
			TextView btn_btn = (TextView) view.findViewById(R.id.btn_btn);
			btn_btn.setText(name[position]);
			ViewHolder holder = new ViewHolder(btn_btn);
			view.setTag(holder);
		}
		else
		{
			ViewHolder holder = (ViewHolder) view.getTag();
			TextView btn_btn = holder.sty_btn;
			btn_btn.setText(name[position]);
		}
		
		return view;
	}
	
	private final class ViewHolder {
		public ViewHolder (TextView btn) {
			this.sty_btn = btn;
		}
		public TextView sty_btn;

	}

}
