/*
 * Registers the logged-in user's id as this device's JPush alias and stores whether that worked in
 * preferences. The public entry resets a static attempt counter, which the private method and its
 * callback share. Each failed result calls the private method again until five attempts have been
 * made; after that a false flag is saved and a toast is shown.
 */
package com.dratabex.push.help;

import android.content.Context;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dratabex.about.ZD_Preferences;
import com.dratabex.bean.Bean_lxf_user;

import java.util.Set;

public class JPushHelp {

	/**
	 * Attempt counter shared across one retry chain; only the public entry resets it.
	 */
	private static int count = 0;

	/**
	 * 刷新重试注册推送
	 * @param context
	 */
	public static void refreshConnectDriver(final Context context) {
		count = 0;//重试次数重置为0
		refreshConnectDriver(context, true);
	}

	//刷新推送注册（设置别名），失败时重试
	private static void refreshConnectDriver(final Context context, final boolean isAuto) {
		count++;//重试次数累加
		Bean_lxf_user userinfo = ZD_Preferences.getInstance().getUserInfo(context);
		int uid = 0;
		if (userinfo != null) {
			uid = userinfo.getId();
		}
		try {
			String regid = JPushInterface.getRegistrationID(context);//获取推送ID
			System.out.println("regid:" + regid);
			TagAliasCallback aliascallback = new TagAliasCallback() {
				@Override
				public void gotResult(int state, String value, Set<String> valueset) {
					System.out.println("state:" + state);
					System.out.println("value:" + value);
					System.out.println("valueset:" + valueset);
					if (state == 0) {//上传成功
						ZD_Preferences.getInstance().save(context, "value_jpush_alias", true);
					} else {
						// Trace: the reset gives 0 and the first call makes 1. Each failure
						// retries, and the fifth failed result (count 5) stops, so setAlias runs
						// at most five times per refresh.
						if (count >= 5) {//最多只允许尝试5次
							ZD_Preferences.getInstance().save(context, "value_jpush_alias", false);
							Toast.makeText(context, "推送系统失效,请联系我们!", Toast.LENGTH_SHORT).show();
						} else {
							refreshConnectDriver(context, false);
						}
					}
				}
			};
			// With no stored user, or an id of 0 or less, the literal alias "none" is sent.
			JPushInterface.setAlias(context, uid > 0 ? ("" + uid) : "none", aliascallback);//实际发送上传信息
		} catch (Throwable e) {

		}
	}
}
