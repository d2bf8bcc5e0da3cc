// Part of the backend stand-in (the app server's replacement): what the older screens post and
// talk about — community topics and their comments and likes, food shares (with pictures or a
// video), album pictures, group buys ("合买") with their products and members' orders (which the
// organiser checks, marks paid and handed over), and seller reviews made with a scanned code
// (index.php m=community, m=atlas, m=togetherbuy, m=search, m=item, m=seller and the topic and
// group-buy lists of m=user).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Legacy.Call;
import server.Legacy.No;
import server.LegacyData.Cmt;
import server.LegacyData.Item;
import server.LegacyData.Order;

final class LegacyPosts {

	private LegacyPosts() {
	}

	interface Filter {
		boolean keep(Item it);
	}

	static void register(Legacy lg) {
		// ---------------------------------------------------------------- topics
		lg.on("community", "get_topic_list", c -> {
			int uid = c.i("uid", 0), cid = c.i("cid", 0);
			boolean mine = c.i("isuser", 0) == 1 && uid > 0;
			return Legacy.page(c, items(c, "topic", it -> (!mine || it.uid == uid) && (cid <= 0 || it.cid == cid)),
					it -> LegacyViews.topic(c, it));
		});
		lg.on("topic", "getlist", c -> {
			int cid = c.i("cid", 0);
			List<Item> list = items(c, "topic", it -> cid <= 0 || it.cid == cid);
			return Legacy.page(c, c.i("hot", 0) == 1 ? hot(c, list) : list, it -> LegacyViews.topic(c, it));
		});
		lg.on("user", "getTopListByUid", c -> {
			Store.User u = c.userOrMe("uid");
			return Legacy.page(c, items(c, "topic", it -> it.uid == u.id), it -> LegacyViews.topic(c, it));
		});
		lg.on("community", "getTopByOrder", c -> {
			List<Item> list = items(c, "topic", it -> true);
			return Legacy.page(c, "new".equals(c.s("order")) ? list : hot(c, list), it -> LegacyViews.topic(c, it));
		});
		lg.on("community", "topic", c -> {
			Item it = item(c, "topic", c.i("id", 0), "话题不存在或已删除");
			it.views++;
			return Legacy.ok("获取成功", LegacyViews.topic(c, it));
		});
		lg.on("community", "topic_comment_list", c -> Legacy.page(c,
				LegacyViews.commentsOf(c, kindOf(c.i("type", c.i("topic_type", 0))), c.i("id", 0)), m -> LegacyViews.review(c, m)));
		lg.on("community", "add_comment", c -> {
			int type = c.i("topic_type", c.i("type", 0));
			String kind = kindOf(type);
			int id = c.i("id", 0);
			int owner;
			if (kind.equals("act")) {
				owner = LegacyActs.party(c, id).uid;
			} else {
				owner = item(c, type == 3 ? "buy" : "topic", id, "内容不存在或已删除").uid;
			}
			return comment(c, kind, id, owner, c.need("comment", "请输入评论内容"));
		});
		lg.on("community", "do_like_topiccontent", c -> like(c, item(c, "topic", c.i("id", 0), "话题不存在或已删除")));
		Legacy.Op addTopic = c -> {
			Store.User me = c.me();
			List<String> pics = c.files("img", "image");
			String content = c.s("content");
			if (content.length() == 0 && pics.isEmpty()) {
				throw new No(Legacy.FAIL, "请输入内容");
			}
			int cid = c.i("community_id", c.i("cid", me.communityId));
			if (cid > 0) {
				LegacyUsers.com(c, cid);
			}
			Item it = add(c, "topic", me, cid, c.s("header").length() > 0 ? c.s("header") : c.s("title"), content);
			it.images = pics;
			for (String k : new String[] { "shopname", "shopaddress", "address" }) {
				J.put(it.x, k, c.s(k));
			}
			return Legacy.envelope(it.id, "发布成功", new JSONArray().put(it.id));
		};
		lg.on("community", "add_topic_new", addTopic);
		lg.on("community", "add_topic", addTopic);
		lg.on("community", "del_topic", c -> {
			int type = c.i("topic_type", c.i("type", 0));
			if (type == 2) {
				Store.Party p = LegacyActs.own(c, LegacyActs.party(c, c.i("id", 0)));
				p.deleted = true;
			} else {
				Item it = item(c, type == 3 ? "buy" : "topic", c.i("id", 0), "内容不存在或已删除");
				if (it.uid != c.me().id) {
					throw new No(Legacy.FAIL, "只能删除自己发布的内容");
				}
				it.deleted = true;
			}
			return Legacy.ok("删除成功", null);
		});

		// ---------------------------------------------------------------- food shares
		lg.on("community", "showShareVegetable", c -> {
			int uid = c.i("uid", 0);
			List<Item> list = items(c, "food", it -> uid <= 0 || it.uid == uid);
			if (uid <= 0 && c.has("lng") && c.has("lat")) {
				final double lng = c.d("lng", 0), lat = c.d("lat", 0);
				Collections.sort(list, (a, b) -> Double.compare(
						LegacyUsers.distance(lng, lat, a.x.optDouble("lng", 0), a.x.optDouble("lat", 0)),
						LegacyUsers.distance(lng, lat, b.x.optDouble("lng", 0), b.x.optDouble("lat", 0))));
			}
			return Legacy.page(c, list, it -> LegacyViews.food(c, it));
		});
		lg.on("community", "shareVegetable", c -> {
			Store.User me = c.me();
			int type = c.i("share_type", 1);
			List<String> pics = c.files("img", "share_img", "image");
			List<String> videos = c.files("share_key", "video");
			if (type == 2 && videos.isEmpty()) {
				videos = pics;
				pics = new ArrayList<String>();
			}
			String content = c.s("content");
			if (content.length() == 0 && pics.isEmpty() && videos.isEmpty()) {
				throw new No(Legacy.FAIL, "请输入分享内容");
			}
			Item it = add(c, "food", me, me.communityId, c.s("title"), content);
			it.images = pics;
			JSONArray vs = new JSONArray();
			for (String v : videos) {
				vs.put(J.obj("img", pics.size() > 0 ? pics.get(0) : "", "playurl", v));
			}
			J.put(it.x, "videos", vs);
			J.put(it.x, "share_type", type);
			J.put(it.x, "price", c.s("price"));
			J.put(it.x, "lng", c.d("lng", 0));
			J.put(it.x, "lat", c.d("lat", 0));
			J.put(it.x, "location", c.s("location"));
			J.put(it.x, "location_name", c.s("location_name"));
			return Legacy.envelope(it.id, "分享成功", new JSONArray().put(it.id));
		});
		lg.on("community", "get_share_detail", c -> {
			Item it = food(c);
			it.views++;
			return Legacy.ok("获取成功", LegacyViews.food(c, it));
		});
		lg.on("community", "get_share_commentl", c -> Legacy.page(c, LegacyViews.commentsOf(c, "food", food(c).id),
				m -> LegacyViews.review(c, m)));
		lg.on("community", "get_share_like", c -> {
			Item it = food(c);
			return Legacy.page(c, hot(c, items(c, "food", x -> x.id != it.id)), x -> LegacyViews.food(c, x));
		});
		lg.on("community", "do_like_food", c -> like(c, food(c)));
		lg.on("community", "do_food_comment", c -> {
			Item it = food(c);
			return comment(c, "food", it.id, it.uid, c.need("comment", "请输入评论内容"));
		});

		// ---------------------------------------------------------------- album pictures
		lg.on("atlas", "data_list", c -> {
			int sid = c.i("sid", 0);
			List<Item> list = items(c, "atlas", it -> sid <= 0 || it.x.optInt("sid") == sid);
			return Legacy.page(c, c.i("recommend", 0) == 1 ? hot(c, list) : list, it -> LegacyViews.image(c, it));
		});
		lg.on("atlas", "onlike", c -> like(c, item(c, "atlas", c.i("atlasid", c.i("id", 0)), "图片不存在或已删除")));
		lg.on("atlas", "add", c -> {
			Store.User me = c.me();
			int sid = c.i("sid", 0);
			if (sid > 0) {
				LegacyActs.party(c, sid);
			}
			List<String> pics = c.files("img", "image");
			if (pics.isEmpty()) {
				throw new No(Legacy.FAIL, "请选择图片");
			}
			JSONArray ids = new JSONArray();
			for (String k : pics) {
				Item it = add(c, "atlas", me, me.communityId, "", c.s("content"));
				it.image = k;
				J.put(it.x, "sid", sid);
				J.put(it.x, "type", c.i("type", 0));
				J.put(it.x, "address", c.prof(me).street);
				if (sid > 0) {
					c.d.act(sid).atlas.add(it.id);
				}
				ids.put(it.id);
			}
			return Legacy.envelope(ids.length(), "上传成功", ids);
		});

		// ---------------------------------------------------------------- group buys
		lg.on("togetherbuy", "getlist", c -> {
			int cid = c.i("cid", 0);
			List<Item> list = items(c, "buy", it -> cid <= 0 || it.cid == cid);
			return Legacy.page(c, c.i("hot", 0) == 1 ? hot(c, list) : list, it -> LegacyViews.buy(c, it));
		});
		lg.on("togetherbuy", "getListByCid", c -> {
			int cid = c.i("cid", 0);
			return Legacy.page(c, items(c, "buy", it -> cid <= 0 || it.cid == cid), it -> LegacyViews.buy(c, it));
		});
		lg.on("user", "getTogetherbuyListByUid", c -> {
			Store.User u = c.userOrMe("uid");
			boolean joined = c.i("type", 0) == 1;
			return Legacy.page(c, items(c, "buy", it -> joined ? orderOf(c, it.id, u.id) != null : it.uid == u.id),
					it -> LegacyViews.buy(c, it));
		});
		lg.on("togetherbuy", "detail", c -> {
			Item it = buy(c, c.i("id", 0));
			it.views++;
			return Legacy.ok("获取成功", LegacyViews.buy(c, it));
		});
		lg.on("togetherbuy", "add", c -> saveBuy(c, null));
		lg.on("togetherbuy", "edit", c -> saveBuy(c, buy(c, c.i("id", 0))));
		lg.on("togetherbuy", "orderProNameByTid", c -> {
			Item it = buy(c, c.i("tid", 0));
			return Legacy.page(c, LegacyViews.products(c, it), p -> LegacyViews.product(c, p));
		});
		lg.on("item", "scanCodeById", c -> {
			Item p = item(c, "product", c.i("id", 0), "商品不存在");
			JSONObject o = LegacyViews.product(c, p);
			J.put(o, "intro", p.content);
			return Legacy.ok("获取成功", o);
		});
		lg.on("togetherbuy", "joinbuy", c -> join(c, false));
		lg.on("togetherbuy", "joinbuy2", c -> join(c, true));
		lg.on("togetherbuy", "orderDetailByTid", c -> orders(c, buy(c, c.i("tid", 0)), false));
		lg.on("search", "togetherbuyOrder", c -> orders(c, buy(c, c.i("tid", 0)), true));
		lg.on("togetherbuy", "getJoinUserListByTid", c -> Legacy.page(c, LegacyViews.orders(c, buy(c, c.i("tid", 0)).id),
				o -> LegacyViews.order(c, o)));
		lg.on("community", "get_type_num", c -> {
			Item it = buy(c, c.i("id", 0));
			int all = 0, noagree = 0, nopay = 0, notake = 0;
			for (Order o : LegacyViews.orders(c, it.id)) {
				all++;
				noagree += o.verify == 0 ? 1 : 0;
				nopay += o.verify == 1 && o.isPay == 0 ? 1 : 0;
				notake += o.verify == 1 && o.isPay == 1 && o.isTake == 0 ? 1 : 0;
			}
			return Legacy.ok("获取成功", J.obj("allcount", all, "noagree", noagree, "nopayment", nopay, "nopickup", notake));
		});
		lg.on("togetherbuy", "batchOperate", c -> {
			int op = c.i("op", -1);
			int[][] states = { { 0, 0, 0 }, { 1, 0, 0 }, { 1, 1, 0 }, { 1, 1, 1 }, { -1, 0, 0 } };
			if (op < 0 || op >= states.length) {
				throw new No(Legacy.FAIL, "不支持的操作");
			}
			List<Order> list = ownOrders(c, c.s("ids"), "ids");
			for (Order o : list) {
				o.verify = states[op][0];
				o.isPay = states[op][1];
				o.isTake = states[op][2];
			}
			return Legacy.ok("已处理" + list.size() + "个订单", list.size());
		});
		lg.on("togetherbuy", "check_status", c -> {
			Order o = ownOrders(c, c.s("id"), "id").get(0);
			int s = c.i("status", 0);
			switch (s) {
			case 1: o.verify = 1; break;
			case 2: case -2: o.isPay = s > 0 ? 1 : 0; break;
			case 3: case -3: o.isTake = s > 0 ? 1 : 0; break;
			default: throw new No(Legacy.FAIL, "不支持的操作");
			}
			return Legacy.ok(s < 0 ? "已撤销" : "已确认", LegacyViews.order(c, o));
		});
		lg.on("togetherbuy", "remind", c -> {
			List<Order> list = ownOrders(c, c.s("ids"), "ids");
			for (Order o : list) {
				Item it = c.d.items.get(o.tid);
				o.remindedAt = c.now;
				LegacyUsers.notice(c, o.uid, "到货通知", "你参加的合买「" + it.title + "」已到货，请及时提货", "",
						"com.dratabex.activity.Topic_hemai_Activity", J.obj("id:i", it.id, "type:i", 3));
			}
			return Legacy.ok("已通知" + list.size() + "人", list.size());
		});
		lg.on("community", "get_users", LegacyPosts::people);

		// ---------------------------------------------------------------- sellers and their reviews
		lg.on("seller", "get_seller_list", c -> Legacy.page(c, list(LegacyUsers.old(c).optJSONArray("sellers")), s -> seller(c, s)));
		lg.on("seller", "get_foodreview_content", c -> Legacy.ok("获取成功", seller(c, sellerOf(c, c.i("shop_id", c.i("id", 0))))));
		lg.on("seller", "do_check_code", c -> {
			JSONObject s = sellerOf(c, c.i("id", c.i("shop_id", 0)));
			checkCode(c, s);
			return Legacy.ok("点评码有效", seller(c, s));
		});
		lg.on("seller", "get_foodreview_list", c -> {
			int shop = sellerOf(c, c.i("shop_id", 0)).optInt("id");
			return Legacy.page(c, items(c, "foodreview", it -> it.cid == shop), it -> review(c, it));
		});
		lg.on("seller", "do_foodreview", c -> {
			Store.User me = c.me();
			JSONObject s = sellerOf(c, c.i("shop_id", 0));
			String code = checkCode(c, s);
			String content = c.need("content", "请填写点评内容");
			int[] scores = { c.i("fresh_score", 0), c.i("price_score", 0), c.i("server_score", 0) };
			for (int v : scores) {
				if (v < 1 || v > 5) {
					throw new No(Legacy.FAIL, "请为新鲜、价格和服务打分");
				}
			}
			Item it = add(c, "foodreview", me, s.optInt("id"), c.s("food_name"), content);
			it.images = c.files("img", "image");
			J.put(it.x, "fresh_score", scores[0]);
			J.put(it.x, "price_score", scores[1]);
			J.put(it.x, "server_score", scores[2]);
			J.put(it.x, "code", code);
			J.put(it.x, "unlimited", c.s("unlimited"));
			if (c.has("code")) {
				c.d.usedCodes.add(c.s("code"));
			}
			JSONObject reply = Legacy.ok("点评成功", me.mobile);
			J.put(reply, "obj", s.optString("unlimited"));
			return reply;
		});
		lg.on("seller", "do_send_mobile", c -> {
			JSONObject s = sellerOf(c, c.i("shop_id", 0));
			String phone = LegacyUsers.phone(c);
			String code = c.has("unlimited") ? c.s("unlimited") : s.optString("unlimited");
			c.d.codesSent.add(J.obj("at", c.now, "shop_id", s.optInt("id"), "phone", phone, "code", code));
			System.out.println("[backend] SMS to " + phone + ": " + s.optString("seller_name") + " 点评码 " + code);
			return Legacy.ok("点评码已发送到 " + phone, null);
		});
	}

