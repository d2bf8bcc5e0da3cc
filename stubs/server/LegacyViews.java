// Part of the backend stand-in (the app server's replacement): turns the shared Store records and
// the LegacyData records into the JSON objects the older screens' parsers read
// (com.dratabex.httpfoodcommunity.HTTP_JSON_DRATABEX, com.dratabex.httpjsonanalyze.HTTP_JSON_K,
// com.dratabex.maintopic.json.Json_lxf, com.dratabex.community.json.Json_find_community and the
// user.before parsers). Where several readers read the same thing under different keys, one object
// carries all of them. Counts and the viewer's own flags are worked out from the records; times
// are unix seconds as text (the screens convert them with TimeUtils), except those the screens
// show as they come (shown); every picture X is given as X, Xcenter and Xbig.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Legacy.Call;
import server.LegacyData.Cmt;
import server.LegacyData.Item;

final class LegacyViews {

	private LegacyViews() {
	}

	static String t(long seconds) {
		return String.valueOf(seconds);
	}

	/** a time the older screens show as it comes, not through TimeUtils (an activity's and a comment's addtime) */
	static String shown(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
	}

	/** a picture under name, namecenter and namebig */
	static JSONObject pic(Call c, JSONObject o, String name, String stored) {
		String url = c.img(stored);
		J.put(o, name, url);
		J.put(o, name + "center", url);
		J.put(o, name + "big", url);
		return o;
	}

	static JSONArray imgs(Call c, List<String> keys) {
		JSONArray a = new JSONArray();
		for (String k : keys) {
			a.put(J.obj("img", c.img(k)));
		}
		return a;
	}

	static <T> JSONArray arr(List<T> items, Legacy.View<T> v) {
		JSONArray a = new JSONArray();
		for (T x : items) {
			a.put(v.of(x));
		}
		return a;
	}

	// ------------------------------------------------------------------ users

	/** 0 none, 1 the viewer follows the user, 2 they follow each other */
	static int ship(Call c, Store.User u) {
		if (c.viewer == null || c.viewer.id == u.id || !c.viewer.following.containsKey(u.id)) {
			return 0;
		}
		return u.following.containsKey(c.viewer.id) ? 2 : 1;
	}

	/** 0 no application, 1 applied (under review), 2 lecturer */
	static int lecturer(Call c, Store.User u) {
		LegacyData.Profile p = c.d.profile(u.id);
		if (p.teacher == null) {
			return 0;
		}
		return c.now - p.teacherAt >= c.ref.rule("review_seconds", 0) ? 2 : 1;
	}

	static String community(Call c, int id) {
		return id > 0 ? c.ref.name("communities", id) : "";
	}

	static String cover(Call c, Store.User u) {
		LegacyData.Profile p = c.d.profile(u.id);
		if (p.cover.length() > 0) {
			return p.cover;
		}
		JSONObject sys = LegacyLearn.byId(c.ref, "system_images", p.coverImage > 0 ? p.coverImage : 1);
		return sys == null ? "" : c.art("cover", sys);
	}

	static int count(Call c, String kind, int uid) {
		int n = 0;
		for (Item it : c.d.items.values()) {
			if (!it.deleted && it.kind.equals(kind) && it.uid == uid) {
				n++;
			}
		}
		return n;
	}

	static int activities(Call c, int uid) {
		int n = 0;
		for (Store.Party p : c.st.parties.values()) {
			if (!p.deleted && (p.uid == uid || p.signs.containsKey(uid))) {
				n++;
			}
		}
		return n;
	}

