// Part of the backend stand-in (the app server's replacement): what users publish and how others
// react to it — Party/* (activities: publish, edit, sign up, collect), Content/* (articles and
// status posts), Course/*, and Public/getCommentList, addComment, likeContent, getLikeList.
// Comments and likes name their target by the app's type numbers: 1 and 2 articles/posts,
// 3 courses, 4 services.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Zd.Call;
import server.Zd.Refusal;
import server.Zd.Reply;

final class OpsShare {

	private OpsShare() {
	}

	static void register(Zd zd) {
		zd.on("Party/getParties", c -> Zd.page(c, parties(c, null, 0), p -> Views.party(c, p, false)));
		zd.on("Party/searchParty", c -> Zd.page(c, parties(c, c.s("keywords").trim(), c.i("cateId", 0)), p -> Views.party(c, p, false)));
		zd.on("Party/getMyParties", OpsShare::getMyParties);
		zd.on("Party/getPartyDetail", c -> {
			Store.Party p = party(c, c.id("id"));
			p.views++;
			return Zd.ok("获取成功", Views.party(c, p, true));
		});
		zd.on("Party/getPartyCate", c -> Zd.ok("获取成功", c.ref.list("party_categories")));
		zd.on("Party/saveParty", c -> saveParty(c, false));
		zd.on("Party/editParty", c -> saveParty(c, true));
		zd.on("Party/signParty", OpsShare::signParty);
		zd.on("Party/collectParty", OpsShare::collectParty);
		zd.on("Party/getSignList", c -> {
			Store.Party p = party(c, c.id("id"));
			List<Store.Sign> signs = new ArrayList<Store.Sign>(p.signs.values());
			Collections.reverse(signs);
			return Zd.page(c, signs, s -> Views.like(c, s.uid, s.time, c.st.users.get(s.uid)));
		});

		zd.on("Content/getContentList", c -> {
			int type = c.i("type", 0);
			List<Store.Content> list = new ArrayList<Store.Content>();
			for (Store.Content x : c.st.contents.values()) {
				if (!x.deleted && (type == 0 || x.type == type)) {
					list.add(0, x);
				}
			}
			return Zd.page(c, list, x -> Views.life(c, x, false));
		});
		zd.on("Content/getMyContent", OpsShare::getMyContent);
		zd.on("Content/getContentDetail", c -> {
			Store.Content x = content(c, c.id("id"));
			x.views++;
			return Zd.ok("获取成功", Views.life(c, x, true));
		});
		zd.on("Content/addContent", c -> saveContent(c, c.i("id", 0) > 0));
		zd.on("Content/saveContent", c -> saveContent(c, true));
		zd.on("Content/delContent", c -> {
			Store.Content x = content(c, c.id("id"));
			if (x.uid != c.me().id) {
				throw new Refusal(Zd.DENIED, "只能删除自己发布的内容");
			}
			x.deleted = true;
			return Zd.ok("删除成功", null);
		});

		zd.on("Course/getCourseList", c -> {
			int typeid = c.i("typeid", 0);
			List<Store.Course> list = new ArrayList<Store.Course>();
			for (Store.Course x : c.st.courses.values()) {
				if (!x.deleted && (typeid == 0 || x.type == typeid)) {
					list.add(0, x);
				}
			}
			return Zd.page(c, list, x -> Views.course(c, x, false));
		});
		zd.on("Course/getCourseTypes", c -> {
			JSONArray types = new JSONArray();
			JSONArray all = c.ref.list("course_types");
			for (int i = 0; i < all.length(); i++) {
				JSONObject t = all.optJSONObject(i);
				types.put(J.obj("id", t.optInt("id"), "name", t.optString("name"), "image", c.img(t.optString("image"))));
			}
			return Zd.ok("获取成功", types);
		});
		zd.on("Course/getCourse", c -> {
			Store.Course x = course(c, c.id("id"));
			x.views++;
			return Zd.ok("获取成功", Views.course(c, x, true));
		});
		zd.on("Course/getMyCourse", OpsShare::getMyCourse);
		zd.on("Course/addCourse", c -> saveCourse(c, c.i("id", 0) > 0));
		zd.on("Course/saveCourse", c -> saveCourse(c, true));
		zd.on("Course/delCourse", c -> {
			Store.Course x = course(c, c.id("id"));
			if (x.uid != c.me().id) {
				throw new Refusal(Zd.DENIED, "只能删除自己发布的课程");
			}
			x.deleted = true;
			return Zd.ok("删除成功", null);
		});

		zd.on("Public/getCommentList", c -> {
			String kind = kind(c);
			int id = c.id("id");
			owner(c, kind, id);
			return Zd.page(c, Views.comments(c, kind, id), r -> Views.review(c, r));
		});
		zd.on("Public/addComment", OpsShare::addComment);
		zd.on("Public/likeContent", OpsShare::likeContent);
		zd.on("Public/getLikeList", c -> {
			String kind = kind(c);
			int id = c.id("id");
			owner(c, kind, id);
			return Zd.page(c, Views.likes(c, kind, id), l -> Views.like(c, l.id, l.createtime, c.st.users.get(l.uid)));
		});
	}

