/*
 * Singleton that turns Han characters into plain-ASCII pinyin one character at a time through the
 * ICU transliterator, leaving every other character unchanged.
 */
package com.mobile.cloudcubic.im.sort;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * 汉字转拼音：getSelling("张三") 返回 "zhangsan"，非汉字原样保留
 */
public class CharacterParser {
	private static CharacterParser characterParser = new CharacterParser();
	private Transliterator transliterator;

	public static CharacterParser getInstance() {
		return characterParser;
	}

	/**
	 * 把字符串中的汉字转成不带声调的拼音，音节之间不留空格。
	 * 系统的汉字转写从 Android 10 起才有，更早的系统返回原字符串。
	 */
	public String getSelling(String chs) {
		if (chs == null || chs.length() == 0) {
			return "";
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return chs;
		}
		if (transliterator == null) {
			// Han-Latin yields pinyin with tone marks, and Latin-ASCII then strips them. The
			// transliterator is built on first use and kept for later calls.
			transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			// Each Han character is converted alone and trimmed, so 张三A becomes zhangsanA with no
			// spaces between syllables.
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				buffer.append(transliterator.transliterate(String.valueOf(c)).trim());
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
