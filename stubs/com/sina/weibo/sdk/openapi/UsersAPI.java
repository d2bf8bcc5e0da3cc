// Stand-in for the Weibo SDK's UsersAPI (Weibo's users/show open API). There is no Weibo service
// here, so show answers locally, on the main thread, for the signed-in uid: a screen name made
// from it, no place, no picture, gender "m".
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

public class UsersAPI {

	private final Oauth2AccessToken accessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(final long uid, final RequestListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (accessToken == null || !accessToken.isSessionValid()) {
					listener.onWeiboException(new WeiboException("not signed in"));
					return;
				}
				try {
					String idstr = String.valueOf(uid);
					JSONObject json = new JSONObject();
					json.put("id", uid);
					json.put("idstr", idstr);
					json.put("screen_name", "weibo" + idstr.substring(Math.max(0, idstr.length() - 6)));
					json.put("name", json.getString("screen_name"));
					json.put("province", "");
					json.put("city", "");
					json.put("location", "");
					json.put("gender", "m");
					json.put("profile_image_url", "");
					json.put("avatar_large", "");
					listener.onComplete(json.toString());
				} catch (Exception e) {
					listener.onWeiboException(new WeiboException(e.toString()));
				}
			}
		});
	}
}
