package com.dratabex.tool;

import java.util.HashMap;
import java.util.Map;

/**
 * 网址工具
 */
public class Tool_URLHelp {

	/**
	 * 网址中的参数: "http://a/b?h=300&touch=1" gives {h=300, touch=1}. Keys and values are kept as
	 * written (not decoded); a key without "=" maps to "". A URL without "?" gives an empty map.
	 */
	public static Map<String, String> URLRequest(String url) {
		Map<String, String> map = new HashMap<String, String>();
		int index = url.indexOf('?');
		if (index < 0) {
			return map;
		}
		String query = url.substring(index + 1);
		// A fragment is not part of the parameters.
		int hash = query.indexOf('#');
		if (hash >= 0) {
			query = query.substring(0, hash);
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				map.put(pair, "");
			} else {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}
}
