// Stand-in for the Weibo SDK's IWeiboHandler: what an activity implements to get Weibo's answers.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

	interface Response {
		void onResponse(BaseResponse response);
	}
}
