// Stand-in for the WeChat SDK's BaseReq (old com.tencent.mm.sdk): a request the app sends to the
// WeChat app through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** Set by the app to tell its requests apart; the answer carries it back. */
	public String transaction;
	public String openId;
}
