// Stand-in for the Alipay share SDK's BaseReq: a request the app sends to the Alipay app.
package com.alipay.share.sdk.openapi;

public abstract class BaseReq {
}
