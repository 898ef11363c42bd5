/*
 * Shows the user's own list of HomeModular entries as grid cells and reports taps, deletions and
 * reordering to a MineModularClick listener. A mode string set through setLong decides how each
 * cell is drawn: in mode "A" every cell gets an overlay whose tap calls DeleteClick with the
 * cell's position, otherwise the cell itself is clickable and opens through click only in mode
 * "C". setList, setLong and setOnClick must all run before the list is shown, because getView and
 * the click handlers use the list, the mode and the listener without null checks. A long press
 * asks the listener for mode "A" and redraws. exchange reorders the held list in place and hands
 * it to getList.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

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

/**
 * 我的应用适配器
 */
@SuppressLint("ViewHolder")
public class DecorationMineModularAdapter extends BaseAdapter implements View.OnLongClickListener, View.OnClickListener {
	/**
	 * Mode string compared against "A" (overlay shown) and "C" (cell taps open the item); it must
	 * be non-null before any cell is drawn or clicked.
	 */
	private String isLong;//判断点击状态
	private MineModularClick onClickListener;
	private Context mContext;
	private LayoutInflater inflater;
	private int resourceId;
	private ArrayList<HomeModular> modulars;

	public DecorationMineModularAdapter(Context context, int sudokuItem) {
		this.mContext = context;
		this.resourceId = sudokuItem;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(ArrayList<HomeModular> mmodulars) {
		modulars = mmodulars;
	}

	public void setLong(String s) {
		isLong = s;
	}

	public int getCount() {
		return (modulars == null) ? 0 : modulars.size();
	}

	public Object getItem(int position) {
		return (modulars == null || modulars.size() == 0) ? null : modulars.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A new view is inflated on every call and convertView is never reused, so no listener,
		// tag or background carries over between rows.
		View view = inflater.inflate(
				resourceId, null);
		RelativeLayout homerela = (RelativeLayout) view.findViewById(R.id.home_item_rela);
		RelativeLayout img_rela=(RelativeLayout) view.findViewById(R.id.img_rela);
		ImageView img = (ImageView) view.findViewById(R.id.img_sudo_item);
		ImageView img_item= (ImageView) view.findViewById(R.id.img_item);
		TextView name = (TextView) view.findViewById(R.id.text_sudo_item);
			homerela.setVisibility(View.VISIBLE);
			HomeModular entity = modulars.get(position);
			HomeJudgmentIcon.setIcon(img.getContext(), entity.iconStr, img);
			name.setText(entity.name);
			homerela.setOnLongClickListener(this);
			// In mode "A", an entry with an empty name gets a white background and a transparent
			// overlay image. Its overlay still carries a tag and a click listener, so tapping it
			// reports that position to DeleteClick.
			if(isLong.equals("A")){
				img_rela.setVisibility(View.VISIBLE);
				if(entity.name.equals("")){
				homerela.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				img_item.setBackgroundResource(R.drawable.transparent);
				}else{
					homerela.setBackgroundResource(R.drawable.home_modular);
					img_item.setBackgroundResource(R.drawable.icon_delete_nor);
				}
				// The position is stored as the tag so onClick can read back which entry was
				// tapped.
				img_rela.setTag(position);
				img_rela.setOnClickListener(this);
			}else{
				img_rela.setVisibility(View.GONE);
				homerela.setBackgroundResource(R.drawable.home_itembg);
				homerela.setTag(position);
				homerela.setOnClickListener(this);
			}
		
		return view;
	}

	@Override
	public boolean onLongClick(View v) {
		// In both modes the listener receives "A". notifyDataSetChanged then redraws using
		// whatever mode the adapter holds at that point. Returning false leaves the long press
		// unconsumed, so the cell can still deliver a click on release.
		if(isLong.equals("C")){
			onClickListener.IsClickc("A");
		}else{
			onClickListener.IsClickc("A");
		}
		notifyDataSetChanged();
		return false;
	}

	public interface MineModularClick {
		public void click(int id);

		public void IsClickc(String id);

		public void DeleteClick(int id);

		public void getList(ArrayList<HomeModular> modulars);
	}

	/**
	 * 设置监听
	 */
	public void setOnClick(MineModularClick onClick) {
		onClickListener = onClick;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.home_item_rela:
			if(isLong.equals("C")){
				onClickListener.click((int)v.getTag());//跳转到相应界面
			}

			break;
		case R.id.img_rela:
			int position = (int) v.getTag();
			onClickListener.DeleteClick(position);
			break;
		default:
			break;
		}

	}
	/**
	 * Moves one entry by inserting a copy and removing the original. Example with [a,b,c,d,e]:
	 * moving 1 to 3 adds b at 4, giving [a,b,c,d,b,e], then removes index 1, giving [a,c,d,b,e].
	 * Moving 3 to 1 adds d at 1, then removes index 4, giving [a,d,b,c,e]. No redraw is triggered
	 * here; the mutated list goes to getList.
	 */
	public void exchange(int startPosition, int endPosition){

		//get dragItem
		Object dragItem = getItem(startPosition);
		//insert the dragItem at the new position, then delete the old one
		if( startPosition < endPosition){
			modulars.add(endPosition+ 1 , (HomeModular) dragItem);
			modulars.remove( startPosition );
		}else{
			modulars.add( endPosition, (HomeModular) dragItem);
			modulars.remove( startPosition + 1);
		}
		onClickListener.getList(modulars);

	}
}
