/*
 * Holds one company review with its rating images, average and text, set once in the constructor.
 */
package com.mobile.cloudcubic.mine.entity;

import java.util.List;

/**
 * 公司点评的一条评论
 */
public class Rows {
    private int id;
    private List<ImagePath> setStratImgPath;// 评分图片
    private String avggrade;// 平均分
    private String remark;// 评论内容
    private String createtime;// 创建时间
    private String username;// 创建人

    /**
     * The image list is stored by reference and returned by the getter, so a change made on either
     * side shows on both.
     */
    public Rows(int id, List<ImagePath> setStratImgPath, String avggrade, String remark, String createtime, String username) {
        this.id = id;
        this.setStratImgPath = setStratImgPath;
        this.avggrade = avggrade;
        this.remark = remark;
        this.createtime = createtime;
        this.username = username;
    }

    public List<ImagePath> getSetStratImgPath() {
        return setStratImgPath;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getUsername() {
        return username;
    }
}