	/** a user as the user readers take it (Json_lxf.initBean_user and the extras, LoadJSON) */
	static JSONObject user(Call c, Store.User u) {
		LegacyData.Profile p = c.d.profile(u.id);
		boolean self = c.vid() == u.id;
		int lect = lecturer(c, u);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(p.birthday * 1000);
		int likes = 0;
		for (Item it : c.d.items.values()) {
			if (it.uid == u.id && !it.deleted) {
				likes += it.likes.size();
			}
		}
		JSONObject o = J.obj("id", u.id, "uid", u.id,
				"username", Views.username(u),
				"realname", p.realname,
				"email", p.email,
				"phone", self ? u.mobile : "",
				"avatar", c.img(u.avatar),
				"gender", u.gender,
				"sex", u.gender == 1 ? "男" : u.gender == 2 ? "女" : "",
				"tags", "",
				"intro", p.intro,
				"byear", p.birthday > 0 ? String.valueOf(cal.get(Calendar.YEAR)) : "",
				"bmonth", p.birthday > 0 ? String.valueOf(cal.get(Calendar.MONTH) + 1) : "",
				"bday", p.birthday > 0 ? String.valueOf(cal.get(Calendar.DAY_OF_MONTH)) : "",
				"birth", p.birthday > 0 ? t(p.birthday) : "",
				"provinceid", 0, "cityid", 0, "countyid", 0,
				"streetid", p.streetId,
				"streetname", p.street,
				"street", p.street,
				"likefood", p.likefood,
				"farm", "",
				"speciality", u.nspecialty,
				"sinaweibo", "", "weixin", "",
				"score", 0, "score_level", 0, "status", 1,
				"shares", count(c, "topic", u.id) + count(c, "food", u.id),
				"likes", likes,
				"follows", u.following.size(),
				"fans", c.st.fans(u.id),
				"is_new", 0,
				"isjoin", p.communities.size() > 0 || u.communityId > 0 ? 1 : 0,
				"communityId", u.communityId,
				"communityName", community(c, u.communityId),
				"communityCount", p.communities.size(),
				"activityCount", activities(c, u.id),
				"topicCount", count(c, "topic", u.id),
				"togetherbuyCount", count(c, "buy", u.id),
				"foodshareCount", count(c, "food", u.id),
				"ship", ship(c, u),
				"type", p.teacher == null ? 0 : p.teacher.optInt("lecturer_type"),
				"is_lecturer", lect == 2 ? 1 : 0,
				"apply_lecturer", lect > 0 ? 1 : 0,
				"authentication", lect == 2 ? 1 : 0,
				"is_agree", 0, "is_invite", 0, "add_nums", 0,
				"thing_num", count(c, "skill", u.id),
				"from", "",
				"createtime", t(u.createtime),
				"longitude", u.lng, "latitude", u.lat,
				"list_activity", new JSONArray());
		return pic(c, o, "cover", cover(c, u));
	}

	/** a person in a people list (Json_lxf.getDate_people, HTTP_JSON_DRATABEX.initBean_people) */
	static JSONObject people(Call c, Store.User u) {
		LegacyData.Profile p = c.d.profile(u.id);
		return J.obj("id", u.id, "uid", u.id,
				"username", Views.username(u),
				"realname", p.realname,
				"avatar", c.img(u.avatar),
				"phone", c.vid() == u.id ? u.mobile : "",
				"street", p.street,
				"status", 0,
				"ship", ship(c, u),
				"communityname", community(c, u.communityId),
				"add_time", t(u.createtime),
				"activityCount", activities(c, u.id));
	}

	// ------------------------------------------------------------------ activities

	static boolean ended(Call c, Store.Party p) {
		LegacyData.Act a = c.d.act(p.id);
		return p.enddatetime > 0 && p.enddatetime <= c.now || a.teacher.start == 2 || a.volunteer.start == 2;
	}

	/** the viewer's sign-up state: 1 signed, 2 may sign, 3 ended, 5 full */
	static int signState(Call c, Store.Party p) {
		if (c.viewer != null && p.signs.containsKey(c.viewer.id)) {
			return 1;
		}
		if (ended(c, p)) {
			return 3;
		}
		if (p.maxNumber > 0 && p.signs.size() >= p.maxNumber) {
			return 5;
		}
		return 2;
	}

	static String sortTitle(Call c, int id) {
		JSONObject s = LegacyLearn.byId(c.ref, "activity_sorts", id);
		return s == null ? c.ref.name("party_categories", id) : s.optString("title");
	}

	static int helperState(Call c, LegacyData.Recruit r) {
		LegacyData.Helper h = c.viewer == null ? null : r.people.get(c.viewer.id);
		return h == null || h.state < 0 || h.state == 2 ? 0 : 1;
	}

