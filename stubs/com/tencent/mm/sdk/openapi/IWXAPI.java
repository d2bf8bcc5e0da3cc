// Stand-in for the WeChat SDK's IWXAPI (old com.tencent.mm.sdk): the app's handle on the WeChat
// app. Made by WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** Hands a request to WeChat; the answer comes later to the app's entry activity. */
	boolean sendReq(BaseReq req);

	/**
	 * Reads WeChat's answer from the intent that started (or was new to) an entry activity and
	 * hands it to the handler. False when the intent carries no answer.
	 */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
