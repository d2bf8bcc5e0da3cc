// Stand-in for the WeChat SDK's SendAuth (old com.tencent.mm.sdk): sign in with WeChat. The
// answer carries a one-time code the app trades for an access token.
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		public String code;
		public String state;

		@Override
		public void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString("wx_resp_auth_code", code);
			bundle.putString("wx_resp_auth_state", state);
		}

		@Override
		public void fromBundle(Bundle bundle) {
			super.fromBundle(bundle);
			code = bundle.getString("wx_resp_auth_code");
			state = bundle.getString("wx_resp_auth_state");
		}
	}
}
