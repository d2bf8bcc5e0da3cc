// Part of the backend stand-in (the app server's replacement): the older generation's account,
// people, letter, push, community and public operations (index.php m=user, message, community
// choice, public, update, ad, jpush, item; mobile.php m=uc, area, feedback, public). Sign-up and
// password reset go through the same SMS codes as the newer screens (Store.sms; each code is
// printed to the server's log and can be read with Backend.lastSmsCode). Letters are the Store's
// chat messages and the push secretary lists the Store's notices, so both generations see them.
// Lecturer applications are reviewed by the server itself once rules.review_seconds have passed.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Legacy.Call;
import server.Legacy.No;
import server.LegacyData.Item;

final class LegacyUsers {

	private LegacyUsers() {
	}

	static void register(Legacy lg) {
		// ---------------------------------------------------------------- account
		lg.on("user", "login", LegacyUsers::login);
		lg.on("mobile.php", "uc", "login", LegacyUsers::login);
		lg.on("user", "send_yzm", LegacyUsers::sendCode);
		lg.on("mobile.php", "uc", "send_mobile_yzm", LegacyUsers::sendCode);
		lg.on("user", "register", LegacyUsers::register);
		lg.on("mobile.php", "uc", "register", LegacyUsers::register);
		lg.on("mobile.php", "user", "register", LegacyUsers::register);
		lg.on("user", "findpwd", c -> {
			String phone = phone(c);
			Store.User u = c.st.userByMobile(phone);
			if (u == null) {
				throw new No(Legacy.FAIL, "该手机号还没有注册");
			}
			String password = password(c);
			useCode(c, phone);
			u.password = password;
			return Legacy.ok("修改密码成功", null);
		});
		Legacy.Op logout = c -> {
			c.me();
			c.signOut();
			return Legacy.ok("退出成功", null);
		};
		lg.on("user", "logout", logout);
		lg.on("mobile.php", "uc", "logout", logout);
		lg.on("mobile.php", "user", "logout", logout);
		lg.on("mobile.php", "uc", "", c -> {
			if (c.viewer == null) {
				return Legacy.envelope(0, "false", null);
			}
			Store.User u = c.viewer;
			JSONArray a = new JSONArray().put(J.obj("id", u.id, "username", Views.username(u), "email", c.prof(u).email,
					"status", 1, "create_time", LegacyViews.t(u.createtime), "login_time", LegacyViews.t(c.now),
					"user_info", J.obj("avatar", c.img(u.avatar), "realname", c.prof(u).realname).toString()));
			return Legacy.listInMsg(a);
		});
		lg.on("mobile.php", "uc", "check_user", c -> {
			String name = c.need("username", "请输入用户名");
			return byName(c, name) == null ? Legacy.ok("用户名可以使用", null) : Legacy.envelope(0, "用户名已存在", null);
		});
		lg.on("mobile.php", "uc", "check_email", c -> {
			String email = c.need("email", "请输入邮箱");
			return c.d.uidByEmail(email) != null ? Legacy.envelope(0, "邮箱已被使用", null) : Legacy.ok("邮箱可以使用", null);
		});
		lg.on("user", "userinfo", LegacyUsers::userinfo);
		lg.on("mobile.php", "uc", "dobasic", LegacyUsers::userinfo);
		lg.on("user", "get_userinfo_main", c -> Legacy.ok("获取成功", LegacyViews.user(c, c.userOrMe("uid"))));
		lg.on("user", "get_user_detail", c -> {
			Store.User u = c.userOrMe("uid");
			JSONObject o = LegacyViews.user(c, u);
			List<Store.Party> acts = LegacyActs.parties(c, p -> p.uid == u.id || p.signs.containsKey(u.id));
			J.put(o, "list_activity", LegacyViews.arr(acts.subList(0, Math.min(3, acts.size())), p -> LegacyViews.activity(c, p)));
			return Legacy.ok("获取成功", o);
		});
		lg.on("user", "get_userinfo_all_list", LegacyUsers::allOfUser);
		lg.on("mobile.php", "uc", "get_activity_by_uid", c -> {
			Store.User u = c.userOrMe("uid");
			JSONArray a = LegacyViews.arr(LegacyActs.parties(c, p -> p.uid == u.id || p.signs.containsKey(u.id)),
					p -> J.obj("id", p.id, "aid", p.id, "title", p.header, "directions", p.content,
							"types", LegacyViews.sortTitle(c, p.cate), "jcount", p.signs.size(), "likenum", p.collects.size(),
							"start_time", LegacyViews.t(p.datetime)));
			return Legacy.listInMsg(a);
		});

		// ---------------------------------------------------------------- follows and people
		lg.on("user", "doFollow", c -> {
			Store.User me = c.me();
			Store.User u = c.user(c.i("uid", 0));
			if (u == null) {
				throw new No(Legacy.FAIL, "用户不存在");
			}
			if (u == me) {
				throw new No(Legacy.FAIL, "不能关注自己");
			}
			if (me.following.remove(u.id) == null) {
				me.following.put(u.id, c.now);
				notice(c, u.id, "新的粉丝", Views.username(me) + " 关注了你", me.avatar, "com.dratabex.activity.user.UserActivity",
						J.obj("uid:i", me.id));
				return Legacy.ok("关注成功", LegacyViews.ship(c, u));
			}
			return Legacy.ok("已取消关注", 0);
		});
		lg.on("user", "getFollowList", c -> follows(c, false));
		lg.on("user", "getFansList", c -> follows(c, true));
		lg.on("user", "get_follow_letter_list", c -> follows(c, false));
		lg.on("user", "get_follow_recommend_list", c -> {
			Store.User me = c.userOrMe("uid");
			List<Store.User> list = new ArrayList<Store.User>();
			for (Store.User u : c.st.users.values()) {
				if (u != me && !me.following.containsKey(u.id)) {
					list.add(u.communityId > 0 && u.communityId == me.communityId ? 0 : list.size(), u);
				}
			}
			return Legacy.page(c, list, u -> LegacyViews.people(c, u));
		});
		lg.on("user", "get_follow_not_letter_list", LegacyUsers::conversations);

		// ---------------------------------------------------------------- letters and the push secretary
		lg.on("message", "get_letter_content_list", LegacyUsers::letters);
		lg.on("message", "do_letter", LegacyUsers::sendLetter);
		lg.on("message", "get_push_list", c -> {
			Store.User me = c.me();
			List<Store.Notice> list = new ArrayList<Store.Notice>();
			for (Store.Notice n : c.st.notices) {
				if (n.toUid == me.id && !n.deleted) {
					list.add(0, n);
				}
			}
			return Legacy.page(c, list, n -> push(c, n));
		});
		lg.on("message", "do_message_change", c -> {
			Store.User me = c.me();
			for (Store.Notice n : c.st.notices) {
				if (n.uniqueId.equals("n" + c.i("id", 0)) && n.toUid == me.id) {
					n.status = 1;
					return Legacy.ok("已读", null);
				}
			}
			throw new No(Legacy.FAIL, "消息不存在");
		});
		lg.on("message", "get_message", c -> {
			int n = unread(c);
			return Legacy.envelope(n > 0 ? 2 : 1, n > 0 ? "你有" + n + "条未读消息" : "没有新消息",
					J.obj("version", "", "versionCode", 0, "content", n > 0 ? "你有" + n + "条未读消息" : "", "createtime",
							LegacyViews.t(c.now), "url", "", "force", 0));
		});
		lg.on("message", "get_list", c -> {
			Store.User me = c.me();
			int system = 0;
			for (Store.Notice n : c.st.notices) {
				if (n.toUid == me.id && !n.deleted && n.status == 0) {
					system++;
				}
			}
			return Legacy.ok("获取成功", J.obj("system", system, "letter", unread(c) - system));
		});
		lg.on("jpush", "bindRegistration", c -> {
			Store.User me = c.me();
			c.prof(me).registrationId = c.need("registrationid", "缺少 registrationid");
			return Legacy.ok("绑定成功", null);
		});

		// ---------------------------------------------------------------- communities and places
		lg.on("community", "get_com_detail", LegacyUsers::myCommunity);
		lg.on("community", "detailinfo", c -> {
			JSONObject com = com(c, c.i("id", c.i("cid", 0)));
			return Legacy.ok("获取成功", community(c, com));
		});
		lg.on("community", "detail", c -> {
			JSONObject com = com(c, c.i("id", c.i("cid", 0)));
			int id = com.optInt("id");
			JSONObject o = community(c, com);
			JSONArray masters = new JSONArray();
			for (Store.User u : members(c, id)) {
				if (LegacyViews.lecturer(c, u) == 2) {
					masters.put(J.obj("user_id", u.id, "username", Views.username(u), "skill", u.nspecialty, "intro",
							c.prof(u).intro, "avatar", c.img(u.avatar)));
				}
			}
			int topics = 0, buys = 0;
			for (Item it : c.d.items.values()) {
				if (!it.deleted && it.cid == id) {
					topics += it.kind.equals("topic") ? 1 : 0;
					buys += it.kind.equals("buy") ? 1 : 0;
				}
			}
			J.put(o, "list", J.obj("topiccount", topics, "activitycount", LegacyActs.parties(c, p -> c.d.act(p.id).cid == id).size(),
					"togetherbuycount", buys, "masterList", masters));
			return Legacy.ok("获取成功", o);
		});
		lg.on("community", "get_com_search_list", c -> Legacy.page(c, communities(c, c.s("keyword"), false), o -> community(c, o)));
		lg.on("community", "get_all_community_list", c -> Legacy.page(c, communities(c, c.s("keyword"), c.has("lat") && c.has("lng")),
				o -> community(c, o)));
		lg.on("community", "get_user_community", c -> {
			Store.User me = c.me();
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int id : joined(c, me)) {
				list.add(com(c, id));
			}
			JSONArray a = LegacyViews.arr(list, o -> community(c, o));
			if (list.isEmpty()) {
				return Legacy.envelope(2, "你还没有加入社区", a);
			}
			return Legacy.envelope(list.size() == 1 ? 3 : 1, list.size() == 1 ? "已加入社区" : "请选择社区", a);
		});
		lg.on("community", "do_add_com", c -> {
			Store.User me = c.me();
			int id = com(c, c.i("id", 0)).optInt("id");
			LegacyData.Profile p = c.prof(me);
			if (c.i("type", 0) == 1) {
				if (!joined(c, me).contains(id)) {
					throw new No(Legacy.FAIL, "你还没有加入该社区");
				}
				p.communities.remove(id);
				if (me.communityId == id) {
					me.communityId = p.communities.isEmpty() ? 0 : p.communities.iterator().next();
				}
				return Legacy.envelope(11, "已退出社区", null);
			}
			if (joined(c, me).contains(id)) {
				throw new No(Legacy.FAIL, "你已经加入该社区");
			}
			p.communities.add(id);
			if (me.communityId == 0) {
				me.communityId = id;
			}
			return Legacy.ok("加入成功", null);
		});
		lg.on("community", "do_communityuser", c -> {
			Store.User me = c.me();
			int id = com(c, c.i("id", 0)).optInt("id");
			c.prof(me).communities.add(id);
			me.communityId = id;
			return Legacy.ok("已选择 " + c.ref.name("communities", id), null);
		});
		lg.on("mobile.php", "area", "add_community", c -> {
			Store.User me = c.me();
			int id = com(c, c.i("id", c.i("cid", c.i("areaid", 0)))).optInt("id");
			c.prof(me).communities.add(id);
			me.communityId = id;
			return Legacy.ok("加入成功", null);
		});
		lg.on("public", "get_city_area_list", c -> {
			JSONArray out = new JSONArray();
			JSONArray areas = old(c).optJSONArray("areas");
			for (int i = 0; i < areas.length(); i++) {
				JSONObject a = areas.optJSONObject(i);
				out.put(J.obj("areaid", a.optInt("areaid"), "name", a.optString("name")));
			}
			return Legacy.ok("获取成功", out);
		});
		lg.on("public", "get_street_by_area", c -> {
			JSONObject area = area(c, c.s("name"));
			return Legacy.listInMsg(streets(area));
		});
		lg.on("mobile.php", "area", "ajax_getlist_by_parentid", c -> {
			int parent = c.i("parentid", c.i("id", 0));
			JSONArray out = new JSONArray();
			JSONArray areas = old(c).optJSONArray("areas");
			for (int i = 0; i < areas.length(); i++) {
				JSONObject a = areas.optJSONObject(i);
				if (parent == 0) {
					out.put(J.obj("areaid", a.optInt("areaid"), "name", a.optString("name"), "joinname", a.optString("name"),
							"parentid", 0, "vieworder", i + 1));
				} else if (a.optInt("areaid") == parent) {
					JSONArray s = a.optJSONArray("streets");
					for (int j = 0; j < s.length(); j++) {
						out.put(J.obj("areaid", s.optJSONObject(j).optInt("street_id"), "name", s.optJSONObject(j).optString("name"),
								"joinname", a.optString("name") + s.optJSONObject(j).optString("name"), "parentid", parent,
								"vieworder", j + 1));
					}
				}
			}
			return Legacy.listInMsg(out);
		});
		lg.on("mobile.php", "area", "ajax_seach_community", c -> {
			JSONArray out = new JSONArray();
			for (JSONObject o : communities(c, c.has("keyword") ? c.s("keyword") : c.s("name"), false)) {
				JSONObject place = place(c, o.optInt("id"));
				out.put(J.obj("areaid", o.optInt("id"), "name", o.optString("name"), "joinname", o.optString("name"),
						"parentid", place.optInt("street_id"), "vieworder", out.length() + 1));
			}
			return Legacy.listInMsg(out);
		});

