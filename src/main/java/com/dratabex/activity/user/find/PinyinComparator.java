/*
 * Orders SortModel items by sortLetters: equal values tie, # follows every other value, and the
 * rest use String.compareTo.
 */
package com.dratabex.activity.user.find;

import java.util.Comparator;

/**
 * 根据拼音首字母排列 SortModel：A-Z 在前，# 排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if (l1.equals(l2)) {
			return 0;
		} else if (l1.equals("#")) {
			return 1;
		} else if (l2.equals("#")) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
