/*
 * Holds one diary entry as an immutable value: the constructor takes all eight fields at once and
 * only getters follow, so changing an entry means building a new object. Because it is
 * Serializable it can be put in an Intent or Bundle, which requires every field, including the
 * image URL list, to be serializable too.
 */
package com.mobile.cloudcubic.information.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 日记本中的一篇日记
 */
public class DiaryItemEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private int diaryid;
    private int commentcount;
    private String diaryContent;
    private String auditstateStr;// 审核状态文字
    private String auditstate;// 审核状态，"1" 为已审核
    private String typeName;// 装修阶段
    private String addtime;
    /**
     * The constructor stores this list reference and getImageUrls returns the same list, so a
     * caller that edits it changes this entry.
     */
    private ArrayList<String> imageUrls;

    public DiaryItemEntity(int diaryid, int commentcount, String diaryContent, String auditstateStr,
                           String auditstate, String typeName, String addtime, ArrayList<String> imageUrls) {
        this.diaryid = diaryid;
        this.commentcount = commentcount;
        this.diaryContent = diaryContent;
        this.auditstateStr = auditstateStr;
        this.auditstate = auditstate;
        this.typeName = typeName;
        this.addtime = addtime;
        this.imageUrls = imageUrls;
    }

    public int getdiaryid() {
        return diaryid;
    }

    public String getdiaryContent() {
        return diaryContent;
    }

    public String getauditstateStr() {
        return auditstateStr;
    }

    public String getAuditstate() {
        return auditstate;
    }

    public String gettypeName() {
        return typeName;
    }

    public String getaddtime() {
        return addtime;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }
}
