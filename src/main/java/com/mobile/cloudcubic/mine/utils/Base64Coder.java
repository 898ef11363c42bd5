/*
 * Encodes bytes with Android's Base64 DEFAULT flags and returns the text as a char array.
 */
package com.mobile.cloudcubic.mine.utils;

import android.util.Base64;

/**
 * Base64 编码
 */
public class Base64Coder {

    /**
     * Base64 编码，每 76 个字符换行（"\n"）
     */
    public static char[] encodeLines(byte[] in) {
        return new String(Base64.encode(in, Base64.DEFAULT)).toCharArray();
    }
}
