/*
 * A plain holder for one drive entry, which fastjson fills from a rows element by matching field
 * names.
 */
package com.mobile.cloudcubic.free.skydrive.bean;

/**
 * 网盘中的一项：isfolder 为 1 是文件夹，否则是文档
 */
public class DocumentInfo {
    public int isfolder;
    public String name;
    public String filepath;
    public String filesize;
    public String createTime;
    public String personnelName;
}
