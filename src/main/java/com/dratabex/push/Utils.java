package com.dratabex.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 推送带来的待打开网页地址. It is stored until a screen opens it and clears it with "".
 */
public class Utils {

	private static final String SP_NAME = "push_message";
	private static final String KEY_URL = "message_url";

	public static String getMessageUrl(Context context) {
		return getSp(context).getString(KEY_URL, "");
	}

	public static void setMessageUrl(Context context, String url) {
		getSp(context).edit().putString(KEY_URL, url).commit();
	}

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}
}
