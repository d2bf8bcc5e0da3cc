// Stand-in for the Weibo SDK's SsoHandler (sign in through the Weibo app). There is no Weibo app
// here, so authorize grants the sign-in itself: the listener gets, on the main thread, the uid of
// the Weibo user of this device (made once and kept in SharedPreferences), a fresh access_token
// and expires_in. The answer does not go through onActivityResult, so authorizeCallBack finds
// nothing to hand on.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.Random;
import java.util.UUID;

public class SsoHandler {

	private static final String PREFS = "weibo_standin";
	private static final String KEY_UID = "uid";
	private static final String EXPIRES_IN = "157679999";

	private final Activity activity;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
		this.activity = activity;
	}

	public void authorize(final WeiboAuthListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				authorizeNow(listener);
			}
		});
	}

	/** Grants the sign-in and tells the listener at once. */
	public void authorizeNow(WeiboAuthListener listener) {
		Bundle values = new Bundle();
		values.putString("uid", uid(activity));
		values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
		values.putString("expires_in", EXPIRES_IN);
		listener.onComplete(values);
	}

	public void authorizeCallBack(int requestCode, int resultCode, android.content.Intent data) {
	}

	/** The uid of the Weibo user on this device: made once and kept. */
	private static synchronized String uid(Context context) {
		SharedPreferences sp = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uid = sp.getString(KEY_UID, null);
		if (uid == null) {
			uid = String.valueOf(1000000000L + (long) (new Random().nextDouble() * 8999999999L));
			sp.edit().putString(KEY_UID, uid).commit();
		}
		return uid;
	}
}
