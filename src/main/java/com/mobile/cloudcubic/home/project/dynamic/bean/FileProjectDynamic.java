/*
 * One level of a file tree: a file's or folder's name, path, size and type code, with the entries
 * below it in files.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import java.util.ArrayList;

/**
 * 文件每一级
 */

public class FileProjectDynamic {
    public int id;
    public String fileName;//文件名
    public String url;//文件路径
    public String size;//大小
    public int fileType;//类型（0文件夹（起点路径不传类型，为app地址），1word，2excel，3ppt，8其他，9jpg，-1 pdf，  ））
    public ArrayList<FileProjectDynamic> files;//子类们
}
