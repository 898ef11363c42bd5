/*
 * Binds a list of DocuLog tracking-log entries to rows. Each row shows the author's avatar, name,
 * time and memo, an optional reply block and two image grids. getView fills a cached ViewHolder
 * and stores each grid's URL array as that grid's tag and the row position as the reply area's
 * tag. It registers the adapter itself as the listener for both. onItemClick reads the tapped
 * grid's tag back to build the PicsItems list for PhotoViewActivity, and onClick reads the
 * position tag to open AddNewLogActivity as a reply to that entry.
 */
package com.mobile.cloudcubic.home.customer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.customer.AddNewLogActivity;
import com.mobile.cloudcubic.home.customer.entity.DocuLog;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.view.CircleImageView;
import com.mobile.cloudcubic.widget.view.GridViewScroll;

import java.util.ArrayList;
import java.util.List;

public class DocuLogAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnClickListener{
	private List<DocuLog> newlog;      //数据源
	private LayoutInflater inflater;   //填充器
	private Activity mContext;         //上下文
	/**
	 * Row layout inflated in getView; it must contain every view id looked up there, or the holder
	 * gets null fields.
	 */
	private int resourceId;
	/**
	 * Image list for the viewer, rebuilt from the tapped grid's tag on each onItemClick.
	 */
	private ArrayList<PicsItems> thedatas;
	/**
	 * Passed unchanged as the id extra when opening AddNewLogActivity for a reply.
	 */
	private int projectId;

	public DocuLogAdapter(Activity context, List<DocuLog> newlog, 
			int generalpurposeItem,int projectId) {
		mContext=context;
		this.resourceId=generalpurposeItem;
		this.newlog=newlog;
		this.projectId=projectId;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return newlog.size();
	}

