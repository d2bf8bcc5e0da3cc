/*
 * Saves a Sina Weibo OAuth2 token's uid, token string and expiry time in a private preferences
 * file, and builds a token back from those values.
 */
package com.dratabex.activity.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 保存、读取新浪微博的授权信息(uid, token, 过期时间)
 */
public class AccessTokenKeeper {
	/**
	 * A separate preferences file that holds only this token.
	 */
	private static final String PREFERENCES_NAME = "sina_access_token";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	/**
	 * 保存授权信息;null不保存
	 */
	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (context == null || token == null)
			return;
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the values are on disk before the method returns.
		pref.edit()
				.putString(KEY_UID, token.getUid())
				.putString(KEY_ACCESS_TOKEN, token.getToken())
				.putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
				.commit();
	}

	/**
	 * 读取授权信息;从未保存时token为空
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		// A null context gives null, which differs from the empty token returned when nothing was
		// saved.
		if (context == null)
			return null;
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		// When nothing was saved, the expiry time reads as 0.
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
		return token;
	}
}
