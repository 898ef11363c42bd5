/*
 * Saves and reads plain-text drafts in the app's private internal storage, one file per draft name
 * and per signed-in user: the file name is the draft key, then the username from Utils, then
 * ".txt". setDraftSave overwrites that file with UTF-8 text, and getDraftload reads it back as
 * UTF-8, returning an empty string when there is nothing to read. Both cast the context to
 * Activity to get the username, so they expect an activity.
 */
package com.mobile.cloudcubic.utils.assist;

import android.app.Activity;
import android.content.Context;

import com.mobile.cloudcubic.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/***
 * 本地草稿箱功能封装
 */
public class DraftLocalFile {

    /**
     * Draft key prefixes, one per screen that keeps a draft; the username is appended to them to
     * form the file name.
     */
    public static class Constants {
        /**
         * 进度跟踪
         **/
        public static String mProgressFollow = "cloudcubic_progressfollow";
        /**
         * 验收踪迹
         **/
        public static String mAcceptanceFollow = "cloudcubic_acceptancefollow";
        /**
         * 客户回访
         **/
        public static String mCustomerFollow = "cloudcubic_customerfollow";
        /**
         * 整改跟踪
         **/
        public static String mRectificationFollow = "cloudcubic_rectificationfollow";
        /**
         * 跟踪日志
         **/
        public static String mOrderTrackingLogFollow = "cloudcubic_ordertrackinglogfollow";
    }
    /***
     * 本地草稿箱保存
     *
     * @param mContext 上下文
     * @param mName    本地草稿名字
     * @param str      本地草稿内容
     */
    public static void setDraftSave(Context mContext, String mName, String str) {
        try {
            // MODE_PRIVATE replaces any earlier content for this name and user instead of
            // appending to it.
            FileOutputStream fos = mContext.openFileOutput(mName + Utils.getUsername((Activity) mContext) + ".txt", Context.MODE_PRIVATE);
            try {
                fos.write(str.getBytes("UTF-8"));
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
            // Only I/O failures after the file is opened show a toast; a file that cannot be
            // opened is just logged.
            ToastUtils.showShortCenterToast(mContext, "没有可用数据存储");
        }
    }


    /**
     * 本地草稿读取
     *
     * @param mContext context
     * @param mName    mName
     * @return String
     */
    public static String getDraftload(Context mContext, String mName) {
        String mDraft = "";
        if (mContext == null)
            return mDraft;
        try {
            // A missing file, or any exception while checking for it, yields an empty draft
            // without opening anything.
            if (!Utils.fileIsExists(mContext.getFilesDir().getPath() + "/" + mName + Utils.getUsername((Activity) mContext) + ".txt")) {
                return "";
            }
        } catch (Exception e) {
            return mDraft;
        }
        try {
            FileInputStream fis = mContext.openFileInput(mName + Utils.getUsername((Activity) mContext) + ".txt");
            try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Reads in 1024-byte chunks into memory, so a 2500-byte file takes three reads before
            // read returns -1.
            byte[] buffer = new byte[1024];
            int lenght = 0;
            while ((lenght = fis.read(buffer)) != -1) {
                bos.write(buffer, 0, lenght);
            }
            byte[] data = bos.toByteArray();
            mDraft = new String(data, "UTF-8");
            bos.close();
            return mDraft;
            } finally {
                fis.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return "";
    }
}
