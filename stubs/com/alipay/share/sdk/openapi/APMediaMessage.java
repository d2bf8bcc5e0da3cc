// Stand-in for the Alipay share SDK's APMediaMessage: the content of a share.
package com.alipay.share.sdk.openapi;

public class APMediaMessage {

	/** What a message carries (text, ...). */
	public interface IMediaObject {
	}

	public IMediaObject mediaObject;
}
