// Part of the backend stand-in (the app server's replacement): the Public/*, User/*, Community/*,
// Expert/* and Expertad/* operations of /frontend/total_entry. Sign-up and login go through SMS
// codes the server makes up and keeps per mobile number; in place of the SMS gateway each code is
// printed to the server's log ("[backend] SMS ...") and can be read with Backend.lastSmsCode.
// Expert ("生活家") applications are reviewed by the server itself once rules.review_seconds
// of data.json have passed.
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Zd.Call;
import server.Zd.Refusal;
import server.Zd.Reply;

/**
 * Binds operation names to handlers on Zd through register; each handler takes a Call, works on
 * the shared Store in c.st and the settings in c.ref, and returns a Reply or throws a Refusal
 * carrying a code and a message. Sign-up, code login and oauth binding check the six-digit code
 * that sendMobileSMS keeps per mobile number, and useSmsCode marks it used so it works once. Every
 * successful login goes through login, which gives the user a fresh sessionId and may push a
 * sign-out to the previous device. Expert status moves through the expert field: applyExpert sets
 * 1, applyOfficialExpert sets 3 once tasksDone holds, and tick raises 1 to 2 and 3 to 4 after
 * review_seconds.
 */
final class OpsUser {

	private OpsUser() {
	}

	static final SecureRandom RANDOM = new SecureRandom();

