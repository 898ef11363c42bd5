/*
 * Feeds a list view of DiaryItem rows drawn in two layouts chosen by each item's getItemType. Type
 * 0 builds a header of eight image buttons that each start an activity, with the sign-in and prize
 * buttons sending visitors to the login screen first. Type 1 reuses a recycled row through
 * ViewHolder and fills it from the item's getData() record, whose own type selects a text,
 * image-and-text, headline-only or album presentation. setDataSource supplies the list and
 * cleanAll empties it; neither notifies the view, so the caller must call notifyDataSetChanged
 * afterwards. The Context must be an Activity, since row layout and the login check cast it.
 */
package com.mobile.cloudcubic.fragment.adapter;

import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.entity.DiaryItem;
import com.mobile.cloudcubic.event.LuckDrawActivity;
import com.mobile.cloudcubic.event.PrizeActivity;
import com.mobile.cloudcubic.event.RedActivity;
import com.mobile.cloudcubic.event.SignActivity;
import com.mobile.cloudcubic.information.DecorationDiary;
import com.mobile.cloudcubic.information.MapImageStaggeredActivity;
import com.mobile.cloudcubic.information.NewsActivity;
import com.mobile.cloudcubic.information.QuizKnowLedgeActivity;
import com.mobile.cloudcubic.login.activity.DecorateLoginActivity;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.RecyclableImageView;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsMationAdapter extends BaseAdapter {
	private static String tag="HolderAdapter";
	private ArrayList<DiaryItem> DI;
	private LayoutInflater mInflater;
	private Context mContext;
	public static final String SER_KEY = "maininfo";
	/**
	 * Reported by getViewTypeCount; every value returned by getItemType must lie in 0..3, or the
	 * list view's recycler rejects it.
	 */
	private final int MEX_ITEM_TYPE  = 4;
	private Context Context;
	public NewsMationAdapter(Context context) {
		this.mContext=context;
		mInflater = LayoutInflater.from(context);
		DI = new ArrayList<DiaryItem>();
	}

	@Override
	public int getCount() {
		return DI.size();
	}
	
	/**
	 * Uses the BaseAdapter default of 0 only when the stored item is null; otherwise the item's
	 * own type decides which recycled views the list hands back to getView.
	 */
	public int getItemViewType(int position) {
		int type = super.getItemViewType(position);
		DiaryItem item=DI.get(position);
		if (item!=null) {
			type = item.getItemType();
		}
		
		return type;
	}

	public DiaryItem getItem(int position) {
		return DI.get(position);
	}

	/**
	 * Reads from whichever list is passed in, not necessarily the field; getView passes this.DI.
	 */
	public DiaryItem getDIItem(int position,ArrayList<DiaryItem> DI) {
		 return DI.get(position);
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
	 * Keeps the caller's list by reference, so later changes the caller makes to it show up here,
	 * and cleanAll empties the caller's list too.
	 */
	public void setDataSource(ArrayList<DiaryItem> DI) {
		this.DI = DI;
	}

	public void cleanAll() {
		this.DI.clear();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parentView) {
		// This local DI shadows the field from here on, so every DI.getData() below refers to this
		// row's item.
		final DiaryItem DI = getDIItem(position, this.DI);
		int viewtype = DI.getItemType();
		switch (viewtype) {
		case 0:
			// The header is inflated fresh on each call and convertView is not reused, so all
			// eight click listeners are rebuilt every time the header is drawn.
			convertView = mInflater.inflate(R.layout.main_news_cloud_head, null);
			ViewHolderhead holderhead=new ViewHolderhead();
			holderhead.info_diaryimg=(ImageView)convertView.findViewById(R.id.info_diary);
			holderhead.info_picturesimg=(ImageView)convertView.findViewById(R.id.info_pictures);
			holderhead.info_newsimg=(ImageView)convertView.findViewById(R.id.info_news);
			holderhead.info_knowledgeimg=(ImageView)convertView.findViewById(R.id.info_knowledge);
			holderhead.info_red=(ImageView)convertView.findViewById(R.id.red_diary);
			holderhead.info_luck=(ImageView)convertView.findViewById(R.id.luckdraw_pictures);
			holderhead.info_sign=(ImageView)convertView.findViewById(R.id.sgin_news);
			holderhead.info_prize=(ImageView)convertView.findViewById(R.id.prize_knowledge);
			holderhead.info_diaryimg.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(NewsMationAdapter.this.mContext, DecorationDiary.class);
					mContext.startActivity(intent);
				}
			});
			holderhead.info_picturesimg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, MapImageStaggeredActivity.class));
				}
			});
			holderhead.info_newsimg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(NewsMationAdapter.this.mContext, NewsActivity.class);
					mContext.startActivity(intent);
				}
			});
			holderhead.info_knowledgeimg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// QuizKnowLedgeActivity receives its title and three tab labels in a Bundle
					// stored under the "data" extra.
					Intent intt = new Intent(mContext, QuizKnowLedgeActivity.class);
					Bundle data = new Bundle();
					data.putString("title", "知识问答");
					data.putString("left", "最新提问");
					data.putString("center", "等待回答");
					data.putString("right", "我的问答");
					intt.putExtra("data", data);
					mContext.startActivity(intt);
				}
			});
			holderhead.info_red.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(v.getContext(), RedActivity.class);
					mContext.startActivity(intent);
				}
			});
			holderhead.info_luck.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intt = new Intent(v.getContext(), LuckDrawActivity.class);
					mContext.startActivity(intt);
				}
			});
			holderhead.info_sign.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The Activity cast requires mContext to be an Activity. Visitors get
					// Utils.loginError set to 5 before the login screen opens; registered users go
					// straight to SignActivity.
					if(!Utils.isUser((Activity) mContext)){
						//游客模式
						Utils.loginError = 5;
						mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
					}else{
						Intent intentt=new Intent(v.getContext(), SignActivity.class);
				   		mContext.startActivity(intentt);
					}
				}
			});
			holderhead.info_prize.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same visitor check as the sign-in button, leading to PrizeActivity for
					// registered users.
					if(!Utils.isUser((Activity) mContext)){
						//游客模式
						Utils.loginError = 5;
						mContext.startActivity(new Intent(v.getContext(), DecorateLoginActivity.class));
					}else{
						Intent intet=new Intent(v.getContext(), PrizeActivity.class);
				   		mContext.startActivity(intet);
					}
				}
			});
			break;
		case 1:
			ViewHolder holder;
			// Fresh rows look up their views once; recycled rows take the holder stored in the
			// tag, and the setTag below writes it back either way.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.main_news_infor_item, null);
				holder.acontimg = (RecyclableImageView) convertView.findViewById(R.id.infor_contimg);
				holder.txt_middtext = (TextView) convertView.findViewById(R.id.infor_middtext);
				holder.headtile=(TextView)convertView.findViewById(R.id.infor_headtile);
				holder.leftname=(TextView)convertView.findViewById(R.id.infor_leftname);
				holder.rightdate=(TextView)convertView.findViewById(R.id.infor_rightdate);
			}
			else {
				holder = (ViewHolder) convertView.getTag();
			}
			convertView.setTag(holder);
			if(position>=0){
				// The image height follows the display width: at 1080 pixels wide it becomes
				// (int)(1080 * 0.55 - 54) = 540. It is set before the content type is known, so
				// the hidden images of types 0 and 2 get it as well.
				int m_dispWidth=((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();
				LinearLayout.LayoutParams relapara =(LinearLayout.LayoutParams) holder.acontimg.getLayoutParams();
				relapara.height=(int)(m_dispWidth * 0.55F - 54f);				
				holder.acontimg.setLayoutParams(relapara);	
			Log.d("pos", position+"" +DI.getData().content);			
				// The record's own type picks the presentation; a type outside 0..3 matches no
				// case and leaves the recycled row showing the previous item's text and image.
				switch (DI.getData().type) {
				case 0://文字
					String source;
					
					holder.txt_middtext.setVisibility(View.VISIBLE);
					// Clearing the bitmap keeps a recycled row from holding an image loaded for
					// another item.
					holder.acontimg.setImageBitmap(null);
					holder.acontimg.setVisibility(View.GONE);
					// Entities are unescaped before Html.fromHtml renders the tags. For example,
					// "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>" and shows a bold x, and removing
					// "amp;" turns "&amp;" into "&".
					source = DI.getData().getcontent().replace("&lt;", "<").replace("&gt;", ">").replace("amp;","");
					Spanned text = Html.fromHtml(source);
					holder.txt_middtext.setText(text);
					String sourcec4;
					 
					// Only the opening bracket is stripped, so "【Kitchen】" becomes "Kitchen】". The
					// headline then gets two leading spaces and the count in parentheses.
					sourcec4 = DI.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;","").replace("【", "");
					Spanned textc4 = Html.fromHtml(sourcec4);
					holder.headtile.setText("  "+textc4+"("+DI.getData().count+"篇)");
					holder.leftname.setText(DI.getData().username);
					holder.rightdate.setText(DI.getData().timeStr);
						break;
				case 1://图文
					holder.acontimg.setVisibility(View.VISIBLE);
					holder.txt_middtext.setVisibility(View.VISIBLE);
					// The image at ImagePath is loaded into the row through the shared
					// ImagerLoaderUtil instance, with R.drawable.loadin as the third argument.
					ImagerLoaderUtil.getInstance(mContext).displayMyImage(DI.getData().ImagePath, holder.acontimg,R.drawable.loadin);
					String sourcec = DI.getData().getcontent().replace("&lt;", "<").replace("&gt;", ">").replace("amp;","");
					Spanned textc = Html.fromHtml(sourcec);
					holder.txt_middtext.setText(textc);
					String sourcec1;
					sourcec1 = DI.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;","").replace("【", "");
					Spanned textc1 = Html.fromHtml(sourcec1);
					holder.headtile.setText("  "+textc1);
					holder.leftname.setText(DI.getData().username);
					holder.rightdate.setText(DI.getData().timeStr);
						break;
				case 2:
					String sourcee;
					holder.txt_middtext.setVisibility(View.VISIBLE);
					holder.acontimg.setImageBitmap(null);
					holder.acontimg.setVisibility(View.GONE);
				// Title and content are unescaped separately and joined into one headline, which
				// is why the body text view is hidden just below even though it was made visible
				// above.
				sourcee = DI.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;","").replace("【", "")+(DI.getData().getcontent().replace("&lt;", "<").replace("&gt;", ">").replace("amp;",""));
				Spanned texte = Html.fromHtml(sourcee);
				holder.txt_middtext.setVisibility(View.GONE);
				holder.headtile.setText("  "+texte);
				holder.leftname.setText(DI.getData().username);
				holder.rightdate.setText(DI.getData().timeStr);
				break;
				case 3://相册
					holder.acontimg.setVisibility(View.VISIBLE);
					// Albums show only the picture and the headline; the body text is cleared so a
					// recycled row keeps none of the previous item's text.
					holder.txt_middtext.setText(null);
					holder.txt_middtext.setVisibility(View.GONE);
					ImagerLoaderUtil.getInstance(mContext).displayMyImage(DI.getData().ImagePath, holder.acontimg,R.drawable.loadin);
					String sourcec3;
					 
					sourcec3 = DI.getData().title.replace("&lt;", "<").replace("&gt;", ">").replace("amp;","").replace("【", "");
					Spanned textc3 = Html.fromHtml(sourcec3);
					// The photo count follows the title in parentheses, with its own unit suffix.
					holder.headtile.setText("  "+textc3+"("+DI.getData().count+"张)");
					holder.leftname.setText(DI.getData().username);
					holder.rightdate.setText(DI.getData().timeStr);
						break;
				}
			}
			break;
		default:
			break;
		}
		return convertView;
	}
	class ViewHolder implements Serializable {
		public RecyclableImageView acontimg;
		public ImageView arowimg;
		public TextView txt_middtext;
		public TextView headtile;
		public TextView leftname;
		public TextView rightdate;
	}
	/**
	 * Built only for the header row and never stored as a tag, so its fields last just for one
	 * getView call.
	 */
	class ViewHolderhead implements Serializable{
		public ImageView info_diaryimg;
		public ImageView info_picturesimg;
		public ImageView info_newsimg;
		public ImageView info_knowledgeimg;
		public ImageView info_newsbtn;
		public ImageView info_red;
		public ImageView info_luck;
		public ImageView info_sign;
		public ImageView info_prize;
	}
}
