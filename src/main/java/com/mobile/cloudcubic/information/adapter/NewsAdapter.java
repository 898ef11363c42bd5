/*
 * Lists NewsModel entries in two row kinds, picked by each item's type. Type 1 is a header with a
 * large top image; type 0 is a content row with a thumbnail, title, HTML body and date. getView
 * inflates a new row on every call and does not reuse convertView. Tapping the header image starts
 * NewsinfoActivity with the item passed as a Serializable extra under SER_KEY. The list is held by
 * reference and can be swapped or cleared from outside.
 */
package com.mobile.cloudcubic.information.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.information.NewsinfoActivity;
import com.mobile.cloudcubic.information.entity.NewsModel;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.ImageActi;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Activity mContext;
	public ArrayList<NewsModel> model;
	/**
	 * Bundle key for the NewsModel sent to NewsinfoActivity; the receiving side must read the item
	 * with this same key.
	 */
	public final static String SER_KEY = "com.tutor.objecttran.ser";
	private static final String tag = "HolderAdapter";
	private NewsListAdapter NewsListAdapter;
	private final int MEX_ITEM_TYPE = 4;

	public NewsAdapter(Activity context, ArrayList<NewsModel> model) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.model = model;
	}

	@Override
	public int getCount() {
		return model.size();
	}

	@Override
	public NewsModel getItem(int position) {
		return model.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return MEX_ITEM_TYPE;
	}

	/**
	 * Replaces the list reference only; neither this method nor cleanAll calls
	 * notifyDataSetChanged.
	 */
	public void setDataSource(ArrayList<NewsModel> newsmodellist) {
		this.model = newsmodellist;
	}

	public void cleanAll() {
		// Clears the held list in place, which empties the caller's own list object when it was
		// passed in.
		model.clear();
	}

	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		// A fresh ViewHolder is built on each call, and its views are looked up only in case 0.
		ViewHolder holder = new ViewHolder();
		ViewHolderhead holder1 = null;
		final NewsModel nmodel = model.get(position);
		int type = model.get(position).getItemType();
		switch (type) {
		case 0:
			convertView = mInflater.inflate(R.layout.mation_could_news_listcont, null);
			holder.leftnewsimg = (ImageActi) convertView.findViewById(R.id.left_news_img);
			holder.txtnewsconttitle = (TextView) convertView.findViewById(R.id.txt_news_conttitle);
			holder.txtnewscont = (TextView) convertView.findViewById(R.id.txt_news_cont);
			holder.txtnewsdate = (TextView) convertView.findViewById(R.id.txt_news_date);
			convertView.setTag(holder);
			break;
		case 1:
			holder1 = new ViewHolderhead();
			convertView = mInflater.inflate(R.layout.mation_could_news_head, null);
			holder1.imgnewshead = (ImageView) convertView.findViewById(R.id.img_news_head);
			holder1.txtnewsdate = (TextView) convertView.findViewById(R.id.txt_news_date);
			holder1.txtnewsheadtext = (TextView) convertView.findViewById(R.id.txt_news_headtext);
			// The header image is sized to the width from DynamicView.dynamicWidth, with a height
			// of 0.48 of it cast to int; a width of 1080 gives 518.
			DynamicView.dynamicSizeFram(DynamicView.dynamicWidth(mContext),(int)(DynamicView.dynamicWidth(mContext)*0.48),holder1.imgnewshead);
			holder1.imgnewshead.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Bundle mBundle = new Bundle();
					// nmodel is captured as final, so the click sends this row's item.
					mBundle.putSerializable(SER_KEY, nmodel);
					Intent intent = new Intent();
					intent.putExtras(mBundle);
					intent.setClass(mContext, NewsinfoActivity.class);
					mContext.startActivity(intent);
				}
			});

			holder1.txtnewsdate.setText(nmodel.gettoptime());
			holder1.txtnewsheadtext.setText(nmodel.gettoptitle());
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(nmodel.gettopimg(),holder1.imgnewshead,R.drawable.ic_launcher);

			break;
		}

		// Rows after the first are filled through holder, whose views are set only in case 0.
		// Every item past position 0 must therefore have type 0. At position 0 nothing is filled
		// here.
		if (position > 0) {
			Log.d("title", model.get(position).getTitle() + "11");
			holder.txtnewsconttitle.setText(model.get(position).getTitle());
			// Escaped markup is restored before Html.fromHtml: "&lt;b&gt;" becomes "<b>", and
			// "&amp;nbsp;" becomes "&nbsp;".
			String newstext = model.get(position).getText().replace("&lt;", "<").replace("&gt;", ">").replace("amp;", "");
			Spanned returntext = Html.fromHtml(newstext);
			holder.txtnewscont.setText(returntext);
			holder.txtnewsdate.setText(model.get(position).getDate());
			// The thumbnail falls back to the launcher icon.
			ImagerLoaderUtil.getInstance(mContext).displayMyImage(model.get(position).getImgurl(),holder.leftnewsimg, R.drawable.ic_launcher);

		}

		return convertView;
	}

	// 顶部被标头
	class ViewHolderhead implements Serializable {
		ImageView imgnewshead;
		TextView txtnewsdate;
		TextView txtnewsheadtext;

	}

	// 内容标头
	class ViewHolder implements Serializable {
		ImageActi leftnewsimg;
		TextView txtnewsconttitle, txtnewscont;
		TextView txtnewsdate;

	}
}
