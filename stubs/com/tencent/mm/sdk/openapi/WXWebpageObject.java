// Stand-in for the WeChat SDK's WXWebpageObject in its older package layout (com.tencent.mm.sdk.
// openapi), which the old share screen imports. Same as the modelmsg one.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject extends com.tencent.mm.sdk.modelmsg.WXWebpageObject {
}