	// ------------------------------------------------------------------ helpers

	/** the items of a kind (newest first) that pass the filter */
	static List<Item> items(Call c, String kind, Filter f) {
		List<Item> list = new ArrayList<Item>();
		for (Item it : c.d.items.values()) {
			if (!it.deleted && it.kind.equals(kind) && f.keep(it)) {
				list.add(0, it);
			}
		}
		return list;
	}

	static List<Item> hot(Call c, List<Item> list) {
		List<Item> sorted = new ArrayList<Item>(list);
		Collections.sort(sorted, (a, b) -> Integer.compare(b.likes.size() + LegacyViews.comments(c, "topic:0", b.id) + b.views / 10,
				a.likes.size() + LegacyViews.comments(c, "topic:0", a.id) + a.views / 10));
		return sorted;
	}

	static Item item(Call c, String kind, int id, String missing) throws No {
		Item it = c.d.item(kind, id);
		if (it == null) {
			throw new No(Legacy.FAIL, missing);
		}
		return it;
	}

	static Item food(Call c) throws No {
		return item(c, "food", c.i("share_vegetable_id", c.i("id", 0)), "分享不存在或已删除");
	}

	static Item buy(Call c, int id) throws No {
		return item(c, "buy", id, "合买不存在或已删除");
	}

