/*
 * Keeps, for each user, a queue of picture batches whose pictures were not uploaded with their
 * form because the device was not on WIFI. getIsWifi decides whether a form uploads its pictures
 * first. setImageTerm, called after a form is submitted without its pictures, appends a batch to
 * the queue. load and save read and overwrite the whole queue as one serialized ArrayList in an
 * app-private file whose name includes the username. The cached-pictures screen later empties the
 * same file through load and save.
 */
package com.mobile.cloudcubic.home;

import android.app.Activity;
import android.content.Context;

import com.mobile.cloudcubic.home.entity.PicsFile;
import com.mobile.cloudcubic.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * 图片缓存上传：非WIFI网络下表单先不带图片提交，图片缓存到本地文件 clouduploadpics+用户名.txt，
 * 到WIFI环境下再由缓存图片页补传。
 */
public class UploadPicsUtils {

    /**
     * 是否先上传图片
     *
     * @return 1 先上传图片再提交；2 不上传图片直接提交（没有图片，或不在WIFI下，图片由 setImageTerm 缓存）
     */
    public static int getIsWifi(Context mContext, ArrayList<String> results) {
        // With no pictures there is nothing to upload, so the form is submitted directly whatever
        // the network.
        if (results == null || results.size() == 0) {
            return 2;
        }
        return Utils.isWifi(mContext) ? 1 : 2;
    }

    /**
     * 表单提交成功后调用：不在WIFI下时把未上传的图片缓存起来，等待补传到 addUrl
     */
    public static void setImageTerm(Activity mContext, ArrayList<String> results, String addUrl, String projectName, String name) {
        // On WIFI nothing is queued, which matches getIsWifi returning 1 in that case.
        if (results == null || results.size() == 0 || Utils.isWifi(mContext)) {
            return;
        }
        String username = Utils.getUsername(mContext);
        // Read, modify, write of the whole file: the new batch is appended to whatever is already
        // queued.
        ArrayList<PicsFile> picsFiles = load(mContext, username);
        if (picsFiles == null) {
            picsFiles = new ArrayList<PicsFile>();
        }
        PicsFile picsFile = new PicsFile();
        picsFile.projectNameStr = projectName;
        picsFile.nameStr = name;
        picsFile.addUrl = addUrl;
        // The paths are copied, so later changes to the caller's list do not alter the queued
        // batch.
        picsFile.filePath = new ArrayList<String>(results);
        picsFile.picsImgStr = results.get(0);
        long size = 0;
        for (int i = 0; i < results.size(); i++) {
            // File.length returns 0 for a missing file, so a picture that no longer exists adds
            // nothing to the total.
            size += new File(results.get(i)).length();
        }
        // Converts bytes to megabytes with two decimals; for example, 3145728 bytes gives "3.00M".
        picsFile.fileSize = String.format("%.2fM", size / 1024f / 1024f);
        picsFiles.add(picsFile);
        save(mContext, username, picsFiles);
    }

    /**
     * 读取缓存的图片批次，文件不存在或读取失败返回 null
     */
    @SuppressWarnings("unchecked")
    public static ArrayList<PicsFile> load(Context context, String username) {
        try {
            // Any failure, including a missing file or data that no longer deserializes, gives
            // null; the callers replace null with an empty list.
            FileInputStream fis = context.openFileInput("clouduploadpics" + username + ".txt");
            try {
                ObjectInputStream ois = new ObjectInputStream(fis);
                return (ArrayList<PicsFile>) ois.readObject();
            } finally {
                fis.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 保存缓存的图片批次（整表覆盖）
     */
    public static void save(Context context, String username, ArrayList<PicsFile> picsFiles) {
        try {
            // MODE_PRIVATE replaces the file's contents, so the list passed in becomes the whole
            // queue, and an empty list leaves an empty queue. Write errors are only printed.
            FileOutputStream fos = context.openFileOutput("clouduploadpics" + username + ".txt", Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(fos);
            oos.writeObject(picsFiles);
            oos.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false instead of throwing when the path can't be checked; for example, a null path
     * makes the File constructor throw and is caught here.
     */
    public static boolean fileIsExists(String strFile) {
        try {
            return new File(strFile).exists();
        } catch (Exception e) {
            return false;
        }
    }
}
