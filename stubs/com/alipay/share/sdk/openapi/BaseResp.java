// Stand-in for the Alipay share SDK's BaseResp: the Alipay app's answer to a request.
package com.alipay.share.sdk.openapi;

public abstract class BaseResp {
}
