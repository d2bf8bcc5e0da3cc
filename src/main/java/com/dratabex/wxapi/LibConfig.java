/*
 * Builds the WeChat and QQ SDK entry objects from the app ids held here; WXEntryActivity and
 * QQHelp get their API objects through these two factories rather than calling the SDKs directly.
 */
package com.dratabex.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

/**
 * 第三方平台配置(微信、QQ)
 */
public class LibConfig {
	/**微信appid*/
	public static final String APP_ID_WEIXIN = "YOUR_WEIXIN_APP_ID";
	/**微信AppSecret*/
	public static final String APP_ID_WEIXIN_secret = "YOUR_WEIXIN_APP_SECRET";
	/**QQ appid*/
	public static final String APP_ID_QQ = "YOUR_QQ_APP_ID";

	/**
	 * 获取微信API,并将应用的appid注册到微信
	 */
	public static IWXAPI weixinConfig(Context context){
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID_WEIXIN, true);
		// Registering the app id lets WeChat accept requests sent through this api; each call
		// creates and registers a new instance.
		api.registerApp(APP_ID_WEIXIN);
		return api;
	}
	/**
	 * 获取QQ API
	 */
	public static Tencent qqConfig(Context context){
		// The application context keeps the Tencent instance from holding on to the calling
		// activity.
		return Tencent.createInstance(APP_ID_QQ, context.getApplicationContext());
	}
}
