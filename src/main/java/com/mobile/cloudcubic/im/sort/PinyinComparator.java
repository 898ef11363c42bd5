/*
 * Sorts SortModel entries by the section letter of their group name, then by full pinyin ignoring
 * case.
 */
package com.mobile.cloudcubic.im.sort;

import java.util.Comparator;

/**
 * 按拼音首字母排序，"#"（非字母开头）排在最后；首字母相同时按全拼排序
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		String l1 = getSortLetter(o1);
		String l2 = getSortLetter(o2);
		if (l1.equals("#") && !l2.equals("#")) {
			return 1;
		} else if (!l1.equals("#") && l2.equals("#")) {
			return -1;
		} else if (!l1.equals(l2)) {
			return l1.compareTo(l2);
		}
		return pinyin(o1).compareToIgnoreCase(pinyin(o2));
	}

	/**
	 * 条目的分组字母：群名拼音的首字母（大写），不是字母时为 "#"
	 */
	public static String getSortLetter(SortModel model) {
		String selling = pinyin(model);
		String letter = selling.length() == 0 ? "#" : selling.substring(0, 1).toUpperCase();
		// A name starting with a digit, or an empty or null name, lands in #. Before Android 10,
		// Han names are not converted, so they also land in #.
		return letter.matches("[A-Z]") ? letter : "#";
	}

	private static String pinyin(SortModel model) {
		return CharacterParser.getInstance().getSelling(model.getgroupname());
	}
}