	// ------------------------------------------------------------------ parties

	static Store.Party party(Call c, int id) throws Refusal {
		Store.Party p = c.st.parties.get(id);
		if (p == null || p.deleted) {
			throw new Refusal(Zd.NOT_FOUND, "活动不存在或已删除");
		}
		return p;
	}

	/** parties still to come or running, newest first, then the ended ones */
	private static List<Store.Party> parties(Call c, String keywords, int cate) {
		List<Store.Party> open = new ArrayList<Store.Party>();
		List<Store.Party> ended = new ArrayList<Store.Party>();
		for (Store.Party p : c.st.parties.values()) {
			if (p.deleted || (cate > 0 && p.cate != cate)) {
				continue;
			}
			if (keywords != null && keywords.length() > 0 && !(p.header.contains(keywords) || p.content.contains(keywords)
					|| p.location.contains(keywords) || p.baiduAddress.contains(keywords))) {
				continue;
			}
			(Views.ended(c, p) ? ended : open).add(0, p);
		}
		open.addAll(ended);
		return open;
	}

	private static Reply getMyParties(final Call c) throws Refusal {
		int uid = c.i("uid", 0);
		final Store.User u = uid > 0 ? c.st.users.get(uid) : c.me();
		if (u == null) {
			throw new Refusal(Zd.NOT_FOUND, "用户不存在");
		}
		int type = c.i("type", 2);
		List<Store.Party> list = new ArrayList<Store.Party>();
		for (Store.Party p : c.st.parties.values()) {
			if (p.deleted) {
				continue;
			}
			if ((type == 1 && p.signs.containsKey(u.id)) || (type == 2 && p.uid == u.id) || (type == 3 && p.collects.containsKey(u.id))) {
				list.add(p);
			}
		}
		final int t = type;
		Collections.sort(list, new Comparator<Store.Party>() {
			@Override
			public int compare(Store.Party a, Store.Party b) {
				return Long.compare(when(b), when(a));
			}

			private long when(Store.Party p) {
				return t == 1 ? p.signs.get(u.id).time : t == 3 ? p.collects.get(u.id) : p.createtime;
			}
		});
		return Zd.page(c, list, p -> Views.party(c, p, false));
	}

