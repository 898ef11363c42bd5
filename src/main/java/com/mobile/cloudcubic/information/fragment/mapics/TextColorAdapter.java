/*
 * Backs a grid of colour swatches, one per colour in the array, each inflated from the given
 * layout, which must hold a TextView with id text_btn whose background is a GradientDrawable. Only
 * position 0 keeps the layout's own label; every other swatch is blank.
 */
package com.mobile.cloudcubic.information.fragment.mapics;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

public class TextColorAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private int bgcolor[];
	private int recource;
	private Context context;

	public TextColorAdapter(Context context , int[] bgcolor , int btnItem){
		this.context = context;
		this.bgcolor = bgcolor;
		this.recource = btnItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return bgcolor.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view == null){
			view = inflater.inflate(recource, null);
			TextView text_btn = (TextView) view.findViewById(R.id.text_btn);
			// mutate gives this view its own drawable state, so setting the fill does not change
			// the shared background of other views inflated from the same layout.
			GradientDrawable myGrad = (GradientDrawable)text_btn.getBackground().mutate();
			myGrad.setColor(bgcolor[position]);
			// The label is read before it may be cleared, so the holder keeps the layout text even
			// when the view is first made for a position above 0, and can restore it if the view
			// is reused for position 0.
			CharSequence text = text_btn.getText();
			if(position >= 1)
				text_btn.setText("");
			ViewHolder holder = new ViewHolder(text_btn);
			holder.text = text;
			view.setTag(holder);
		}
		else
		{
			// A recycled view keeps its old fill and text, so both are set again for the new
			// position.
			ViewHolder holder = (ViewHolder) view.getTag();
			TextView text_btn = holder.text_btn;
			if(position >= 1)
				text_btn.setText("");
			else
				text_btn.setText(holder.text);
			GradientDrawable myGrad = (GradientDrawable)text_btn.getBackground().mutate();
			myGrad.setColor(bgcolor[position]);
		}
		
		return view;
	}
	
	private final class ViewHolder {
		public ViewHolder (TextView btn) {
			this.text_btn = btn;
		}
		public TextView text_btn;
		// the layout's own text, which position 0 shows
		public CharSequence text;

	}

}
