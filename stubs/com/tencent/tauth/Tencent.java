// Stand-in for the QQ SDK's (Tencent tauth) Tencent. There is no QQ app or QQ service here, so
// this answers each call itself through the listener it is given, on the main thread, as QQ does:
// - login is granted: the answer is a JSON with ret 0, the openid of this device (made once and
//   kept in SharedPreferences), a fresh access_token and expires_in; the session is kept here.
// - shareToQQ / shareToQzone answer {"ret":0} (sent).
// Results that QQ would return through onActivityResult have already been delivered, so
// onActivityResultData finds nothing to hand on.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	private static final String PREFS = "qq_standin";
	private static final String KEY_OPENID = "openid";
	private static final String EXPIRES_IN = "7776000";

	private final QQToken token = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** The QQ client counts as present. */
	public boolean isSupportSSOLogin(Activity activity) {
		return true;
	}

	public int login(Activity activity, String scope, final IUiListener listener) {
		final String openId = openId(activity);
		final String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		token.setOpenId(openId);
		token.setAccessToken(accessToken, EXPIRES_IN);
		post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("ret", 0);
					json.put("openid", openId);
					json.put("access_token", accessToken);
					json.put("pay_token", "");
					json.put("expires_in", EXPIRES_IN);
					json.put("msg", "");
					listener.onComplete(json);
				} catch (Exception e) {
					listener.onError(new UiError(-1, e.toString(), null));
				}
			}
		});
		return 0;
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null, "0");
	}

	public void setOpenId(String openId) {
		token.setOpenId(openId);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.setAccessToken(accessToken, expiresIn);
	}

	public QQToken getQQToken() {
		return token;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		answerSent(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		answerSent(listener);
	}

	/** Nothing comes back through activity results here (see the class comment). */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	private void answerSent(final IUiListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject();
					json.put("ret", 0);
					listener.onComplete(json);
				} catch (Exception e) {
					listener.onError(new UiError(-1, e.toString(), null));
				}
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	/** The openid of the QQ user on this device: made once and kept. */
	private static synchronized String openId(Context context) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String openId = sp.getString(KEY_OPENID, null);
		if (openId == null) {
			openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			sp.edit().putString(KEY_OPENID, openId).commit();
		}
		return openId;
	}
}