	private static Reply saveParty(Call c, boolean edit) throws Refusal {
		Store.User me = c.me();
		Store.Party p;
		if (edit) {
			p = party(c, c.id("id"));
			if (p.uid != me.id) {
				throw new Refusal(Zd.DENIED, "只能编辑自己发起的活动");
			}
		} else {
			p = new Store.Party();
		}
		String header = c.need("header", "请输入活动标题");
		String image = c.inImg(c.s("image"));
		if (image.length() == 0 && p.image.length() == 0) {
			throw new Refusal(Zd.FIELD, "请选择封面");
		}
		String content = c.need("content", "请输入正文");
		long start = c.l("datetime", 0), end = c.l("enddatetime", 0);
		if (start <= 0 || end <= 0) {
			throw new Refusal(Zd.FIELD, "请选择活动时间");
		}
		if (start > end) {
			throw new Refusal(Zd.FIELD, "活动开始时间不能小于结束时间");
		}
		String address = c.need("baidu_address", "请选择活动地址");
		String location = c.need("location", "请输入地址详情");
		int cate = c.i("activity_cate", 0);
		if (c.ref.byId("party_categories", cate) == null) {
			throw new Refusal(Zd.FIELD, "请选择活动类型");
		}
		int costType = c.i("cost_type", 0) == 1 ? 1 : 0;
		double cost = c.d("cost", 0);
		if (costType == 1 && !(cost > 0)) {
			throw new Refusal(Zd.FIELD, "请输入活动费用");
		}
		int max = c.i("max_number", 0);
		if (max < 1) {
			throw new Refusal(Zd.FIELD, "活动人数必须大于0");
		}
		if (max < p.signs.size()) {
			throw new Refusal(Zd.DENIED, "活动人数不能少于已报名的" + p.signs.size() + "人");
		}
		if (edit && costType != p.costType && p.signs.size() > 0) {
			throw new Refusal(Zd.DENIED, "已有人报名，不能修改收费方式");
		}
		p.header = header;
		if (image.length() > 0) {
			p.image = image;
		}
		p.content = c.inHtml(content);
		p.datetime = start;
		p.enddatetime = end;
		p.baiduAddress = address;
		p.location = location;
		p.lng = c.d("lng", p.lng);
		p.lat = c.d("lat", p.lat);
		p.cate = cate;
		p.costType = costType;
		p.cost = costType == 1 ? c.s("cost").trim() : "0";
		p.unit = c.s("unit").trim();
		p.maxNumber = max;
		p.signType = c.i("sign_type", p.signType);
		if (!edit) {
			p.id = c.st.newPartyId();
			p.uid = me.id;
			p.createtime = c.now;
			c.st.parties.put(p.id, p);
		}
		return Zd.ok(edit ? "编辑成功" : "发布成功", J.obj("id", p.id, "url", c.base() + "/share/party/" + p.id));
	}

	/** signs the user up for the party (a paid sign-up carries its order) */
	static void sign(Call c, Store.Party p, Store.User u, Store.Order paid) {
		Store.Sign s = new Store.Sign();
		s.uid = u.id;
		s.time = c.now;
		if (paid != null) {
			s.orderid = paid.orderid;
			s.money = paid.money;
		}
		p.signs.put(u.id, s);
		OpsChat.notice(c, p.uid, "活动报名", Views.username(u) + " 报名了你的活动「" + p.header + "」", u.avatar,
				"com.dratabex.page.activity.Activity_Content_Activity", J.obj("id:i", p.id));
	}

	/** why the user cannot sign up for the party now, or null */
	static String signRefusal(Call c, Store.Party p, Store.User u) {
		if (p.uid == u.id) {
			return "不能报名自己发起的活动";
		}
		if (Views.ended(c, p)) {
			return "活动已结束";
		}
		if (p.signs.containsKey(u.id)) {
			return "你已经报名了";
		}
		if (p.signs.size() >= p.maxNumber) {
			return "报名人数已满";
		}
		return null;
	}

	private static Reply signParty(Call c) throws Refusal {
		Store.User me = c.me();
		Store.Party p = party(c, c.id("id"));
		if (c.i("type", 1) == 1) {
			String why = signRefusal(c, p, me);
			if (why != null) {
				throw new Refusal(p.signs.size() >= p.maxNumber || Views.ended(c, p) ? Zd.FULL : Zd.DENIED, why);
			}
			if (p.costType == 1) {
				throw new Refusal(Zd.DENIED, "收费活动请先支付报名费");
			}
			sign(c, p, me, null);
			return Zd.ok("报名成功", J.obj("signNums", p.signs.size()));
		}
		Store.Sign s = p.signs.get(me.id);
		if (s == null) {
			throw new Refusal(Zd.DENIED, "你还没有报名");
		}
		if (Views.ended(c, p)) {
			throw new Refusal(Zd.DENIED, "活动已结束，不能取消报名");
		}
		p.signs.remove(me.id);
		if (s.orderid != null && !s.settled) {
			OpsTrade.refund(c, me, s.money, 4, p.header);
		}
		return Zd.ok(s.orderid != null ? "已取消报名，报名费已退回钱包" : "已取消报名", J.obj("signNums", p.signs.size()));
	}

