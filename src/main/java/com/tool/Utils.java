/*
 * Validates form input with regular expressions, each of which must match the whole string; a null
 * argument throws.
 */
package com.tool;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表单校验：手机号、邮箱
 */
public class Utils {

	/**
	 * 是否是手机号：1开头，第二位为3、4、5、7、8，共11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// For example 13800000000 matches, while 12800000000 fails on its second digit.
		Pattern p = Pattern.compile("^[1][34578][0-9]{9}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * 是否是邮箱地址，如 name.a-b@mail.example.com
	 */
	public static boolean checkEmail(String email) {
		// The domain needs at least one dot and a last label of two or more letters, so name@host
		// fails.
		Pattern p = Pattern
				.compile("^[a-zA-Z0-9_.+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}$");
		Matcher m = p.matcher(email);
		return m.matches();
	}
}
