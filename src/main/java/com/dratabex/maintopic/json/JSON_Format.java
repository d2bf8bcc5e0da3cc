package com.dratabex.maintopic.json;

import com.elletor.HTTP_JSON_Format;

/**
 * Base of the older parsers (Json_lxf, Json_find_community): the null-safe jsonGet* readers of
 * HTTP_JSON_Format, plus the image path.
 */
public class JSON_Format extends HTTP_JSON_Format {

	/**
	 * Image URLs are used as the server sends them, whatever size is asked for.
	 */
	public static String getNewImagePaht(String url, int size) {
		return url;
	}

}
