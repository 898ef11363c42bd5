package com.mobile.cloudcubic.home.project.dynamic.bean;

/**
 * 项目文件列表中的单个文件
 */
public class ProjectFile {
    public int id;
    public String fileName;//文件名
    public int fileType;//文件类型
    public String fileSize;//大小
    public String filePath;//文件路径
}
