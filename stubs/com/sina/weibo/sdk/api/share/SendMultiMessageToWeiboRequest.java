// Stand-in for the Weibo SDK's SendMultiMessageToWeiboRequest: share a post with text and picture.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

	public WeiboMultiMessage multiMessage;
}
