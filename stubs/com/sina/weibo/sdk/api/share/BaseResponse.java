// Stand-in for the Weibo SDK's BaseResponse: Weibo's answer, handed to IWeiboHandler.Response.
// errCode 0 = sent, 1 = cancelled, 2 = failed (errMsg says why).
package com.sina.weibo.sdk.api.share;

public abstract class BaseResponse {

	public int errCode;
	public String errMsg;
	public String reqPackageName;
	public String transaction;
}
