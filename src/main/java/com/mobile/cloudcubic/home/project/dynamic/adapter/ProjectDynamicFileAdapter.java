/*
 * Feeds a RecyclerView with the files of a project dynamic. An entry whose own files list is
 * non-empty becomes a nested three-column grid backed by DynamicFileChildItemAdapter, and every
 * other entry becomes a single file row. getItemViewType makes that choice, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder fills it. A single file row shows a type icon
 * and its name and size, and a tap hands the whole list and the position to FileUtils.disposeFile.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.utils.FileUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.recyclerview.SpacesItemDecoration;

import java.util.List;

public class ProjectDynamicFileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

	private List<FileProjectDynamic> files;
	/**
	 * The constructor casts its Context to Activity, so a non-Activity context fails with
	 * ClassCastException.
	 */
	private Activity context;
	/**
	 * These are the only two values getItemViewType returns, so onCreateViewHolder never leaves
	 * the holder null.
	 */
	private int TYPE_ITEM = 0,TYPE_GRIDITEM = 1;
	public ProjectDynamicFileAdapter(Context context, List<FileProjectDynamic> files) {
		this.context = (Activity) context;
		this.files = files;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		if(viewType == TYPE_ITEM){
			holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_project_dynamic_file_item, parent, false));
		}else if(viewType == TYPE_GRIDITEM){
			holder = new ViewGridHolder(LayoutInflater.from(context).inflate(R.layout.home_project_dynamic_file_child_item, parent, false));
		}
		return holder;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holderr,int position) {
		FileProjectDynamic bean = files.get(position);
		if(getItemViewType(position) == TYPE_ITEM){
			ViewHolder holder = (ViewHolder) holderr;
			int fileType = bean.fileType;
			// Type 1 loads the image from its URL with a placeholder, and types 2 to 7 use fixed
			// icons. Any other value clears the image so a recycled row does not keep the previous
			// file's icon.
			switch (fileType) {
			case 1://图片
				ImagerLoaderUtil.getInstance(context).displayMyImage(bean.url, holder.iv,R.mipmap.icon_upload_pictures_nor);
				break;
			case 2:
				holder.iv.setImageResource(R.drawable.icon_pdf_nor);
				break;
			case 3:
				holder.iv.setImageResource(R.drawable.icon_ppt_nor);
				break;
			case 4:
				holder.iv.setImageResource(R.drawable.icon_word_nor);
				break;
			case 5:
				holder.iv.setImageResource(R.drawable.icon_excel_nor);
				break;
			case 6:
				holder.iv.setImageResource(R.mipmap.icon_cad_nor);
				break;
			case 7:
				holder.iv.setImageResource(R.mipmap.icon_html_nor);
				break;
			default:
				holder.iv.setImageDrawable(null);
				break;
			}
			
			holder.fileName.setText(bean.fileName);
			holder.fileSize.setText(bean.size);
			// The position tag is how onClick finds which entry to pass to FileUtils.
			holder.itemView.setTag(position);
			holder.itemView.setOnClickListener(this);
		}else{
			final ViewGridHolder gridholder = (ViewGridHolder) holderr;
			// A new layout manager is built on every bind. Vertical scrolling is disabled so the
			// inner grid sizes to its content and leaves scrolling to the outer list.
			GridLayoutManager manager = new GridLayoutManager(context, 3) {
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			};
			gridholder.grid.setLayoutManager((manager));
			// A fresh child adapter is bound every time, so the grid always reflects this entry's
			// own files.
			gridholder.grid.setAdapter(new DynamicFileChildItemAdapter(context, bean.files));
			gridholder.grid.setTag(position);
		}

	}

	@Override
	public int getItemCount() {
		return files == null ? 0 : files.size();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A null or empty files list gives a single file row, and one or more nested files give
		// the grid row.
		return files.get(position).files == null ? TYPE_ITEM : files.get(position).files.size() > 0 ?  TYPE_GRIDITEM : TYPE_ITEM;
	}
	
	
	class ViewHolder  extends RecyclerView.ViewHolder{
		public ImageView iv;
		public TextView fileName,fileSize;
		public View itemView;
		public ViewHolder(View convertView) {
			super(convertView);
			iv = (ImageView) convertView.findViewById(R.id.file_project_dynamic_child);
			fileName = (TextView) convertView.findViewById(R.id.filename_project_dynamic_child);
			fileSize = (TextView) convertView.findViewById(R.id.filesize_project_dynamic_child);
			itemView = convertView.findViewById(R.id.item_click_project_dynamic);
			int	screenW = context.getResources().getDisplayMetrics().widthPixels;
			int left = (int) context.getResources().getDimension(R.dimen.grid_left);
			int right = (int) context.getResources().getDimension(R.dimen.grid_right);
			int padingCount = (int) context.getResources().getDimension(R.dimen.grid_h);
			int followUpW = (int) context.getResources().getDimension(R.dimen.follow_up_w);
			// Four square icons share the width left after the margins and paddings. For example,
			// a 1080 px screen with followUpW 100, left 20, right 20 and padding 10 gives (1080 -
			// 100 - 20 - 20 - 20) / 4 = 230 px.
			int imgWidth = (screenW - followUpW - left - right -(padingCount * 2 ))/4;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, imgWidth);
			iv.setLayoutParams(params);
		}
		
	}
	
	class ViewGridHolder  extends RecyclerView.ViewHolder{
		public RecyclerView grid;
		public ViewGridHolder(View convertView) {
			super(convertView);
			grid = (RecyclerView) convertView.findViewById(R.id.submit_pics_grid);
			// The decoration is added when the holder is created, not on bind, so spacing does not
			// pile up when the holder is reused.
			SpacesItemDecoration decoration = new SpacesItemDecoration(10);
			grid.addItemDecoration(decoration);
		}
		
	}
	@Override
	public void onClick(View v) {
		int position;
		switch (v.getId()) {
		case R.id.item_click_project_dynamic:
			position = (int) v.getTag();
			// Receives the full list, not just the tapped entry, together with the tapped
			// position.
			FileUtils.getInstance().disposeFile(context,files,position);//统一文件处理
			break;
		}
	}
}
