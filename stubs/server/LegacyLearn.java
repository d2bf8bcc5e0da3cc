// Part of the backend stand-in (the app server's replacement): the older generation's lecturer,
// knowledge, case, skill, ticket and studio operations (index.php m=lecturer, m=knowledge,
// m=skill, m=ticket, m=team). Lecturers are users whose application (add_teacher) the server has
// reviewed (at once, or after rules.review_seconds); knowledge entries, their sorts, cases,
// lecturer sorts, system cover pictures, tickets with their prize codes and the studio page are the
// reference data under "legacy" in data.json; likes, comments, favourites, skills, meeting
// requests and applications are what users send.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Legacy.Call;
import server.Legacy.No;
import server.LegacyData.Item;

/**
 * Registers the lecturer, knowledge, skill, ticket and team handlers on the Legacy dispatcher by
 * module and action name; each handler reads its arguments from a Call and returns an envelope or
 * a page, or throws No with a failure message. Reference lists (lecturer sorts, system images,
 * knowledge, cases, tickets, the team page) are looked up under "legacy" through byId or
 * LegacyUsers.old. What users send is kept in LegacyData through c.d: meetings, knowledge likes,
 * case favourites, ticket redemptions and team applications. The lecturers and knowledge helpers
 * prepend each match, so results come out in the reverse of the order they walk. like() sets the
 * caller's like when like_type is 1 and clears it for any other value; without like_type it flips
 * the current state, and a repeated like keeps its first time. A ticket code is accepted only if
 * that ticket lists it and no earlier redemption used it.
 */
final class LegacyLearn {

	private LegacyLearn() {
	}

	interface Filter {
		boolean keep(JSONObject o);
	}