	private static Reply collectParty(Call c) throws Refusal {
		Store.User me = c.me();
		Store.Party p = party(c, c.id("id"));
		if (c.i("type", 1) == 1) {
			if (p.collects.containsKey(me.id)) {
				throw new Refusal(Zd.DENIED, "已经收藏过了");
			}
			p.collects.put(me.id, c.now);
			return Zd.ok("收藏成功", J.obj("like_nums", p.collects.size()));
		}
		if (p.collects.remove(me.id) == null) {
			throw new Refusal(Zd.DENIED, "还没有收藏");
		}
		return Zd.ok("已取消收藏", J.obj("like_nums", p.collects.size()));
	}

	// ------------------------------------------------------------------ articles, posts, courses

	static Store.Content content(Call c, int id) throws Refusal {
		Store.Content x = c.st.contents.get(id);
		if (x == null || x.deleted) {
			throw new Refusal(Zd.NOT_FOUND, "内容不存在或已删除");
		}
		return x;
	}

	static Store.Course course(Call c, int id) throws Refusal {
		Store.Course x = c.st.courses.get(id);
		if (x == null || x.deleted) {
			throw new Refusal(Zd.NOT_FOUND, "课程不存在或已删除");
		}
		return x;
	}

	private static boolean commented(Call c, String kind, int id, int uid) {
		for (Store.Comment r : c.st.comments) {
			if (r.kind.equals(kind) && r.targetId == id && r.uid == uid) {
				return true;
			}
		}
		return false;
	}

	private static Reply getMyContent(Call c) throws Refusal {
		int uid = c.i("uid", 0);
		Store.User u = uid > 0 ? c.st.users.get(uid) : c.me();
		if (u == null) {
			throw new Refusal(Zd.NOT_FOUND, "用户不存在");
		}
		int type = c.i("type", 0), dataType = c.i("dataType", 2);
		List<Store.Content> list = new ArrayList<Store.Content>();
		for (Store.Content x : c.st.contents.values()) {
			if (x.deleted || (type > 0 && x.type != type)) {
				continue;
			}
			boolean mine = dataType == 2 ? x.uid == u.id
					: dataType == 3 ? Views.likeOf(c, "content", x.id, u) != null
					: commented(c, "content", x.id, u.id);
			if (mine) {
				list.add(0, x);
			}
		}
		return Zd.page(c, list, x -> Views.life(c, x, false));
	}

	private static Reply getMyCourse(Call c) throws Refusal {
		int uid = c.i("uid", 0);
		Store.User u = uid > 0 ? c.st.users.get(uid) : c.me();
		if (u == null) {
			throw new Refusal(Zd.NOT_FOUND, "用户不存在");
		}
		int dataType = c.i("dataType", 2);
		List<Store.Course> list = new ArrayList<Store.Course>();
		for (Store.Course x : c.st.courses.values()) {
			if (x.deleted) {
				continue;
			}
			boolean mine = dataType == 2 ? x.uid == u.id
					: dataType == 3 ? Views.likeOf(c, "course", x.id, u) != null
					: commented(c, "course", x.id, u.id) || OpsTrade.rewarded(c, u, 4, x.id);
			if (mine) {
				list.add(0, x);
			}
		}
		return Zd.page(c, list, x -> Views.course(c, x, false));
	}

	private static Reply saveContent(Call c, boolean edit) throws Refusal {
		Store.User me = c.me();
		Store.Content x;
		if (edit) {
			x = content(c, c.id("id"));
			if (x.uid != me.id) {
				throw new Refusal(Zd.DENIED, "只能编辑自己发布的内容");
			}
		} else {
			x = new Store.Content();
			x.type = c.i("type", 1) == 2 ? 2 : 1;
		}
		if (x.type == 1) {
			x.title = c.need("title", "请输入标题");
			x.content = c.inHtml(c.need("content", "请输入正文"));
		} else {
			List<String> images = c.images("images");
			String text = c.s("content").trim();
			if (text.length() == 0 && images.isEmpty()) {
				throw new Refusal(Zd.FIELD, "请输入内容");
			}
			x.content = text;
			if (c.has("images")) {
				x.images = images;
			}
			x.title = c.s("title").trim();
		}
		if (!edit) {
			x.id = c.st.newContentId();
			x.uid = me.id;
			x.createtime = c.now;
			c.st.contents.put(x.id, x);
		}
		return Zd.ok(edit ? "编辑成功" : "发布成功", J.obj("id", x.id, "url", c.base() + "/share/content/" + x.id));
	}