	static Item add(Call c, String kind, Store.User me, int cid, String title, String content) {
		Item it = new Item();
		it.id = c.d.newItemId();
		it.kind = kind;
		it.uid = me.id;
		it.cid = cid;
		it.title = title;
		it.content = content;
		it.time = c.now;
		c.d.items.put(it.id, it);
		return it;
	}

	/** the comment kind of a topic_type: 2 activity, 3 group buy, else topic */
	static String kindOf(int type) {
		return type == 2 ? "act" : "topic:" + (type <= 1 ? 0 : type);
	}

	static JSONObject like(Call c, Item it) throws No {
		Store.User me = c.me();
		if (it.likes.remove(me.id) == null) {
			it.likes.put(me.id, c.now);
		}
		return Legacy.envelope(it.likes.size(), it.likes.containsKey(me.id) ? "点赞成功" : "已取消点赞", it.likes.size());
	}

	/** a comment on kind/target; referid names the comment it answers */
	static JSONObject comment(Call c, String kind, int target, int owner, String text) throws No {
		Store.User me = c.me();
		Cmt m = new Cmt();
		m.id = c.d.newCmtId();
		m.kind = kind;
		m.target = target;
		m.uid = me.id;
		m.referid = c.i("referid", 0);
		Cmt to = m.referid > 0 ? c.d.cmt(m.referid) : null;
		m.reuid = to == null ? 0 : to.uid;
		m.text = text;
		m.time = c.now;
		c.d.cmts.add(m);
		int notify = to != null ? to.uid : owner;
		if (notify != me.id) {
			LegacyUsers.notice(c, notify, to != null ? "新的回复" : "新的评论", Views.username(me) + "：" + text, me.avatar, null, null);
		}
		return Legacy.envelope(m.id, "评论成功", LegacyViews.review(c, m));
	}

