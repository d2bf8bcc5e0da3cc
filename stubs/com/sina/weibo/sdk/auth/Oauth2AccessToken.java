// Stand-in for the Weibo SDK's Oauth2AccessToken: a Weibo sign-in (user id, token, expiry).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private String uid = "";
	private String token = "";
	/** Milliseconds since the epoch; 0 = none. */
	private long expiresTime;

	public Oauth2AccessToken() {
	}

	/** @param expiresIn seconds from now */
	public Oauth2AccessToken(String token, String expiresIn) {
		this.token = token;
		setExpiresIn(expiresIn);
	}

	/** Reads the answer of a sign-in (uid, access_token, expires_in). */
	public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
		if (bundle == null)
			return null;
		Oauth2AccessToken accessToken = new Oauth2AccessToken(bundle.getString("access_token"), bundle.getString("expires_in"));
		accessToken.setUid(bundle.getString("uid"));
		return accessToken;
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public void setExpiresIn(String expiresIn) {
		if (!TextUtils.isEmpty(expiresIn) && !expiresIn.equals("0")) {
			try {
				setExpiresTime(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000);
			} catch (NumberFormatException e) {
			}
		}
	}
}
