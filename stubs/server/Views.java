// Part of the backend stand-in (the app server's replacement): turns Store records into the JSON
// objects com.dratabex.http.ZD_JSON_lxf reads (USER, PARTY, LIFE, COURSE, SERVICE, REVIEW, LIKE,
// MESSAGE, NOTICE, WALLET, PUSH), with counts and the viewer's own flags worked out from the records.
// Times are unix seconds as text, except chat times, which are milliseconds like the app's own.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Zd.Call;

final class Views {

	private Views() {
	}

	private static final Pattern SRC = Pattern.compile("(src\\s*=\\s*[\"'])([^\"']*)([\"'])", Pattern.CASE_INSENSITIVE);

	/** rewrites the img src values of html: keys to URLs (out) or own URLs to keys (in) */
	static String rewriteSrc(String html, Call c, boolean out) {
		if (html == null) {
			return "";
		}
		Matcher m = SRC.matcher(html);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String v = m.group(2);
			String nv;
			if (out) {
				nv = v.length() == 0 || v.startsWith("file:") || v.startsWith("/") || v.contains("://") ? v : c.img(v);
			} else {
				nv = c.inImg(v);
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + nv + m.group(3)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** the first img src of the html, or "" */
	static String firstSrc(String html) {
		if (html == null) {
			return "";
		}
		Matcher m = SRC.matcher(html);
		return m.find() ? m.group(2) : "";
	}

	static String t(long seconds) {
		return String.valueOf(seconds);
	}

	static String date(long seconds, String pattern) {
		return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
	}

	/** "03月05日 14:00-16:00", or with both dates when the party spans days */
	static String formatTime(long start, long end) {
		Calendar a = Calendar.getInstance();
		a.setTimeInMillis(start * 1000);
		Calendar b = Calendar.getInstance();
		b.setTimeInMillis(end * 1000);
		boolean sameDay = a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
		return date(start, "MM月dd日 HH:mm") + "-" + (sameDay ? date(end, "HH:mm") : date(end, "MM月dd日 HH:mm"));
	}

	// ------------------------------------------------------------------ users

	static String username(Store.User u) {
		if (u.username.length() > 0) {
			return u.username;
		}
		String m = u.mobile;
		return "用户" + (m.length() > 4 ? m.substring(m.length() - 4) : m);
	}

	static int serviceNums(Call c, Store.User u) {
		int n = 0;
		for (Store.Service s : c.st.services.values()) {
			if (s.uid == u.id && !s.deleted && s.isadded == 1) {
				n++;
			}
		}
		return n;
	}

	static String expertLevel(int expert) {
		switch (expert) {
		case 2:
			return "见习生活家";
		case 4:
			return "生活家";
		default:
			return "";
		}
	}

	static JSONObject user(Call c, Store.User u) {
		return user(c, u, false);
	}

	/** USER: the viewer's own record carries the session, mobile, balance and bindings */
	static JSONObject user(Call c, Store.User u, boolean showMobile) {
		boolean self = c.viewer != null && c.viewer.id == u.id;
		int services = serviceNums(c, u);
		JSONObject o = J.obj("id", u.id, "uid", u.id,
				"username", username(u),
				"avatar", c.img(u.avatar),
				"gender", u.gender,
				"isExperts", u.expert,
				"isSeller", services > 0 ? 1 : 0,
				"communityId", u.communityId,
				"nspecialty", u.nspecialty,
				"interest", u.interest,
				"followother", u.following.size(),
				"otherfollow", c.st.fans(u.id),
				"isfollow", c.viewer != null && c.viewer.following.containsKey(u.id) ? 1 : 0,
				"tag", expertLevel(u.expert),
				"skillname", u.skillId > 0 ? c.ref.name("expert_skills", u.skillId) : "",
				"servicenums", services,
				"createtime", t(u.createtime));
		if (u.communityId > 0) {
			J.put(o, "communityName", c.ref.name("communities", u.communityId));
		}
		if (self) {
			J.put(o, "UKey", u.ukey);
			J.put(o, "sessionId", u.sessionId);
			J.put(o, "money", u.money);
			J.put(o, "is_paypwd", u.paypwd != null ? 1 : 0);
			J.put(o, "bind_qq", u.oauth.containsKey("qq") ? 1 : 0);
			J.put(o, "bind_wechat", u.oauth.containsKey("wechat") ? 1 : 0);
			J.put(o, "bind_sina", u.oauth.containsKey("sina") ? 1 : 0);
		}
		if (self || showMobile) {
			J.put(o, "mobile", u.mobile);
		}
		return o;
	}

	/** LIKE: an id and a time around a user (likes, sign-ups, follow lists) */
	static JSONObject like(Call c, int id, long time, Store.User u) {
		return J.obj("id", id, "createtime", t(time), "userInfo", user(c, u));
	}

	static JSONObject review(Call c, Store.Comment r) {
		JSONObject o = J.obj("id", r.id, "content", r.content, "createtime", t(r.createtime),
				"userInfo", user(c, c.st.users.get(r.uid)));
		Store.User refer = c.st.users.get(r.referUid);
		if (refer != null) {
			J.put(o, "refer_userInfo", user(c, refer));
		}
		return o;
	}

	static List<Store.Comment> comments(Call c, String kind, int id) {
		List<Store.Comment> list = new ArrayList<Store.Comment>();
		for (int i = c.st.comments.size() - 1; i >= 0; i--) {
			Store.Comment r = c.st.comments.get(i);
			if (r.kind.equals(kind) && r.targetId == id) {
				list.add(r);
			}
		}
		return list;
	}

	static List<Store.Like> likes(Call c, String kind, int id) {
		List<Store.Like> list = new ArrayList<Store.Like>();
		for (int i = c.st.likes.size() - 1; i >= 0; i--) {
			Store.Like l = c.st.likes.get(i);
			if (l.kind.equals(kind) && l.targetId == id) {
				list.add(l);
			}
		}
		return list;
	}

	static Store.Like likeOf(Call c, String kind, int id, Store.User u) {
		if (u == null) {
			return null;
		}
		for (Store.Like l : c.st.likes) {
			if (l.kind.equals(kind) && l.targetId == id && l.uid == u.id) {
				return l;
			}
		}
		return null;
	}

	/** comment_nums, like_nums, is_like, commentInfo and likeInfo of one item */
	private static void social(Call c, JSONObject o, String kind, int id, int shown) {
		List<Store.Comment> cs = comments(c, kind, id);
		List<Store.Like> ls = likes(c, kind, id);
		JSONArray ca = new JSONArray();
		for (int i = 0; i < cs.size() && i < shown; i++) {
			ca.put(review(c, cs.get(i)));
		}
		JSONArray la = new JSONArray();
		for (int i = 0; i < ls.size() && i < shown; i++) {
			Store.Like l = ls.get(i);
			la.put(like(c, l.id, l.createtime, c.st.users.get(l.uid)));
		}
		J.put(o, "comment_nums", cs.size());
		J.put(o, "like_nums", ls.size());
		J.put(o, "is_like", likeOf(c, kind, id, c.viewer) != null ? 1 : 0);
		J.put(o, "commentInfo", ca);
		J.put(o, "likeInfo", la);
	}

	static JSONArray imgs(Call c, List<String> keys) {
		JSONArray a = new JSONArray();
		for (String k : keys) {
			a.put(J.obj("img", c.img(k)));
		}
		return a;
	}

	// ------------------------------------------------------------------ parties

	static boolean ended(Call c, Store.Party p) {
		return p.enddatetime > 0 && p.enddatetime <= c.now;
	}

	static String partyTag(Call c, Store.Party p) {
		if (ended(c, p)) {
			return "已结束";
		}
		if (p.datetime <= c.now) {
			return "进行中";
		}
		if (p.maxNumber > 0 && p.signs.size() >= p.maxNumber) {
			return "已满员";
		}
		return "";
	}

	static JSONObject party(Call c, Store.Party p, boolean detail) {
		boolean collected = c.viewer != null && p.collects.containsKey(c.viewer.id);
		JSONArray members = new JSONArray();
		List<Store.Sign> signs = new ArrayList<Store.Sign>(p.signs.values());
		for (int i = signs.size() - 1, n = 0; i >= 0 && (detail || n < 8); i--, n++) {
			Store.Sign s = signs.get(i);
			members.put(like(c, s.uid, s.time, c.st.users.get(s.uid)));
		}
		return J.obj("id", p.id,
				"image", c.img(p.image),
				"header", p.header,
				"datetime", t(p.datetime),
				"enddatetime", t(p.enddatetime),
				"formatTime", formatTime(p.datetime, p.enddatetime),
				"lng", p.lng, "lat", p.lat,
				"baidu_address", p.baiduAddress,
				"location", p.location,
				"unit", p.unit,
				"cost", p.cost,
				"cost_name", c.ref.name("party_cost_types", p.costType),
				"cost_type", p.costType,
				"content", c.outHtml(p.content),
				"backmessage", "",
				"max_number", p.maxNumber,
				"signNums", p.signs.size(),
				"activity_cate", p.cate,
				"cateName", c.ref.name("party_categories", p.cate),
				"is_like", collected ? 1 : 0,
				"is_collect", collected ? 1 : 0,
				"like_nums", p.collects.size(),
				"is_sign", c.viewer != null && p.signs.containsKey(c.viewer.id) ? 1 : 0,
				"tag", partyTag(c, p),
				"url", c.base() + "/share/party/" + p.id,
				"createtime", t(p.createtime),
				"views", p.views,
				"userInfo", user(c, c.st.users.get(p.uid)),
				"members", members);
	}

	// ------------------------------------------------------------------ articles and courses

	static JSONObject life(Call c, Store.Content x, boolean detail) {
		String image = x.images.size() > 0 ? x.images.get(0) : firstSrc(x.content);
		JSONObject o = J.obj("id", x.id, "type", x.type,
				"title", x.title,
				"content", c.outHtml(x.content),
				"url", c.base() + "/share/content/" + x.id,
				"image", c.img(c.inImg(image)),
				"createtime", t(x.createtime),
				"tag", x.type == 1 ? "文章" : "",
				"view_nums", x.views,
				"userInfo", user(c, c.st.users.get(x.uid)),
				"images", imgs(c, x.images));
		social(c, o, "content", x.id, detail ? 20 : 3);
		return o;
	}

	static JSONObject course(Call c, Store.Course x, boolean detail) {
		Store.User u = c.st.users.get(x.uid);
		List<String> pics = new ArrayList<String>();
		Matcher m = SRC.matcher(x.content);
		while (m.find()) {
			pics.add(c.inImg(m.group(2)));
		}
		JSONObject o = J.obj("id", x.id, "type", x.type,
				"title", x.title,
				"content", c.outHtml(x.content),
				"url", c.base() + "/share/course/" + x.id,
				"frontimg", pics.size() > 0 ? c.img(pics.get(0)) : "",
				"createtime", t(x.createtime),
				"tag", c.ref.name("course_types", x.type),
				"view_nums", x.views,
				"uid", x.uid,
				"username", username(u),
				"userInfo", user(c, u),
				"images", imgs(c, pics));
		social(c, o, "course", x.id, detail ? 20 : 3);
		return o;
	}

	// ------------------------------------------------------------------ services

	/** SERVICE: the service itself, or one purchase of it when tr is given */
	static JSONObject service(Call c, Store.Service s, Store.Trans tr, Store.User shown) {
		JSONObject o = J.obj("id", s.id,
				"image", s.images.size() > 0 ? c.img(s.images.get(0)) : "",
				"url", c.base() + "/share/service/" + s.id,
				"title", s.title,
				"descs", s.descs,
				"tag", "",
				"price", s.price,
				"unit", s.unit,
				"togo", s.togo,
				"comein", s.comein,
				"showphone", s.showphone,
				"isadded", s.isadded,
				"isActive", !s.deleted && s.isadded == 1 ? 1 : 0,
				"views", s.views,
				"servicetime", s.servicetime,
				"lng", s.lng, "lat", s.lat,
				"baidu_address", s.baiduAddress,
				"location", s.location,
				"images", imgs(c, s.images),
				"userInfo", user(c, shown, shown.id == s.uid && s.showphone == 1));
		if (tr != null) {
			J.put(o, "tid", tr.id);
			J.put(o, "status", tr.status);
			J.put(o, "nums", tr.nums);
			J.put(o, "price", tr.price);
			J.put(o, "createtime", t(tr.createtime));
			J.put(o, "accesstime", t(tr.accesstime));
			J.put(o, "starttime", t(tr.starttime));
			J.put(o, "completetime", t(tr.completetime));
		} else {
			J.put(o, "tid", 0);
			J.put(o, "status", 0);
			J.put(o, "nums", 0);
			J.put(o, "createtime", t(s.createtime));
		}
		social(c, o, "service", s.id, 3);
		J.put(o, "comments", o.optInt("comment_nums"));
		return o;
	}

	// ------------------------------------------------------------------ chat and notices

	static JSONObject message(Call c, Store.Msg m, Store.User shown, int noRead) {
		return J.obj("uniqueId", m.uniqueId,
				"fromUid", m.from,
				"toUid", m.to,
				"noReadNums", noRead,
				"userInfo", user(c, shown),
				"msg_text", J.obj("isAll", 1, "content", m.content,
						"createtime", String.valueOf(m.createtime),
						"createtime2", String.valueOf(m.createtime)));
	}

	static JSONObject notice(Call c, Store.Notice n) {
		return notice(c.img(n.image), n);
	}

	/** a notice with its image's address, as the newer screens and the push service read it */
	static JSONObject notice(String image, Store.Notice n) {
		return J.obj("uniqueId", n.uniqueId,
				"createtime", t(n.createtime),
				"status", n.status,
				"content", n.content,
				"title", n.title,
				"image", image,
				"open", n.open,
				"url", n.url,
				"android_pagename", n.pagename,
				"toUid", n.toUid);
	}

	/** PUSH: the unread counts of a user */
	static JSONObject push(Call c, Store.User u) {
		if (u == null) {
			return J.obj("uid", 0, "logout", 0, "count_all", 0, "count_push", 0, "count_message", 0);
		}
		int messages = 0, pushes = 0;
		Store.Msg last = null;
		for (Store.Msg m : c.st.msgs) {
			if (m.to == u.id && !m.read && !m.deletedFor.contains(u.id)) {
				messages++;
				last = m;
			}
		}
		for (Store.Notice n : c.st.notices) {
			if (n.toUid == u.id && !n.deleted && n.status == 0) {
				pushes++;
			}
		}
		JSONObject o = J.obj("uid", u.id, "logout", 0, "count_all", messages + pushes,
				"count_push", pushes, "count_message", messages);
		if (last != null) {
			J.put(o, "message", message(c, last, c.st.users.get(last.from), messages));
		}
		return o;
	}

	// ------------------------------------------------------------------ wallet

	static JSONObject order(Call c, Store.Order o) {
		String subject = c.ref.label("order_subjects", o.subject);
		if (o.title != null && o.title.length() > 0) {
			subject = subject + " - " + o.title;
		}
		return J.obj("id", o.orderid,
				"orderid", o.orderid,
				"subject_name", subject,
				"status_name", c.ref.label("order_status", o.status),
				"pay_type_name", c.ref.label("pay_types", o.payType),
				"uid", o.uid,
				"subject", o.subject,
				"subject_type", o.subjectType,
				"money", o.money,
				"balanceMoney", o.balanceMoney,
				"status", o.status,
				"pay_type", o.payType,
				"Iotype", o.iotype,
				"createtime", t(o.createtime),
				"lasttime", t(o.lasttime),
				"invalidtime", String.valueOf(o.status == 1 ? Math.max(0, o.invalidAt - c.now) : 0));
	}
}
