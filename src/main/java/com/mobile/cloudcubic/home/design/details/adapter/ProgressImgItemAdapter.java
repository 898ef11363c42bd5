/*
 * Shows an attachment grid in which an entry with fileType 1 is an add tile and any other entry is
 * an uploaded file. Each image view carries its position as a tag, and the one onClick handler
 * branches on the tapped entry. The add tile starts WaterMarkImagesSelectorActivity for result
 * with request code 732. A file opens an action sheet to delete it through a GET request or to
 * preview the files. The hosting Activity must handle result 732 and implement HttpManagerIn to
 * receive the delete response under code 20872.
 */
package com.mobile.cloudcubic.home.design.details.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.network.HttpCilentManager;
import com.mobile.cloudcubic.network.HttpManagerIn;
import com.mobile.cloudcubic.utils.DynamicView;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.FileLoaderUtil;
import com.mobile.cloudcubic.utils.assist.ImageFileIconUtils;
import com.mobile.cloudcubic.utils.assist.ImagerLoaderUtil;
import com.mobile.cloudcubic.widget.dialog.ActionSheetDialog;
import com.squareup.picasso.Picasso;
import com.zfdang.multiple_images_selector.WaterMarkImagesSelectorActivity;

import java.util.ArrayList;
import java.util.List;

public class ProgressImgItemAdapter extends RecyclerView.Adapter<ProgressImgItemAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    /**
     * Typed as Activity because the adapter needs startActivityForResult and casts it to
     * HttpManagerIn.
     */
    private Activity context;
    private List<FileProjectDynamic> mList;
    private LayoutInflater inflater;

    public ProgressImgItemAdapter(Activity context, List<FileProjectDynamic> mList) {
        this.mList = mList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.home_push_decoration_companydetails_indivgridimg_item, null));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The tag is refreshed on every bind so a reused holder points at its current position.
        holder.imageView.setTag(position);
        holder.imageView.setOnClickListener(this);
        holder.imageView.setOnLongClickListener(this);
        // A null url shows the default project placeholder. An add tile shows the fixed add icon,
        // and any other file gets an icon chosen from its url.
        if (mList.get(position).url == null) {
            ImagerLoaderUtil.getInstance(context).displayMyImage(mList.get(position).url, holder.imageView, R.drawable.defaultproject);
        } else {
            if (mList.get(position).fileType == 1) {//添加文件
                Picasso.with(context).load(R.mipmap.icon_adjunction_nor).into(holder.imageView);
            } else {
                ImageFileIconUtils.mImageViewMainIcon(context, mList.get(position).url, holder.imageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View convertView) {
            super(convertView);
            imageView = (ImageView) convertView.findViewById(R.id.indiv_img);
            // Three tiles share the width from DynamicView.dynamicWidth, less 10dp and two 5dp
            // gaps. For example, 1080px at 3px per dp gives (1080 - 30 - 30) / 3 = 340px per
            // square tile.
            int imgWidth = (DynamicView.dynamicWidth(context) - Utils.dip2px(context, 10) - Utils.dip2px(context, 5) * 2) / 3;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            // Right and bottom margins of 5dp space the tiles apart.
            params.rightMargin = Utils.dip2px(context, 5);
            params.bottomMargin = Utils.dip2px(context, 5);
            imageView.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View view) {
        // Declared final so the action sheet callbacks below can use the position captured at tap
        // time.
        final int parentPosition = (int) view.getTag();
        if (mList.get(parentPosition).fileType == 1) {//添加文件
            Intent intent = new Intent(context, WaterMarkImagesSelectorActivity.class);
            // The selector allows at most 9 images, a minimum size of 100000, the camera option
            // and an empty initial selection.
            intent.putExtra("selector_max_image_number", 9);
            intent.putExtra("selector_min_image_size", 100000);
            intent.putExtra("selector_show_camera", true);
            intent.putStringArrayListExtra("selector_initial_selected_list", new ArrayList<String>());
            context.startActivityForResult(intent, 732);
        } else {
            new ActionSheetDialog(context).builder()
                    .setTitle("选择的照片").setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Red,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Sends the tapped entry's id with request code 20872. The
                                    // response goes to the context cast to HttpManagerIn, and
                                    // mList is not changed here.
                                    HttpCilentManager.getInstance().volleyRequest_GET("/mobileHandle/designphase/designSchemeHandle.ashx?action=deleteattach&id=" + mList.get(parentPosition).id, 20872, (HttpManagerIn) context);
                                }
                            }).addSheetItem("预览", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Add tiles are filtered out so only real files are passed to
                                    // the preview loader.
                                    List<FileProjectDynamic> mFileList = new ArrayList<FileProjectDynamic>();
                                    for (int i = 0; i < mList.size(); i++) {
                                        if (mList.get(i).fileType != 1) {//不是添加文件
                                            mFileList.add(mList.get(i));
                                        }
                                    }
                                    FileLoaderUtil.getInstance(context).mFindFile(mFileList, parentPosition, "文件预览");
                                }
                            }).show();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        int parentPosition = (int) view.getTag();
        if (mList.get(parentPosition).fileType == 1) {//添加文件

        }
        // Returning false leaves the long press unconsumed, so the view's own click handling still
        // runs when the finger lifts.
        return false;
    }
}
