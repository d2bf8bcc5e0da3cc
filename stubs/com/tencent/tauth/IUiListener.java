// Stand-in for the QQ SDK's (Tencent tauth) IUiListener: told the outcome of a sign-in, a share
// or an API call.
package com.tencent.tauth;

public interface IUiListener {

	/** @param response a JSONObject; "ret" 0 means success */
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
