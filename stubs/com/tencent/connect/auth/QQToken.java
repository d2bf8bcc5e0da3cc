// Stand-in for the QQ SDK's QQToken: the signed-in session (openid, access token).
package com.tencent.connect.auth;

public class QQToken {

	private String openId;
	private String accessToken;
	private long expireTimeInSecond;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/** @param expiresIn seconds from now */
	public void setAccessToken(String accessToken, String expiresIn) {
		this.accessToken = accessToken;
		long seconds = 0;
		try {
			seconds = Long.parseLong(expiresIn);
		} catch (Exception e) {
		}
		this.expireTimeInSecond = System.currentTimeMillis() / 1000 + seconds;
	}

	public boolean isSessionValid() {
		return accessToken != null && openId != null && System.currentTimeMillis() / 1000 < expireTimeInSecond;
	}
}