		// ---------------------------------------------------------------- public
		lg.on("public", "getToken", c -> Legacy.ok("获取成功",
				Uploads.newToken(c.st, c.now + c.ref.rule("upload_token_seconds", 3600))));
		Legacy.Op feedback = c -> {
			String content = c.need("content", "请输入反馈内容");
			c.st.advices.add(J.obj("at", c.now, "uid", c.vid(), "content", content, "from", "old"));
			return Legacy.ok("感谢您的反馈", null);
		};
		lg.on("public", "addfeedback", feedback);
		lg.on("mobile.php", "feedback", "add", feedback);
		lg.on("mobile.php", "public", "index", c -> Legacy.listInMsg(old(c).optJSONArray("thanks")));
		lg.on("public", "do_error", c -> {
			String log = c.isFile("log") ? new String(c.parts.get("log").data, java.nio.charset.StandardCharsets.UTF_8) : c.s("log");
			c.st.debugReports.add(J.obj("at", c.now, "uid", c.s("uid"), "report", log));
			System.out.println("[backend] crash report (" + c.s("uid") + "): " + log.length() + " chars");
			return Legacy.ok("提交成功", null);
		});
		lg.on("update", "check", c -> {
			JSONObject v = c.ref.config().optJSONObject("version");
			String apk = v.optString("apk");
			JSONObject o = J.obj("version", v.optString("version"), "versionCode", v.optInt("versionCode"),
					"content", v.optString("content"), "createtime", v.optString("add_time"),
					"url", apk.startsWith("/") ? c.base + apk : apk, "force", v.optInt("force"));
			boolean newer = v.optInt("versionCode") > c.i("versionCode", Integer.MAX_VALUE);
			return Legacy.envelope(newer ? 2 : 1, newer ? "发现新版本" : "已是最新版本", o);
		});
		lg.on("ad", "getlist", c -> Legacy.ok("获取成功", ads(c, c.i("id", 48))));
		lg.on("ad", "", c -> {
			JSONArray a = ads(c, c.i("id", 48));
			if (a.length() == 0) {
				throw new No(Legacy.FAIL, "暂无广告");
			}
			return Legacy.ok("获取成功", a.opt(0));
		});
	}

	// ------------------------------------------------------------------ reference data

	static JSONObject old(Call c) {
		return c.ref.root.optJSONObject("legacy");
	}

	static JSONArray ads(Call c, int place) {
		JSONArray out = new JSONArray();
		JSONArray all = old(c).optJSONArray("ads");
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.optJSONObject(i);
			if (a.optInt("place") == place) {
				String url = a.optString("url");
				JSONObject o = J.obj("id", a.optInt("id"), "ordid", a.optInt("ordid"), "name", a.optString("name"),
						"url", url.startsWith("/") ? c.base + url : url, "content", a.optString("content"), "desc", a.optString("desc"),
						"start_time", a.optString("start_time"), "end_time", a.optString("end_time"),
						"extval", a.optInt("extval"), "extval_id", a.optInt("extval_id"));
				out.put(LegacyViews.pic(c, o, "image", c.art("ad", a)));
			}
		}
		return out;
	}

	static JSONObject area(Call c, String name) throws No {
		JSONArray areas = old(c).optJSONArray("areas");
		for (int i = 0; i < areas.length(); i++) {
			JSONObject a = areas.optJSONObject(i);
			if (a.optString("name").equals(name) || String.valueOf(a.optInt("areaid")).equals(name)) {
				return a;
			}
		}
		throw new No(Legacy.FAIL, "没有这个区域: " + name);
	}

	static JSONArray streets(JSONObject area) {
		JSONArray out = new JSONArray();
		JSONArray s = area.optJSONArray("streets");
		for (int j = 0; j < s.length(); j++) {
			out.put(J.obj("street_id", s.optJSONObject(j).optInt("street_id"), "name", s.optJSONObject(j).optString("name")));
		}
		return out;
	}

	/** where a community lies (street, position, address, description) */
	static JSONObject place(Call c, int id) {
		JSONObject p = LegacyLearn.byId(c.ref, "community_places", id);
		return p == null ? new JSONObject() : p;
	}

	static JSONObject com(Call c, int id) throws No {
		JSONObject com = c.ref.byId("communities", id);
		if (com == null) {
			throw new No(Legacy.FAIL, "社区不存在");
		}
		return com;
	}

	static List<Integer> joined(Call c, Store.User u) {
		List<Integer> ids = new ArrayList<Integer>(c.prof(u).communities);
		if (u.communityId > 0 && !ids.contains(u.communityId)) {
			ids.add(0, u.communityId);
		}
		return ids;
	}

	static List<Store.User> members(Call c, int id) {
		List<Store.User> list = new ArrayList<Store.User>();
		for (Store.User u : c.st.users.values()) {
			if (joined(c, u).contains(id)) {
				list.add(u);
			}
		}
		return list;
	}

	static double distance(double lng1, double lat1, double lng2, double lat2) {
		double r = Math.PI / 180, dLat = (lat2 - lat1) * r, dLng = (lng2 - lng1) * r;
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** the communities whose name, street or address has the keyword, nearest first when asked */
	static List<JSONObject> communities(Call c, String keyword, boolean near) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = c.ref.list("communities");
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.optJSONObject(i);
			JSONObject p = place(c, o.optInt("id"));
			if (keyword.length() == 0 || o.optString("name").contains(keyword) || p.optString("address").contains(keyword)) {
				list.add(o);
			}
		}
		if (near) {
			final double lng = c.d("lng", 0), lat = c.d("lat", 0);
			Collections.sort(list, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					JSONObject pa = place(c, a.optInt("id")), pb = place(c, b.optInt("id"));
					return Double.compare(distance(lng, lat, pa.optDouble("lng"), pa.optDouble("lat")),
							distance(lng, lat, pb.optDouble("lng"), pb.optDouble("lat")));
				}
			});
		}
		return list;
	}

	/** a community as Bean_community_detail and the community intro readers take it */
	static JSONObject community(Call c, JSONObject com) {
		int id = com.optInt("id");
		JSONObject p = place(c, id);
		boolean in = c.viewer != null && joined(c, c.viewer).contains(id);
		JSONObject o = J.obj("id", id, "cid", id, "type", 0, "userid", 0, "username", "",
				"name", com.optString("name"), "title", com.optString("name"),
				"desc", p.optString("desc"), "address", p.optString("address"), "area", p.optString("address"),
				"street", p.optString("address"),
				"image_url", c.img(c.art("community", J.obj("id", id, "color", p.optString("color", "#a9cce3")))),
				"qrcode", "",
				"isjoin", in ? 1 : 0, "is_join", in ? 1 : 0, "is_near", 0,
				"count_user", members(c, id).size(),
				"addtime", "1704067200");
		if (c.has("lng") && c.has("lat")) {
			J.put(o, "distance", (int) distance(c.d("lng", 0), c.d("lat", 0), p.optDouble("lng"), p.optDouble("lat")));
		}
		return o;
	}

	private static JSONObject myCommunity(Call c) throws No {
		Store.User u = c.user(c.i("uid", 0));
		if (u == null) {
			u = c.viewer;
		}
		if (u != null && u.communityId > 0) {
			return Legacy.ok("获取成功", community(c, com(c, u.communityId)));
		}
		if (c.has("lng") && c.has("lat")) {
			List<JSONObject> near = communities(c, "", true);
			JSONObject o = community(c, near.get(0));
			J.put(o, "is_near", 1);
			return Legacy.ok("离你最近的社区", o);
		}
		throw new No(-102, "你还没有加入社区");
	}

	// ------------------------------------------------------------------ account

	static Store.User byName(Call c, String name) {
		Store.User u = c.st.userByMobile(name);
		if (u != null) {
			return u;
		}
		for (Store.User x : c.st.users.values()) {
			if (x.username.equals(name) || c.prof(x).email.equalsIgnoreCase(name) && c.prof(x).email.length() > 0) {
				return x;
			}
		}
		return null;
	}

	private static JSONObject login(Call c) throws No {
		String name = c.has("username") ? c.s("username") : c.s("email");
		if (name.length() == 0) {
			throw new No(Legacy.FAIL, "请输入手机号或用户名");
		}
		String password = c.f.containsKey("password") ? c.f.get("password") : "";
		if (password.length() == 0) {
			throw new No(Legacy.FAIL, "请输入密码");
		}
		Store.User u = byName(c, name);
		if (u == null) {
			throw new No(Legacy.FAIL, "该账号还没有注册");
		}
		if (u.password.length() == 0 || !u.password.equals(password)) {
			throw new No(Legacy.FAIL, "密码错误");
		}
		c.signIn(u);
		return Legacy.ok("登录成功", LegacyViews.user(c, u));
	}

	static String phone(Call c) throws No {
		String phone = c.has("phone") ? c.s("phone") : c.s("mobile");
		if (!OpsUser.isMobile(phone)) {
			throw new No(Legacy.FAIL, "请输入正确的手机号");
		}
		return phone;
	}

	private static JSONObject sendCode(Call c) throws No {
		String phone = phone(c);
		boolean reset = c.i("findpwd", 0) == 1;
		Store.User u = c.st.userByMobile(phone);
		if (reset && u == null) {
			throw new No(Legacy.FAIL, "该手机号还没有注册");
		}
		if (!reset && u != null) {
			throw new No(-102, "该手机号已注册，请直接登录");
		}
		int smsType = reset ? 2 : 1;
		Long last = c.st.smsSentAt.get(phone + "#" + smsType);
		long wait = c.ref.rule("sms_interval_seconds", 60);
		if (last != null && c.now - last < wait) {
			throw new No(Legacy.FAIL, "验证码发送太频繁，请" + (wait - (c.now - last)) + "秒后再试");
		}
		c.st.smsSentAt.put(phone + "#" + smsType, c.now);
		Store.Sms s = new Store.Sms();
		s.code = String.format("%06d", OpsUser.RANDOM.nextInt(1000000));
		s.smsType = smsType;
		s.sentAt = c.now;
		c.st.sms.put(phone, s);
		System.out.println("[backend] SMS to " + phone + ": code " + s.code + " (smsType " + smsType + ")");
		return Legacy.ok("验证码已发送", null);
	}

	/** checks the code last sent to the phone (field yzm) and uses it up */
	static void useCode(Call c, String phone) throws No {
		String code = c.s("yzm");
		Store.Sms s = c.st.sms.get(phone);
		if (code.length() == 0) {
			throw new No(-3, "请输入验证码");
		}
		if (s == null || s.used || !s.code.equals(code)) {
			throw new No(-3, "验证码错误");
		}
		if (c.now - s.sentAt > c.ref.rule("sms_valid_seconds", 600)) {
			throw new No(-3, "验证码已过期，请重新获取");
		}
		s.used = true;
	}

	static String password(Call c) throws No {
		String password = c.f.containsKey("password") ? c.f.get("password") : "";
		if (password.trim().length() == 0) {
			throw new No(Legacy.FAIL, "请输入密码");
		}
		if (password.length() < 6) {
			throw new No(Legacy.FAIL, "密码至少6位");
		}
		if (c.f.containsKey("repassword") && !password.equals(c.f.get("repassword"))) {
			throw new No(Legacy.FAIL, "两次输入的密码不一致");
		}
		return password;
	}

	private static JSONObject register(Call c) throws No {
		if ("email".equals(c.s("method"))) {
			throw new No(Legacy.FAIL, "请使用手机号注册");
		}
		String phone = phone(c);
		if (c.st.userByMobile(phone) != null) {
			throw new No(-3, "该手机号已注册，请直接登录");
		}
		String username = c.s("username");
		if (username.length() > 0 && byName(c, username) != null) {
			throw new No(-3, "用户名已存在");
		}
		String password = password(c);
		useCode(c, phone);
		Store.User u = new Store.User();
		u.id = c.st.newUserId();
		u.mobile = phone;
		u.password = password;
		u.username = username;
		u.createtime = c.now;
		u.money = c.ref.rule("new_user_money", 0);
		u.ukey = OpsUser.hex(16);
		c.st.users.put(u.id, u);
		return Legacy.envelope(u.id, "注册成功", J.obj("id", u.id, "phone", phone, "username", Views.username(u)));
	}

	/** changes what the profile form sends (any of its fields, the avatar as a file) */
	private static JSONObject userinfo(Call c) throws No {
		Store.User me = c.me();
		LegacyData.Profile p = c.prof(me);
		int changed = 0;
		if (c.has("username")) {
			Store.User other = byName(c, c.s("username"));
			if (other != null && other != me) {
				throw new No(Legacy.FAIL, "用户名已存在");
			}
			me.username = c.s("username");
			changed++;
		}
		if (c.has("phone")) {
			String phone = phone(c);
			Store.User other = c.st.userByMobile(phone);
			if (other != null && other != me) {
				throw new No(Legacy.FAIL, "该手机号已被使用");
			}
			me.mobile = phone;
			changed++;
		}
		if (c.has("gender") || c.has("sex")) {
			String g = c.has("gender") ? c.s("gender") : c.s("sex");
			me.gender = g.equals("男") ? 1 : g.equals("女") ? 2 : c.i(c.has("gender") ? "gender" : "sex", me.gender);
			changed++;
		}
		if (c.has("birthday")) {
			p.birthday = c.time("birthday", p.birthday);
			changed++;
		}
		if (c.has("speciality")) {
			me.nspecialty = c.s("speciality");
			changed++;
		}
		String[][] texts = { { "intro", "intro" }, { "street", "street" }, { "realname", "realname" }, { "email", "email" },
				{ "area", "area" }, { "likefood", "likefood" } };
		for (String[] t : texts) {
			if (c.f.containsKey(t[0])) {
				String v = c.s(t[0]);
				switch (t[1]) {
				case "intro": p.intro = v; break;
				case "street": p.street = v; break;
				case "realname": p.realname = v; break;
				case "email": p.email = v; break;
				case "area": p.area = v; break;
				default: p.likefood = v; break;
				}
				changed++;
			}
		}
		if (c.has("streetid")) {
			p.streetId = c.i("streetid", 0);
			changed++;
		}
		String avatar = c.file("avatar");
		if (avatar.length() > 0) {
			me.avatar = avatar;
			changed++;
		}
		if (changed == 0) {
			throw new No(Legacy.FAIL, "没有要修改的内容");
		}
		return Legacy.ok("修改成功", LegacyViews.user(c, me));
	}

	/** everything the user posted or joined, newest first (activities, topics, group buys, food shares), with when */
	private static JSONObject allOfUser(Call c) throws No {
		Store.User u = c.userOrMe("uid");
		List<Object[]> rows = new ArrayList<Object[]>();
		for (Store.Party p : c.st.parties.values()) {
			if (!p.deleted && (p.uid == u.id || p.signs.containsKey(u.id))) {
				rows.add(new Object[] { p.uid == u.id ? p.createtime : p.signs.get(u.id).time, p });
			}
		}
		for (Item it : c.d.items.values()) {
			if (!it.deleted && it.uid == u.id && (it.kind.equals("topic") || it.kind.equals("food") || it.kind.equals("buy"))) {
				rows.add(new Object[] { it.time, it });
			}
		}
		Collections.sort(rows, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return Long.compare((Long) b[0], (Long) a[0]);
			}
		});
		return Legacy.page(c, rows, r -> {
			String at = LegacyViews.t((Long) r[0]);
			if (r[1] instanceof Store.Party) {
				Store.Party p = (Store.Party) r[1];
				return J.put(J.put(LegacyViews.activity(c, p), "join_time", at), "activity_time", Views.formatTime(p.datetime, p.enddatetime));
			}
			Item it = (Item) r[1];
			if (!it.kind.equals("buy")) {
				return it.kind.equals("topic") ? LegacyViews.topic(c, it) : LegacyViews.food(c, it);
			}
			// the buy's picture is its first product's; 0 marks a buy of Taobao products
			List<Item> ps = LegacyViews.products(c, it);
			boolean taobao = false;
			for (Item p : ps) {
				taobao |= p.x.optString("tb_url").length() > 0;
			}
			JSONObject o = J.put(J.put(LegacyViews.buy(c, it), "join_time", at), "istaobao", taobao ? 0 : 1);
			return LegacyViews.pic(c, o, "image", ps.isEmpty() ? "" : ps.get(0).image);
		});
	}

	/** the people a user follows, or the user's fans, latest first */
	private static JSONObject follows(Call c, boolean fans) throws No {
		Store.User u = c.userOrMe("uid");
		final Map<Integer, Long> at = new LinkedHashMap<Integer, Long>();
		if (fans) {
			for (Store.User f : c.st.users.values()) {
				if (f.following.containsKey(u.id)) {
					at.put(f.id, f.following.get(u.id));
				}
			}
		} else {
			at.putAll(u.following);
		}
		List<Integer> ids = new ArrayList<Integer>(at.keySet());
		Collections.sort(ids, (a, b) -> Long.compare(at.get(b), at.get(a)));
		return Legacy.page(c, ids, id -> {
			JSONObject o = LegacyViews.people(c, c.st.users.get(id));
			J.put(o, "add_time", LegacyViews.t(at.get(id)));
			return o;
		});
	}

	// ------------------------------------------------------------------ letters and notices

	static int msgNo(Store.Msg m) {
		try {
			return Integer.parseInt(m.uniqueId.substring(1));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static int unread(Call c) {
		if (c.viewer == null) {
			return 0;
		}
		int n = 0;
		for (Store.Msg m : c.st.msgs) {
			if (m.to == c.viewer.id && !m.read && !m.deletedFor.contains(c.viewer.id)) {
				n++;
			}
		}
		for (Store.Notice x : c.st.notices) {
			if (x.toUid == c.viewer.id && !x.deleted && x.status == 0) {
				n++;
			}
		}
		return n;
	}

	private static JSONObject conversations(Call c) throws No {
		Store.User me = c.me();
		final Map<Integer, Store.Msg> last = new LinkedHashMap<Integer, Store.Msg>();
		final Map<Integer, Integer> unread = new LinkedHashMap<Integer, Integer>();
		c.st.conversations(me.id, last, unread);
		List<Integer> partners = new ArrayList<Integer>(last.keySet());
		Collections.reverse(partners);
		return Legacy.page(c, partners, id -> {
			JSONObject o = LegacyViews.people(c, c.st.users.get(id));
			J.put(o, "last_time", String.valueOf(last.get(id).createtime / 1000));
			J.put(o, "all_nums", unread.containsKey(id) ? unread.get(id) : 0);
			J.put(o, "message", last.get(id).content);
			return o;
		});
	}

	/** a conversation, oldest first; page 1 is the latest letters */
	private static JSONObject letters(Call c) throws No {
		Store.User me = c.me();
		int other = c.i("muid", 0);
		List<Store.Msg> list = new ArrayList<Store.Msg>();
		for (Store.Msg m : c.st.msgs) {
			if (((m.from == me.id && m.to == other) || (m.from == other && m.to == me.id)) && !m.deletedFor.contains(me.id)) {
				list.add(m);
				if (m.to == me.id) {
					m.read = true;
				}
			}
		}
		int p = c.page(), pc = c.pageSize();
		int end = list.size() - (p - 1) * pc, start = Math.max(0, end - pc);
		List<Store.Msg> shown = end > 0 ? list.subList(start, end) : new ArrayList<Store.Msg>();
		JSONArray a = LegacyViews.arr(shown, m -> letter(c, m));
		return Legacy.envelope(1, a.length() > 0 ? "获取成功" : "没有更多私信了", a);
	}

	static JSONObject letter(Call c, Store.Msg m) {
		Store.User from = c.st.users.get(m.from);
		JSONObject o = J.obj("id", msgNo(m), "from_id", m.from, "to_id", m.to,
				"from_name", from == null ? "" : Views.username(from),
				"from_avatar", from == null ? "" : c.img(from.avatar),
				"info", m.content, "add_time", String.valueOf(m.createtime / 1000), "share_mtype", 0);
		JSONObject card = c.d.letterCards.get(m.uniqueId);
		if (card != null) {
			for (java.util.Iterator<String> k = card.keys(); k.hasNext();) {
				String key = k.next();
				J.put(o, key, card.opt(key));
			}
		}
		return o;
	}

	/** a letter, or a card of an activity (mtype 1, 2) or a user (3) */
	private static JSONObject sendLetter(Call c) throws No {
		Store.User me = c.me();
		Store.User to = c.user(c.i("to_id", 0));
		if (to == null) {
			throw new No(Legacy.FAIL, "用户不存在");
		}
		if (to == me) {
			throw new No(Legacy.FAIL, "不能给自己发私信");
		}
		int mtype = c.i("mtype", 0);
		JSONObject card = null;
		String text = c.s("content");
		if (mtype > 0) {
			card = card(c, mtype, c.i("mid", 0));
			if (text.length() == 0) {
				text = card.optString("share_title", card.optString("share_username"));
			}
		} else if (text.length() == 0) {
			throw new No(Legacy.FAIL, "请输入私信内容");
		}
		return Legacy.envelope(letter(c, me, to, text, card), "发送成功", null);
	}

	static JSONObject card(Call c, int mtype, int mid) throws No {
		if (mtype == 3) {
			Store.User u = c.user(mid);
			if (u == null) {
				throw new No(Legacy.FAIL, "用户不存在");
			}
			JSONObject o = J.obj("share_mtype", 3, "share_uid", u.id, "share_id", u.id, "share_username", Views.username(u),
					"share_comname", LegacyViews.community(c, u.communityId));
			return LegacyViews.pic(c, o, "share_icon", u.avatar);
		}
		Store.Party p = c.st.parties.get(mid);
		if (p == null || p.deleted) {
			throw new No(Legacy.FAIL, "活动不存在");
		}
		Store.User u = c.st.users.get(p.uid);
		JSONObject o = J.obj("share_mtype", mtype, "share_id", p.id, "share_uid", p.uid, "share_title", p.header,
				"share_content", p.baiduAddress + p.location, "share_username", u == null ? "" : Views.username(u),
				"share_comname", LegacyViews.community(c, c.d.act(p.id).cid));
		LegacyViews.pic(c, o, "share_image", p.image);
		return LegacyViews.pic(c, o, "share_icon", u == null ? "" : u.avatar);
	}

	/** stores a letter (a chat message both generations see) and returns its number */
	static int letter(Call c, Store.User from, Store.User to, String text, JSONObject card) {
		Store.Msg m = new Store.Msg();
		m.uniqueId = "m" + c.st.newMsgNo();
		m.from = from.id;
		m.to = to.id;
		m.content = text;
		m.createtime = c.st.msgTime();
		c.st.msgs.add(m);
		if (card != null) {
			c.d.letterCards.put(m.uniqueId, card);
		}
		return msgNo(m);
	}

	/** a notice to a user (the push secretary; the newer screens list it too) */
	static void notice(Call c, int toUid, String title, String content, String image, String pagename, JSONObject extras) {
		OpsChat.push(c.st, c.st.notice(c.now, toUid, title, content, image, pagename, extras), c.img(image));
	}

	/** a notice as the push secretary reads it; extras say how it opens (1 web page, 2 screen, 3 browser) */
	static JSONObject push(Call c, Store.Notice n) {
		JSONObject extras = J.obj("open", 0, "url", "", "pagename", n.pagename, "id", 0);
		JSONObject given = n.url.startsWith("{") ? J.parse(n.url) : null;
		if (n.pagename.length() > 0) {
			J.put(extras, "open", 2);
		} else if (n.url.startsWith("http")) {
			J.put(extras, "open", 1);
			J.put(extras, "url", n.url);
		}
		if (given != null) {
			for (java.util.Iterator<String> k = given.keys(); k.hasNext();) {
				String key = k.next();
				J.put(extras, key, given.opt(key));
				if (key.equals("id:i") || key.equals("uid:i")) {
					J.put(extras, "id", given.optInt(key));
				}
			}
		}
		int id;
		try {
			id = Integer.parseInt(n.uniqueId.substring(1));
		} catch (RuntimeException e) {
			id = 0;
		}
		// the older text marks what it names as {TAG=id}text{/TAG}, the link the push list opens
		String tag = PUSH_TAGS.get(n.pagename);
		String info = tag != null && extras.optInt("id") > 0 ? "{" + tag + "=" + extras.optInt("id") + "}" + n.content + "{/" + tag + "}"
				: n.content;
		return J.obj("id", id, "from_id", 0, "icon", c.img(n.image), "title", n.title, "info", info,
				"createtime", LegacyViews.t(n.createtime), "status", n.status, "extras", extras.toString());
	}

	/** the screens the older push texts link to, by their tag */
	private static final Map<String, String> PUSH_TAGS = new java.util.HashMap<String, String>();
	static {
		PUSH_TAGS.put("com.dratabex.activity.user.UserActivity", "M");
		PUSH_TAGS.put("com.dratabex.activity.action.ActivityContentActivity", "ACTY");
		PUSH_TAGS.put("com.dratabex.activity.BuyListUserActivity", "BUY");
		PUSH_TAGS.put("com.dratabex.activity.CommunityIntroActivity", "COMMUNITY");
		PUSH_TAGS.put("com.dratabex.activity.topic.TopicContentActivity", "TOP");
	}

	/** the server's own review of lecturer applications (see rules.review_seconds) */
	static void tick(Call c) {
		long wait = c.ref.rule("review_seconds", 0);
		for (Map.Entry<Integer, LegacyData.Profile> e : c.d.profiles.entrySet()) {
			LegacyData.Profile p = e.getValue();
			if (p.teacher != null && !p.teacher.optBoolean("_noticed") && c.now - p.teacherAt >= wait) {
				J.put(p.teacher, "_noticed", true);
				notice(c, e.getKey(), "讲师审核通过", "恭喜你成为讲师", "", "com.dratabex.activity.lecturer.LecturerActivity",
						J.obj("uid:i", e.getKey()));
			}
		}
	}
}
