/*
 * Adapter that shows a list of Plan objects as address-book rows, with a letter header above the
 * first row of each pinyin-letter group. getView casts each element to Plan and compares its
 * letter with the previous row's letter to decide whether that row shows a header.
 * getLetterPosition and getLetterName read the letter-to-index map and the section array passed in
 * by the caller, so an index bar can jump to a group. Tapping a row's call view opens a confirm
 * dialog that can start a phone call.
 */
package com.mobile.cloudcubic.home.mail.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.city.PinyinUtils;
import com.mobile.cloudcubic.home.coordination.workplan.old.Plan;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.HashMap;
import java.util.List;

/**
* 通讯录adapter
*/
public class AddressBookAdapter extends BaseAdapter implements View.OnClickListener{

	private Context context;
	/**
	 * getView casts every element to Plan, so the list must hold only Plan instances even though
	 * it is typed as Object.
	 */
	private List<Object> mList;// 结构数据
	/**
	 * Maps a letter to the row index where its group starts; it comes from the caller and is only
	 * read here.
	 */
	private HashMap<String, Integer> letterIndexes;
	private String[] sections;
	private LayoutInflater mInflater;// 视图构造器
	/**
	 * Returned by getViewTypeCount; it must stay greater than every value getItemViewType returns,
	 * which are 0 and 1.
	 */
	private final static int VIEW_TYPE_COUNT = 2;// 多样式数量

	public AddressBookAdapter(Context context, List<Object> list, HashMap<String, Integer> letterIndexes,String[] sections) {
		this.context = context;
		this.mList = list;
		this.letterIndexes = letterIndexes;
		this.sections = sections;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list rather than failing.
		return mList == null ? 0 : mList.size();
	}
 
	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child views are looked up only when a new row is inflated; a recycled row reuses the
		// ViewHolder stored in its tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_mail_mailbook_item,parent, false);
			holder = new ViewHolder();
			holder.letter = (TextView) convertView.findViewById(R.id.tv_item_listview_letter);
			holder.headIv = (ImageActi) convertView.findViewById(R.id.id_head);
			holder.nameTv = (TextView) convertView.findViewById(R.id.id_name);
			holder.postTv = (TextView) convertView.findViewById(R.id.id_post);
			// Kept as a plain View because only its tag and click listener are used.
			holder.tellTv = convertView.findViewById(R.id.id_tell);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Plan plan1 = (Plan) mList.get(position);
		//设置字母
		String currLetter = PinyinUtils.getCopyLetter(plan1.getPinyin());
		// The header is shown only where the letter differs from the previous row's letter; for
		// example, rows with letters A, A, B show a header on rows 0 and 2.
		if (position >= 1) {
			Plan plan2 = (Plan) mList.get(position-1);
			String lastLetter = PinyinUtils.getCopyLetter(plan2.getPinyin());
			if (!TextUtils.equals(currLetter, lastLetter)) {
				holder.letter.setVisibility(View.VISIBLE);
				holder.letter.setText(currLetter);
			} else {
				holder.letter.setVisibility(View.GONE);
			}
		} else {
			// Row 0 has no previous row to compare with, so its header text is set directly.
			holder.letter.setText(currLetter);
		}
		//创建视图
		ImagerLoaderUtil.getInstance(context).displayMyImage(plan1.getAvtars(), holder.headIv);
		holder.nameTv.setText(plan1.getName());
		holder.postTv.setText("职位"+plan1.getId());
		// The row position is stored on the call view so that onClick can read it back from the
		// tag.
		holder.tellTv.setTag(position);
		// The adapter itself is the listener and tells clicks apart only by view id.
		holder.tellTv.setOnClickListener(this);
		
		return convertView;
	}

	public int getLetterPosition(String letter) {
		// A letter with no entry gives -1, so callers can tell a missing group apart from index 0.
		Integer integer = letterIndexes.get(letter);
		// integer可能是字母在集合里的位置
		return integer == null ? -1 : integer;
	}


	/**
	 * 找到指定的分区位置
	 * @param position
	 * @return
	 */
	public String getLetterName(int position) {
		// There is no bounds check: position must lie within sections, or an
		// ArrayIndexOutOfBoundsException is thrown.
		return sections[position];
	}

	/**
	 * 数据样式个数
	 */
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * 设置样式
	 */
	@Override
	public int getItemViewType(int position) {
		// Row 0 gets type 0 and every other row type 1; getView inflates the same layout for both,
		// so the split only keeps row 0's recycled view apart.
		if (position == 0) {
			return 0;
		}
		return 1;
	}

	class ViewHolder {
		private TextView letter, nameTv, postTv;
		private ImageActi headIv;
		private View tellTv;
	}

	@Override
	public void onClick(View v) {
		// The cast unboxes the Integer tag set in getView, so the clicked view must carry one.
		int position = (Integer) v.getTag();
		switch (v.getId()) {
			case R.id.id_tell:
				// The positive button fires ACTION_CALL with a tel: Uri, which needs the
				// CALL_PHONE permission; the negative button's listener does nothing itself.
				new AlertDialog(context).builder().setTitle("555-0100").setPositiveButton("呼叫", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String telphone = "tel:" + "555-0100";
							Intent inte = new Intent(Intent.ACTION_CALL,
									Uri.parse(telphone));
							context.startActivity(inte);
						}
					}).setNegativeButton("取消", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
				}
			}).show();
			break;
		}
	}
}
