// Part of the backend stand-in (the app server's replacement): the older generation's activity
// operations (index.php m=activity, the activity parts of m=community and m=user). An activity is
// the Store's party — the newer screens show the same activities, sign-ups and favourites — with
// the old extras kept in LegacyData.Act: the sign-up channels, the community, the sorts, its album,
// its teacher and volunteer recruiting, and its comments (with pictures, likes, replies and the
// one the organiser put on top). Sign-up to an activity with a fee records the sign-up only: the
// older screens had no payment.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

import server.Legacy.Call;
import server.Legacy.No;
import server.LegacyData.Act;
import server.LegacyData.Cmt;
import server.LegacyData.Helper;
import server.LegacyData.Recruit;

final class LegacyActs {

	private LegacyActs() {
	}

	interface Filter {
		boolean keep(Store.Party p);
	}

	static void register(Legacy lg) {
		// ---------------------------------------------------------------- lists
		lg.on("activity", "get_activity_list", c -> {
			int cid = c.i("cid", c.viewer == null ? 0 : c.viewer.communityId);
			return typed(c, parties(c, p -> cid <= 0 || c.d.act(p.id).cid == cid));
		});
		lg.on("activity", "get_activity_inarea_list", c -> typed(c, near(c, parties(c, p -> true))));
		lg.on("activity", "get_activity_all_list", c -> {
			int cid = c.i("cid", 0);
			return list(c, parties(c, p -> cid <= 0 || c.d.act(p.id).cid == cid));
		});
		lg.on("activity", "get_hot_activity_list", c -> list(c, hot(c, parties(c, p -> !LegacyViews.ended(c, p)))));
		lg.on("activity", "get_activity_near_new_list", c -> {
			List<Store.Party> all = parties(c, p -> !LegacyViews.ended(c, p));
			return list(c, c.i("type", 1) == 1 && c.has("lng") ? near(c, all) : all);
		});
		lg.on("activity", "get_activity_map_list", c -> list(c, parties(c, p -> !LegacyViews.ended(c, p)
				&& (p.lng != 0 || p.lat != 0 || c.d.act(p.id).points.length() > 0))));
		lg.on("activity", "get_activity_search_list", c -> {
			String str = c.s("str");
			return list(c, parties(c, p -> str.length() == 0 || p.header.contains(str) || p.content.contains(str)
					|| (p.baiduAddress + p.location).contains(str)));
		});
		Legacy.Op bySort = c -> {
			int id = c.i("id", 0);
			return list(c, parties(c, p -> id <= 0 || p.cate == id || c.d.act(p.id).sorts.contains(id)));
		};
		lg.on("activity", "get_activity_sort2_list", bySort);
		lg.on("activity", "get_activity_sort3_list", bySort);
		lg.on("activity", "get_sort_activity_list", c -> Legacy.ok("获取成功", sorts(c, 0)));
		lg.on("activity", "get_sort2_activity_list", c -> Legacy.ok("获取成功", sorts(c, 0)));
		lg.on("activity", "get_sort_all_activity_list", c -> Legacy.ok("获取成功", J.obj("exclusive_activity", sorts(c, 1),
				"magical_activity", sorts(c, 2), "routine_activity", sorts(c, 3))));
		Legacy.Op ofUser = c -> {
			Store.User u = c.userOrMe("uid");
			int type = c.i("type", 0);
			if (type == 2 || type == 3) {
				return list(c, parties(c, p -> helperOf(c.d.act(p.id), type == 2 ? 1 : 2, u.id)));
			}
			return list(c, parties(c, p -> type == 1 ? p.signs.containsKey(u.id) : p.uid == u.id));
		};
		lg.on("activity", "get_user_activity_list", ofUser);
		lg.on("user", "getActivityListByUid", ofUser);
		lg.on("lecturer", "get_user_lecturer_activity_list", c -> {
			Store.User u = c.userOrMe("uid");
			return list(c, parties(c, p -> p.uid == u.id || helperOf(c.d.act(p.id), 1, u.id)));
		});
		lg.on("activity", "get_shoucang_activity_list", c -> {
			Store.User u = c.userOrMe("uid");
			List<Store.Party> list = parties(c, p -> p.collects.containsKey(u.id));
			Collections.sort(list, (a, b) -> Long.compare(b.collects.get(u.id), a.collects.get(u.id)));
			return list(c, list);
		});
		lg.on("activity", "getlist", c -> {
			int cid = c.i("cid", 0);
			List<Store.Party> list = parties(c, p -> cid <= 0 || c.d.act(p.id).cid == cid);
			return list(c, c.i("hot", 0) == 1 ? hot(c, list) : list);
		});
		lg.on("activity", "gethotlist_atlas", c -> Legacy.page(c, hot(c, parties(c, p -> true)), p -> LegacyViews.activityDetail(c, p)));

		// ---------------------------------------------------------------- one activity
		lg.on("activity", "get_activity_content", c -> {
			Store.Party p = party(c, c.i("activity_id", c.i("id", 0)));
			p.views++;
			return Legacy.ok("获取成功", LegacyViews.activityDetail(c, p));
		});
		lg.on("activity", "get_action_info", c -> Legacy.ok("获取成功", LegacyViews.activity(c, party(c, c.i("id", 0)))));
		lg.on("activity", "get_activity_content_review_list", LegacyActs::timeline);
		lg.on("activity", "get_activity_user_list", c -> {
			Store.Party p = party(c, c.i("id", c.i("activity_id", 0)));
			List<Store.Sign> signs = new ArrayList<Store.Sign>(p.signs.values());
			Collections.reverse(signs);
			return Legacy.page(c, signs, s -> LegacyViews.user(c, c.st.users.get(s.uid)));
		});
		lg.on("activity", "do_activity_sign", LegacyActs::sign);
		lg.on("activity", "quicksign", c -> {
			Store.User me = c.me();
			Store.Party p = party(c, c.i("activity_id", c.i("id", 0)));
			c.d.quickSigns.put(p.id + "#" + me.id, c.now);
			return Legacy.ok("签到成功", null);
		});
		lg.on("activity", "do_shoucang_exe", c -> {
			Store.User me = c.me();
			Store.Party p = party(c, c.i("activity_id", c.i("id", 0)));
			if (p.collects.remove(me.id) != null) {
				return Legacy.envelope(0, "已取消收藏", 0);
			}
			p.collects.put(me.id, c.now);
			return Legacy.ok("收藏成功", 1);
		});

		// ---------------------------------------------------------------- publishing
		lg.on("activity", "add_action", c -> save(c, null));
		lg.on("community", "add_activity", c -> save(c, null));
		lg.on("activity", "edit_action", c -> save(c, own(c, party(c, c.i("id", 0)))));
		lg.on("activity", "add_action_type", c -> {
			Store.Party p = own(c, party(c, c.i("id", 0)));
			int sort = c.i("cateid", 0);
			if (LegacyLearn.byId(c.ref, "activity_sorts", sort) == null) {
				throw new No(Legacy.FAIL, "请选择分类");
			}
			c.d.act(p.id).sorts.add(sort);
			if (p.cate == 0) {
				p.cate = sort;
			}
			return Legacy.ok("设置成功", null);
		});

		// ---------------------------------------------------------------- comments
		lg.on("activity", "do_activity_comment", c -> {
			Store.Party p = party(c, c.i("id", 0));
			return comment(c, p, c.need("comment", "请输入评论内容"), c.i("referid", 0), 0, new ArrayList<String>());
		});
		lg.on("activity", "add_action_comments", c -> {
			Store.Party p = party(c, c.i("activity_id", c.i("id", 0)));
			List<String> pics = c.files("img", "image");
			String text = c.s("content");
			if (text.length() == 0 && pics.isEmpty()) {
				throw new No(Legacy.FAIL, "请输入评论内容");
			}
			return comment(c, p, text, 0, 0, pics);
		});
		lg.on("activity", "add_action_second_comments", c -> {
			Store.Party p = party(c, c.i("activity_id", 0));
			Cmt to = c.d.cmt(c.i("referid", 0));
			if (to == null || !to.kind.equals("act") || to.target != p.id) {
				throw new No(Legacy.FAIL, "评论不存在");
			}
			return comment(c, p, c.need("content", "请输入回复内容"), to.id, c.i("reuid", to.uid), new ArrayList<String>());
		});
		lg.on("activity", "get_activity_commentl_list", c -> {
			Store.Party p = party(c, c.i("id", 0));
			return Legacy.page(c, LegacyViews.commentsOf(c, "act", p.id), m -> LegacyViews.review(c, m));
		});
		lg.on("activity", "get_action_second_comments", c -> {
			Cmt to = actComment(c);
			List<Cmt> list = new ArrayList<Cmt>();
			for (Cmt m : c.d.cmts) {
				if (m.kind.equals("act") && m.referid == to.id) {
					list.add(m);
				}
			}
			return Legacy.page(c, list, m -> LegacyViews.review(c, m));
		});
		lg.on("activity", "get_action_content", c -> Legacy.ok("获取成功", LegacyViews.actComment(c, actComment(c))));
		lg.on("activity", "do_like_activityreview", c -> {
			Store.User me = c.me();
			Cmt m = actComment(c);
			if (m.likes.remove(me.id) == null) {
				m.likes.put(me.id, c.now);
			}
			return Legacy.envelope(m.likes.size(), m.likes.containsKey(me.id) ? "点赞成功" : "已取消点赞", m.likes.size());
		});
		lg.on("activity", "do_top", c -> {
			Cmt m = actComment(c);
			own(c, party(c, m.target));
			m.top = !m.top;
			return Legacy.envelope(m.top ? 1 : 2, m.top ? "已置顶" : "已取消置顶", null);
		});

		// ---------------------------------------------------------------- recruiting
		lg.on("activity", "do_recruit", c -> {
			Store.Party p = own(c, party(c, c.i("id", 0)));
			Recruit r = recruit(c, p);
			r.content = c.need("declaration", "请填写招募说明");
			if (r.start != 1) {
				r.start = 1;
				r.openedAt = c.now;
			}
			return Legacy.ok("招募已发布", null);
		});
		lg.on("activity", "do_recruit_exit", c -> {
			Store.Party p = own(c, party(c, c.i("id", 0)));
			Recruit r = recruit(c, p);
			if (r.start != 1) {
				throw new No(Legacy.FAIL, "没有正在进行的招募");
			}
			r.start = 2;
			r.closedAt = c.now;
			return Legacy.ok("招募已结束", null);
		});
		lg.on("activity", "do_baoming_exe", c -> {
			Store.User me = c.me();
			Store.Party p = party(c, c.i("id", 0));
			Recruit r = recruit(c, p);
			if (r.start != 1) {
				throw new No(Legacy.FAIL, r.start == 2 ? "招募已结束" : "还没有开始招募");
			}
			if (p.uid == me.id) {
				throw new No(Legacy.FAIL, "不能报名自己的活动");
			}
			Helper h = r.people.get(me.id);
			if (h != null && h.state >= 0 && h.state != 2) {
				throw new No(Legacy.FAIL, "你已经报过名了");
			}
			boolean invited = h != null && h.invited;
			h = new Helper();
			h.invited = invited;
			h.uid = me.id;
			h.realname = c.need("realname", "请填写姓名");
			h.phone = c.need("phone", "请填写联系电话");
			h.street = c.s("street");
			h.time = c.now;
			r.people.put(me.id, h);
			LegacyUsers.notice(c, p.uid, c.i("helper_type", 1) == 1 ? "新的讲师报名" : "新的义工报名",
					Views.username(me) + " 报名了 " + p.header, me.avatar, "com.dratabex.activity.action.RecruitMangerActivity",
					J.obj("id:i", p.id, "type:i", c.i("helper_type", 1) == 1 ? 1 : 0));
			return Legacy.ok("报名成功，等待发起人确认", null);
		});
		lg.on("activity", "do_recruit_exe", c -> {
			Store.Party p = own(c, party(c, c.i("id", 0)));
			Helper h = recruit(c, p).people.get(c.i("user_id", 0));
			if (h == null) {
				throw new No(Legacy.FAIL, "该用户没有报名");
			}
			int agree = c.i("is_agree", 1);
			if (agree < 0 || agree > 2) {
				throw new No(Legacy.FAIL, "参数错误: is_agree");
			}
			h.state = agree;
			return Legacy.ok(agree == 1 ? "已同意" : agree == 2 ? "已拒绝" : "已撤销", agree);
		});
		lg.on("activity", "do_yaoqing_exe", c -> {
			Store.User me = c.me();
			Store.Party p = own(c, party(c, c.i("id", 0)));
			Store.User u = c.user(c.i("userid", 0));
			if (u == null || u == me) {
				throw new No(Legacy.FAIL, "用户不存在");
			}
			Recruit r = recruit(c, p);
			Helper h = r.people.get(u.id);
			if (h == null) {
				h = new Helper();
				h.uid = u.id;
				h.state = -1;
				h.time = c.now;
				r.people.put(u.id, h);
			}
			h.invited = true;
			String role = c.i("helper_type", 1) == 1 ? "讲师" : "义工";
			LegacyUsers.letter(c, me, u, "邀请你担任活动「" + p.header + "」的" + role, LegacyUsers.card(c, Math.max(1, c.i("mtype", 1)), p.id));
			return Legacy.ok("已邀请 " + Views.username(u), null);
		});
		lg.on("activity", "get_recruit_list", c -> {
			Store.Party p = party(c, c.i("id", 0));
			List<Helper> list = new ArrayList<Helper>();
			for (Helper h : recruit(c, p).people.values()) {
				if (h.state >= 0) {
					list.add(0, h);
				}
			}
			return Legacy.page(c, list, h -> {
				JSONObject o = LegacyViews.user(c, c.st.users.get(h.uid));
				J.put(o, "is_agree", h.state);
				J.put(o, "is_invite", h.invited ? 1 : 0);
				J.put(o, "realname", h.realname);
				J.put(o, "street", h.street);
				J.put(o, "streetname", h.street);
				J.put(o, "createtime", LegacyViews.t(h.time));
				if (c.vid() == p.uid) {
					J.put(o, "phone", h.phone);
				}
				return o;
			});
		});
		lg.on("activity", "get_recruit_tuijian_list", c -> {
			Store.Party p = party(c, c.i("id", 0));
			Recruit r = recruit(c, p);
			boolean teachers = c.i("helper_type", 1) == 1;
			Store.User owner = c.st.users.get(p.uid);
			List<Store.User> list = new ArrayList<Store.User>();
			for (Store.User u : c.st.users.values()) {
				Helper h = r.people.get(u.id);
				if (u.id == p.uid || h != null && h.state >= 0) {
					continue;
				}
				boolean near = owner != null && (owner.following.containsKey(u.id) || u.following.containsKey(owner.id)
						|| u.communityId > 0 && u.communityId == owner.communityId);
				if (teachers ? LegacyViews.lecturer(c, u) == 2 || near : near) {
					list.add(u);
				}
			}
			return Legacy.page(c, list, u -> {
				JSONObject o = LegacyViews.user(c, u);
				J.put(o, "is_invite", r.people.containsKey(u.id) && r.people.get(u.id).invited ? 1 : 0);
				return o;
			});
		});
	}

