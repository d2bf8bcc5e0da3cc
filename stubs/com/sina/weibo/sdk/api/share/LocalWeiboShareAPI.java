// Stand-in for the Weibo app behind the Weibo SDK's share API. There is no Weibo app here, so
// this answers each share itself the way Weibo does: the share counts as sent (errCode 0) and the
// answer comes back to the sending activity as a new intent (FLAG_ACTIVITY_SINGLE_TOP, so the
// activity on top gets it in onNewIntent), where handleWeiboResponse hands it to the handler.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

class LocalWeiboShareAPI implements IWeiboShareAPI {

	/** Extras of an answer intent. */
	private static final String KEY_RESPONSE = "weibo_resp";
	private static final String KEY_ERRCODE = "weibo_resp_errcode";
	private static final String KEY_ERRMSG = "weibo_resp_errmsg";
	private static final String KEY_PACKAGE = "weibo_resp_package";
	private static final String KEY_TRANSACTION = "weibo_resp_transaction";

	/** The API level the Weibo client reports (multi-message posts are supported from 10351). */
	private static final int SUPPORT_API = 10351;

	private final Context context;

	LocalWeiboShareAPI(Context context, String appKey) {
		this.context = context;
	}

	@Override
	public boolean isWeiboAppInstalled() {
		return true;
	}

	@Override
	public boolean isWeiboAppSupportAPI() {
		return true;
	}

	@Override
	public int getWeiboAppSupportAPI() {
		return SUPPORT_API;
	}

	@Override
	public boolean registerApp() {
		return true;
	}

	@Override
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
		if (intent == null || handler == null || !intent.getBooleanExtra(KEY_RESPONSE, false))
			return false;
		SendMessageToWeiboResponse response = new SendMessageToWeiboResponse();
		response.errCode = intent.getIntExtra(KEY_ERRCODE, 0);
		response.errMsg = intent.getStringExtra(KEY_ERRMSG);
		response.reqPackageName = intent.getStringExtra(KEY_PACKAGE);
		response.transaction = intent.getStringExtra(KEY_TRANSACTION);
		handler.onResponse(response);
		return true;
	}

	@Override
	public boolean sendRequest(BaseRequest request) {
		return answer(context, request);
	}

	@Override
	public boolean sendRequest(Activity activity, BaseRequest request) {
		return answer(activity, request);
	}

	@Override
	public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token, WeiboAuthListener listener) {
		if (token == null || token.length() == 0)
			new SsoHandler(activity, authInfo).authorizeNow(listener);
		return answer(activity, request);
	}

	private boolean answer(Context from, BaseRequest request) {
		Intent intent = new Intent(from, from.getClass());
		intent.putExtra(KEY_RESPONSE, true);
		intent.putExtra(KEY_ERRCODE, 0);
		intent.putExtra(KEY_ERRMSG, "");
		intent.putExtra(KEY_PACKAGE, from.getPackageName());
		intent.putExtra(KEY_TRANSACTION, request.transaction);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(from instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		from.startActivity(intent);
		return true;
	}
}
