/*
 * Binds each QuoteBook to a card with its name, time and status. When the book's count is
 * non-zero, the card also shows two nested three-column grids for image and PDF attachments, a
 * total and a details link. The row position is stored as the tag of each grid and of the details
 * text, and this adapter is the click listener for all of them, so onItemClick and onClick read
 * that tag back to find the QuoteBook in the shared list. Grid taps hand the tapped file to
 * FileLoaderUtil; a details tap starts QuoteBookDetailsActivity with the book's id.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewOnItemListener;

import java.util.ArrayList;
import java.util.List;

public class QuoteBookAdapter extends RecycleAdapter implements RecyclerViewOnItemListener{
	/**
	 * Same list object the activity refills, so new data appears once the activity calls
	 * notifyDataSetChanged.
	 */
	private List<QuoteBook> material;
	private Context mContext;
	private ArrayList<PicsItems> thedatas;//图片列表
	public QuoteBookAdapter(Context context, List<QuoteBook> list) {
		super(context, list);
		this.material = list;
		mContext = context;
	}

	@Override
	protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
		View view = inflate(R.layout.home_project_quotebook_quote_item, parent);
		ViewHolder itemViewHolder = new ViewHolder(view);
		return itemViewHolder;
	}

	@Override
	protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
		ViewHolder holder = (ViewHolder) viewHolder;
		QuoteBook entity = material.get(position);
		holder.quotename.setText(entity.getName());
		holder.statustime.setText(entity.getCreateTime()+"   "+entity.getStatusStr());
		
		// The choice rests on the server's count, not on the attachment list sizes; a non-zero
		// count with both lists empty hides both grids but still shows the total and details link.
		if(entity.getCount()==0){
			holder.nocontent.setVisibility(View.VISIBLE);
			holder.attac_grid.setVisibility(View.GONE);
			holder.pdf_grid.setVisibility(View.GONE);
			holder.seek_find.setVisibility(View.GONE);
			holder.sumcount.setVisibility(View.GONE);
			holder.quotexian.setVisibility(View.GONE);
		}else{
			holder.nocontent.setVisibility(View.GONE);
			if(entity.getAttachment().size()!=0){
				holder.attac_grid.setVisibility(View.VISIBLE);
				// Holders are recycled, so the tag is set again on every bind; onItemClick relies
				// on it to pick the right QuoteBook.
				holder.attac_grid.setTag(position);
				QuoteGalleryAdapter adapter = new QuoteGalleryAdapter(mContext, entity.getAttachment(),holder.attac_grid);
 				adapter.setIsLayoutType(false);
 				adapter.setFileOnItemClickListener(this);
 				
 				//网格布局
 				GridLayoutManager manager  = new GridLayoutManager(context,3);
 				holder.attac_grid.setLayoutManager(manager);
 				holder.attac_grid.setAdapter(adapter);
			}else{
				holder.attac_grid.setVisibility(View.GONE);
			}
			
			if(entity.getPdfment().size()!=0){
				holder.pdf_grid.setVisibility(View.VISIBLE);
				holder.pdf_grid.setTag(position);
				QuoteGalleryAdapter mAdapter = new QuoteGalleryAdapter(mContext, entity.getPdfment(),holder.pdf_grid);
 				mAdapter.setIsLayoutType(false);
 				mAdapter.setFileOnItemClickListener(this);
 				//网格布局
 				GridLayoutManager pdfmanager  = new GridLayoutManager(context,3);
 				holder.pdf_grid.setLayoutManager(pdfmanager);
 				holder.pdf_grid.setAdapter(mAdapter);
			}else{
				holder.pdf_grid.setVisibility(View.GONE);
			}
			
			holder.seek_find.setVisibility(View.VISIBLE);
			holder.sumcount.setVisibility(View.VISIBLE);
			holder.quotexian.setVisibility(View.VISIBLE);
			// For example, a count of 5 shows "共5个".
			holder.sumcount.setText("共"+entity.getCount()+"个");
			// Read back in onClick to find the book whose details to open.
			holder.seek_find.setTag(position);
			holder.seek_find.setOnClickListener(this);
		}
	}
	
	class ViewHolder extends RecyclerView.ViewHolder {
		public TextView quotename;
		public TextView statustime;
		public TextView nocontent;
		public RecyclerView attac_grid;
		public RecyclerView pdf_grid;
		public View quotexian;
		public TextView sumcount;
		public TextView seek_find;
		public View view;
		
		public ViewHolder(View convertView) {
			super(convertView);
			view = convertView;
			
			quotename = (TextView) convertView.findViewById(R.id.quotename);
			statustime = (TextView) convertView.findViewById(R.id.statustime);
			attac_grid = (RecyclerView) convertView.findViewById(R.id.attac_grid);
			pdf_grid = (RecyclerView) convertView.findViewById(R.id.pdf_grid);
			nocontent = (TextView) convertView.findViewById(R.id.nocontent);
			quotexian = convertView.findViewById(R.id.quotexian);
			sumcount = (TextView) convertView.findViewById(R.id.sumcount);
			seek_find = (TextView) convertView.findViewById(R.id.seek_find);
			
			// Runs once per holder, and the cast requires mContext to be an Activity. Both grids
			// get width 95.5% and height 30% of DynamicView.dynamicWidth; with a width of 1080
			// that is 1031 by 324. The two grids share this one params object.
			LinearLayout.LayoutParams paran = (LinearLayout.LayoutParams) attac_grid.getLayoutParams();
			paran.width = (int)(DynamicView.dynamicWidth((Activity)mContext)*0.955);
			paran.height = (int)(DynamicView.dynamicWidth((Activity)mContext)*0.3);
			attac_grid.setLayoutParams(paran);
			pdf_grid.setLayoutParams(paran);
			
			// The empty text gets 94.5% by 30% of the same width, e.g. 1020 by 324 at 1080.
			DynamicView.dynamicSizeLinear((int)(DynamicView.dynamicWidth((Activity)mContext)*0.945), (int)(DynamicView.dynamicWidth((Activity)mContext)*0.3), nocontent);//暂无记录
		}
	}
	
	//grid控件点击事件
	@Override
	public void onItemClick(RecyclerView parent, int position) {
		// The grid's tag gives the book; the grid's id decides between its image list and its PDF
		// list. position is the tapped index within that list and is passed on as the starting
		// file.
		QuoteBook entity = material.get((Integer) parent.getTag());
		
		if(parent.getId() == R.id.attac_grid){//图片
			ArrayList<FileProjectDynamic> mList = new ArrayList<FileProjectDynamic>();
 			for(int i =0;i<entity.getAttachment().size();i++){
 				FileProjectDynamic entity1  = new FileProjectDynamic();
 				// Stored paths are turned into full URLs before being handed to the file loader.
 				entity1.url = Utils.getImageFileUrl(entity.getAttachment().get(i).getImagePath());
 				mList.add(entity1);
 			}
 			FileLoaderUtil.getInstance(mContext).mFindFile(mList, position,"报价图");
		}else{//文件
			ArrayList<FileProjectDynamic> mList = new ArrayList<FileProjectDynamic>();
 			for(int i =0;i<entity.getPdfment().size();i++){
 				FileProjectDynamic entity1  = new FileProjectDynamic();
 				entity1.url = Utils.getImageFileUrl(entity.getPdfment().get(i).getImagePath());
 				mList.add(entity1);
 			}
 			FileLoaderUtil.getInstance(mContext).mFindFile(mList, position,"报价图");
		}
	}
	
	//查看详情
	@Override
	public void onClick(View v) {
		// The extras use the same "data" bundle with an int "id" that QuoteBookDetailsActivity
		// reads in onCreate.
		QuoteBook entity = material.get((Integer) v.getTag());
		Intent intt=new Intent(mContext, QuoteBookDetailsActivity.class);
		Bundle data = new Bundle();
		data.putInt("id", entity.getId());
		intt.putExtra("data", data);
		mContext.startActivity(intt);
	}
}
