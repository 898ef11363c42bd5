/*
 * Pairs a rating image path with its text; both are set in the constructor and only read
 * afterwards.
 */
package com.mobile.cloudcubic.mine.entity;

/**
 * 评分图片：图片地址和文字
 */
public class ImagePath {
    private String path;
    private String text;

    public ImagePath(String path, String text) {
        this.path = path;
        this.text = text;
    }

    public String getPath() {
        return path;
    }

    public String getText() {
        return text;
    }
}
