// Stand-in for the WeChat SDK's BaseResp (old com.tencent.mm.sdk): the answer handed to the app's
// IWXAPIEventHandler.onResp. It travels in the intent that starts the app's entry activity, so
// it writes itself to and reads itself from a Bundle.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_COMM = -1;
		public static final int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
	public String transaction;
	public String openId;

	public void toBundle(Bundle bundle) {
		bundle.putInt("wx_resp_errcode", errCode);
		bundle.putString("wx_resp_errstr", errStr);
		bundle.putString("wx_resp_transaction", transaction);
		bundle.putString("wx_resp_openid", openId);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt("wx_resp_errcode");
		errStr = bundle.getString("wx_resp_errstr");
		transaction = bundle.getString("wx_resp_transaction");
		openId = bundle.getString("wx_resp_openid");
	}
}
