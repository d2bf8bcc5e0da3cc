package com.elletor;

import android.util.Log;

/**
 * Debug log of the http layer. Every call returns a new instance, so a tag set by one caller
 * never shows up in another's lines.
 */
public class HTTP_Log {

	private String tag = "HTTP_Log";

	public static HTTP_Log getInstance() {
		return new HTTP_Log();
	}

	public HTTP_Log setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public void sdk_message(String message) {
		Log.d(tag, message);
	}

}
