// Stand-in for the Weibo SDK's RequestListener: told the answer of a Weibo open API call.
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {

	/** @param response the JSON text of the answer */
	void onComplete(String response);

	void onWeiboException(WeiboException e);
}
