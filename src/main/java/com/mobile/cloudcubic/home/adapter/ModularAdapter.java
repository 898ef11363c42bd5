/*
 * Feeds a grid of modules, one cell per entry of names, each with an icon and a label. The name
 * mode string picks the cell look. In mode "A" each cell shows a corner badge that marks the
 * module as already chosen or addable, and tapping an addable badge reports it through
 * IsClick.AddClick. In any other mode the whole cell is the tap target, and the tap goes to
 * IsClick.click only in mode "C". A long press on any cell reports "A" through IsClickc and
 * redraws, so setOnClick should be called before the grid takes touches, since the handlers call
 * the listener directly.
 */
package com.mobile.cloudcubic.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;

import java.io.Serializable;

public class ModularAdapter extends BaseAdapter implements View.OnLongClickListener, View.OnClickListener {

	private Context mContext;
	private LayoutInflater inflater;//视图容器   
	private int resourceId; //资源Id(xml)   
	/**
	 * Parallel to names and isSelect: getView and onClick read all three with the same position,
	 * so pics and isSelect need at least as many entries as names.
	 */
	private int pics[];//选择的图片   
	private String names[];//选择的图片名称	
	private int isSelect[];//选择的图片（1已选择 0 可选择）
	private String name;//当前选择操作（修改或增加）
	private int count;//模块总数
	public ModularAdapter(Context context, int sudokuItem, int[] pics, String[] names, int isSelect[], int count, String name) {
		this.mContext = context;
		this.resourceId = sudokuItem;
		this.inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//动态布局映射   
		this.pics = pics;
		this.isSelect = isSelect;
		this.count = count;
		this.names = names;
		this.name = name;
	}

	@Override
	public int getCount() {
		// The cell count follows names alone; a null names array gives an empty grid.
		return names == null ? 0 : names.length;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// 判断是否有缓存	 
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();
			holder.homerela = (RelativeLayout) convertView.findViewById(R.id.home_item_rela);
			holder.img_rela = (RelativeLayout) convertView.findViewById(R.id.img_rela);
			holder.img = (ImageView) convertView.findViewById(R.id.img_sudo_item);
			holder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
			holder.name = (TextView) convertView.findViewById(R.id.text_sudo_item);
			convertView.setTag(holder);
		} else {
			//取出ViewHolder对象	 
			holder = (ViewHolder) convertView.getTag();
		}
		holder.img.setImageResource(pics[position]);
		holder.name.setText(names[position]);
		holder.homerela.setOnLongClickListener(this);

		if (name.equals("A")) {
			holder.img_rela.setVisibility(View.VISIBLE);
			holder.homerela.setBackgroundResource(R.drawable.home_modular);
			// A value of 1 shows the already-exists icon and anything else shows the add icon,
			// while onClick only acts on 0.
			if (isSelect[position] == 1) {
				holder.img_item.setBackgroundResource(R.drawable.icon_already_exist_nor);
			} else {
				holder.img_item.setBackgroundResource(R.drawable.icon_adjunction_nor);
			}
			// One listener serves every cell, so the position travels as the view tag and onClick
			// casts it back to int.
			holder.img_rela.setTag(position);
			holder.img_rela.setOnClickListener(this);
		} else {
			holder.img_rela.setVisibility(View.GONE);
			holder.homerela.setBackgroundResource(R.drawable.home_itembg);
			holder.homerela.setTag(position);
			holder.homerela.setOnClickListener(this);
		}
		return convertView;
	}

	/**
	 * 长按事件
	 */
	@Override
	public boolean onLongClick(View v) {
		if (name.equals("C")) {
			onClickListener.IsClickc("A");
		} else {
			onClickListener.IsClickc("A");
		}
		// Redraws all visible cells after the listener has run.
		notifyDataSetChanged();
		// Returning true consumes the long press, so the view's normal click handling does not
		// follow.
		return true;
	}

	/**
	 * 保存当前点击的类
	 */
	IsClick onClickListener;

	public void setOnClick(IsClick onClickListener) {
		this.onClickListener = onClickListener;
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.home_item_rela:
				if (name.equals("C")) {
					onClickListener.click((int) v.getTag());
				}
				break;
			case R.id.img_rela:
				int position = (int) v.getTag();
				// An already chosen module (1) ignores the tap. An addable one goes to the
				// listener with its label, icon and index, then the grid redraws. isSelect is the
				// caller's array, so a change to it made in AddClick shows on that redraw.
				if (isSelect[position] == 0) {
					onClickListener.AddClick(names[position], pics[position], position);
					notifyDataSetChanged();
				}
				break;
		}

	}

	public interface IsClick {
		public void click(int position);//点击事件

		public void IsClickc(String content);//长按事件

		public void AddClick(String name, int pic, int position);//添加事件
	}

	/**
	 * 自定义控件集合	 
	 */
	class ViewHolder implements Serializable {
		RelativeLayout homerela;
		RelativeLayout img_rela;
		TextView name;
		ImageView img;
		ImageView img_item;
	}
}
