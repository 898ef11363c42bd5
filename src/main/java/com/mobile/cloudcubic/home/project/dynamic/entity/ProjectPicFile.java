/*
 * Groups image and document files under one time label; DesignSchemeFragment fills that label with
 * the scheme name and creation time.
 */
package com.mobile.cloudcubic.home.project.dynamic.entity;

import com.mobile.cloudcubic.home.project.dynamic.bean.ProjectFile;

import java.util.List;

/**
 * 同一时间上传的一组项目文件：图片列表与文档列表
 */
public class ProjectPicFile {
    public String time;//上传时间
    public List<ProjectFile> picList;//图片列表
    public List<ProjectFile> docList;//文档列表
}
