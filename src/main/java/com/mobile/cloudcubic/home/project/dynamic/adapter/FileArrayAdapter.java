/*
 * Shows attachments grouped by time, each group with a three-column grid of pictures and one of
 * documents, and handles taps on both. Both grids use FileArrayItemAdapter, which calls back
 * onItemClick with the grid and the tapped index, while the grid's tag holds the group position. A
 * picture tap opens a gallery over every picture of every group, starting at the tapped one. A
 * document tap opens an existing local copy, or else downloads it, asking first when not on Wi-Fi;
 * urlpath, dialog and mHandler carry state from the click into the background download.
 */
package com.mobile.cloudcubic.home.project.dynamic.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobile.cloudcubic.R;
import com.mobile.cloudcubic.home.project.dynamic.entity.ProjectPicFile;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;
import com.mobile.cloudcubic.utils.assist.NetWorkFile;
import com.mobile.cloudcubic.widget.dialog.AlertDialog;
import com.mobile.cloudcubic.widget.recyclerview.RecycleAdapter;
import com.mobile.cloudcubic.widget.recyclerview.RecyclerViewOnItemListener;
import com.mobile.cloudcubic.widget.recyclerview.SpacesItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：附件加载适配器
 */

public class FileArrayAdapter extends RecycleAdapter implements RecyclerViewOnItemListener {
    private Context mContext;
    private List<ProjectPicFile> mList;
    private ProgressDialog dialog;//文件下载进度条弹框
    /**
     * Created by setDown and used by the download thread to close the progress dialog once it
     * ends.
     */
    private Handler mHandler;
    //附件地址

    private String urlpath;

