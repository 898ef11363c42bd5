/*
 * Holds one quote sheet, with its image attachments and its PDF attachments kept in two separate
 * lists. Each is shown in its own grid.
 */
package com.mobile.cloudcubic.home.project.quotebook;

import java.util.List;

/**
 * 报价图：图片附件与 PDF 附件分开保存
 */
public class QuoteBook {
    private int id;
    private String name;
    private int count;
    private int status;
    private String statusStr;
    private String createTime;
    private List<Attach> attachment;
    private List<Attach> pdfment;

    /**
     * The two lists are stored as given, and the getters return those same references, so changes
     * to them are seen by every holder.
     */
    public QuoteBook(int id, String name, int count, int status, String statusStr, String createTime,
                     List<Attach> attachment, List<Attach> pdfment) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.status = status;
        this.statusStr = statusStr;
        this.createTime = createTime;
        this.attachment = attachment;
        this.pdfment = pdfment;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<Attach> getAttachment() {
        return attachment;
    }

    public List<Attach> getPdfment() {
        return pdfment;
    }
}