	/** an activity as every activity reader takes it (Bean_lxf_activity and Json_lxf.initBean_huodong) */
	static JSONObject activity(Call c, Store.Party p) {
		LegacyData.Act a = c.d.act(p.id);
		Store.User u = c.st.users.get(p.uid);
		int state = signState(c, p);
		String points = a.points.length() > 0 ? a.points : p.lng != 0 || p.lat != 0 ? p.lng + "," + p.lat : "";
		JSONObject o = J.obj("id", p.id, "activity_id", p.id,
				"userid", p.uid,
				"username", u == null ? "" : Views.username(u),
				"avatar", u == null ? "" : c.img(u.avatar),
				"ship", u == null ? 0 : ship(c, u),
				"community_id", a.cid,
				"communityname", community(c, a.cid),
				"header", p.header,
				"content", p.content,
				"url", c.base + "/share/party/" + p.id,
				"addtime", shown(p.createtime),
				"cate_name", sortTitle(c, p.cate),
				"activity_cate", p.cate,
				"activity_type", "",
				"location", p.baiduAddress + p.location,
				"location_points", points,
				"cost_type", p.costType,
				"cost_name", a.costName.length() > 0 ? a.costName : c.ref.name("party_cost_types", p.costType),
				"cost", p.cost,
				"status", state,
				"signcount", p.signs.size(),
				"max_number", p.maxNumber,
				"sign_type", p.signType,
				"sign_channel", a.signChannel,
				"phone", a.phone, "qq", a.qq, "weichat", a.weichat, "others", a.others,
				"shopname", a.shopname, "shopaddress", a.shopaddress,
				"is_collect", c.viewer != null && p.collects.containsKey(c.viewer.id) ? 1 : 0,
				"is_live", 0,
				"is_sign", state == 1 ? 1 : 0,
				"is_teacher", helperState(c, a.teacher),
				"is_volunteer", helperState(c, a.volunteer),
				"teacher_nums", applied(a.teacher),
				"volunteer_nums", applied(a.volunteer),
				"teacher_start", a.teacher.start,
				"volunteer_start", a.volunteer.start,
				"teacher_start_first", a.teacher.start == 0 ? 1 : 0,
				"volunteer_start_first", a.volunteer.start == 0 ? 1 : 0,
				"begintime", t(p.datetime), "endtime", t(p.enddatetime),
				"datetime", t(p.datetime), "enddatetime", t(p.enddatetime),
				"timetype", 1,
				"views", p.views,
				"hot", p.signs.size() + p.collects.size() >= 3 ? 1 : 0);
		pic(c, o, "image", p.image);
		return pic(c, o, "logo", u == null ? "" : u.avatar);
	}

	/** the detail of an activity: the activity, its recruiting (teacher, volunteer) and album */
	static JSONObject activityDetail(Call c, Store.Party p) {
		LegacyData.Act a = c.d.act(p.id);
		JSONObject o = activity(c, p);
		J.put(o, "teacher", recruit(c, a.teacher));
		J.put(o, "volunteer", recruit(c, a.volunteer));
		JSONArray atlas = new JSONArray();
		for (int id : a.atlas) {
			Item it = c.d.item("atlas", id);
			if (it != null) {
				atlas.put(image(c, it));
			}
		}
		J.put(o, "atlas", atlas);
		return o;
	}

	static Object recruit(Call c, LegacyData.Recruit r) {
		if (r.start == 0) {
			return JSONObject.NULL;
		}
		List<Store.User> agreed = new ArrayList<Store.User>();
		for (LegacyData.Helper h : r.people.values()) {
			if (h.state == 1) {
				agreed.add(c.st.users.get(h.uid));
			}
		}
		return J.obj("num", applied(r), "content", r.content, "list", arr(agreed, u -> user(c, u)));
	}

	/** how many asked to join the recruiting (invitations not taken up do not count) */
	static int applied(LegacyData.Recruit r) {
		int n = 0;
		for (LegacyData.Helper h : r.people.values()) {
			if (h.state >= 0) {
				n++;
			}
		}
		return n;
	}