	static String hex(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	static boolean isMobile(String s) {
		return s != null && s.matches("1\\d{10}");
	}

	static boolean isEmail(String s) {
		return s != null && s.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
	}

	static void register(Zd zd) {
		zd.on("Public/getConfig", OpsUser::getConfig);
		zd.on("Public/getToken", OpsUser::getToken);
		zd.on("Public/get_apkUrl", c -> Zd.ok("获取成功", c.ref.config().optJSONArray("plugins")));
		zd.on("Public/reportDebug", c -> {
			c.st.debugReports.add(J.obj("at", c.now, "report", c.data));
			System.out.println("[backend] crash report: " + c.s("errorContent"));
			return Zd.ok("提交成功", null);
		});
		zd.on("Public/saveAdvice", c -> {
			String content = c.need("content", "请输入反馈内容");
			c.st.advices.add(J.obj("at", c.now, "uid", c.viewer == null ? 0 : c.viewer.id, "content", content));
			return Zd.ok("感谢您的反馈", null);
		});
		zd.on("Public/report", c -> {
			int option = c.i("option", 0);
			if (option < 1 || option > c.ref.list("report_reasons").length()) {
				throw new Refusal(Zd.FIELD, "请选择举报原因");
			}
			c.st.reports.add(J.obj("at", c.now, "uid", c.viewer == null ? c.i("uid", 0) : c.viewer.id, "id", c.i("id", 0),
					"type", c.i("type", 0), "option", option, "reason", c.ref.list("report_reasons").optString(option - 1)));
			return Zd.ok("举报成功", null);
		});
		zd.on("Public/recordShare", c -> {
			c.st.shares.add(J.obj("at", c.now, "uid", c.viewer == null ? c.i("uid", 0) : c.viewer.id, "id", c.i("id", 0),
					"type", c.i("type", 0), "shareType", c.s("shareType")));
			return Zd.ok("分享成功", null);
		});
		zd.on("Test/index", c -> Zd.ok("ok", J.obj("server", "backend stand-in", "time", c.now)));

		zd.on("User/validUserExisted", OpsUser::validUserExisted);
		zd.on("User/sendMobileSMS", OpsUser::sendMobileSMS);
		zd.on("User/loginUser", OpsUser::loginUser);
		zd.on("User/checkOauth", OpsUser::checkOauth);
		zd.on("User/bindOauth", OpsUser::bindOauth);
		zd.on("User/getUserInfo", OpsUser::getUserInfo);
		zd.on("User/updateUser", OpsUser::updateUser);
		zd.on("User/followUser", OpsUser::followUser);
		zd.on("User/getFollowList", OpsUser::getFollowList);
		zd.on("User/loginout", c -> {
			if (c.viewer != null) {
				c.viewer.sessionId = "";
				c.viewer.registrationId = "";
			}
			return Zd.ok("退出成功", null);
		});

		zd.on("Community/getCommunityList", OpsUser::getCommunityList);
		zd.on("Community/joinCommunity", OpsUser::joinCommunity);

		zd.on("Expert/getExpertList", c -> Zd.page(c, experts(c), u -> Views.user(c, u)));
		zd.on("Expert/getExpertSkill", c -> Zd.ok("获取成功", c.ref.list("expert_skills")));
		zd.on("Expert/getExpertKpi", OpsUser::getExpertKpi);
		zd.on("Expert/applyExpert", OpsUser::applyExpert);
		zd.on("Expert/applyOfficialExpert", OpsUser::applyOfficialExpert);
		zd.on("Expertad/getExpertadList", c -> Zd.page(c, experts(c), u -> expertad(c, u, false)));
		zd.on("Expertad/getExpertadDetail", c -> {
			Store.User u = c.st.users.get(c.id("id"));
			if (u == null || u.expert < 2) {
				throw new Refusal(Zd.NOT_FOUND, "生活家不存在");
			}
			return Zd.ok("获取成功", expertad(c, u, true));
		});
	}

	// ------------------------------------------------------------------ config and uploads

	private static Reply getConfig(Call c) {
		Store.User u = c.viewer;
		if (u != null && c.has("lng") && c.has("lat")) {
			u.lng = c.d("lng", u.lng);
			u.lat = c.d("lat", u.lat);
		}
		JSONObject cfg = c.ref.config();
		JSONObject web = new JSONObject();
		JSONObject pages = cfg.optJSONObject("web");
		if (pages != null) {
			for (Iterator<String> it = pages.keys(); it.hasNext();) {
				String name = it.next();
				J.put(web, name, c.base() + "/web/" + name);
			}
		}
		JSONObject v = cfg.optJSONObject("version");
		String apk = v.optString("apk");
		JSONObject version = J.obj("id", v.optInt("id"), "version", v.optString("version"),
				"versionCode", v.optInt("versionCode"), "content", v.optString("content"),
				"add_time", v.optString("add_time"), "force", v.optInt("force"),
				"url", apk.startsWith("/") ? c.base() + apk : apk);
		JSONObject images = new JSONObject();
		JSONObject res = cfg.optJSONObject("app_res_image");
		if (res != null) {
			for (Iterator<String> it = res.keys(); it.hasNext();) {
				String name = it.next();
				J.put(images, name, c.img(res.optString(name)));
			}
		}
		JSONObject o = J.obj("is_login", u != null ? 1 : 0,
				"jodeskey", cfg.optString("jodeskey"),
				"config_message", Views.push(c, u),
				"config_web", web,
				"config_vertion", version,
				"config_app_res_image", images,
				"plugInfo", plugins(c, cfg.optJSONArray("plugins")));
		if (u != null) {
			J.put(o, "userInfo", Views.user(c, u));
		}
		return Zd.ok("获取成功", o);
	}

	/** the plug-ins of the settings, a file on this server (an apkUrl starting with /) with its address in front */
	private static JSONArray plugins(Call c, JSONArray list) {
		JSONArray out = new JSONArray();
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject p = J.parse(list.optJSONObject(i).toString());
			String apk = p.optString("apkUrl");
			if (apk.startsWith("/")) {
				J.put(p, "apkUrl", c.base() + apk);
			}
			out.put(p);
		}
		return out;
	}

	private static Reply getToken(Call c) throws Refusal {
		String type = c.s("type");
		if (type.length() > 0 && !"qiniu".equals(type)) {
			throw new Refusal(Zd.FIELD, "不支持的上传方式: " + type);
		}
		String token = Uploads.newToken(c.st, c.now + c.ref.rule("upload_token_seconds", 3600));
		return Zd.ok("获取成功", J.obj("upToken", token, "domain", c.base()));
	}

	// ------------------------------------------------------------------ SMS codes and sessions

