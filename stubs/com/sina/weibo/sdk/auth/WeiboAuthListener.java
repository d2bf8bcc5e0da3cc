// Stand-in for the Weibo SDK's WeiboAuthListener: told the outcome of a Weibo sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	/** @param values uid, access_token, expires_in (read with Oauth2AccessToken.parseAccessToken) */
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onCancel();
}