	// ------------------------------------------------------------------ comments

	static String typeOf(Cmt m) {
		int colon = m.kind.indexOf(':');
		return m.kind.equals("act") ? "2" : colon < 0 ? "0" : m.kind.substring(colon + 1);
	}

	/** a comment as the review readers take it (Bean_lxf_review, Bean_comments) */
	static JSONObject review(Call c, Cmt m) {
		Store.User u = c.st.users.get(m.uid);
		return J.obj("id", m.id,
				"topic_id", m.target,
				"topic_type", typeOf(m),
				"referid", m.referid,
				"userid", m.uid,
				"username", u == null ? "" : Views.username(u),
				"avatar", u == null ? "" : c.img(u.avatar),
				"comment", m.text,
				"addtime", shown(m.time));
	}

	static int replies(Call c, Cmt m) {
		int n = 0;
		for (Cmt r : c.d.cmts) {
			if (r.kind.equals(m.kind) && r.target == m.target && r.referid == m.id) {
				n++;
			}
		}
		return n;
	}

	/** an activity comment with its pictures, likes and replies (Bean_lxf_activity_review, Bean_action_comments) */
	static JSONObject actComment(Call c, Cmt m) {
		Store.User u = c.st.users.get(m.uid);
		JSONObject o = review(c, m);
		J.put(o, "api_type", String.valueOf(m.id));
		J.put(o, "counts", replies(c, m));
		J.put(o, "is_like", m.likes.containsKey(c.vid()) ? 1 : 0);
		J.put(o, "like_num", m.likes.size());
		J.put(o, "is_top", m.top ? 1 : 0);
		J.put(o, "images", imgs(c, m.images));
		J.put(o, "address", u == null ? "" : c.d.profile(u.id).street);
		return pic(c, o, "avatar", u == null ? "" : u.avatar);
	}

	// ------------------------------------------------------------------ posts

	static int comments(Call c, String kind, int id) {
		int n = 0;
		for (Cmt m : c.d.cmts) {
			if (m.kind.equals(kind) && m.target == id) {
				n++;
			}
		}
		return n;
	}

	static List<Cmt> commentsOf(Call c, String kind, int id) {
		List<Cmt> list = new ArrayList<Cmt>();
		for (int i = c.d.cmts.size() - 1; i >= 0; i--) {
			Cmt m = c.d.cmts.get(i);
			if (m.kind.equals(kind) && m.target == id) {
				list.add(m);
			}
		}
		return list;
	}

	/** a topic (Json_lxf.initBean_topic and extras, Bean_hot_share, the community feed rows) */
	static JSONObject topic(Call c, Item it) {
		Store.User u = c.st.users.get(it.uid);
		List<Cmt> cs = commentsOf(c, "topic:0", it.id);
		JSONArray reviews = new JSONArray();
		for (int i = 0; i < cs.size() && i < 3; i++) {
			reviews.put(review(c, cs.get(i)));
		}
		String first = it.images.size() > 0 ? it.images.get(0) : it.image;
		JSONObject o = J.obj("type", 0, "id", it.id, "topic_id", it.id,
				"community_id", it.cid, "cid", it.cid,
				"communityname", community(c, it.cid), "community", community(c, it.cid),
				"userid", it.uid, "uid", it.uid,
				"username", u == null ? "" : Views.username(u),
				"avatar", u == null ? "" : c.img(u.avatar),
				"header", it.title, "title", it.title,
				"content", it.content,
				"comments", cs.size(), "counts", cs.size(),
				"addtime", t(it.time),
				"url", c.base + "/web/index",
				"shopname", it.x.optString("shopname"),
				"shopaddress", it.x.optString("shopaddress"),
				"address", it.x.optString("address"),
				"hot", it.likes.size() + cs.size() >= 3 ? 1 : 0,
				"recommend", 0,
				"views", it.views,
				"is_like", it.likes.containsKey(c.vid()) ? 1 : 0,
				"like_num", it.likes.size(),
				"img", c.img(first),
				"images", imgs(c, it.images),
				"reviews", reviews);
		return pic(c, o, "image", first);
	}

