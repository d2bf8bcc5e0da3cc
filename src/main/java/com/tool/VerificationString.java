/*
 * Reports whether a string contains none of a fixed set of ASCII and full-width punctuation and
 * symbol characters.
 */
package com.tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串校验
 */
public class VerificationString {

	// 不允许出现的特殊字符（半角和全角标点、符号）
	private final static String rex = "[`~!@#$%^&*()+=|{}':;\",\\[\\].<>/?\\\\~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？《》]";

	/**
	 * 校验昵称等输入：不含特殊字符时返回 true，含有时返回 false
	 */
	public static boolean isConSpeCharacters(String str) {
		// find() succeeds on any single listed character anywhere, so one hit gives false; an
		// empty string gives true.
		Pattern p = Pattern.compile(rex);
		Matcher m = p.matcher(str);
		return !m.find();
	}
}
