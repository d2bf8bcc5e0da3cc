// Stand-in for the Alipay share SDK's APAPIFactory. There is no Alipay app here: a share request
// is taken (sendReq answers true) and goes no further. The app's entry activity for the Alipay
// app's answers (apshare.ShareEntryActivity) reads no intent, so there is no answer to hand on.
package com.alipay.share.sdk.openapi;

import android.content.Context;

public class APAPIFactory {

	public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
		return new IAPApi() {
			@Override
			public boolean sendReq(BaseReq req) {
				return req instanceof SendMessageToZFB.Req && ((SendMessageToZFB.Req) req).message != null;
			}
		};
	}
}
