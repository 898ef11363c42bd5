/*
 * Binds PicsItems into a RecyclerView through the project's RecycleAdapter base, which supplies
 * the list, the context and the inflate helper. Each bind gives the scaling image the item's width
 * and height before loading its picture, so the cell can take its size first. The adapter itself
 * handles row clicks. It reads the row position from the clicked view's tag and passes it to the
 * optional ItemClickListener.
 */
package com.mobile.cloudcubic.information.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.view.dowaterfall.widget.ScaleImageView;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;

import java.util.List;

public class MapStaggeredAdapter extends RecycleAdapter implements View.OnClickListener {

	public MapStaggeredAdapter(Context cxt, List<PicsItems> firstlist) {
		super(cxt, firstlist);
	}

	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflate(R.layout.mation_map_infos_list, parent);
		ViewHolder itemViewHolder = new ViewHolder(view);
		return itemViewHolder;
	}

	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
		PicsItems duitangInfo = (PicsItems) getListData().get(position);
		ViewHolder holder = (ViewHolder) viewHolder;
		// getW and getH are parsed with Integer.valueOf, so non-numeric text throws
		// NumberFormatException.
		holder.imageView.setImageWidth(Integer.valueOf(duitangInfo.getW()));
		holder.imageView.setImageHeight(Integer.valueOf(duitangInfo.getH()));
		// The title is shown with three leading spaces.
		holder.contentView.setText("   " + duitangInfo.getTitle());
		ImagerLoaderUtil.getInstance(context).displayMyImage(duitangInfo.getImg_url(), holder.imageView, R.drawable.loadin);
		// onClick reads back the position stored here.
		holder.itemView.setTag(position);
		holder.itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, clicks are ignored.
		if (mListener != null) {
			mListener.onItemClick((int) v.getTag());
		}
	}

	class ViewHolder extends RecyclerView.ViewHolder {
		ScaleImageView imageView;
		TextView contentView;

		public ViewHolder(View v) {
			super(v);
			imageView = (ScaleImageView) v.findViewById(R.id.news_pic);
			contentView = (TextView) v.findViewById(R.id.news_title);
		}
	}

	private ItemClickListener mListener;

	public void setOnItemClickListener(ItemClickListener listener) {
		mListener = listener;
	}

	public interface ItemClickListener {
		void onItemClick(int position);
	}
}