	// ------------------------------------------------------------------ helpers

	/** the activities (newest first) that pass the filter */
	static List<Store.Party> parties(Call c, Filter f) {
		List<Store.Party> list = new ArrayList<Store.Party>();
		for (Store.Party p : c.st.parties.values()) {
			if (!p.deleted && f.keep(p)) {
				list.add(0, p);
			}
		}
		return list;
	}

	static JSONObject list(Call c, List<Store.Party> list) {
		return Legacy.page(c, list, p -> LegacyViews.activity(c, p));
	}

	/** activity_type "before" keeps what has not ended, "after" what has; each row echoes it */
	static JSONObject typed(Call c, List<Store.Party> list) {
		String type = c.s("activity_type");
		List<Store.Party> kept = new ArrayList<Store.Party>();
		for (Store.Party p : list) {
			boolean ended = LegacyViews.ended(c, p);
			if (type.length() == 0 || type.equals("after") == ended) {
				kept.add(p);
			}
		}
		return Legacy.page(c, kept, p -> J.put(LegacyViews.activity(c, p), "activity_type", type));
	}

	static List<Store.Party> hot(Call c, List<Store.Party> list) {
		List<Store.Party> sorted = new ArrayList<Store.Party>(list);
		Collections.sort(sorted, (a, b) -> Integer.compare(b.signs.size() + b.collects.size() + b.views / 10,
				a.signs.size() + a.collects.size() + a.views / 10));
		return sorted;
	}

