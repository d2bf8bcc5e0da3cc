package com.elletor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Null-safe JSON readers: a missing object, a missing key or a JSON null gives the default
 * ("" for strings, 0 for numbers, null for objects and arrays).
 */
public class HTTP_JSON_Format {

	public static String jsonGetString(JSONObject jo, String name) {
		return jsonGetString(jo, name, "");
	}

	/**
	 * A value that is an object or an array comes back as its JSON text.
	 */
	public static String jsonGetString(JSONObject jo, String name, String defaultValue) {
		if (jo == null || name == null || jo.isNull(name)) {
			return defaultValue;
		}
		return jo.optString(name, defaultValue);
	}

	/**
	 * An image field, for a display size (128, 400, 640 ... Integer.MAX_VALUE for the original).
	 */
	public static String jsonGetString(JSONObject jo, String name, int size) {
		return jsonGetString(jsonGetString(jo, name), size);
	}

	/**
	 * Image URLs are used as the server sends them, for every size: nothing is appended that the
	 * image host would not understand.
	 */
	public static String jsonGetString(String url, int size) {
		return url;
	}

	/**
	 * An image URL for a box of width x height; like the sized form, the URL is used as sent.
	 */
	public static String jsonGetString(String url, String mode, int width, int height) {
		return url;
	}

	public static int jsonGetInt(JSONObject jo, String name) {
		return jsonGetInt(jo, name, 0);
	}

	/**
	 * Numbers sent as text ("12") are read as numbers too.
	 */
	public static int jsonGetInt(JSONObject jo, String name, int defaultValue) {
		if (jo == null || name == null || jo.isNull(name)) {
			return defaultValue;
		}
		return jo.optInt(name, defaultValue);
	}

	public static double jsonGetDouble(JSONObject jo, String name) {
		return jsonGetDouble(jo, name, 0);
	}

	public static double jsonGetDouble(JSONObject jo, String name, double defaultValue) {
		if (jo == null || name == null || jo.isNull(name)) {
			return defaultValue;
		}
		return jo.optDouble(name, defaultValue);
	}

	public static JSONArray jsonGetArray(JSONObject jo, String name) {
		if (jo == null || name == null) {
			return null;
		}
		return jo.optJSONArray(name);
	}

	public static JSONObject jsonGetObject(JSONObject jo, String name) {
		if (jo == null || name == null) {
			return null;
		}
		return jo.optJSONObject(name);
	}

	public static JSONObject jsonGetObject(JSONArray ja, int index) {
		if (ja == null) {
			return null;
		}
		return ja.optJSONObject(index);
	}

}
