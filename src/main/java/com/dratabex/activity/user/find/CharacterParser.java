/*
 * Converts text to pinyin char by char through pinyin4j, using one shared instance whose output
 * format is set once in the private constructor; getSelling only forwards to
 * getSpellingForPingYin4J, so both return null for null and an empty string for an empty string.
 */
package com.dratabex.activity.user.find;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转换成拼音的类（由 pinyin4j 完成转换）。
 * 汉字转为小写、不带声调的拼音，多音字取第一个读音；其它字符原样保留。
 * 例如 "张三abc" 转为 "zhangsanabc"。
 */
public class CharacterParser {

	/**
	 * Created when the class loads, so getInstance needs no locking and every caller shares the
	 * same format object.
	 */
	private static CharacterParser characterParser = new CharacterParser();

	private final HanyuPinyinOutputFormat format;

	public static CharacterParser getInstance() {
		return characterParser;
	}

	private CharacterParser() {
		format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 gives lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * 词组转换成拼音
	 * 
	 * @param chs
	 *            词组，如 "张三"
	 * @return 拼音，如 "zhangsan"
	 */
	public String getSelling(String chs) {
		return getSpellingForPingYin4J(chs);
	}

	/**
	 * 用 pinyin4j 把词组转换成拼音，chs 为null时返回null
	 */
	public String getSpellingForPingYin4J(String chs) {
		if (chs == null) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			String[] pinyins = null;
			try {
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// 不是汉字时返回null，原样保留
			if (pinyins != null && pinyins.length > 0) {
				buffer.append(pinyins[0]);
			} else {
				buffer.append(c);
			}
		}
		return buffer.toString();
	}
}
