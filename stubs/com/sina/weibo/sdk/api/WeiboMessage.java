// Stand-in for the Weibo SDK's WeiboMessage: a post with one media object.
package com.sina.weibo.sdk.api;

public class WeiboMessage {

	public BaseMediaObject mediaObject;
}