	static double[] point(Call c, Store.Party p) {
		String[] pt = c.d.act(p.id).points.split(",");
		if (pt.length == 2) {
			try {
				return new double[] { Double.parseDouble(pt[0]), Double.parseDouble(pt[1]) };
			} catch (NumberFormatException e) {
				// fall back to the party's own position
			}
		}
		return new double[] { p.lng, p.lat };
	}

	/** nearest first from the lng and lat sent (or the viewer's last position) */
	static List<Store.Party> near(Call c, List<Store.Party> list) {
		final double lng = c.d("lng", c.viewer == null ? 0 : c.viewer.lng), lat = c.d("lat", c.viewer == null ? 0 : c.viewer.lat);
		List<Store.Party> sorted = new ArrayList<Store.Party>(list);
		Collections.sort(sorted, new Comparator<Store.Party>() {
			@Override
			public int compare(Store.Party a, Store.Party b) {
				double[] pa = point(c, a), pb = point(c, b);
				return Double.compare(LegacyUsers.distance(lng, lat, pa[0], pa[1]), LegacyUsers.distance(lng, lat, pb[0], pb[1]));
			}
		});
		return sorted;
	}

	static org.json.JSONArray sorts(Call c, int type) {
		org.json.JSONArray out = new org.json.JSONArray();
		org.json.JSONArray all = LegacyUsers.old(c).optJSONArray("activity_sorts");
		for (int i = 0; i < all.length(); i++) {
			JSONObject s = all.optJSONObject(i);
			if (type == 0 || s.optInt("type") == type) {
				out.put(LegacyViews.pic(c, J.obj("id", s.optInt("id"), "type", s.optInt("type"), "filcate_id", s.optInt("filcate_id"),
						"title", s.optString("title")), "image", c.art("sort", s)));
			}
		}
		return out;
	}