	/** the user of the mobile number, or of the e-mail the older profile saved (as the older sign-in finds them) */
	private static Store.User byMobileOrEmail(Call c, String name) {
		Integer uid = isEmail(name) ? c.zd.backend.legacy.data.uidByEmail(name) : null;
		return uid != null ? c.st.users.get(uid) : c.st.userByMobile(name);
	}

	private static Reply validUserExisted(Call c) throws Refusal {
		String mobile = c.s("mobile").trim();
		if (!isMobile(mobile) && !isEmail(mobile)) {
			throw new Refusal(Zd.BAD_PHONE, "请输入正确的手机号");
		}
		if (byMobileOrEmail(c, mobile) != null) {
			return Zd.ok("用户已存在，请输入密码登录", null);
		}
		if (!isMobile(mobile)) {
			throw new Refusal(Zd.BAD_PHONE, "该邮箱未注册，请使用手机号注册");
		}
		return new Reply(2, "新用户，请获取验证码注册", new JSONObject());
	}

	private static Reply sendMobileSMS(Call c) throws Refusal {
		String mobile = c.s("mobile").trim();
		int smsType = c.i("smsType", 1);
		if (!isMobile(mobile)) {
			throw new Refusal(Zd.BAD_PHONE, "请输入正确的手机号");
		}
		if (smsType == 2 && c.st.userByMobile(mobile) == null) {
			throw new Refusal(Zd.NOT_FOUND, "该手机号还没有注册");
		}
		Long last = c.st.smsSentAt.get(mobile + "#" + smsType);
		long wait = c.ref.rule("sms_interval_seconds", 60);
		if (last != null && c.now - last < wait) {
			throw new Refusal(Zd.SMS_WAIT, "验证码发送太频繁，请" + (wait - (c.now - last)) + "秒后再试");
		}
		c.st.smsSentAt.put(mobile + "#" + smsType, c.now);
		Store.Sms s = new Store.Sms();
		s.code = String.format("%06d", RANDOM.nextInt(1000000));
		s.smsType = smsType;
		s.sentAt = c.now;
		c.st.sms.put(mobile, s);
		System.out.println("[backend] SMS to " + mobile + ": code " + s.code + " (smsType " + smsType + ")");
		return Zd.ok("验证码已发送", null);
	}

	/** checks the last code sent to the mobile number and uses it up */
	static void useSmsCode(Call c, String mobile, String code) throws Refusal {
		Store.Sms s = c.st.sms.get(mobile);
		if (code == null || code.trim().length() == 0) {
			throw new Refusal(Zd.FIELD, "请输入验证码");
		}
		if (s == null || s.used || !s.code.equals(code.trim())) {
			throw new Refusal(Zd.BAD_CODE, "验证码错误");
		}
		if (c.now - s.sentAt > c.ref.rule("sms_valid_seconds", 600)) {
			throw new Refusal(Zd.BAD_CODE, "验证码已过期，请重新获取");
		}
		s.used = true;
	}

	private static Store.User newUser(Call c, String mobile) {
		Store.User u = new Store.User();
		u.id = c.st.newUserId();
		u.mobile = mobile;
		u.createtime = c.now;
		u.money = c.ref.rule("new_user_money", 0);
		u.ukey = hex(16);
		c.st.users.put(u.id, u);
		return u;
	}

	/** starts a new session for the user (any older session of the user ends) */
	private static Reply login(Call c, Store.User u, String msg) {
		if (u.sessionId.length() > 0 && u.registrationId.length() > 0 && !u.registrationId.equals(c.s("registrationId"))) {
			// the device the account leaves is told it is signed out
			c.st.push(u.registrationId, J.obj("message", J.put(Views.push(c, u), "logout", 1).toString()));
		}
		u.sessionId = hex(16) + c.st.seq();
		if (c.has("registrationId")) {
			u.registrationId = c.s("registrationId");
		}
		if (c.has("lng") && c.has("lat")) {
			u.lng = c.d("lng", u.lng);
			u.lat = c.d("lat", u.lat);
		}
		Call as = new Call(c.zd, c.type, c.data, u, c.now);
		return Zd.ok(msg, Views.user(as, u));
	}