	static void register(Legacy lg) {
		// ---------------------------------------------------------------- lecturers
		lg.on("lecturer", "get_lecturer_all_list", c -> Legacy.page(c, LegacyPosts.list(LegacyUsers.old(c).optJSONArray("lecturer_sorts")),
				s -> J.obj("id", s.optInt("id"), "sortname", s.optString("type"),
						"user_list", LegacyViews.arr(lecturers(c, s.optInt("id"), ""), u -> LegacyViews.user(c, u)))));
		lg.on("lecturer", "get_lecturer_user_list", c -> Legacy.page(c, lecturers(c, c.i("id", 0), ""), u -> LegacyViews.user(c, u)));
		lg.on("lecturer", "get_lecturer_search_user_list", c -> Legacy.page(c, lecturers(c, 0, c.s("str")), u -> LegacyViews.user(c, u)));
		lg.on("lecturer", "get_user_detail_lecturer", c -> Legacy.ok("获取成功", LegacyViews.user(c, c.userOrMe("uid"))));
		lg.on("lecturer", "get_user_map_list", c -> {
			final double lng = c.d("lng", 0), lat = c.d("lat", 0);
			List<Store.User> list = new ArrayList<Store.User>();
			for (Store.User u : lecturers(c, 0, "")) {
				if (u.lng != 0 || u.lat != 0) {
					list.add(u);
				}
			}
			Collections.sort(list, (a, b) -> Double.compare(LegacyUsers.distance(lng, lat, a.lng, a.lat),
					LegacyUsers.distance(lng, lat, b.lng, b.lat)));
			return Legacy.page(c, list, u -> LegacyViews.user(c, u));
		});
		lg.on("lecturer", "get_zhuanfan_list", c -> {
			List<JSONObject> list = knowledge(c, k -> true);
			Collections.sort(list, (a, b) -> Integer.compare(likes(c, b.optInt("id")).size(), likes(c, a.optInt("id")).size()));
			return Legacy.page(c, list, k -> knowledgeView(c, k));
		});
		lg.on("lecturer", "add_teacher", c -> {
			Store.User me = c.me();
			LegacyData.Profile p = c.prof(me);
			int type = c.i("lecturer_type", 0);
			if (byId(c.ref, "lecturer_sorts", type) == null) {
				throw new No(Legacy.FAIL, "请选择讲师类型");
			}
			String realname = c.need("realname", "请填写真实姓名");
			String phone = LegacyUsers.phone(c);
			String speciality = c.need("speciality", "请填写擅长领域");
			String avatar = c.file("avatar");
			if (avatar.length() > 0) {
				me.avatar = avatar;
			}
			if (c.has("username")) {
				me.username = c.s("username");
			}
			me.nspecialty = speciality;
			p.realname = realname;
			p.street = c.s("street");
			p.email = c.s("email");
			boolean first = p.teacher == null;
			p.teacher = J.obj("username", Views.username(me), "realname", realname, "lecturer_type", type, "street", p.street,
					"email", p.email, "speciality", speciality, "phone", phone, "_noticed", !first);
			if (first) {
				p.teacherAt = c.now;
			}
			return Legacy.ok(first ? "申请已提交，请等待审核" : "资料已更新", null);
		});
		lg.on("lecturer", "get_user_teacher_info", c -> {
			Store.User me = c.me();
			LegacyData.Profile p = c.prof(me);
			JSONObject t = p.teacher == null ? new JSONObject() : p.teacher;
			JSONArray types = new JSONArray();
			for (JSONObject s : LegacyPosts.list(LegacyUsers.old(c).optJSONArray("lecturer_sorts"))) {
				types.put(J.obj("id", s.optInt("id"), "type", s.optString("type")));
			}
			return Legacy.ok("获取成功", J.obj("username", Views.username(me), "realname", p.realname,
					"lecturer_type", t.optInt("lecturer_type"), "street", p.street, "email", p.email,
					"speciality", me.nspecialty, "phone", t.optString("phone", me.mobile), "avatar", c.img(me.avatar), "list", types));
		});
		lg.on("lecturer", "get_user_yuejian_list", c -> {
			Store.User u = c.userOrMe("uid");
			boolean mine = c.i("is_meet", 0) == 1;
			List<LegacyData.Meet> list = new ArrayList<LegacyData.Meet>();
			for (LegacyData.Meet m : c.d.meets) {
				if (mine ? m.from == u.id : m.to == u.id) {
					list.add(0, m);
				}
			}
			return Legacy.page(c, list, m -> {
				Store.User other = c.st.users.get(mine ? m.to : m.from);
				return J.obj("id", m.id, "from_id", m.from, "to_id", m.to, "username", Views.username(other),
						"avatar", c.img(other.avatar), "speciality", other.nspecialty, "content", m.msg,
						"message", c.vid() == m.to || c.vid() == m.from ? m.phone : "", "createtime", LegacyViews.t(m.time));
			});
		});
		lg.on("lecturer", "do_yuejian_comment", c -> {
			Store.User me = c.me();
			Store.User to = c.user(c.i("to_id", 0));
			if (to == null || LegacyViews.lecturer(c, to) != 2) {
				throw new No(Legacy.FAIL, "讲师不存在");
			}
			if (to == me) {
				throw new No(Legacy.FAIL, "不能约见自己");
			}
			LegacyData.Meet m = new LegacyData.Meet();
			m.id = c.d.newMeetId();
			m.from = me.id;
			m.to = to.id;
			m.phone = c.need("phone", "请填写联系电话");
			m.msg = c.need("msg", "请填写约见内容");
			m.time = c.now;
			c.d.meets.add(m);
			LegacyUsers.notice(c, to.id, "新的约见", Views.username(me) + " 想约见你：" + m.msg, me.avatar,
					"com.dratabex.activity.lecturer.MyYueJianListActivity", J.obj("uid:i", to.id));
			return Legacy.envelope(m.id, "约见已发送", null);
		});
		lg.on("lecturer", "get_systemimage_list", c -> Legacy.page(c, LegacyPosts.list(LegacyUsers.old(c).optJSONArray("system_images")),
				s -> LegacyViews.pic(c, J.obj("id", s.optInt("id")), "image", c.art("cover", s))));
		lg.on("lecturer", "do_changeimage", c -> {
			Store.User me = c.me();
			LegacyData.Profile p = c.prof(me);
			if (c.i("cover_type", 0) == 0) {
				JSONObject s = byId(c.ref, "system_images", c.i("image", 0));
				if (s == null) {
					throw new No(Legacy.FAIL, "请选择封面");
				}
				p.coverImage = s.optInt("id");
				p.cover = "";
			} else {
				String k = c.file(c.isFile("img") || c.has("img") ? "img" : "image");
				if (k.length() == 0) {
					throw new No(Legacy.FAIL, "请选择图片");
				}
				p.cover = k;
			}
			return Legacy.ok("封面已更换", c.img(LegacyViews.cover(c, me)));
		});

		// ---------------------------------------------------------------- knowledge and cases
		lg.on("knowledge", "get_knowledge_content", c -> Legacy.ok("获取成功", knowledgeView(c, entry(c, c.i("id", 0)))));
		lg.on("knowledge", "get_knowledgereview_list", c -> Legacy.page(c, LegacyViews.commentsOf(c, "knowledge", entry(c, c.i("id", 0)).optInt("id")),
				m -> LegacyViews.review(c, m)));
		lg.on("knowledge", "get_knowledgereview_tuijian_list", c -> {
			if (c.i("id", 0) <= 0) {
				// beside no entry (the knowledge index): every entry, the most liked first
				List<JSONObject> all = knowledge(c, o -> true);
				Collections.sort(all, (a, b) -> Integer.compare(likes(c, b.optInt("id")).size(), likes(c, a.optInt("id")).size()));
				return Legacy.page(c, all, o -> knowledgeView(c, o));
			}
			JSONObject k = entry(c, c.i("id", 0));
			return Legacy.page(c, knowledge(c, o -> o.optInt("id") != k.optInt("id") && o.optInt("cateid") == k.optInt("cateid")),
					o -> knowledgeView(c, o));
		});
		lg.on("knowledge", "get_knowledgereview_search_list", c -> {
			String str = c.s("str");
			List<JSONObject> found = knowledge(c, o -> o.optString("title").contains(str) || o.optString("content").contains(str));
			if (found.isEmpty()) {
				// the search screen shows its "nothing found" panel for -102
				throw new No(-102, "没有找到和“" + str + "”有关的知识");
			}
			return Legacy.page(c, found, o -> knowledgeView(c, o));
		});
		lg.on("knowledge", "get_knowledgereview_sort_list", c -> Legacy.page(c, LegacyPosts.list(LegacyUsers.old(c).optJSONArray("knowledge_sorts")),
				s -> LegacyViews.pic(c, J.obj("id", s.optInt("id"), "title", s.optString("title")), "image", c.art("ksort", s))));
		lg.on("knowledge", "get_knowledgereview_sort_list_list", c -> {
			int cate = c.i("cateid", 0);
			boolean lect = c.i("is_lecturer", 0) == 1;
			return Legacy.page(c, knowledge(c, o -> (cate <= 0 || o.optInt("cateid") == cate) && (!lect || o.optInt("uid") > 0)),
					o -> knowledgeView(c, o));
		});
		lg.on("knowledge", "get_user_knowledge_list", c -> {
			Store.User u = c.userOrMe("uid");
			boolean liked = c.i("is_share", 0) == 1;
			return Legacy.page(c, knowledge(c, o -> liked ? likes(c, o.optInt("id")).containsKey(u.id) : o.optInt("uid") == u.id),
					o -> knowledgeView(c, o));
		});
		lg.on("knowledge", "do_knowledge_comment", c -> {
			JSONObject k = entry(c, c.i("id", 0));
			return LegacyPosts.comment(c, "knowledge", k.optInt("id"), k.optInt("uid"), c.need("comment", "请输入评论内容"));
		});
		lg.on("knowledge", "do_like_all_knowledge", c -> like(c, likes(c, entry(c, c.i("id", 0)).optInt("id"))));
		lg.on("knowledge", "get_case_list", c -> Legacy.page(c, LegacyPosts.list(LegacyUsers.old(c).optJSONArray("cases")),
				k -> caseView(c, k, false)));
		lg.on("knowledge", "get_case_content", c -> Legacy.ok("获取成功", caseView(c, caseOf(c), true)));
		lg.on("knowledge", "get_shoucang_case_list", c -> {
			Store.User u = c.userOrMe("uid");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject k : LegacyPosts.list(LegacyUsers.old(c).optJSONArray("cases"))) {
				if (LegacyData.set(c.d.caseCollects, k.optInt("id")).containsKey(u.id)) {
					list.add(k);
				}
			}
			return Legacy.page(c, list, k -> caseView(c, k, false));
		});
		lg.on("knowledge", "do_shoucang_case_exe", c -> {
			Store.User me = c.me();
			LinkedHashMap<Integer, Long> s = LegacyData.set(c.d.caseCollects, caseOf(c).optInt("id"));
			if (s.remove(me.id) != null) {
				return Legacy.envelope(0, "已取消收藏", 0);
			}
			s.put(me.id, c.now);
			return Legacy.ok("收藏成功", 1);
		});