	static Store.Party party(Call c, int id) throws No {
		Store.Party p = c.st.parties.get(id);
		if (p == null || p.deleted) {
			throw new No(-100, "活动不存在或已删除");
		}
		return p;
	}

	static Store.Party own(Call c, Store.Party p) throws No {
		if (c.me().id != p.uid) {
			throw new No(Legacy.FAIL, "只有发起人可以操作");
		}
		return p;
	}

	/** helper_type 1 is the teacher recruiting, 2 the volunteer one */
	static Recruit recruit(Call c, Store.Party p) {
		Act a = c.d.act(p.id);
		return c.i("helper_type", 1) == 2 ? a.volunteer : a.teacher;
	}

	static boolean helperOf(Act a, int type, int uid) {
		Helper h = (type == 1 ? a.teacher : a.volunteer).people.get(uid);
		return h != null && h.state == 1;
	}

	static Cmt actComment(Call c) throws No {
		Cmt m = c.d.cmt(c.i("comment_id", 0));
		if (m == null || !m.kind.equals("act")) {
			throw new No(Legacy.FAIL, "评论不存在");
		}
		return m;
	}

	static JSONObject comment(Call c, Store.Party p, String text, int referid, int reuid, List<String> pics) throws No {
		Store.User me = c.me();
		Cmt m = new Cmt();
		m.id = c.d.newCmtId();
		m.kind = "act";
		m.target = p.id;
		m.uid = me.id;
		m.referid = referid;
		m.reuid = reuid;
		m.text = text;
		m.images = pics;
		m.time = c.now;
		c.d.cmts.add(m);
		int to = referid > 0 ? (reuid > 0 ? reuid : c.d.cmt(referid).uid) : p.uid;
		if (to != me.id) {
			LegacyUsers.notice(c, to, referid > 0 ? "新的回复" : "新的评论", Views.username(me) + "：" + text, me.avatar,
					"com.dratabex.activity.action.ActivityContentActivity", J.obj("id:i", p.id));
		}
		return Legacy.envelope(m.id, "评论成功", LegacyViews.actComment(c, m));
	}

