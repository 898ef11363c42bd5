/*
 * Builds the tiles of a module grid from a list of HomeModular entries and switches them between
 * modes held as a string in isLong. In mode "A" each tile shows a delete badge that reports its
 * position through DeleteClick; otherwise tapping a tile reports click, but only while the mode is
 * "C". A long press asks the listener for mode "A", and exchange moves a tile during a drag and
 * hands the reordered list back. setList, setLong and setOnClick must all be called before tiles
 * are drawn or clicked.
 */
package com.mobile.cloudcubic.home.adapter;

import android.annotation.SuppressLint;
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
import com.mobile.cloudcubic.fragment.adapter.HomeJudgmentIcon;

import java.util.ArrayList;

@SuppressLint("ViewHolder")
public class MineModularAdapter extends BaseAdapter implements View.OnLongClickListener, View.OnClickListener {

	private Context mContext;
	private int resourceId;
	private ArrayList<HomeModular> modulars;
	private LayoutInflater inflater;
	/**
	 * "A" means edit mode with delete badges and "C" enables taps; other values draw like "C" but
	 * ignore taps.
	 */
	private String isLong;
	/**
	 * Receives every tap, delete, mode and reorder event from this adapter.
	 */
	private MineModularClick onClickListener;

	public MineModularAdapter(Context context, int sudokuItem) {
		mContext = context;
		resourceId = sudokuItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(ArrayList<HomeModular> modulars) {
		this.modulars = modulars;
	}

	public void setLong(String name) {
		this.isLong = name;
	}

	@Override
	public int getCount() {
		return (modulars == null ? 0 : modulars.size());
	}

	@Override
	public Object getItem(int position) {
		if (modulars == null || modulars.size() == 0) {
			return null;
		}
		return modulars.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, which is why the
		// ViewHolder lint check is suppressed on the class.
		convertView = inflater.inflate(resourceId, null);
		RelativeLayout homerela = (RelativeLayout) convertView
				.findViewById(R.id.home_item_rela);
		RelativeLayout img_rela = (RelativeLayout) convertView
				.findViewById(R.id.img_rela);
		ImageView img = (ImageView) convertView
				.findViewById(R.id.img_sudo_item);
		ImageView img_item = (ImageView) convertView.findViewById(R.id.img_item);
		TextView name = (TextView) convertView
				.findViewById(R.id.text_sudo_item);
		homerela.setVisibility(View.VISIBLE);
		final HomeModular entity = modulars.get(position);
		HomeJudgmentIcon.setIcon(entity.name, img);
		name.setText(entity.name);
		homerela.setOnLongClickListener(this);
		if (isLong.equals("A")) { // 编辑模式下
			img_rela.setVisibility(View.VISIBLE);
			// A tile with an empty name gets a white background and a transparent badge, so it
			// shows no delete icon.
			if (entity.name.equals("")) {
				homerela.setBackgroundColor(mContext.getResources().getColor(
						R.color.white));
				img_item.setBackgroundResource(R.drawable.transparent);
			} else {
				homerela.setBackgroundResource(R.drawable.home_modular);
				img_item.setBackgroundResource(R.drawable.icon_delete_nor);
			}
			// The position tag lets onClick tell which tile's badge was tapped.
			img_rela.setTag(position);
			img_rela.setOnClickListener(this);
		} else { // 修改模式下
			img_rela.setVisibility(View.GONE);
			homerela.setBackgroundResource(R.drawable.home_itembg);
			homerela.setTag(position);
			homerela.setOnClickListener(this);
		}
		return convertView;
	}

	@Override
	public boolean onLongClick(View v) {
		// Whatever the current mode, the listener is asked for "A"; the redraw uses whatever mode
		// setLong holds when getView next runs.
		if (isLong.equals("C")) {
			onClickListener.IsClickc("A");
		} else {
			onClickListener.IsClickc("A");
		}
		notifyDataSetChanged();
		return false;
	}

	public void setOnClick(MineModularClick listener) {
		this.onClickListener = listener;
	}

	public interface MineModularClick {
		void click(int position);

		void DeleteClick(int position);

		void IsClickc(String isClick);

		void getList(ArrayList<HomeModular> ms);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_item_rela: // 修改点击事件
			if (isLong.equals("C")) {
				onClickListener.click((Integer) v.getTag());
			}
			break;
		case R.id.img_rela: // 删除点击事件
			int position = (Integer) v.getTag();
			onClickListener.DeleteClick(position);
			break;
		default:
			break;
		}
	}
	
	
	
	/**
     * 动态拖动调整位置
     */
    public void exchange(int dragPostion, int dropPostion) {
        // Moving down, the item is inserted after the target before the old copy is removed, so
        // the removal index is unchanged: [A,B,C,D] with drag 0 and drop 2 becomes [A,B,C,A,D],
        // then [B,C,A,D]. Moving up or staying put, the insert shifts the old copy one place
        // right, hence the removal at dragPostion + 1: drag 3 and drop 1 gives [A,D,B,C,D], then
        // [A,D,B,C].
        HomeModular dragItem = (HomeModular) getItem(dragPostion);
        if (dragPostion < dropPostion) {
        	modulars.add(dropPostion + 1, dragItem);
        	modulars.remove(dragPostion);
        } else {
        	modulars.add(dropPostion, dragItem);
        	modulars.remove(dragPostion + 1);
        }
        // The listener receives the same list object, now reordered; no notifyDataSetChanged is
        // issued here.
        onClickListener.getList(modulars);
    }
}
