/*
 * Plain data holder of String fields filled from server entries. ApplyAdapter reads the real name,
 * message and avatars, while PinyinComparator and SortAdapter read the group name and portrait.
 * All fields are Strings, so the object can go through Java serialization as a whole.
 */
package com.mobile.cloudcubic.im.sort;

import java.io.Serializable;

/**
 * 好友/群组条目（申请列表、群组搜索），以 Serializable 在页面间传递
 */
public class SortModel implements Serializable {

    private String type;
    /**
     * The field name is capitalised and exposed through getMessage and setMessage. ApplyAdapter
     * appends it under the name only when it is non-empty.
     */
    private String Message;
    private String realname;
    private String avatars;
    private String username;
    private String secusername;
    private String groupid;
    private String groupname;
    private String name;
    private String portrait;
    private String creat_datetime;
    private String create_user_id;
    private String introduce;
    private String max_number;
    private String number;
    /**
     * PinyinComparator computes section letters from groupname rather than reading this field.
     */
    private String sortLetters;// 拼音首字母

    public void settype(String type) {
        this.type = type;
    }

    public String gettype() {
        return type;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    /**
     * First line of an ApplyAdapter row.
     */
    public String getrealname() {
        return realname;
    }

    public void setrealname(String realname) {
        this.realname = realname;
    }

    public String getavatars() {
        return avatars;
    }

    public void setavatars(String avatars) {
        this.avatars = avatars;
    }

    public String getusername() {
        return username;
    }

    public void setusername(String username) {
        this.username = username;
    }

    public String getsecusername() {
        return secusername;
    }

    public void setsecusername(String secusername) {
        this.secusername = secusername;
    }

    public String getgroupid() {
        return groupid;
    }

    public void setgroupid(String groupid) {
        this.groupid = groupid;
    }

    /**
     * Sort key: CharacterParser turns it into pinyin, and a null or empty name falls into the #
     * section.
     */
    public String getgroupname() {
        return groupname;
    }

    public void setgroupname(String groupname) {
        this.groupname = groupname;
    }

    public void setname(String name) {
        this.name = name;
    }

    /**
     * Group picture for SortAdapter; ApplyAdapter uses avatars instead.
     */
    public String getportrait() {
        return portrait;
    }

    public void setportrait(String portrait) {
        this.portrait = portrait;
    }

    public void setcreat_datetime(String creat_datetime) {
        this.creat_datetime = creat_datetime;
    }

    public void setcreate_user_id(String create_user_id) {
        this.create_user_id = create_user_id;
    }

    public void setintroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setmax_number(String max_number) {
        this.max_number = max_number;
    }

    public void setnumber(String number) {
        this.number = number;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
