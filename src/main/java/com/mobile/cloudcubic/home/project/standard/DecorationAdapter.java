/*
 * Renders EntityDecoration items into rows of a layout chosen by the caller, each with an image
 * loaded from urlHead plus a title and content passed through Utils.isContentHtml. The layout
 * given to the constructor must contain decoration_img, decoration_name and decoration_content,
 * since getView looks them up by these ids.
 */
package com.mobile.cloudcubic.home.project.standard;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.util.List;

/**
 * @parameter 装修规范adapter
 */
public class DecorationAdapter extends BaseAdapter {

	private List<EntityDecoration> entitylist;
	private LayoutInflater inflater;
	private int resourceId;

	/**
	 * generalpurposeItem is the layout resource inflated for every row.
	 */
	public DecorationAdapter(Activity context, List<EntityDecoration> entitylist, int generalpurposeItem) {
		this.entitylist = entitylist;
		this.resourceId = generalpurposeItem;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// entitylist must not be null.
		return entitylist.size();
	}

	@Override
	public Object getItem(int position) {
		return entitylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(resourceId, null);
			holder = new ViewHolder();

			holder.decorationimg = (ImageActi) convertView.findViewById(R.id.decoration_img);
			holder.decorationName = (TextView) convertView.findViewById(R.id.decoration_name);
			holder.decorationContent = (TextView) convertView.findViewById(R.id.decoration_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The image is loaded through the shared ImagerLoaderUtil instance, with ic_launcher as
		// the fallback drawable.
		ImagerLoaderUtil.getInstance(holder.decorationimg.getContext()).displayMyImage(entitylist.get(position).urlHead,
				holder.decorationimg, R.drawable.ic_launcher);

		holder.decorationName.setText(Utils.isContentHtml(entitylist.get(position).dTitle));
		holder.decorationContent.setText(Utils.isContentHtml(entitylist.get(position).dContent));

		return convertView;
	}

	/**
	 * Holds the row's image and text views, found once per inflated row.
	 */
	class ViewHolder {
		ImageActi  decorationimg;
		TextView decorationName;
		TextView decorationContent;
	}

}
