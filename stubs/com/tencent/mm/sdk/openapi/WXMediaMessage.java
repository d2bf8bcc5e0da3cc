// Stand-in for the WeChat SDK's WXMediaMessage in its older package layout (com.tencent.mm.sdk.
// openapi), which the old share screen imports. Same as the modelmsg one.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage extends com.tencent.mm.sdk.modelmsg.WXMediaMessage {

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		super(mediaObject);
	}
}