		// ---------------------------------------------------------------- skills
		lg.on("skill", "get_user_skill_list", c -> {
			Store.User u = c.userOrMe("uid");
			boolean liked = c.i("interest", 0) == 1;
			return Legacy.page(c, LegacyPosts.items(c, "skill", it -> liked ? it.likes.containsKey(u.id) : it.uid == u.id),
					it -> LegacyViews.skill(c, it));
		});
		lg.on("skill", "get_skill_info", c -> {
			Item it = LegacyPosts.item(c, "skill", c.i("skill_id", c.i("id", 0)), "技能不存在或已删除");
			it.views++;
			return Legacy.ok("获取成功", LegacyViews.skill(c, it));
		});
		lg.on("skill", "add_skill", c -> {
			Store.User me = c.me();
			Item it = c.i("skill_id", 0) > 0 ? LegacyPosts.item(c, "skill", c.i("skill_id", 0), "技能不存在或已删除") : null;
			if (it != null && it.uid != me.id) {
				throw new No(Legacy.FAIL, "只能修改自己的技能");
			}
			String name = c.need("name", "请填写技能名称");
			String content = c.need("content", "请填写技能介绍");
			String img = c.file("img");
			if (it == null) {
				if (img.length() == 0) {
					throw new No(Legacy.FAIL, "请选择技能图片");
				}
				it = LegacyPosts.add(c, "skill", me, me.communityId, name, content);
			}
			it.title = name;
			it.content = content;
			if (img.length() > 0) {
				it.image = img;
			}
			J.put(it.x, "show_type", c.i("show_type", 0));
			return Legacy.envelope(it.id, "保存成功", LegacyViews.skill(c, it));
		});
		lg.on("skill", "do_like_all_skill", c -> like(c, LegacyPosts.item(c, "skill", c.i("id", 0), "技能不存在或已删除").likes));

