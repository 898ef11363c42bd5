/*
 * Plain data holder for one follow-up record. The detail screen fills it, turning missing text
 * into "" and resolving image paths to URLs.
 */
package com.mobile.cloudcubic.home.project.dynamic.bean;

import com.mobile.cloudcubic.photo.entity.PicsItems;

import java.util.ArrayList;

/**
 * 跟进详情中的一条记录
 */
public class FollowRemarkBean {
    public String userName;
    public String avatars;
    public String time;
    public String memo;//跟进内容
    public String remouldRemark;//整改跟进的内容
    public String state;//通过/不通过
    /**
     * This holds a resolved URL, or "" when the server sends none.
     */
    public String imgUrl;//签名图片
    public ArrayList<PicsItems> imageRows;//图片
}