	/** a food share (Bean_lxf_foodshare) */
	static JSONObject food(Call c, Item it) {
		Store.User u = c.st.users.get(it.uid);
		JSONArray videos = new JSONArray();
		JSONArray vs = it.x.optJSONArray("videos");
		for (int i = 0; vs != null && i < vs.length(); i++) {
			JSONObject v = vs.optJSONObject(i);
			videos.put(J.obj("source", c.img(v.optString("playurl")), "img", c.img(v.optString("img")),
					"playurl", c.img(v.optString("playurl"))));
		}
		JSONArray imgs = new JSONArray();
		for (String k : it.images) {
			imgs.put(J.obj("img", c.img(k)));
		}
		return J.obj("share_vegetable_id", it.id,
				"taobao_id", 0, "taobao_url", "",
				"uid", it.uid,
				"username", u == null ? "" : Views.username(u),
				"avatar", u == null ? "" : c.img(u.avatar),
				"share_type", it.x.optInt("share_type"),
				"cid", it.cid, "cname", community(c, it.cid),
				"title", it.title, "content", it.content,
				"price", it.x.optString("price"),
				"create_time", t(it.time),
				"comment_num", comments(c, "food", it.id),
				"like_num", it.likes.size(),
				"is_like", it.likes.containsKey(c.vid()) ? 1 : 0,
				"location", it.x.optString("location"),
				"location_name", it.x.optString("location_name"),
				"longitude", it.x.optDouble("lng", 0), "latitude", it.x.optDouble("lat", 0),
				"share_video", videos, "share_img", imgs);
	}

	/** an album picture (Json_lxf.initBean_image and extras) */
	static JSONObject image(Call c, Item it) {
		Store.User u = c.st.users.get(it.uid);
		Store.Party p = c.st.parties.get(it.x.optInt("sid"));
		List<Cmt> cs = commentsOf(c, "atlas", it.id);
		JSONObject o = J.obj("id", it.id, "type", it.x.optInt("type"),
				"content", it.content,
				"sid", it.x.optInt("sid"), "sname", p == null ? "" : p.header,
				"add_time", t(it.time),
				"likecount", it.likes.size(),
				"is_like", it.likes.containsKey(c.vid()) ? 1 : 0,
				"share", 0,
				"recommend", it.x.optInt("recommend"),
				"address", it.x.optString("address"),
				"uid", it.uid,
				"username", u == null ? "" : Views.username(u),
				"avatar", u == null ? "" : c.img(u.avatar),
				"comment_id", cs.size() > 0 ? cs.get(0).id : 0,
				"comment_num", cs.size());
		return pic(c, o, "img", it.image);
	}

	/** a skill (Bean_lxf_skill, Bean_skill) */
	static JSONObject skill(Call c, Item it) {
		JSONObject o = J.obj("id", it.id, "uid", it.uid, "title", it.title, "content", it.content,
				"show_type", it.x.optInt("show_type"),
				"is_like", it.likes.containsKey(c.vid()) ? 1 : 0, "like_num", it.likes.size());
		return pic(c, o, "image", it.image);
	}

	// ------------------------------------------------------------------ group buys

	static JSONObject product(Call c, Item it) {
		int sold = 0;
		for (LegacyData.Order o : c.d.orders.values()) {
			Integer q = o.qty.get(it.id);
			if (q != null && o.verify >= 0) {
				sold += q;
			}
		}
		String img = c.img(it.image);
		return J.obj("product_id", it.id, "id", it.id, "togetherbuy_id", it.x.optInt("tid"), "uid", it.uid,
				"title", it.title, "content", it.content,
				"image", img, "imgmed", img,
				"price", it.x.optString("price", "0"), "orgprice", it.x.optString("orgprice", "0"),
				"goods_num", it.x.optInt("goods_num"), "sell_num", sold,
				"tb_url", it.x.optString("tb_url"), "add_time", t(it.time));
	}

	static List<Item> products(Call c, Item buy) {
		List<Item> list = new ArrayList<Item>();
		for (int id : buy.refs) {
			Item p = c.d.item("product", id);
			if (p != null) {
				list.add(p);
			}
		}
		return list;
	}