	static Order orderOf(Call c, int tid, int uid) {
		for (Order o : c.d.orders.values()) {
			if (o.tid == tid && o.uid == uid) {
				return o;
			}
		}
		return null;
	}

	/** the orders named by a field (one id, "1,2", or the list ids[0], ids[1], ...) of the viewer's buys */
	static List<Order> ownOrders(Call c, String value, String name) throws No {
		Store.User me = c.me();
		List<Integer> ids = new ArrayList<Integer>();
		for (String s : (value + "," + listed(c, name)).split(",")) {
			try {
				ids.add(Integer.parseInt(s.trim()));
			} catch (NumberFormatException e) {
				// not an id
			}
		}
		List<Order> list = new ArrayList<Order>();
		for (int id : ids) {
			Order o = c.d.orders.get(id);
			Item it = o == null ? null : c.d.items.get(o.tid);
			if (it == null || it.uid != me.id) {
				throw new No(Legacy.FAIL, "订单不存在或不是你发起的合买");
			}
			if (!list.contains(o)) {
				list.add(o);
			}
		}
		if (list.isEmpty()) {
			throw new No(Legacy.FAIL, "请选择订单");
		}
		return list;
	}

	static String listed(Call c, String name) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 100 && c.f.containsKey(name + "[" + i + "]"); i++) {
			sb.append(c.s(name + "[" + i + "]")).append(',');
		}
		return sb.toString();
	}

	/** a member joins a group buy (or changes the order): by product lines, or one quantity of each */
	private static JSONObject join(Call c, boolean lines) throws No {
		Store.User me = c.me();
		Item it = buy(c, c.i("id", 0));
		if (it.uid == me.id) {
			throw new No(Legacy.FAIL, "不能参加自己发起的合买");
		}
		long end = it.x.optLong("end_time");
		if (end > 0 && end < c.now) {
			throw new No(Legacy.FAIL, "合买已结束");
		}
		Order o = orderOf(c, it.id, me.id);
		boolean fresh = o == null;
		if (fresh) {
			o = new Order();
			o.id = c.d.newOrderId();
			o.tid = it.id;
			o.uid = me.id;
			o.time = c.now;
		}
		o.qty.clear();
		o.notes.clear();
		List<Item> products = LegacyViews.products(c, it);
		if (lines) {
			for (int i = 0; i < 100 && c.f.containsKey("order[" + i + "][id]"); i++) {
				Item p = c.d.item("product", c.i("order[" + i + "][id]", 0));
				int q = c.i("order[" + i + "][quantity]", 0);
				if (p != null && products.contains(p) && q > 0) {
					o.qty.put(p.id, q);
					o.notes.put(p.id, c.s("order[" + i + "][message]"));
				}
			}
		} else {
			int q = c.i("quantity", 1);
			for (Item p : products) {
				o.qty.put(p.id, Math.max(1, q));
			}
		}
		if (o.qty.isEmpty()) {
			throw new No(Legacy.FAIL, "请选择要购买的商品");
		}
		for (Map.Entry<Integer, Integer> e : o.qty.entrySet()) {
			Item p = c.d.items.get(e.getKey());
			int stock = p.x.optInt("goods_num"), sold = 0;
			for (Order other : c.d.orders.values()) {
				if (other != o && other.verify >= 0 && other.qty.containsKey(p.id)) {
					sold += other.qty.get(p.id);
				}
			}
			if (stock > 0 && sold + e.getValue() > stock) {
				throw new No(Legacy.FAIL, p.title + " 库存不足");
			}
		}
		o.contact = c.has("contact") ? c.s("contact") : me.mobile;
		o.realname = c.has("realname") ? c.s("realname") : c.prof(me).realname;
		o.address = c.has("address") ? c.s("address") : c.prof(me).street;
		o.content = c.s("content");
		o.verify = 0;
		c.d.orders.put(o.id, o);
		if (fresh) {
			LegacyUsers.notice(c, it.uid, "新的合买订单", Views.username(me) + " 参加了合买「" + it.title + "」", me.avatar,
					"com.dratabex.activity.PeopleMangerActivity", J.obj("id:i", it.id, "type:i", 3, "isuser:b", true));
		}
		return Legacy.envelope(o.id, fresh ? "参加成功" : "订单已修改", LegacyViews.order(c, o));
	}

	/** the orders of a buy with their totals; search narrows by keyword and the three states */
	private static JSONObject orders(Call c, Item it, boolean search) throws No {
		List<Order> list = new ArrayList<Order>();
		String kw = c.s("keyword");
		for (Order o : LegacyViews.orders(c, it.id)) {
			Store.User u = c.st.users.get(o.uid);
			if (search && (kw.length() > 0 && !(Views.username(u).contains(kw) || o.realname.contains(kw) || o.contact.contains(kw))
					|| c.has("verify") && c.i("verify", 0) != o.verify || c.has("is_pay") && c.i("is_pay", 0) != o.isPay
					|| c.has("is_take") && c.i("is_take", 0) != o.isTake)) {
				continue;
			}
			list.add(o);
		}
		double total = 0;
		int sum = 0;
		for (Order o : list) {
			JSONObject v = LegacyViews.order(c, o);
			total += LegacyViews.money(v.optString("totalprice"));
			sum += v.optInt("quantity");
		}
		JSONObject page = Legacy.page(c, list, o -> LegacyViews.order(c, o));
		return Legacy.envelope(1, page.optString("msg"), J.obj("totalprice", LegacyViews.yuan(total), "sum", sum, "count", list.size(),
				"list", page.opt("data")));
	}

	/** the people of an activity (its sign-ups), of a group buy (its orders) or of a community */
	private static JSONObject people(Call c) throws No {
		if (c.has("cid") && !c.has("id")) {
			int cid = LegacyUsers.com(c, c.i("cid", 0)).optInt("id");
			return Legacy.page(c, LegacyUsers.members(c, cid), u -> LegacyViews.people(c, u));
		}
		int id = c.i("id", 0), type = c.i("type", 0), filter = c.i("filter", 0);
		if (type == 3 || type != 2 && c.d.item("buy", id) != null) {
			List<Order> list = new ArrayList<Order>();
			for (Order o : LegacyViews.orders(c, buy(c, id).id)) {
				if (filter == 0 || filter == 1 && o.verify == 0 || filter == 2 && o.verify == 1 && o.isPay == 0
						|| filter == 3 && o.verify == 1 && o.isPay == 1 && o.isTake == 0) {
					list.add(o);
				}
			}
			return Legacy.page(c, list, o -> {
				JSONObject v = LegacyViews.order(c, o);
				J.put(v, "status", o.verify);
				J.put(v, "ship", LegacyViews.ship(c, c.st.users.get(o.uid)));
				return v;
			});
		}
		Store.Party p = LegacyActs.party(c, id);
		List<Store.Sign> signs = new ArrayList<Store.Sign>(p.signs.values());
		Collections.reverse(signs);
		return Legacy.page(c, signs, s -> {
			JSONObject o = LegacyViews.people(c, c.st.users.get(s.uid));
			String[] info = c.d.act(p.id).signInfo.get(s.uid);
			J.put(o, "activity_id", p.id);
			J.put(o, "user_id", s.uid);
			J.put(o, "add_time", LegacyViews.t(s.time));
			J.put(o, "status", 1);
			if (info != null) {
				J.put(o, "realname", info[0]);
				J.put(o, "street", info[2]);
				J.put(o, "message", info[2]);
				if (c.vid() == p.uid || c.vid() == s.uid) {
					J.put(o, "phone", info[1]);
				}
			}
			return o;
		});
	}

	/** publishes a group buy or saves its edit, with new, changed and removed products */
	private static JSONObject saveBuy(Call c, Item it) throws No {
		Store.User me = c.me();
		boolean edit = it != null;
		if (edit && it.uid != me.id) {
			throw new No(Legacy.FAIL, "只能编辑自己发起的合买");
		}
		String title = c.need("title", "请填写合买标题");
		long start = c.time("start_time", c.now), end = c.time("end_time", 0);
		if (end > 0 && end < start) {
			throw new No(Legacy.FAIL, "结束时间不能早于开始时间");
		}
		if (!edit) {
			it = add(c, "buy", me, c.i("cid", me.communityId), title, c.s("content"));
			try {
				return saveBuy(c, it, false);
			} catch (No n) {
				// a refused new buy leaves nothing behind
				it.deleted = true;
				throw n;
			}
		}
		return saveBuy(c, it, true);
	}

	private static JSONObject saveBuy(Call c, Item it, boolean edit) throws No {
		Store.User me = c.me();
		String title = c.need("title", "请填写合买标题");
		long start = c.time("start_time", c.now), end = c.time("end_time", 0);
		it.title = title;
		if (c.f.containsKey("content")) {
			it.content = c.s("content");
		}
		if (c.has("cid")) {
			it.cid = c.i("cid", it.cid);
		}
		J.put(it.x, "start_time", start);
		J.put(it.x, "end_time", end);
		for (String k : new String[] { "togetherbuytype", "buy_num" }) {
			if (c.has(k)) {
				J.put(it.x, k, c.i(k, 0));
			}
		}
		for (String k : new String[] { "address", "payment", "paymentaccount", "contact" }) {
			if (c.f.containsKey(k)) {
				J.put(it.x, k, c.s(k));
			}
		}
		for (String del : listed(c, "products_delete").split(",")) {
			if (del.matches("\\d+")) {
				it.refs.remove(Integer.valueOf(del));
			}
		}
		JSONArray ids = new JSONArray();
		for (int i = 0; i < 50; i++) {
			int pos = i;
			String head = "products[" + i + "]";
			if (!c.f.containsKey(head + "[title]")) {
				continue;
			}
			Item p = add(c, "product", me, it.cid, c.s(head + "[title]"), c.s(head + "[content]"));
			J.put(p.x, "tid", it.id);
			product(c, p, head);
			String img = c.file(head + "[image]");
			for (String name : new String[] { head + "[img]", "img[" + pos + "]", String.valueOf(pos), "addimg[" + pos + "]" }) {
				if (img.length() == 0) {
					img = c.file(name);
				}
			}
			if (img.length() == 0 && c.has(head + "[imagepath]") && c.s(head + "[imagepath]").startsWith("http")) {
				img = c.s(head + "[imagepath]");
			}
			p.image = img;
			it.refs.add(p.id);
		}
		for (int pid : new ArrayList<Integer>(it.refs)) {
			String head = "products_update[" + pid + "]";
			Item p = c.d.item("product", pid);
			if (p == null || !c.f.containsKey(head + "[title]")) {
				continue;
			}
			p.title = c.s(head + "[title]");
			p.content = c.s(head + "[content]");
			product(c, p, head);
			String img = c.file(head + "[image]");
			for (int k = 0; k < 50 && img.length() == 0; k++) {
				if (c.i("imgids[" + k + "]", 0) == pid) {
					img = c.file("updateimg[" + k + "]");
				}
			}
			if (img.length() > 0) {
				p.image = img;
			}
		}
		for (int pid : it.refs) {
			ids.put(pid);
		}
		if (it.refs.isEmpty()) {
			throw new No(Legacy.FAIL, "请至少添加一个商品");
		}
		return Legacy.envelope(it.id, edit ? "修改成功" : "发布成功", ids);
	}

	private static void product(Call c, Item p, String head) throws No {
		String price = c.s(head + "[price]");
		if (price.trim().length() == 0 || LegacyViews.money(price) < 0) {
			throw new No(Legacy.FAIL, "请填写 " + p.title + " 的价格");
		}
		J.put(p.x, "price", price);
		J.put(p.x, "orgprice", c.has(head + "[orgprice]") ? c.s(head + "[orgprice]") : c.s(head + "[oprice]"));
		J.put(p.x, "goods_num", c.i(head + "[goods_num]", 0));
		J.put(p.x, "tb_url", c.s(head + "[tb_url]"));
	}

	// ------------------------------------------------------------------ sellers

	static List<JSONObject> list(JSONArray a) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; a != null && i < a.length(); i++) {
			list.add(a.optJSONObject(i));
		}
		return list;
	}

	static JSONObject sellerOf(Call c, int id) throws No {
		JSONObject s = LegacyLearn.byId(c.ref, "sellers", id);
		if (s == null) {
			throw new No(Legacy.FAIL, "商家不存在");
		}
		return s;
	}

	/** a review code is the seller's own unlimited code, or one of its codes not used yet */
	static String checkCode(Call c, JSONObject s) throws No {
		String code = c.s("code"), unlimited = c.s("unlimited");
		if (unlimited.length() > 0 && unlimited.equals(s.optString("unlimited"))) {
			return unlimited;
		}
		JSONArray codes = s.optJSONArray("codes");
		for (int i = 0; codes != null && i < codes.length(); i++) {
			if (codes.optString(i).equals(code)) {
				if (c.d.usedCodes.contains(code)) {
					throw new No(Legacy.FAIL, "该点评码已使用过");
				}
				return code;
			}
		}
		throw new No(Legacy.FAIL, "无效的点评码");
	}

	static JSONObject seller(Call c, JSONObject s) {
		int id = s.optInt("id");
		List<Item> reviews = items(c, "foodreview", it -> it.cid == id);
		double[] sum = new double[3];
		List<String> pics = new ArrayList<String>();
		for (Item it : reviews) {
			sum[0] += it.x.optInt("fresh_score");
			sum[1] += it.x.optInt("price_score");
			sum[2] += it.x.optInt("server_score");
			pics.addAll(it.images);
		}
		int n = reviews.size();
		JSONObject o = J.obj("id", id, "seller_name", s.optString("seller_name"), "seller_address", s.optString("seller_address"),
				"seller_pic", c.img(c.art("seller", s)),
				"fresh_num", String.valueOf((int) sum[0]), "price_num", String.valueOf((int) sum[1]),
				"service_num", String.valueOf((int) sum[2]), "comment_num", String.valueOf(n),
				"total_fresh_avg", n == 0 ? 0 : sum[0] / n, "total_price_avg", n == 0 ? 0 : sum[1] / n,
				"total_server_avg", n == 0 ? 0 : sum[2] / n,
				"images", LegacyViews.imgs(c, pics.subList(0, Math.min(6, pics.size()))));
		return o;
	}

	static JSONObject review(Call c, Item it) {
		Store.User u = c.st.users.get(it.uid);
		return J.obj("id", it.id, "uid", it.uid, "username", u == null ? "" : Views.username(u), "shop_id", it.cid,
				"name", it.title, "content", it.content, "createtime", LegacyViews.t(it.time),
				"code", it.x.optString("code"), "unlimited", it.x.optString("unlimited"),
				"fresh_score", it.x.optInt("fresh_score"), "price_score", it.x.optInt("price_score"),
				"server_score", it.x.optInt("server_score"), "food_img", LegacyViews.imgs(c, it.images));
	}
}