	private static JSONObject sign(Call c) throws No {
		Store.User me = c.me();
		Store.Party p = party(c, c.i("activity_id", c.i("id", 0)));
		if (c.i("sign_action", 1) == 2) {
			if (p.signs.remove(me.id) == null) {
				throw new No(Legacy.FAIL, "你还没有报名");
			}
			c.d.act(p.id).signInfo.remove(me.id);
			return Legacy.envelope(2, "已取消报名", p.signs.size());
		}
		if (p.signs.containsKey(me.id)) {
			return Legacy.envelope(1, "你已经报过名了", p.signs.size());
		}
		if (LegacyViews.ended(c, p)) {
			throw new No(-115, "活动已结束");
		}
		if (p.maxNumber > 0 && p.signs.size() >= p.maxNumber) {
			throw new No(-116, "名额已满");
		}
		Store.Sign s = new Store.Sign();
		s.uid = me.id;
		s.time = c.now;
		p.signs.put(me.id, s);
		LegacyData.Profile pr = c.prof(me);
		c.d.act(p.id).signInfo.put(me.id, new String[] { pr.realname, me.mobile, pr.street });
		if (p.uid != me.id) {
			LegacyUsers.notice(c, p.uid, "新的报名", Views.username(me) + " 报名了 " + p.header, me.avatar,
					"com.dratabex.activity.action.ActivityContentActivity", J.obj("id:i", p.id));
		}
		return Legacy.envelope(1, "报名成功", p.signs.size());
	}

