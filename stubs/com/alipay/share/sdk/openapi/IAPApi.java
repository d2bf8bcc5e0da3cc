// Stand-in for the Alipay share SDK's IAPApi: the app's handle on the Alipay app.
package com.alipay.share.sdk.openapi;

public interface IAPApi {

	boolean sendReq(BaseReq req);
}