		// ---------------------------------------------------------------- tickets and the studio
		lg.on("ticket", "get_ticket_list", c -> Legacy.page(c, LegacyPosts.list(LegacyUsers.old(c).optJSONArray("tickets")), t -> ticket(c, t)));
		lg.on("ticket", "get_ticket_content", c -> Legacy.ok("获取成功", ticket(c, ticketOf(c))));
		lg.on("ticket", "do_send_ticket", c -> {
			Store.User me = c.me();
			JSONObject t = ticketOf(c);
			String code = c.need("code", "请输入兑换码");
			boolean known = false;
			JSONArray codes = t.optJSONArray("codes");
			for (int i = 0; codes != null && i < codes.length(); i++) {
				known |= codes.optString(i).equals(code);
			}
			if (!known) {
				throw new No(Legacy.FAIL, "兑换码无效");
			}
			for (JSONObject s : c.d.ticketSends) {
				if (s.optString("code").equals(code)) {
					throw new No(Legacy.FAIL, "兑换码已使用");
				}
			}
			JSONObject s = J.obj("at", c.now, "uid", me.id, "id", t.optInt("id"), "code", code, "prize_type", c.i("prize_type", 0));
			if (c.i("prize_type", 0) == 1) {
				J.put(s, "phone", c.need("phone", "请填写联系电话"));
				J.put(s, "uname", c.need("uname", "请填写收货人"));
				J.put(s, "address", c.need("address", "请填写收货地址"));
			}
			c.d.ticketSends.add(s);
			return Legacy.ok(c.i("prize_type", 0) == 1 ? "兑换成功，奖品将寄到你填写的地址" : "兑换成功", null);
		});
		lg.on("team", "get_team_info", c -> {
			JSONObject team = LegacyUsers.old(c).optJSONObject("team");
			return Legacy.ok("获取成功", J.obj("state", applied(c) ? 1 : 0, "contact", team.optString("contact"),
					"contents", teamContents(c, team.optJSONArray("contents"))));
		});
		lg.on("team", "get_team_xieyi_info", c -> Legacy.ok("获取成功", J.obj("state", applied(c) ? 1 : 0,
				"contact", LegacyUsers.old(c).optJSONObject("team").optString("contact"), "contents", new JSONArray())));
		lg.on("team", "do_team_comment", c -> {
			Store.User me = c.me();
			JSONObject a = J.obj("at", c.now, "uid", me.id, "sname", c.need("sname", "请填写工作室名称"),
					"address", c.need("address", "请填写地址"), "phone", c.need("phone", "请填写联系电话"), "uname", c.need("uname", "请填写联系人"),
					"btype", c.s("btype"), "offertype", c.s("offertype"));
			c.d.teamApplications.add(a);
			return Legacy.ok("申请已提交，我们会尽快联系你", null);
		});
	}

	// ------------------------------------------------------------------ helpers

	/** the entry with this id in a list of the legacy reference data, or null */
	static JSONObject byId(RefData ref, String list, int id) {
		JSONObject old = ref.root.optJSONObject("legacy");
		JSONArray a = old == null ? null : old.optJSONArray(list);
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && o.optInt("id") == id) {
				return o;
			}
		}
		return null;
	}

	/** lecturers of a sort (0 any) whose name or speciality has the text, newest first */
	static List<Store.User> lecturers(Call c, int sort, String text) {
		List<Store.User> list = new ArrayList<Store.User>();
		for (Store.User u : c.st.users.values()) {
			LegacyData.Profile p = c.d.profile(u.id);
			if (LegacyViews.lecturer(c, u) == 2 && (sort <= 0 || p.teacher.optInt("lecturer_type") == sort)
					&& (text.length() == 0 || Views.username(u).contains(text) || u.nspecialty.contains(text) || p.realname.contains(text))) {
				list.add(0, u);
			}
		}
		return list;
	}

	static JSONObject like(Call c, LinkedHashMap<Integer, Long> likes) throws No {
		Store.User me = c.me();
		boolean want = c.has("like_type") ? c.i("like_type", 1) == 1 : !likes.containsKey(me.id);
		if (want) {
			likes.put(me.id, likes.containsKey(me.id) ? likes.get(me.id) : c.now);
		} else {
			likes.remove(me.id);
		}
		return Legacy.envelope(likes.size(), want ? "点赞成功" : "已取消点赞", likes.size());
	}

	static LinkedHashMap<Integer, Long> likes(Call c, int knowledgeId) {
		return LegacyData.set(c.d.knowledgeLikes, knowledgeId);
	}

	static List<JSONObject> knowledge(Call c, Filter f) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (JSONObject o : LegacyPosts.list(LegacyUsers.old(c).optJSONArray("knowledge"))) {
			if (f.keep(o)) {
				list.add(0, o);
			}
		}
		return list;
	}

	static JSONObject entry(Call c, int id) throws No {
		JSONObject k = byId(c.ref, "knowledge", id);
		if (k == null) {
			throw new No(Legacy.FAIL, "知识不存在");
		}
		return k;
	}

	static JSONObject knowledgeView(Call c, JSONObject k) {
		int id = k.optInt("id");
		Store.User u = c.st.users.get(k.optInt("uid"));
		JSONObject o = J.obj("id", id, "uid", k.optInt("uid"), "cateid", k.optInt("cateid"),
				"username", u != null ? Views.username(u) : k.optString("username"),
				"speciality", u != null ? u.nspecialty : k.optString("speciality"),
				"title", k.optString("title"), "content", k.optString("content"),
				"createtime", k.optString("createtime"),
				"counts", LegacyViews.comments(c, "knowledge", id),
				"is_like", likes(c, id).containsKey(c.vid()) ? 1 : 0, "like_num", likes(c, id).size());
		LegacyViews.pic(c, o, "avatar", u != null ? u.avatar : c.art("author", J.obj("id", id, "color", "#d7bde2")));
		return LegacyViews.pic(c, o, "image", c.art("knowledge", k));
	}

	static JSONObject caseOf(Call c) throws No {
		JSONObject k = byId(c.ref, "cases", c.i("caseid", c.i("id", 0)));
		if (k == null) {
			throw new No(Legacy.FAIL, "案例不存在");
		}
		return k;
	}

	static JSONObject caseView(Call c, JSONObject k, boolean detail) {
		int id = k.optInt("id");
		JSONObject o = J.obj("id", id, "title", k.optString("title"), "username", k.optString("username"),
				"url", c.base + "/web/index", "desc", k.optString("desc"), "process", k.optString("process"), "tips", k.optString("tips"),
				"activity_type", LegacyViews.sortTitle(c, k.optInt("cate")), "person_type", k.optString("person_type"),
				"started", k.optInt("started"), "complexity", k.optInt("complexity"),
				"is_collect", LegacyData.set(c.d.caseCollects, id).containsKey(c.vid()) ? 1 : 0);
		LegacyViews.pic(c, o, "image", c.art("case", k));
		if (detail) {
			JSONObject kn = byId(c.ref, "knowledge", k.optInt("knowledge"));
			J.put(o, "knowledge", kn == null ? JSONObject.NULL : knowledgeView(c, kn));
			List<Store.Party> acts = LegacyActs.parties(c, p -> p.cate == k.optInt("cate") && !LegacyViews.ended(c, p));
			J.put(o, "activity_list", LegacyViews.arr(acts.subList(0, Math.min(3, acts.size())), p -> LegacyViews.activity(c, p)));
		}
		return o;
	}

	static JSONObject ticketOf(Call c) throws No {
		JSONObject t = byId(c.ref, "tickets", c.i("id", 0));
		if (t == null) {
			throw new No(Legacy.FAIL, "券不存在");
		}
		return t;
	}

	static JSONObject ticket(Call c, JSONObject t) {
		return LegacyViews.pic(c, J.obj("id", t.optInt("id"), "title", t.optString("title"), "content", t.optString("content"),
				"prize_type", t.optInt("prize_type")), "image", c.art("ticket", t));
	}

	static boolean applied(Call c) {
		for (JSONObject a : c.d.teamApplications) {
			if (a.optInt("uid") == c.vid() && c.vid() > 0) {
				return true;
			}
		}
		return false;
	}

	static JSONArray teamContents(Call c, JSONArray a) {
		JSONArray out = new JSONArray();
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject x = a.optJSONObject(i);
			JSONObject o = J.obj("title", x.optString("title"), "content", x.optString("content"),
					"contents", teamContents(c, x.optJSONArray("contents")), "images", teamContents(c, x.optJSONArray("images")));
			out.put(LegacyViews.pic(c, o, "image", x.has("color") ? c.art("team", x) : ""));
		}
		return out;
	}
}
