/*
 * Opens an attached file from a list, either in the photo viewer or as a downloaded local file. A
 * single shared instance holds the context, a ProgressDialog, a Handler and the current URL.
 * mFindFile and mEvenTheMap store the URL and, when a document is not already on disk, show the
 * dialog and start a loadDataThreah. That thread downloads through NetWorkFile.showPDF using the
 * same URL, context and dialog fields, then posts to the Handler, which closes the dialog and
 * resets its progress. Image URLs instead go straight to PhotoViewActivity with the image list and
 * a start index.
 */
package com.mobile.cloudcubic.utils.assist;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.mobile.cloudcubic.home.project.dynamic.bean.FileProjectDynamic;
import com.mobile.cloudcubic.home.project.dynamic.bean.RemarkBean;
import com.mobile.cloudcubic.photo.PhotoViewActivity;
import com.mobile.cloudcubic.photo.entity.PicsItems;
import com.mobile.cloudcubic.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载文件公共类封装
 *
 */
public class FileLoaderUtil {


    private Context context;

    private static FileLoaderUtil imagerLoaderUtil;

    private Handler mHandler;//下载结束后关闭进度条
    private ProgressDialog dialog; //ProgressDialog
    /**
     * Read by the download thread when it runs, so it holds whatever URL the latest call stored.
     */
    private String urlpath; //下载地址

    private FileLoaderUtil(Context context) {
        this.context = context;
    }

    /***
     * @param context mContext context
     * @return
     */
    public static synchronized FileLoaderUtil getInstance(Context context) {
        // Single shared instance. It is rebuilt whenever a different context is passed, so it
        // always works with the caller's context.
        if (imagerLoaderUtil == null || imagerLoaderUtil.context != context) {
            imagerLoaderUtil = new FileLoaderUtil(context);
            // The progress dialog is created with each new instance, tied to its context.
            imagerLoaderUtil.initFileHanderProgressDialog();
        }
        return imagerLoaderUtil;
    }

