package com.dratabex.about;

import android.content.Context;
import android.content.SharedPreferences;

import com.evsalix.ZDConfig;

/**
 * 按键保存的简单值. They live in the private preferences file ZDConfig.preference_name, the one
 * HTTP_Center keeps its cookies in. A missing string reads as "", a missing int as 0.
 */
public class PreferencesUtilsTools {

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(ZDConfig.preference_name, Context.MODE_PRIVATE);
	}

	public static void save(Context context, String key, String value) {
		getSp(context).edit().putString(key, value).commit();
	}

	public static void save(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).commit();
	}

	public static void save(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key) {
		return getSp(context).getString(key, "");
	}

	public static int getInt(Context context, String key) {
		return getSp(context).getInt(key, 0);
	}
}