	private static String newPassword(Call c) throws Refusal {
		String password = c.s("password");
		if (password.trim().length() == 0) {
			throw new Refusal(Zd.FIELD, "请输入密码");
		}
		if (password.length() < 6) {
			throw new Refusal(Zd.FIELD, "密码至少6位");
		}
		return password;
	}

	private static Reply loginUser(Call c) throws Refusal {
		String mobile = c.s("mobile").trim();
		if (mobile.length() == 0) {
			throw new Refusal(Zd.FIELD, "请输入手机号或邮箱");
		}
		if (c.i("is_oauth", 0) == 1) {
			String type = c.need("oauthType", "第三方登录信息不完整");
			String keyid = c.need("keyid", "第三方登录信息不完整");
			if (!isMobile(mobile)) {
				throw new Refusal(Zd.BAD_PHONE, "请输入正确的手机号");
			}
			useSmsCode(c, mobile, c.s("code"));
			Store.User other = c.st.userByOauth(type, keyid);
			Store.User u = c.st.userByMobile(mobile);
			if (other != null && other != u) {
				throw new Refusal(Zd.DENIED, "该第三方账号已绑定其他手机号");
			}
			if (u == null) {
				u = newUser(c, mobile);
				u.username = c.s("keyname").trim();
				u.gender = c.i("gender", 0);
			}
			u.oauth.put(type, keyid);
			return login(c, u, "绑定成功");
		}
		int type = c.i("type", 0);
		Store.User u = byMobileOrEmail(c, mobile);
		if (type == 1) {
			if (u == null) {
				throw new Refusal(Zd.NOT_FOUND, "该账号还没有注册");
			}
			String password = c.s("password");
			if (password.length() == 0) {
				throw new Refusal(Zd.FIELD, "请输入密码");
			}
			if (u.password.length() == 0 || !u.password.equals(password)) {
				throw new Refusal(Zd.WRONG, "密码错误");
			}
			return login(c, u, "登录成功");
		}
		if (type == 3) {
			if (!isMobile(mobile)) {
				throw new Refusal(Zd.BAD_PHONE, "请输入正确的手机号");
			}
			if (u != null) {
				throw new Refusal(Zd.DENIED, "该手机号已注册，请直接登录");
			}
			String password = newPassword(c);
			useSmsCode(c, mobile, c.s("code"));
			u = newUser(c, mobile);
			u.password = password;
			return login(c, u, "注册成功");
		}
		if (type == 2) {
			if (!isMobile(mobile)) {
				throw new Refusal(Zd.BAD_PHONE, "请输入正确的手机号");
			}
			String password = c.s("password").length() > 0 ? newPassword(c) : null;
			useSmsCode(c, mobile, c.s("code"));
			boolean fresh = u == null;
			if (fresh) {
				u = newUser(c, mobile);
			}
			if (password != null) {
				u.password = password;
			}
			return login(c, u, fresh ? "注册成功" : password != null ? "密码已重置" : "登录成功");
		}
		throw new Refusal(Zd.PARAM, "参数错误: type");
	}

	private static Reply checkOauth(Call c) throws Refusal {
		String type = c.need("oauthType", "第三方登录信息不完整");
		String keyid = c.need("keyid", "第三方登录信息不完整");
		Store.User u = c.st.userByOauth(type, keyid);
		if (u == null) {
			return new Reply(2, "请绑定手机号", new JSONObject());
		}
		return login(c, u, "登录成功");
	}

	private static Reply bindOauth(Call c) throws Refusal {
		Store.User me = c.me();
		String type = c.s("oauthType");
		if (c.i("bind", 0) == 1) {
			type = c.need("oauthType", "第三方登录信息不完整");
			String keyid = c.need("keyid", "第三方登录信息不完整");
			Store.User other = c.st.userByOauth(type, keyid);
			if (other != null && other != me) {
				throw new Refusal(Zd.DENIED, "该第三方账号已绑定其他用户");
			}
			me.oauth.put(type, keyid);
			return Zd.ok("绑定成功", null);
		}
		if (type.length() > 0) {
			me.oauth.remove(type);
		} else {
			me.oauth.clear();
		}
		return Zd.ok("已解除绑定", null);
	}