    /**
     * 文件查看与下载
     *
     * @param files
     * @param position
     */
    public void mFindFile(List<FileProjectDynamic> files, int position, String title) {
        PicsItems entity = null;

        // The file kind is chosen by substring tests on the converted URL rather than by its
        // ending, so "a.docx" takes the document branch through ".doc".
        urlpath = Utils.getImageFileUrl(files.get(position).url);
        if (urlpath.contains(".pdf") || urlpath.contains(".doc") || urlpath.contains(".xls") || urlpath.contains(".ppt") || urlpath.contains(".dwg") || urlpath.contains(".html")) {
            loadDataThreah ldt = null;
            // The local path is built from the last path segment including its leading slash; a
            // file already at that path is opened directly with no download.
            String path = NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/')));
            if (Utils.fileIsExists(path)) {
                NetWorkFile.openFile(context, new File(path));
            } else {
                // Dismisses the dialog before NetWorkFile shows it again; a failure to show it is
                // only logged, so the download still starts.
                if (dialog != null && context != null) {
                    dialog.dismiss();
                    try {
                        NetWorkFile.showDialog(dialog);
                    } catch (Exception ep) {
                        Log.d("FileLoader", ep.toString());
                    }
                }
                // The no-argument Handler binds to the calling thread's Looper, so this method
                // must run on a thread that has one, normally the main thread.
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (dialog != null && context != null) {
                            dialog.cancel();
                            dialog.setProgress(0);
                        }
                    }
                };
                ldt = new loadDataThreah();
                ldt.start();
            }
        } else if (urlpath.contains(".png") || urlpath.contains(".jpg") || urlpath.contains(".bmp") || urlpath.contains(".pcx") || urlpath.contains(".tiff") || urlpath.contains(".gif")) {
            // The viewer list holds only the image entries from files, so its index differs from
            // position; for example files [a.pdf, b.jpg, c.png] with position 2 give picsData [b,
            // c] and a start index of 1.
            ArrayList<PicsItems> picsData = new ArrayList<PicsItems>();
            int k;
            for (k = 0; k < files.size(); k++) {
                if (files.get(k).url.contains(".png") || files.get(k).url.contains(".jpg") || files.get(k).url.contains(".bmp") || files.get(k).url.contains(".pcx") || files.get(k).url.contains(".tiff") || files.get(k).url.contains(".gif")) {
                    entity = new PicsItems();
                    entity.setImg_url(Utils.getImageFileUrl(files.get(k).url));
                    entity.setTitle(files.get(k).fileName);
                    picsData.add(entity);
                }
            }
            int posiPics = 0;
            for (k = 0; k < picsData.size(); k++) {
                // Stored URLs were already converted, so they are converted again here, matching
                // how urlpath was built; if a URL appears more than once, the last match wins.
                if (Utils.getImageFileUrl(picsData.get(k).getImg_url()).equals(urlpath)) {
                    posiPics = k;
                }
            }
            Intent intent = new Intent();
            Bundle data = new Bundle();
            data.putInt("position", posiPics);
            data.putString("title", title);
            intent.putExtra("data", data);
            intent.putExtra("img_data", picsData);
            intent.setClass(context, PhotoViewActivity.class);
            context.startActivity(intent);
        } else {
            // Any other extension also goes through the local-file or download path, the same as
            // documents.
            String path = NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/')));
            loadDataThreah ldt = null;
            if (Utils.fileIsExists(path)) {
                NetWorkFile.openFile(context, new File(path));
            } else {
                if (dialog != null && context != null) {
                    dialog.dismiss();
                    try {
                        NetWorkFile.showDialog(dialog);
                    } catch (Exception ep) {
                        Log.d("FileLoader", ep.toString());
                    }
                }
                mHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        if (dialog != null && context != null) {
                            dialog.cancel();
                            dialog.setProgress(0);
                        }
                    }
                };
                ldt = new loadDataThreah();
                ldt.start();
            }
        }
    }

    /**
     * 添加动态中的图片查看
     *
     * @param files
     * @param position
     */
    public void mEvenTheMap(List<RemarkBean> files, int parentPosition, int position, String title) {
        // parentPosition picks the remark and position picks the picture within that remark's pics
        // list.
        urlpath = Utils.getImageFileUrl(files.get(parentPosition).pics.get(position).getImg_url());
        if (urlpath.contains(".pdf") || urlpath.contains(".doc") || urlpath.contains(".xls") || urlpath.contains(".ppt") || urlpath.contains(".dwg") || urlpath.contains(".html")) {
            String path = NetWorkFile.createDir(urlpath.substring(urlpath.lastIndexOf('/')));
            loadDataThreah ldt = null;
            if (Utils.fileIsExists(path)) {
                NetWorkFile.openFile(context, new File(path));
            } else {
                if (dialog != null && context != null) {
                    dialog.dismiss();
                    try {
                        NetWorkFile.showDialog(dialog);
                    } catch (Exception ep) {
                        Log.d("FileLoader", ep.toString());
                    }
                }
                mHandler = new Handler() {
                    //通过获取到的msg消息进行更新控件
                    @Override
                    public void handleMessage(Message msg) {
                        dialog.cancel();
                        dialog.setProgress(0);
                    }
                };
                ldt = new loadDataThreah();
                ldt.start();
            }
        } else {
            // Any URL that does not contain a document extension is treated as an image, without
            // checking for an image extension.
            ArrayList<PicsItems> picsData = new ArrayList<PicsItems>();
            int posi = 0;
            for (int i = 0; i < files.size(); i++) {
                // posi counts the pictures in every remark before parentPosition; with remarks
                // holding 3, 2 and 4 pictures, parentPosition 2 and position 1 give start index 3
                // + 2 + 1 = 6.
                if (i < parentPosition)
                    posi += files.get(i).pics.size();
                for (int k = 0; k < files.get(i).pics.size(); k++) {
                    picsData.add(files.get(i).pics.get(k));
                }
            }
            Intent intent = new Intent();
            Bundle data = new Bundle();
            data.putInt("position", posi + position);
            data.putString("title", title);
            intent.putExtra("data", data);
            intent.putExtra("img_data", picsData);
            intent.setClass(context, PhotoViewActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 加载文件进度条
     **/
    public void initFileHanderProgressDialog() {
        // Called from getInstance right after construction, so the dialog is bound to that
        // instance's context.
        dialog = new ProgressDialog(context);
        dialog.setProgress(0);
    }


    /**
     * 进度传输
     */
    private class loadDataThreah extends Thread {
        @Override
        public void run() {
            try {
                // Uses the urlpath, context and dialog fields as they are when the thread runs,
                // not when it was started.
                NetWorkFile.showPDF(urlpath, context, dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sent even when the download threw, so the Handler closes the dialog after every
            // attempt.
            mHandler.sendEmptyMessage(0);
        }
    }
}
