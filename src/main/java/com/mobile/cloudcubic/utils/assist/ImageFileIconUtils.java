/*
 * Chooses the icon an ImageView shows for an attached file from its URL: common document types get
 * a fixed drawable, image URLs are loaded through ImagerLoaderUtil with a placeholder, and
 * anything else gets a generic file icon. The two overloads differ only in whether the placeholder
 * is fixed or supplied by the caller.
 */
package com.mobile.cloudcubic.utils.assist;

import android.content.Context;
import android.widget.ImageView;

import com.mobile.cloudcubic.R;

/**
 * 上传文件图标公共类
 *
 */
public class ImageFileIconUtils {

    /**
     * @param mContext
     * @param url
     * @param imageView
     */
    public static void mImageViewMainIcon(Context mContext, String url, ImageView imageView) {
        // A null URL is handed to the image loader with the placeholder instead of being matched,
        // since the contains tests below would throw on null.
        if (url == null) {
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(url, imageView, R.drawable.defaultproject);
            return;
        }
        //检测上传的是什么文件
        if (url.contains(".pdf")) {
            // Tests run in order and the first substring match wins, so ".docx" gets the Word icon
            // and a URL containing both ".pdf" and ".png" gets the PDF icon.
            imageView.setImageResource(R.drawable.icon_pdf_nor);
        } else if (url.contains(".ppt")) {
            imageView.setImageResource(R.drawable.icon_ppt_nor);
        } else if (url.contains(".doc")) {
            imageView.setImageResource(R.drawable.icon_word_nor);
        } else if (url.contains(".xls")) {
            imageView.setImageResource(R.drawable.icon_excel_nor);
        } else if (url.contains(".dwg")) {
            imageView.setImageResource(R.mipmap.icon_cad_nor);
        } else if (url.contains(".html")) {
            imageView.setImageResource(R.mipmap.icon_html_nor);
        } else if (url.contains(".png") || url.contains(".jpg") || url.contains(".bmp") || url.contains(".pcx") || url.contains(".tiff") || url.contains(".gif")) {
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(url, imageView, R.drawable.defaultproject);
        } else {
            // Reached for URLs that match none of the listed extensions, for example ".zip".
            imageView.setImageResource(R.mipmap.icon_other_file);
        }
    }

    /**
     * @param mContext 上下文
     * @param url      路径
     * @param imageView
     * @param res      图片默认
     */
    public static void mImageViewMainIcon(Context mContext, String url, ImageView imageView, int res) {
        // The caller's res replaces the fixed placeholder both for a null URL and for image URLs;
        // document icons stay fixed.
        if (url == null) {
            ImagerLoaderUtil.getInstance(mContext).displayMyImage(url, imageView, res);
            return;
        } else {
            if (url.contains(".pdf")) {
                imageView.setImageResource(R.drawable.icon_pdf_nor);
            } else if (url.contains(".ppt")) {
                imageView.setImageResource(R.drawable.icon_ppt_nor);
            } else if (url.contains(".doc")) {
                imageView.setImageResource(R.drawable.icon_word_nor);
            } else if (url.contains(".xls")) {
                imageView.setImageResource(R.drawable.icon_excel_nor);
            } else if (url.contains(".dwg")) {
                imageView.setImageResource(R.mipmap.icon_cad_nor);
            } else if (url.contains(".html")) {
                imageView.setImageResource(R.mipmap.icon_html_nor);
            } else if (url.contains(".png") || url.contains(".jpg") || url.contains(".bmp") || url.contains(".pcx") || url.contains(".tiff") || url.contains(".gif")) {
                ImagerLoaderUtil.getInstance(mContext).displayMyImage(url, imageView, res);
            } else {
                imageView.setImageResource(R.mipmap.icon_other_file);
            }
        }
    }
}
