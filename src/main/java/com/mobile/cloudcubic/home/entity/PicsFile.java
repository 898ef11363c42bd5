package com.mobile.cloudcubic.home.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一批未上传的缓存图片（非WIFI下提交的表单图片），WIFI下再补传到 addUrl
 */
public class PicsFile implements Serializable {

    /** 项目名称 */
    public String projectNameStr;
    /** 来源名称，如 "添加奖金" */
    public String nameStr;
    /** 本地图片路径 */
    public ArrayList<String> filePath = new ArrayList<String>();
    /** 图片总大小，如 "1.2M" */
    public String fileSize;
    /** 缩略图路径（第一张） */
    public String picsImgStr;
    /** 补传图片的接口地址 */
    public String addUrl;
}
