package com.evsalix;

/**
 * The JSON readers of com.elletor.HTTP_JSON_Format, plus the image path of the older screens.
 */
public class HTTP_JSON_Format extends com.elletor.HTTP_JSON_Format {

	/**
	 * Image URLs are used as the server sends them, whatever size and cut are asked for.
	 */
	public static String getNewImagePath(String url, int size, int type) {
		return url;
	}

}