	// ------------------------------------------------------------------ profiles and follows

	private static Reply getUserInfo(Call c) throws Refusal {
		int uid = c.i("uid", 0);
		if (uid > 0) {
			Store.User u = c.st.users.get(uid);
			if (u == null) {
				throw new Refusal(Zd.NOT_FOUND, "用户不存在");
			}
			return Zd.ok("获取成功", Views.user(c, u));
		}
		return Zd.ok("获取成功", Views.user(c, c.me()));
	}

	private static Reply updateUser(Call c) throws Refusal {
		Store.User me = c.me();
		boolean any = false;
		if (c.has("username")) {
			String name = c.need("username", "昵称不能为空");
			for (Store.User u : c.st.users.values()) {
				if (u != me && name.equals(Views.username(u))) {
					throw new Refusal(Zd.DENIED, "该昵称已被使用");
				}
			}
			me.username = name;
			any = true;
		}
		if (c.has("nspecialty")) {
			me.nspecialty = c.s("nspecialty").trim();
			any = true;
		}
		if (c.has("interest")) {
			me.interest = c.s("interest").trim();
			any = true;
		}
		if (c.has("gender")) {
			me.gender = c.i("gender", me.gender);
			any = true;
		}
		if (c.has("avatar")) {
			String avatar = c.inImg(c.s("avatar"));
			if (avatar.length() == 0) {
				throw new Refusal(Zd.FIELD, "请选择头像");
			}
			me.avatar = avatar;
			any = true;
		}
		if (!any) {
			throw new Refusal(Zd.PARAM, "没有要修改的资料");
		}
		return Zd.ok("修改成功", Views.user(c, me));
	}

	private static Reply followUser(Call c) throws Refusal {
		Store.User me = c.me();
		Store.User u = c.st.users.get(c.id("fuid"));
		if (u == null) {
			throw new Refusal(Zd.NOT_FOUND, "用户不存在");
		}
		if (u == me) {
			throw new Refusal(Zd.DENIED, "不能关注自己");
		}
		String msg;
		if (c.i("followType", 1) == 1) {
			if (me.following.containsKey(u.id)) {
				throw new Refusal(Zd.DENIED, "已经关注过了");
			}
			me.following.put(u.id, c.now);
			OpsChat.notice(c, u.id, "新的粉丝", Views.username(me) + " 关注了你", me.avatar,
					"com.dratabex.page.user.UserActivity", J.obj("id:i", me.id));
			msg = "关注成功";
		} else {
			if (me.following.remove(u.id) == null) {
				throw new Refusal(Zd.DENIED, "还没有关注");
			}
			msg = "已取消关注";
		}
		return Zd.ok(msg, J.obj("followother", me.following.size(), "otherfollow", c.st.fans(u.id)));
	}

	private static Reply getFollowList(Call c) throws Refusal {
		int id = c.i("id", 0);
		final Store.User u = id > 0 ? c.st.users.get(id) : c.me();
		if (u == null) {
			throw new Refusal(Zd.NOT_FOUND, "用户不存在");
		}
		final List<long[]> rows = new ArrayList<long[]>();
		if (c.i("type", 1) == 1) {
			for (Map.Entry<Integer, Long> e : u.following.entrySet()) {
				rows.add(new long[] { e.getKey(), e.getValue() });
			}
		} else {
			for (Store.User f : c.st.users.values()) {
				Long at = f.following.get(u.id);
				if (at != null) {
					rows.add(new long[] { f.id, at });
				}
			}
		}
		Collections.sort(rows, new Comparator<long[]>() {
			@Override
			public int compare(long[] a, long[] b) {
				return Long.compare(b[1], a[1]);
			}
		});
		return Zd.page(c, rows, r -> Views.like(c, (int) r[0], r[1], c.st.users.get((int) r[0])));
	}

	// ------------------------------------------------------------------ communities