	static List<LegacyData.Order> orders(Call c, int tid) {
		List<LegacyData.Order> list = new ArrayList<LegacyData.Order>();
		for (LegacyData.Order o : c.d.orders.values()) {
			if (o.tid == tid) {
				list.add(0, o);
			}
		}
		return list;
	}

	static double money(String s) {
		try {
			return Double.parseDouble(s);
		} catch (Exception e) {
			return 0;
		}
	}

	static String yuan(double v) {
		return String.format("%.2f", v);
	}

	/** a member's order (Json_lxf's order rows, Bean_hemai_people, the people readers) */
	static JSONObject order(Call c, LegacyData.Order o) {
		Store.User u = c.st.users.get(o.uid);
		Item buy = c.d.items.get(o.tid);
		JSONArray lines = new JSONArray();
		double total = 0;
		int count = 0;
		for (Map.Entry<Integer, Integer> e : o.qty.entrySet()) {
			Item p = c.d.items.get(e.getKey());
			double price = p == null ? 0 : money(p.x.optString("price"));
			total += price * e.getValue();
			count += e.getValue();
			lines.put(J.obj("product_id", e.getKey(), "quantity", e.getValue(), "message",
					o.notes.containsKey(e.getKey()) ? o.notes.get(e.getKey()) : "", "price", p == null ? "0" : p.x.optString("price"),
					"title", p == null ? "" : p.title));
		}
		return J.obj("togetherbuy_user_id", o.id, "togetherbuy_id", o.tid, "cid", buy == null ? 0 : buy.cid,
				"id", o.uid, "uid", o.uid,
				"username", u == null ? "" : Views.username(u),
				"avatar", u == null ? "" : c.img(u.avatar),
				"realname", o.realname, "contact", o.contact, "phone", o.contact,
				"address", o.address, "street", o.address, "content", o.content, "message", o.content,
				"quantity", count, "productcounts", count, "totalprice", yuan(total),
				"verify", o.verify, "is_pay", o.isPay, "is_take", o.isTake,
				"add_time", t(o.time), "product", lines);
	}

	/** a group buy as its list, detail and feed readers take it (with the viewer's own order) */
	static JSONObject buy(Call c, Item it) {
		Store.User u = c.st.users.get(it.uid);
		List<Item> ps = products(c, it);
		double total = 0, org = 0;
		JSONArray products = new JSONArray();
		for (Item p : ps) {
			total += money(p.x.optString("price"));
			org += money(p.x.optString("orgprice"));
			products.put(product(c, p));
		}
		LegacyData.Order mine = null;
		int members = 0;
		for (LegacyData.Order o : c.d.orders.values()) {
			if (o.tid == it.id) {
				members++;
				if (o.uid == c.vid()) {
					mine = o;
				}
			}
		}
		JSONObject o = J.obj("togetherbuy_id", it.id, "id", it.id, "type", 3,
				"togetherbuytype", it.x.optInt("togetherbuytype", 1),
				"uid", it.uid, "username", u == null ? "" : Views.username(u),
				"avatar", u == null ? "" : c.img(u.avatar),
				"community_id", it.cid, "cid", it.cid,
				"communityname", community(c, it.cid), "communityName", community(c, it.cid),
				"title", it.title, "content", it.content,
				"add_time", t(it.time), "views", it.views,
				"totalprice", yuan(total), "totalorgprice", yuan(org), "orgtotalprice", yuan(org),
				"start_time", t(it.x.optLong("start_time")), "end_time", t(it.x.optLong("end_time")),
				"buy_num", it.x.optInt("buy_num"), "user_count", members,
				"productcounts", ps.size(),
				"is_join", mine != null ? 1 : 0,
				"url", c.base + "/web/index",
				"payment", it.x.optString("payment"), "paymentaccount", it.x.optString("paymentaccount"),
				"address", it.x.optString("address"), "contact", it.x.optString("contact"),
				"phonePhone", it.x.optString("contact"),
				"products", products, "product", products);
		if (mine != null) {
			J.put(o, "_joinData", order(c, mine));
		}
		return o;
	}
}
