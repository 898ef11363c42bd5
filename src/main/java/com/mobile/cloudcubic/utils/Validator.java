/*
 * Regex checks for mobile numbers and for Chinese characters; null input always gives false.
 */
package com.mobile.cloudcubic.utils;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class Validator {
    /** 手机号：1 开头的 11 位数字，第二位 3-9 */
    private static final String REGEX_MOBILE = "^1[3-9]\\d{9}$";
    /** 中文字符 */
    private static final String REGEX_CHINESE = ".*[\\u4e00-\\u9fa5].*";

    public static boolean isMobile(String mobile) {
        return mobile != null && Pattern.matches(REGEX_MOBILE, mobile);
    }

    /**
     * 是否含有中文
     */
    public static boolean isChinese(String str) {
        // Pattern.matches must match the whole string, which is why the pattern has .* on both
        // sides; for example, "abc中" gives true.
        return str != null && Pattern.matches(REGEX_CHINESE, str);
    }
}