	private static Reply getCommunityList(Call c) {
		String kw = c.s("keywords").trim();
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = c.ref.list("communities");
		for (int i = 0; i < all.length(); i++) {
			JSONObject com = all.optJSONObject(i);
			if (kw.length() > 0 && !com.optString("name").contains(kw)) {
				continue;
			}
			int id = com.optInt("id");
			int joined = 0;
			for (Store.User u : c.st.users.values()) {
				if (u.communityId == id) {
					joined++;
				}
			}
			list.add(J.obj("id", id, "name", com.optString("name"), "jonNums", joined,
					"is_join", c.viewer != null && c.viewer.communityId == id ? 1 : 0));
		}
		return Zd.page(c, list, o -> o);
	}

	private static Reply joinCommunity(Call c) throws Refusal {
		Store.User me = c.me();
		int id = c.id("id");
		if (c.ref.byId("communities", id) == null) {
			throw new Refusal(Zd.NOT_FOUND, "社区不存在");
		}
		if (me.communityId == id) {
			throw new Refusal(Zd.DENIED, "你已经加入该社区");
		}
		me.communityId = id;
		return Zd.ok("加入成功", J.obj("id", id, "name", c.ref.name("communities", id)));
	}

	// ------------------------------------------------------------------ experts

	/** experts (trainee or full), the most recently approved first */
	static List<Store.User> experts(Call c) {
		List<Store.User> list = new ArrayList<Store.User>();
		for (Store.User u : c.st.users.values()) {
			if (u.expert >= 2) {
				list.add(u);
			}
		}
		Collections.sort(list, new Comparator<Store.User>() {
			@Override
			public int compare(Store.User a, Store.User b) {
				return Long.compare(b.expertSince, a.expertSince);
			}
		});
		return list;
	}

	/** how far the user is with one of data.json's expert tasks */
	static int taskDone(Call c, Store.User u, String metric) {
		int n = 0;
		if ("courses".equals(metric)) {
			for (Store.Course x : c.st.courses.values()) {
				n += x.uid == u.id && !x.deleted ? 1 : 0;
			}
		} else if ("parties".equals(metric)) {
			for (Store.Party x : c.st.parties.values()) {
				n += x.uid == u.id && !x.deleted ? 1 : 0;
			}
		} else if ("services".equals(metric)) {
			n = Views.serviceNums(c, u);
		} else if ("contents".equals(metric)) {
			for (Store.Content x : c.st.contents.values()) {
				n += x.uid == u.id && !x.deleted ? 1 : 0;
			}
		} else if ("fans".equals(metric)) {
			n = c.st.fans(u.id);
		}
		return n;
	}

	private static boolean tasksDone(Call c, Store.User u) {
		JSONArray kpi = c.ref.list("expert_kpi");
		for (int i = 0; i < kpi.length(); i++) {
			JSONObject t = kpi.optJSONObject(i);
			if (taskDone(c, u, t.optString("metric")) < t.optInt("sumNum")) {
				return false;
			}
		}
		return true;
	}

	private static Reply getExpertKpi(Call c) throws Refusal {
		Store.User me = c.me();
		JSONArray kpi = c.ref.list("expert_kpi");
		JSONArray out = new JSONArray();
		for (int i = 0; i < kpi.length(); i++) {
			JSONObject t = kpi.optJSONObject(i);
			int sum = t.optInt("sumNum");
			out.put(J.obj("id", t.optInt("id"), "content", t.optString("content"),
					"doNum", Math.min(sum, taskDone(c, me, t.optString("metric"))), "sumNum", sum));
		}
		if (me.expert == 4) {
			return new Reply(Zd.OK, "成为生活家时间：" + Views.date(me.expertSince, "yyyy-MM-dd"), out);
		}
		if (me.expert == 3) {
			return new Reply(Zd.OK, "正式生活家申请审核中", out);
		}
		if (me.expert == 2 && tasksDone(c, me)) {
			return new Reply(2, "任务已完成，可以申请成为正式生活家", out);
		}
		return new Reply(Zd.OK, "完成全部任务后可申请成为正式生活家", out);
	}