	@Override
	public Object getItem(int position) {
		return newlog.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DocuLog entity = (DocuLog) getItem(position);
		ViewHolder holder;
		// Only a fresh row is inflated and searched by id; a recycled row reuses the holder from
		// its tag, so every view below must be set on each call, which is why each visibility test
		// has both a visible and a gone branch.
		if (convertView == null) {
			convertView = inflater.inflate(resourceId,  null);
			holder = new ViewHolder();
			holder.imgavatars=(CircleImageView) convertView.findViewById(R.id.img_circle);
			holder.tx1 = (TextView) convertView.findViewById(R.id.text_mname);
			holder.tx2 = (TextView) convertView.findViewById(R.id.text_time);
			holder.tx3 = (TextView) convertView.findViewById(R.id.text_conten);
			holder.tx4 = (TextView) convertView.findViewById(R.id.text_nexttime);
			holder.tx5 = (TextView) convertView.findViewById(R.id.textup_conten);
			holder.tx6 = (TextView) convertView.findViewById(R.id.textup_nexttime);
			holder.huifu=(LinearLayout) convertView.findViewById(R.id.huifu_linear);
			holder.list1 = (GridViewScroll) convertView.findViewById(R.id.newdoculog_grid);
			holder.list2 = (GridViewScroll) convertView.findViewById(R.id.newdoculogup_grid);
			holder.reply_rela=(RelativeLayout) convertView.findViewById(R.id.reply_rela);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		/**头像*/
		ImagerLoaderUtil.getInstance(mContext).displayMyImage(entity.avatars, holder.imgavatars, R.drawable.userhead_portrait);
		holder.tx1.setText(entity.userName);
		holder.tx2.setText(entity.createTime);
		// A memo that starts with the reply prefix is tinted from the @ up to the full-width
		// colon. For example, for 回复@abc：ok, start is 2 and end is 6, so the span covers @abc in
		// the wuse37 color.
		if(entity.memo.indexOf("回复@") == 0){
			//内容
			SpannableStringBuilder style = new SpannableStringBuilder(entity.memo);  
			ForegroundColorSpan redSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.wuse37));  
			int start = entity.memo.indexOf("@");
			int end = entity.memo.indexOf("：");
			// 没有全角冒号时不着色
			if (end > start) {
				style.setSpan(redSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			holder.tx3.setText(style);
		}else{
			holder.tx3.setText(Utils.isContentHtml(entity.memo));  
		}
		//内容回复
		if(entity.replyMemo.length()>0){
			holder.huifu.setVisibility(View.VISIBLE);
		}else{
			holder.huifu.setVisibility(View.GONE);
		}
		holder.tx4.setText(entity.nextTrackingDate);
		holder.tx5.setText(entity.replyMemo);
		holder.tx6.setText(entity.replyNextTrackingDate);
		// The URL array is kept as the grid's tag so that onItemClick can rebuild the images from
		// the tapped grid alone. A new GalleryImageAdapter is built on each bind, with square
		// cells at 20% of DynamicView.dynamicWidth; a width of 1080 gives 216.
		if(entity.imageRows.length >0){
			holder.list1.setVisibility(View.VISIBLE);
			holder.list1.setTag(entity.imageRows);
			holder.list1.setAdapter(new GalleryImageAdapter(mContext,entity.imageRows,R.layout.home_push_subord_cardbusiness_item,
					(int)(DynamicView.dynamicWidth(mContext)*0.2),(int)(DynamicView.dynamicWidth(mContext)*0.2),R.drawable.loadin));
			holder.list1.setOnItemClickListener(this);
		}else{
			holder.list1.setVisibility(View.GONE);
		}
		// Reply images use 19% instead, so a width of 1080 gives (int) 205.2 = 205.
		if(entity.replyImageRows.length >0){
			holder.list2.setVisibility(View.VISIBLE);
			holder.list2.setTag(entity.replyImageRows);
			holder.list2.setAdapter(new GalleryImageAdapter(mContext,entity.replyImageRows,R.layout.home_push_subord_cardbusiness_item,
					(int)(DynamicView.dynamicWidth(mContext)*0.19),(int)(DynamicView.dynamicWidth(mContext)*0.19),R.drawable.loadin));
			holder.list2.setOnItemClickListener(this);
		}else{
			holder.list2.setVisibility(View.GONE);
		}
		// The row position is read back in onClick; it is reset on every bind because the view may
		// have served another row.
		holder.reply_rela.setTag(position);
		holder.reply_rela.setOnClickListener(this);
		return convertView;
	}

	/**
	 * 跟踪日志
	 * 
	 * */
	class ViewHolder {
		private CircleImageView imgavatars;
		private TextView tx1,tx2,tx3,tx4,tx5,tx6;
		private GridViewScroll list1,list2;
		private LinearLayout huifu;
		private RelativeLayout reply_rela;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Both grid branches turn the String[] tag into PicsItems in the same order, so the tapped
		// position matches the index sent to the viewer.
		switch (parent.getId()) {
		case R.id.newdoculog_grid:
			String strs[] = (String[]) parent.getTag();
			thedatas = new ArrayList<PicsItems>();
			for (int i = 0; i < strs.length; i++) {
				PicsItems ps = new PicsItems();
				// Concatenating with "" turns a null element into the text "null" rather than a
				// null URL.
				ps.setImg_url("" + strs[i]);
				thedatas.add(ps);
			}
			break;
		case R.id.newdoculogup_grid:
			String strup[] = (String[])parent.getTag();
			thedatas = new ArrayList<PicsItems>();
			for(int i=0;i<strup.length;i++){
				PicsItems ps = new PicsItems();
				ps.setImg_url("" + strup[i]);
				thedatas.add(ps);
			}
			break;
		default:
			break;
		}
	    Intent intent = new Intent(mContext, PhotoViewActivity.class);
	    Bundle data = new Bundle();
	    // The viewer receives the tapped index and a fixed title in the data bundle, and the image
	    // list under img_data.
	    data.putInt("position", position);
	    data.putString("title", "跟踪日志");
	    intent.putExtra("data", data);
	    intent.putExtra("img_data", thedatas);
	    mContext.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		Intent innt=new Intent();
		Bundle data=new Bundle();
		innt.setClass(mContext, AddNewLogActivity.class);
		data.putInt("id", projectId);
		// The clicked view's tag is the row position set in getView. It selects the entry whose
		// trackingLogId is sent as replyId, with num 2 sent alongside.
		data.putInt("replyId", newlog.get((Integer) v.getTag()).trackingLogId);
		data.putInt("num", 2);
		innt.putExtra("data", data);
		mContext.startActivity(innt);
	}
}