	private static Reply saveCourse(Call c, boolean edit) throws Refusal {
		Store.User me = c.me();
		Store.Course x;
		if (edit) {
			x = course(c, c.id("id"));
			if (x.uid != me.id) {
				throw new Refusal(Zd.DENIED, "只能编辑自己发布的课程");
			}
		} else {
			if (me.expert < 2) {
				throw new Refusal(Zd.DENIED, "成为生活家才能发布课程");
			}
			x = new Store.Course();
		}
		x.title = c.need("title", "请输入课程标题");
		x.content = c.inHtml(c.need("content", "请输入课程内容"));
		x.type = c.i("type", x.type == 0 ? 1 : x.type);
		if (!edit) {
			x.id = c.st.newCourseId();
			x.uid = me.id;
			x.createtime = c.now;
			c.st.courses.put(x.id, x);
		}
		return Zd.ok(edit ? "编辑成功" : "发布成功", J.obj("id", x.id, "url", c.base() + "/share/course/" + x.id));
	}

	// ------------------------------------------------------------------ comments and likes

	/** the comment/like kind of the type argument */
	static String kind(Call c) throws Refusal {
		switch (c.i("type", 0)) {
		case 1:
		case 2:
			return "content";
		case 3:
			return "course";
		case 4:
			return "service";
		default:
			throw new Refusal(Zd.PARAM, "参数错误: type");
		}
	}

	/** the author of a comment/like target, which must exist */
	static Store.User owner(Call c, String kind, int id) throws Refusal {
		int uid;
		if ("content".equals(kind)) {
			uid = content(c, id).uid;
		} else if ("course".equals(kind)) {
			uid = course(c, id).uid;
		} else {
			Store.Service s = c.st.services.get(id);
			if (s == null || s.deleted) {
				throw new Refusal(Zd.NOT_FOUND, "服务不存在或已删除");
			}
			uid = s.uid;
		}
		return c.st.users.get(uid);
	}

	private static String page(String kind) {
		return "content".equals(kind) ? "com.dratabex.page.activity.LifeAndState_Content_Activity"
				: "course".equals(kind) ? "com.dratabex.page.course.Course_Content_Activity"
				: "com.dratabex.page.server.Server_Content_Activity";
	}

	private static Reply addComment(Call c) throws Refusal {
		Store.User me = c.me();
		String kind = kind(c);
		int id = c.id("id");
		Store.User author = owner(c, kind, id);
		String text = c.need("content", "请输入评论内容");
		Store.Comment r = new Store.Comment();
		r.id = c.st.newCommentId();
		r.kind = kind;
		r.targetId = id;
		r.uid = me.id;
		Store.User refer = c.st.users.get(c.i("referUid", 0));
		r.referUid = refer == null ? 0 : refer.id;
		r.content = text;
		r.createtime = c.now;
		c.st.comments.add(r);
		JSONObject open = J.obj("id:i", id, "type:i", c.i("type", 0));
		if (author != null && author != me) {
			OpsChat.notice(c, author.id, "新的评论", Views.username(me) + "：" + text, me.avatar, page(kind), open);
		}
		if (refer != null && refer != me && refer != author) {
			OpsChat.notice(c, refer.id, "新的回复", Views.username(me) + " 回复了你：" + text, me.avatar, page(kind), open);
		}
		return Zd.ok("评论成功", J.obj("commentId", r.id));
	}

	private static Reply likeContent(Call c) throws Refusal {
		Store.User me = c.me();
		String kind = kind(c);
		int id = c.id("id");
		owner(c, kind, id);
		Store.Like mine = Views.likeOf(c, kind, id, me);
		if (c.i("operateType", 1) == 1) {
			if (mine != null) {
				throw new Refusal(Zd.DENIED, "已经赞过了");
			}
			Store.Like l = new Store.Like();
			l.id = c.st.newLikeId();
			l.kind = kind;
			l.targetId = id;
			l.uid = me.id;
			l.createtime = c.now;
			c.st.likes.add(l);
			return Zd.ok("点赞成功", J.obj("likeId", l.id, "like_nums", Views.likes(c, kind, id).size()));
		}
		if (mine == null) {
			throw new Refusal(Zd.DENIED, "还没有赞过");
		}
		c.st.likes.remove(mine);
		return Zd.ok("已取消点赞", J.obj("likeId", mine.id, "like_nums", Views.likes(c, kind, id).size()));
	}
}