	/** publishes (p null) or edits an activity from the add form's fields */
	private static JSONObject save(Call c, Store.Party p) throws No {
		Store.User me = c.me();
		boolean edit = p != null;
		String header = c.need("header", "请输入活动标题");
		int cate = c.i("activity_cate", 0);
		// the publishing form sends no type (0): the organizer picks it afterwards (add_action_type)
		if (cate < 0 || cate > 0 && LegacyLearn.byId(c.ref, "activity_sorts", cate) == null) {
			throw new No(Legacy.FAIL, "请选择活动类型");
		}
		long start = c.time("startdate", 0);
		if (c.has("starttime") && c.s("starttime").matches("\\d{1,2}:\\d{2}")) {
			start = Call.parseTime(c.s("startdate") + " " + c.s("starttime"), start);
		}
		long end = c.time("enddate", 0);
		if (c.has("endtime") && c.s("endtime").matches("\\d{1,2}:\\d{2}")) {
			end = Call.parseTime(c.s("enddate") + " " + c.s("endtime"), end);
		}
		if (start <= 0) {
			throw new No(Legacy.FAIL, "请选择开始时间");
		}
		if (end <= 0) {
			end = start;
		}
		if (end < start) {
			throw new No(Legacy.FAIL, "结束时间不能早于开始时间");
		}
		String location = c.need("location", "请填写活动地点");
		int max = c.i("max_number", 0);
		if (edit && max > 0 && max < p.signs.size()) {
			throw new No(Legacy.FAIL, "人数不能少于已报名的" + p.signs.size() + "人");
		}
		String image = c.file(c.isFile("img") || c.has("img") ? "img" : "image");
		if (!edit) {
			p = new Store.Party();
			p.id = c.st.newPartyId();
			p.uid = me.id;
			p.createtime = c.now;
			c.st.parties.put(p.id, p);
		}
		Act a = c.d.act(p.id);
		p.header = header;
		p.content = c.s("content");
		if (cate > 0 || !edit) {
			p.cate = cate;
		}
		p.datetime = start;
		p.enddatetime = end;
		p.location = location;
		p.baiduAddress = "";
		p.costType = c.i("cost_type", 0);
		p.cost = c.has("cost") ? c.s("cost") : "0";
		p.maxNumber = Math.max(0, max);
		p.signType = c.i("sign_type", 0);
		if (image.length() > 0) {
			p.image = image;
		}
		a.points = c.s("location_points");
		double[] pt = point(c, p);
		p.lng = pt[0];
		p.lat = pt[1];
		a.cid = c.i("community_id", edit ? a.cid : me.communityId);
		a.costName = c.s("cost_name");
		a.signChannel = c.s("sign_channel");
		a.phone = c.s("phone");
		a.qq = c.s("qq");
		a.weichat = c.s("weichat");
		a.others = c.s("others");
		a.shopname = c.s("shopname");
		a.shopaddress = c.s("shopaddress");
		return Legacy.envelope(p.id, edit ? "活动编辑成功" : "活动发布成功", LegacyViews.activity(c, p));
	}

