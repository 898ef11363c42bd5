/*
 * Holds one 房圈 listing, filled in by fastjson from a list row. The fields are private and mostly
 * read-only, so parsing relies on direct field access. Only extend and isImage have setters: the
 * first tracks the fold state of the listing text, and the second whether the album should load.
 */
package com.mobile.cloudcubic.home.push.house.entity;

/**
 * 房圈房源
 */
public class Housing {
    private int id;//房源id
    private int createby;//发布人id
    private String nickName;//发布人昵称
    private String realName;//发布人姓名
    private String avatars;//头像
    private String mobile;//电话
    private String typeStr;//房主、经纪人
    private String price;//价格
    private String title;//标题
    private String houseType;//户型
    private String area;//面积
    private String other;//其他房屋信息
    /**
     * After HousingReActivity's parsing, this field and imageRow are empty arrays rather than null
     * when the server omits them.
     */
    private String[] lableRow;//标签
    private String content;//内容
    /**
     * Holds one of ExpandableTextView's two labels, "全文" for collapsed and "收起" for expanded; rows
     * without it start as "全文".
     */
    private String extend;//全文/收起
    private String createtime;//发布时间
    private String day;//发布日
    private String month;//发布月
    private String status;//状态
    private String statusStr;//状态文字
    private int isCollect;//0 未收藏
    private int relase_type;//0 出售/出租，其他为求购/求租
    private int commentCount;//回复数
    /**
     * HousingReActivity sets this to 1 whenever imageRow is non-empty.
     */
    private int isImage;//1 需要加载相册
    private String[] imageRow;//相册图片

    public int getId() {
        return id;
    }

    public int getCreateby() {
        return createby;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getAvatars() {
        return avatars;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public String getPrice() {
        return price;
    }

    public String getTitle() {
        return title;
    }

    public String getHouseType() {
        return houseType;
    }

    public String getArea() {
        return area;
    }

    public String getOther() {
        return other;
    }

    public String[] getLableRow() {
        return lableRow;
    }

    public String getContent() {
        return content;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getDay() {
        return day;
    }

    public String getMonth() {
        return month;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getRelase_type() {
        return relase_type;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getIsImage() {
        return isImage;
    }

    public void setIsImage(int isImage) {
        this.isImage = isImage;
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter this listing.
     */
    public String[] getImageRow() {
        return imageRow;
    }
}
