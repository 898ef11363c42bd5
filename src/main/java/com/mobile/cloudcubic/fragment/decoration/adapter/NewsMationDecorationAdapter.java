/*
 * Feeds a ListView with DiaryItem rows of two layouts chosen by each item's getItemType. Type 0 is
 * a header whose two panels launch MapImageStaggeredActivity and NewsActivity. Type 1 is a post
 * row whose fields and visibility depend on the post's own type, 0 to 3. Post text and titles have
 * their escaped angle brackets restored and are rendered through Html.fromHtml. setDataSource
 * swaps in the caller's list. The context must be an Activity, because post rows read the screen
 * width from its window manager.
 */
package com.mobile.cloudcubic.fragment.decoration.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.DiaryItem;
import com.mobile.cloudcubic.information.MapImageStaggeredActivity;
import com.mobile.cloudcubic.information.NewsActivity;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.RecyclableImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsMationDecorationAdapter extends BaseAdapter {
	private Context mContext;
	private Context Context;
	private ArrayList<DiaryItem> DI;
	private LayoutInflater mInflater;
	public static final String SER_KEY = "maininfo";
	private static String tag = "HolderAdapter";
	/**
	 * Returned by getViewTypeCount, so every getItemType value must lie between 0 and 3 for
	 * ListView's view recycling.
	 */
	private final int MEX_ITEM_TYPE = 4;

	public NewsMationDecorationAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.DI = new ArrayList<DiaryItem>();
	}

	public int getCount() {
		return DI.size();
	}

	/*
	 * Get item type of current view.
	 * 
	 * @see android.widget.BaseAdapter#getItemViewType(int)
	 */
	@Override
	public int getItemViewType(int position) {
		// Falls back to the base adapter's type when the entry is null; otherwise the item's own
		// type is used.
		int type = super.getItemViewType(position);
		DiaryItem data = DI.get(position);
		if (data != null) {
			type = data.getItemType();
		}
		return type;
	}

	public DiaryItem getItem(int position) {
		return DI.get(position);
	}

	public DiaryItem getDIItem(int position, ArrayList<DiaryItem> di) {
		return di.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return MEX_ITEM_TYPE;
	}

	/**
	 * Keeps the caller's list itself, so cleanAll afterwards clears that same list.
	 */
	public void setDataSource(ArrayList<DiaryItem> DI) {
		this.DI = DI;
	}

	public void cleanAll() {
		DI.clear();
	}

	public View getView(int position, View convertView, ViewGroup parentView) {
		int p = position;
		// This local named DI shadows the list field, so below it DI is the single item for this
		// position.
		DiaryItem DI = getDIItem(p, this.DI);
		int viewtype = DI.getItemType();
		switch (viewtype) {
		case 0:// 头输出
			ViewHolderhead holderhead = null;
			// The header is inflated anew on every call and its holder is never stored, so a
			// recycled header view is always discarded.
			convertView = mInflater.inflate(
					R.layout.main_news_decoration_cloud_head, null);
			holderhead = new ViewHolderhead();
			holderhead.info_picturesimg = (LinearLayout) convertView
					.findViewById(R.id.r_pictures);
			holderhead.info_newsimg = (LinearLayout) convertView
					.findViewById(R.id.r_news);
			holderhead.info_picturesimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext,
							MapImageStaggeredActivity.class));

				}
			});
			holderhead.info_newsimg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, NewsActivity.class);
					mContext.startActivity(intent);

				}
			});
			break;
		case 1: // A类型的
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.main_news_infor_item,
						null);
				holder.acontimg = (RecyclableImageView) convertView
						.findViewById(R.id.infor_contimg);
				holder.txt_middtext = (TextView) convertView
						.findViewById(R.id.infor_middtext);
				holder.headtile = (TextView) convertView
						.findViewById(R.id.infor_headtile);
				holder.leftname = (TextView) convertView
						.findViewById(R.id.infor_leftname);
				holder.rightdate = (TextView) convertView
						.findViewById(R.id.infor_rightdate);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The tag is set on both paths so a later recycled row can recover its holder.
			convertView.setTag(holder);
			if (position >= 0) {
				Display mDisplay = ((Activity) mContext).getWindowManager()
						.getDefaultDisplay();
				int m_dispWidth = mDisplay.getWidth();
				LinearLayout.LayoutParams relapara = (LinearLayout.LayoutParams) holder.acontimg
						.getLayoutParams();
				// The image height follows the screen width. For example, a width of 1080 gives
				// 1080 × 0.55 − 54 = 540.
				relapara.height = (int) (m_dispWidth * 0.55f - 54f);
				holder.acontimg.setLayoutParams(relapara);

				Log.d("pos", position + ""
						+ DI.getData().content);
				// Picks the field layout for this post. Type 1 shows image, body text and title;
				// type 0 shows text and title with a count; type 2 shows only a merged headline;
				// type 3 shows an image and a title with a count.
				switch (DI.getData().type) {
				case 1:
					holder.acontimg.setVisibility(View.VISIBLE);
					holder.txt_middtext.setVisibility(View.VISIBLE);
					ImagerLoaderUtil.getInstance(mContext).displayMyImage(
							DI.getData().ImagePath, holder.acontimg,
							R.drawable.loadin);
					// Unescapes before parsing. "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>", which
					// fromHtml renders as bold x. Dropping "amp;" turns "&amp;" into "&".
					String sourcec = DI.getData().getcontent()
							.replace("&lt;", "<").replace("&gt;", ">")
							.replace("amp;", "");
					Spanned textc = Html.fromHtml(sourcec);
					holder.txt_middtext.setText(textc);

					String sourcec1 = DI.getData().title.replace("&lt;", "<")
							.replace("&gt;", ">").replace("amp;", "")
							.replace("【", "");
					Spanned textc1 = Html.fromHtml(sourcec1);
					holder.headtile.setText("  " + textc1);
					holder.leftname.setText(DI.getData().username);
					holder.rightdate.setText(DI.getData().timeStr);
					break;

				case 0:
					holder.txt_middtext.setVisibility(View.VISIBLE);
					// Clears any bitmap left from a recycled row before hiding the image.
					holder.acontimg.setImageBitmap(null);
					holder.acontimg.setVisibility(View.GONE);

					String source = DI.getData().getcontent()
							.replace("&lt;", "<").replace("&gt;", ">")
							.replace("amp;", "");
					Spanned text = Html.fromHtml(source);
					holder.txt_middtext.setText(text);

					String sourcec4 = DI.getData().title.replace("&lt;", "<")
							.replace("&gt;", ">").replace("amp;", "")
							.replace("【", "");
					Spanned textc4 = Html.fromHtml(sourcec4);
					// The post count is appended in parentheses after the title, followed by the
					// "篇" suffix.
					holder.headtile.setText("  " + textc4 + "("
							+ DI.getData().count + "篇)");
					holder.leftname.setText(DI.getData().username);
					holder.rightdate.setText(DI.getData().timeStr);
					break;

				case 2:
					holder.txt_middtext.setVisibility(View.VISIBLE);
					holder.acontimg.setImageBitmap(null);
					holder.acontimg.setVisibility(View.GONE);

					// Title and body are joined into one HTML string shown as the headline. The
					// body text view is hidden, so only the headline, name and time remain.
					String sourcee = DI.getData().title.replace("&lt;", "<")
							.replace("&gt;", ">").replace("amp;", "")
							.replace("【", "")
							+ DI.getData().getcontent().replace("&lt;", "<")
									.replace("&gt;", ">").replace("amp;", "");
					Spanned texte = Html.fromHtml(sourcee);
					holder.txt_middtext.setVisibility(View.GONE);
					holder.headtile.setText("  " + texte);
					holder.leftname.setText(DI.getData().username);
					holder.rightdate.setText(DI.getData().timeStr);
					break;

				case 3:
					holder.acontimg.setVisibility(View.VISIBLE);
					// The body text is cleared and hidden, so only the image and the title with
					// its count in parentheses are visible.
					holder.txt_middtext.setText(null);
					holder.txt_middtext.setVisibility(View.GONE);
					ImagerLoaderUtil.getInstance(mContext).displayMyImage(
							DI.getData().ImagePath, holder.acontimg,
							R.drawable.loadin);
					String sourcec3 = DI.getData().title.replace("&lt;", "<")
							.replace("&gt;", ">").replace("amp;", "")
							.replace("【", "");
					Spanned textc3 = Html.fromHtml(sourcec3);
					holder.headtile.setText("  " + textc3 + "("
							+ DI.getData().count + "张)");
					holder.leftname.setText(DI.getData().username);
					holder.rightdate.setText(DI.getData().timeStr);
					break;

				default:
					break;
				}

			}
			break;

		}

		return convertView;

	}

	class ViewHolder implements Serializable {
		RecyclableImageView acontimg;
		TextView headtile;
		TextView leftname;
		TextView rightdate;
		TextView txt_middtext;
		ImageView arowimg;
	}

	class ViewHolderhead implements Serializable {
		LinearLayout info_newsimg;
		LinearLayout info_picturesimg;
	}

}
