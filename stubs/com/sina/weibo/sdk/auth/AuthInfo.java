// Stand-in for the Weibo SDK's AuthInfo (which app signs in, where Weibo redirects, what it asks):
// the stand-in's SsoHandler signs in without any of it, so it keeps nothing.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
