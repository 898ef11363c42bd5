/*
 * Finds the list-group letter of a pinyin string from its first character alone.
 */
package com.mobile.cloudcubic.home.city;

/**
 * 拼音工具：由拼音取人员列表的分组字母
 */
public class PinyinUtils {

    /**
     * 取拼音首字母作为分组字母：A-Z（小写转大写），其它（含空）归到 "#"
     */
    public static String getCopyLetter(String pinyin) {
        if (pinyin == null || pinyin.length() == 0) {
            return "#";
        }
        // Only the first character counts: "zhang" gives Z, while "1abc" or "ü" gives "#".
        char c = Character.toUpperCase(pinyin.charAt(0));
        if (c >= 'A' && c <= 'Z') {
            return String.valueOf(c);
        }
        return "#";
    }
}
