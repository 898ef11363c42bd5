/*
 * Fills a grid with a fixed number of cells from a list of HomeModular entries, each cell inflated
 * from the layout id given to the constructor. Cells past the end of the list stay blank, so count
 * can exceed the list size to pad out the grid.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.HomeModular;

import java.io.Serializable;
import java.util.ArrayList;

public class SudoAdapter extends BaseAdapter{
	
	private ArrayList<HomeModular> modulars;
	private LayoutInflater inflater;
	private int resourceId;
	private int count;
	
	public SudoAdapter(Context context,int sudokuItem,ArrayList<HomeModular> modulars,int count){
		this.resourceId = sudokuItem;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.modulars = modulars;
		this.count = count;
	}
	
	@Override
	public int getCount() {
		// Returns the constructor's count, not modulars.size(): with 7 modules and a count of 9,
		// positions 7 and 8 become blank cells.
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a HomeModular.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder ;
		
		if(convertView == null){
			
			holder = new ViewHolder();
			convertView = inflater.inflate(resourceId, null);
			holder.homerela=(RelativeLayout)convertView.findViewById(R.id.home_item_rela);
			holder.img = (ImageView) convertView.findViewById(R.id.img_sudo_item);
			holder.name = (TextView) convertView.findViewById(R.id.text_sudo_item);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Blank cells clear both image and label because a recycled cell may still show an earlier
		// module.
		if (position < modulars.size()) {
			HomeModular entity = modulars.get(position);
			
			// The module name is passed to HomeJudgmentIcon.setIcon together with the image view,
			// and the same name becomes the label.
			HomeJudgmentIcon.setIcon(entity.name, holder.img);
			holder.name.setText(entity.name);
		} else {
			holder.img.setImageDrawable(null);
			holder.name.setText("");
		}
		
		return convertView;
	}
	
	class ViewHolder implements Serializable{
		
		public ImageView img;
		public TextView name;
		public RelativeLayout homerela; 
	}

}
