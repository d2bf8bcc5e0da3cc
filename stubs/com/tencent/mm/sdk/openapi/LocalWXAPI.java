// Stand-in for the WeChat app behind the WeChat SDK (old com.tencent.mm.sdk). There is no WeChat
// app here, so this answers each request itself the way WeChat does: it starts the app's entry
// activity (<package>.wxapi.WXEntryActivity for sign-in and share, <package>.wxapi.
// WXPayEntryActivity for pay) with the answer in the intent, and IWXAPI.handleIntent there hands
// it to the activity's onResp.
// - Sign-in (SendAuth.Req) is granted: the answer carries a fresh one-time code.
// - A share (SendMessageToWX.Req) is reported sent.
// - Pay (PayReq) is billing: it is never paid, the answer is always "cancelled by the user".
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.UUID;

class LocalWXAPI implements IWXAPI {

	/** Extra naming the kind of answer an intent carries. */
	private static final String KEY_KIND = "wx_resp_kind";
	private static final String KIND_AUTH = "auth";
	private static final String KIND_MESSAGE = "message";
	private static final String KIND_PAY = "pay";

	private final Context context;
	private String appId;

	LocalWXAPI(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public boolean registerApp(String appId) {
		this.appId = appId;
		return true;
	}

	@Override
	public boolean isWXAppInstalled() {
		return true;
	}

	@Override
	public boolean sendReq(BaseReq req) {
		BaseResp resp;
		String kind, entry;
		if (req instanceof PayReq) {
			PayResp payResp = new PayResp();
			payResp.prepayId = ((PayReq) req).prepayId;
			payResp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
			payResp.errStr = "cancelled";
			resp = payResp;
			kind = KIND_PAY;
			entry = ".wxapi.WXPayEntryActivity";
		} else if (req instanceof SendAuth.Req) {
			SendAuth.Resp authResp = new SendAuth.Resp();
			authResp.errCode = BaseResp.ErrCode.ERR_OK;
			authResp.code = UUID.randomUUID().toString().replace("-", "");
			authResp.state = ((SendAuth.Req) req).state;
			resp = authResp;
			kind = KIND_AUTH;
			entry = ".wxapi.WXEntryActivity";
		} else if (req instanceof SendMessageToWX.Req) {
			resp = new SendMessageToWX.Resp();
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			kind = KIND_MESSAGE;
			entry = ".wxapi.WXEntryActivity";
		} else {
			return false;
		}
		resp.transaction = req.transaction;
		resp.openId = req.openId;

		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString(KEY_KIND, kind);
		Intent intent = new Intent();
		intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
		intent.putExtras(bundle);
		// An entry activity already on top (one waiting for a sign-in) gets it in onNewIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
		if (intent == null || handler == null)
			return false;
		String kind = intent.getStringExtra(KEY_KIND);
		BaseResp resp;
		if (KIND_PAY.equals(kind))
			resp = new PayResp();
		else if (KIND_AUTH.equals(kind))
			resp = new SendAuth.Resp();
		else if (KIND_MESSAGE.equals(kind))
			resp = new SendMessageToWX.Resp();
		else
			return false;
		resp.fromBundle(intent.getExtras());
		handler.onResp(resp);
		return true;
	}
}