	private static Reply applyExpert(Call c) throws Refusal {
		Store.User me = c.me();
		if (me.expert == 1) {
			throw new Refusal(Zd.DENIED, "申请已提交，工作人员审核中");
		}
		if (me.expert > 1) {
			throw new Refusal(Zd.DENIED, "你已经是生活家了");
		}
		int skill = c.i("skillId", 0);
		if (c.ref.byId("expert_skills", skill) == null) {
			throw new Refusal(Zd.FIELD, "请选择技能");
		}
		me.applyContent = c.need("content", "请填写申请说明");
		me.applyImages = c.images("images");
		me.skillId = skill;
		me.expert = 1;
		me.expertAppliedAt = c.now;
		return Zd.ok("申请成功，请耐心等待", null);
	}

	private static Reply applyOfficialExpert(Call c) throws Refusal {
		Store.User me = c.me();
		if (me.expert < 2) {
			throw new Refusal(Zd.DENIED, "请先成为见习生活家");
		}
		if (me.expert == 3) {
			throw new Refusal(Zd.DENIED, "申请已提交，工作人员审核中");
		}
		if (me.expert == 4) {
			throw new Refusal(Zd.DENIED, "你已经是正式生活家了");
		}
		if (!tasksDone(c, me)) {
			throw new Refusal(Zd.DENIED, "请先完成全部见习任务");
		}
		me.expert = 3;
		me.expertAppliedAt = c.now;
		return Zd.ok("申请成功，请耐心等待", null);
	}

	/** an expert's page: the expert, their skill and application, and what they published */
	private static JSONObject expertad(Call c, Store.User u, boolean detail) {
		String image = u.applyImages.size() > 0 ? u.applyImages.get(0) : u.avatar;
		JSONObject o = J.obj("id", u.id,
				"image", c.img(image),
				"title", Views.username(u),
				"url", c.base() + "/share/user/" + u.id,
				"content", u.applyContent.length() > 0 ? u.applyContent : u.nspecialty,
				"tag", u.skillId > 0 ? c.ref.name("expert_skills", u.skillId) : "",
				"images", Views.imgs(c, u.applyImages));
		if (detail) {
			final List<Object[]> items = new ArrayList<Object[]>();
			for (Store.Party p : c.st.parties.values()) {
				if (p.uid == u.id && !p.deleted) {
					items.add(new Object[] { p.createtime, J.obj("id", p.id, "title", p.header,
							"activitytime", Views.formatTime(p.datetime, p.enddatetime), "image", c.img(p.image), "type", 1) });
				}
			}
			for (Store.Content x : c.st.contents.values()) {
				if (x.uid == u.id && !x.deleted && x.type == 1) {
					String img = x.images.size() > 0 ? x.images.get(0) : c.inImg(Views.firstSrc(x.content));
					items.add(new Object[] { x.createtime, J.obj("id", x.id, "title", x.title,
							"activitytime", Views.date(x.createtime, "MM月dd日 HH:mm"), "image", c.img(img), "type", 2) });
				}
			}
			Collections.sort(items, new Comparator<Object[]>() {
				@Override
				public int compare(Object[] a, Object[] b) {
					return Long.compare((Long) b[0], (Long) a[0]);
				}
			});
			JSONArray pub = new JSONArray();
			for (Object[] it : items) {
				pub.put(it[1]);
			}
			J.put(o, "expertpublish", pub);
		}
		return o;
	}

	/** the server's own review of expert applications */
	static void tick(Call c) {
		long wait = c.ref.rule("review_seconds", 0);
		for (Store.User u : c.st.users.values()) {
			if ((u.expert == 1 || u.expert == 3) && c.now - u.expertAppliedAt >= wait) {
				u.expert++;
				u.expertSince = c.now;
				OpsChat.notice(c, u.id, "生活家审核通过",
						u.expert == 2 ? "恭喜你成为见习生活家，完成见习任务后可申请成为正式生活家" : "恭喜你成为正式生活家",
						"", "com.dratabex.page.life.TaskList_Activity", new JSONObject());
			}
		}
	}
}
