// Stand-in for the Weibo SDK's IWeiboShareAPI: the app's handle on the Weibo app. Made by
// WeiboShareSDK.createWeiboAPI.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {

	boolean isWeiboAppInstalled();

	boolean isWeiboAppSupportAPI();

	int getWeiboAppSupportAPI();

	boolean registerApp();

	/**
	 * Reads Weibo's answer from an intent that came back to the activity and hands it to the
	 * handler. False when the intent carries no answer.
	 */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);

	/** Sends from the activity the api was made with. */
	boolean sendRequest(BaseRequest request);

	boolean sendRequest(Activity activity, BaseRequest request);

	/** Signs in first (through the listener) when token is empty, then sends. */
	boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener);
}
