// Part of the backend stand-in: WeChat's sign-in service (the access-token trade and the user
// profile), which cannot be reached from here. The app trades the one-time code the WeChat
// stand-in (stubs/com/tencent/mm) handed it:
//   /sns/oauth2/access_token?code=   -> {access_token, expires_in, refresh_token, openid, scope, unionid}
//   /sns/userinfo?access_token=&openid= -> {openid, nickname, sex, province, city, country, headimgurl, unionid}
// Each code can be traded once; the WeChat user it stands for is worked out from the code itself
// (one code, one WeChat user), as there is no WeChat account store behind the stand-in.
package server;

import java.security.MessageDigest;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class WxOauth {

	private WxOauth() {
	}

	static JSONObject handle(Store st, String path, Map<String, String> f) {
		if (path.startsWith("/sns/oauth2/access_token")) {
			String code = f.containsKey("code") ? f.get("code").trim() : "";
			if (code.length() == 0 || st.wxCodes.contains(code)) {
				return error(40029, "invalid code");
			}
			st.wxCodes.add(code);
			String openid = "o" + digest("openid:" + code).substring(0, 27);
			String token = OpsUser.hex(20);
			st.wxTokens.put(token, openid);
			return J.obj("access_token", token, "expires_in", 7200, "refresh_token", OpsUser.hex(20),
					"openid", openid, "scope", "snsapi_userinfo", "unionid", unionid(openid));
		}
		if (path.startsWith("/sns/userinfo")) {
			String token = f.get("access_token");
			String openid = token == null ? null : st.wxTokens.get(token);
			if (openid == null) {
				return error(40001, "invalid credential, access_token is invalid or not latest");
			}
			if (!openid.equals(f.get("openid"))) {
				return error(40003, "invalid openid");
			}
			return J.obj("openid", openid, "nickname", "微信用户" + openid.substring(openid.length() - 4),
					"sex", 1, "language", "zh_CN", "province", "", "city", "", "country", "CN",
					"headimgurl", "", "privilege", new JSONArray(), "unionid", unionid(openid));
		}
		return error(40066, "invalid url");
	}

	private static String unionid(String openid) {
		return "u" + digest("unionid:" + openid).substring(0, 27);
	}

	private static JSONObject error(int code, String msg) {
		return J.obj("errcode", code, "errmsg", msg);
	}

	private static String digest(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