	/**
	 * The activity's timeline: its start and end, who signed up, who joined as teacher or
	 * volunteer, and its comments (those on top first), newest first.
	 */
	private static JSONObject timeline(Call c) throws No {
		Store.Party p = party(c, c.i("activity_id", c.i("id", 0)));
		Act a = c.d.act(p.id);
		List<Object[]> rows = new ArrayList<Object[]>();
		rows.add(new Object[] { p.datetime, J.obj("api_type", "-3", "addtime", LegacyViews.t(p.datetime), "content", "活动开始",
				"begintime", LegacyViews.t(p.datetime), "endtime", LegacyViews.t(p.enddatetime)) });
		rows.add(new Object[] { p.enddatetime + 1, J.obj("api_type", "-4", "addtime", LegacyViews.t(p.enddatetime), "content", "活动结束",
				"begintime", LegacyViews.t(p.datetime), "endtime", LegacyViews.t(p.enddatetime)) });
		if (p.signs.size() > 0) {
			List<Store.Sign> signs = new ArrayList<Store.Sign>(p.signs.values());
			Collections.reverse(signs);
			long last = signs.get(0).time;
			rows.add(new Object[] { last, J.obj("api_type", "-1", "addtime", LegacyViews.t(last), "num", signs.size(),
					"content", signs.size() + "人报名", "begintime", LegacyViews.t(p.datetime),
					"list", LegacyViews.arr(signs, s -> J.put(LegacyViews.user(c, c.st.users.get(s.uid)), "createtime", LegacyViews.t(s.time)))) });
		}
		for (int k = 0; k < 2; k++) {
			for (Helper h : (k == 0 ? a.teacher : a.volunteer).people.values()) {
				if (h.state == 1) {
					JSONObject o = LegacyViews.user(c, c.st.users.get(h.uid));
					J.put(o, "api_type", "-2" + k + h.uid);
					J.put(o, "addtime", LegacyViews.t(h.time));
					J.put(o, "content", k == 0 ? "成为讲师" : "成为义工");
					// the row's role as helper_type gives it (1 lecturer, 2 volunteer), when it joined, and the activities the user volunteered for (their list under get_user_activity_list type 3)
					J.put(o, "type", k + 1);
					J.put(o, "createtime", LegacyViews.t(h.time));
					J.put(o, "add_nums", parties(c, x -> helperOf(c.d.act(x.id), 2, h.uid)).size());
					rows.add(new Object[] { h.time, o });
				}
			}
		}
		for (Cmt m : c.d.cmts) {
			if (m.kind.equals("act") && m.target == p.id && m.referid == 0) {
				rows.add(new Object[] { m.top ? Long.MAX_VALUE - m.id : m.time, LegacyViews.actComment(c, m) });
			}
		}
		Collections.sort(rows, (x, y) -> Long.compare((Long) y[0], (Long) x[0]));
		return Legacy.page(c, rows, r -> r[1]);
	}
}