    public FileArrayAdapter(Context context, List<ProjectPicFile> mList) {
        super(context, mList);
        this.mList = mList;
        mContext = context;
        // A single dialog instance is reused for every download started from this adapter.
        dialog = new ProgressDialog(context);
    }


    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.home_project_dynamic_file_array_item, parent);
        ViewHolder itemViewHolder = new ViewHolder(view);
        return itemViewHolder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, int viewType) {
        ProjectPicFile entity = mList.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.fileTime.setText(entity.time);
        // picList and docList must be non-null; an empty list hides its grid.
        if (entity.picList.size() > 0) {
            holder.picsGrid.setVisibility(View.VISIBLE);
            // The grid's tag tells onItemClick which group the tapped cell belongs to.
            holder.picsGrid.setTag(position);
            FileArrayItemAdapter adapter = new FileArrayItemAdapter(mContext, entity.picList, holder.picsGrid);
            adapter.setIsLayoutType(false);
            adapter.setFileOnItemClickListener(this);
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            holder.picsGrid.setLayoutManager(manager);
            int spacingInPixels = 10;
            SpacesItemDecoration decoration = new SpacesItemDecoration(spacingInPixels);
            // The decoration is added only on a holder's first bind, since addItemDecoration adds
            // another on every call and spacing would pile up when the holder is reused.
            if (holder.picsDecoration == null) {
                holder.picsDecoration = decoration;
                holder.picsGrid.addItemDecoration(decoration);
            }
            holder.picsGrid.setAdapter(adapter);
        } else {
            holder.picsGrid.setVisibility(View.GONE);
        }
        if (entity.docList.size() > 0) {
            holder.fileGrid.setVisibility(View.VISIBLE);
            holder.fileGrid.setTag(position);
            FileArrayItemAdapter adapter = new FileArrayItemAdapter(mContext, entity.docList, holder.fileGrid);
            adapter.setIsLayoutType(false);
            adapter.setFileOnItemClickListener(this);
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            holder.fileGrid.setLayoutManager(manager);
            int spacingInPixels = 10;
            SpacesItemDecoration decoration = new SpacesItemDecoration(spacingInPixels);
            if (holder.fileDecoration == null) {
                holder.fileDecoration = decoration;
                holder.fileGrid.addItemDecoration(decoration);
            }
            holder.fileGrid.setAdapter(adapter);
        } else {
            holder.fileGrid.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(RecyclerView parent, int position) {
        // The grid id tells a picture tap from a document tap.
        if (parent.getId() == R.id.submit_pics_grid) {
            ArrayList<PicsItems> picsData = new ArrayList<PicsItems>();
            int parentPosition = (int) parent.getTag();
            int posi = 0;
            // All groups' pictures go into one flat list, and posi counts the pictures in groups
            // before the tapped one. For groups of 2, 3 and 4 pictures, tapping index 1 in group 2
            // gives posi 5 and a start position of 6.
            for (int i = 0; i < mList.size(); i++) {
                if(i<parentPosition) {
                    posi += mList.get(i).picList.size();
                }
                for (int k = 0; k < mList.get(i).picList.size(); k++) {
                    PicsItems entity = new PicsItems();
                    entity.setImg_url(Utils.getImageFileUrl(mList.get(i).picList.get(k).filePath));
                    entity.setTitle(mList.get(i).picList.get(k).fileName);
                    picsData.add(entity);
                }
            }
            Intent intent = new Intent();
            Bundle data = new Bundle();
            data.putInt("position", posi + position);
            data.putString("title", "文件预览");
            intent.putExtra("data", data);
            intent.putExtra("img_data", picsData);
            intent.setClass(mContext, PhotoViewActivity.class);
            mContext.startActivity(intent);
        } else {//附件预览
            // urlpath is kept in the field so the download thread reads the same address.
            urlpath = Utils.getImageFileUrl(mList.get((int)parent.getTag()).docList.get(position).filePath);
            // The saved name is the part from the last '/' on, slash included, e.g. "/b.pdf" for
            // ".../a/b.pdf".
            String saveFileName = urlpath.substring(urlpath.lastIndexOf('/'));
            String path = NetWorkFile.createDir(saveFileName);
            File file = new File(path);
            // When the file already exists locally, it is opened without downloading.
            if (Utils.fileIsExists(path)) {
                NetWorkFile.openFile(mContext, file);
            } else {
                // Off Wi-Fi the download starts only after the user confirms; cancelling starts
                // nothing.
                if (!isWifi(mContext)) {
                    new AlertDialog(mContext).builder().setTitle("流量提醒").setMsg("当前处于移动网络环境下，继续下载将产生手机流量")
                            .setCancelable(false)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    setDown();
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                    setDown();
                }
            }
        }
    }

    /**
     * 下载附件
     */
    public void setDown() {
        // mHandler is assigned before the thread starts because the thread posts to it when done.
        NetWorkFile.showDialog(dialog);
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                dialog.cancel();
                dialog.setProgress(0);
            }
        };
        loadDataThreah ldt = new loadDataThreah();
        ldt.start();
    }

    class loadDataThreah extends Thread {

        /**
         * The empty message is sent even when showPDF throws, so the dialog closes and its
         * progress resets in every case.
         */
        public void run() {

            try {
                NetWorkFile.showPDF(urlpath, mContext, dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(0);

        }
    }

    //判断当前网络类型
    private boolean isWifi(Context mContext) {
        // No active network counts as not Wi-Fi, so the mobile data prompt is shown.
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView fileTime;
        public View view;
        public RecyclerView picsGrid, fileGrid;
        /**
         * Remembered per holder so that each grid gets a spacing decoration only once.
         */
        public SpacesItemDecoration picsDecoration, fileDecoration;

        public ViewHolder(View convertView) {
            super(convertView);
            view = convertView;
            fileTime = (TextView) convertView.findViewById(R.id.submit_file_time);
            picsGrid = (RecyclerView) convertView.findViewById(R.id.submit_pics_grid);
            fileGrid = (RecyclerView) convertView.findViewById(R.id.submit_file_grid);
        }
    }
}
