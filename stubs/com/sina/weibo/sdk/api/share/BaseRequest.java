// Stand-in for the Weibo SDK's BaseRequest: a request the app sends to the Weibo app.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

	/** Set by the app to tell its requests apart; the answer carries it back. */
	public String transaction;
}
