/*
 * Holds one quote attachment's path and suffix. Only the path has a getter, and only the path is
 * used by the gallery adapter.
 */
package com.mobile.cloudcubic.home.project.quotebook;

/**
 * 报价图的一个附件：路径与后缀
 */
public class Attach {
    private String imagePath;
    private String houzhui;

    public Attach(String imagePath, String houzhui) {
        this.imagePath = imagePath;
        this.houzhui = houzhui;
    }

    public String getImagePath() {
        return imagePath;
    }
}
