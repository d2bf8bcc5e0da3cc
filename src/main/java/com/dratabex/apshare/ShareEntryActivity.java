/*
 * Activity that receives callbacks from the Alipay share SDK through IAPAPIEventHandler; onReq and
 * onResp each just print a fixed line and ignore their argument.
 */
package com.dratabex.apshare;

import android.app.Activity;

import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;

public class ShareEntryActivity extends Activity implements
		IAPAPIEventHandler {

	@Override
	public void onReq(BaseReq arg0) {
		System.out.println("支付宝回来了onReq");
	}

	@Override
	public void onResp(BaseResp arg0) {
		System.out.println("支付宝回来了onResp");
	}

}
