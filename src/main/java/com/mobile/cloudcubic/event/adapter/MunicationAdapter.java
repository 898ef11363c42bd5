/*
 * Fills a list row for each CommentModel with the poster's name, time, HTML-rendered comment text
 * and avatar, and reuses row views through a ViewHolder stored as the view tag. The adapter shares
 * the list object it is given: setdata reverses that very list in place before keeping it, and
 * clear empties it, so the caller's list changes too.
 */
package com.mobile.cloudcubic.event.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.event.entity.CommentModel;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;

public class MunicationAdapter extends BaseAdapter {

	private ArrayList<CommentModel> list;
	private LayoutInflater inflater;
	private int resourceId;

	public MunicationAdapter(Context context, ArrayList<CommentModel> list, int listItem) {
		super();
		this.list = list;
		this.resourceId = listItem;
		inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Collections.reverse works in place, so a list [a, b, c] handed in becomes [c, b, a] for the
	 * caller as well. This method does not call notifyDataSetChanged itself.
	 */
	public void setdata(ArrayList<CommentModel> list) {
		this.list = list;
		Collections.reverse(this.list);
	}
	
	public void clear() {
		if(null != this.list) {
			this.list.clear();
		}
	}

	@Override
	public int getCount() {
		if (list != null)
			return list.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int postion) {
		return postion;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int postion, View convertView, ViewGroup parent) {
		CommentModel cm = list.get(postion);
		ViewHolder holder;
		// A new row is inflated only when the list view offers no recycled view; otherwise the
		// ViewHolder saved with setTag is reused and findViewById is skipped.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();

			holder.text_mname = (TextView) convertView
					.findViewById(R.id.text_mname);
			holder.text_time = (TextView) convertView
					.findViewById(R.id.text_time);
			holder.text_conten = (TextView) convertView
					.findViewById(R.id.text_conten);
			holder.img_tou = (CircleImageView) convertView
					.findViewById(R.id.img_tou);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text_mname.setText(cm.getshowName());
		holder.text_time.setText(cm.getcreateTime());
		// Decoding runs in this order. "&lt;b&gt;" becomes a real <b> tag and renders as bold.
		// "&amp;lt;b&amp;gt;" becomes "&lt;b&gt;" and shows as literal text.
		String acc= cm.getcommentContent().replace("&lt;", "<");
		acc=acc.replace("&gt;", ">");
		acc=acc.replace("amp;", "");
		Spanned s = Html.fromHtml(acc);
		holder.text_conten.setText(s);

		// An empty avatar string shows the bundled default portrait; any other value goes to the
		// image loader, with the same portrait passed in as the fallback.
		if (cm.getavatars().equals("")) {
			holder.img_tou.setImageResource(R.drawable.userhead_portrait);
		} else {
			ImagerLoaderUtil.getInstance(holder.img_tou.getContext())
					.displayMyImage(cm.getavatars(), holder.img_tou, R.drawable.userhead_portrait);
		}
		return convertView;
	}

	class ViewHolder {
		TextView text_mname;
		TextView text_time;
		TextView text_conten;
		CircleImageView img_tou ;
	}

}
