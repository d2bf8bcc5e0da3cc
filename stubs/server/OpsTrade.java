// Part of the backend stand-in (the app server's replacement): the market and the wallet —
// Service/* (services offered by experts, their purchases and the seller's answers) and Pay/*
// (balance, orders, pay password, withdrawals). Money is in fen. An order is paid from the wallet
// (paytype 3, checked against the pay password as the app sends it, DES text compared as stored)
// or through Alipay (1) / WeChat (2): for those the server only hands out the payment
// certificate; like the billing stand-in, nothing ever reports them paid. Money paid for a
// party sign-up or a service is held until the party has ended or the service time has come,
// then it goes to the organizer or seller; a cancelled sign-up or purchase is refunded.
package server;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import server.Zd.Call;
import server.Zd.Refusal;
import server.Zd.Reply;

final class OpsTrade {

	private OpsTrade() {
	}

	// order subjects (names in data.json order_subjects)
	static final int S_RECHARGE = 1, S_REWARD = 2, S_WITHDRAW = 3, S_PARTY = 4, S_SERVICE = 5, S_REFUND = 6,
			S_COURSE_REWARD = 7, S_REWARD_IN = 8, S_SERVICE_IN = 9, S_PARTY_IN = 10;
	// order states (names in data.json order_status)
	static final int UNPAID = 1, PAID = 2, CANCELLED = 3, EXPIRED = 4, WITHDRAWING = 5, WITHDRAWN = 6, REFUNDED = 8;

	static void register(Zd zd) {
		zd.on("Service/getUserServiceList", OpsTrade::getUserServiceList);
		zd.on("Service/getMyBuyService", c -> {
			Store.User me = c.me();
			List<Store.Trans> list = new ArrayList<Store.Trans>();
			for (Store.Trans t : c.st.trans.values()) {
				if (t.buyer == me.id) {
					list.add(0, t);
				}
			}
			return Zd.page(c, list, t -> Views.service(c, c.st.services.get(t.serviceId), t, c.st.users.get(t.seller)));
		});
		zd.on("Service/getSellServiceList", c -> {
			Store.User me = c.me();
			List<Store.Trans> list = new ArrayList<Store.Trans>();
			for (Store.Trans t : c.st.trans.values()) {
				if (t.seller == me.id) {
					list.add(0, t);
				}
			}
			return Zd.page(c, list, t -> Views.service(c, c.st.services.get(t.serviceId), t, c.st.users.get(t.buyer)));
		});
		zd.on("Service/getService", OpsTrade::getService);
		zd.on("Service/addService", c -> saveService(c, false));
		zd.on("Service/editService", c -> saveService(c, true));
		zd.on("Service/changeService", OpsTrade::changeService);
		zd.on("Service/manageServiceTran", OpsTrade::manageServiceTran);
		zd.on("Service/cancleTransation", OpsTrade::cancelTransaction);

		zd.on("Pay/getUserMoney", c -> {
			Store.User me = c.me();
			return Zd.ok("获取成功", J.obj("money", me.money, "is_paypwd", me.paypwd != null ? 1 : 0,
					"showmessage", c.ref.config().optString("withdraw_notice")));
		});
		zd.on("Pay/getOrderList", c -> {
			Store.User me = c.me();
			boolean all = c.i("isall", 0) == 1;
			List<Store.Order> list = new ArrayList<Store.Order>();
			for (Store.Order o : c.st.orders.values()) {
				if (o.uid == me.id && (all || (o.status != UNPAID && o.status != CANCELLED && o.status != EXPIRED))) {
					list.add(0, o);
				}
			}
			return Zd.page(c, list, o -> Views.order(c, o));
		});
		zd.on("Pay/getTransactionInfo", OpsTrade::getTransactionInfo);
		zd.on("Pay/getPayCertificate", OpsTrade::getPayCertificate);
		zd.on("Pay/checkOrderPay", c -> {
			Store.User me = c.me();
			Store.Order o = myOrder(c, me);
			if (o.status != PAID) {
				throw new Refusal(Zd.UNPAID, o.status == EXPIRED ? "订单已失效" : "订单未支付");
			}
			return Zd.ok("支付成功", J.obj("orderid", o.orderid, "money", me.money, "status", o.status));
		});
		zd.on("Pay/cancelOrder", c -> {
			Store.Order o = myOrder(c, c.me());
			if (o.status != UNPAID) {
				throw new Refusal(Zd.DENIED, o.status == PAID ? "订单已支付，不能取消" : "订单已关闭");
			}
			o.status = CANCELLED;
			o.lasttime = c.now;
			return Zd.ok("订单已取消", null);
		});
		zd.on("Pay/takeMoney", OpsTrade::takeMoney);
		zd.on("Pay/checkPhoneCode", c -> {
			Store.User me = c.me();
			String mobile = c.s("mobile").trim();
			if (!mobile.equals(me.mobile)) {
				throw new Refusal(Zd.DENIED, "手机号与当前账号不符");
			}
			OpsUser.useSmsCode(c, mobile, c.s("code"));
			return Zd.ok("验证成功", J.obj("check_str", checkStr(c, me)));
		});
		zd.on("Pay/setPayPwd", OpsTrade::setPayPwd);
		zd.on("Pay/checkMonfiyPwd", c -> {
			Store.User me = c.me();
			if (me.paypwd == null) {
				throw new Refusal(Zd.DENIED, "还没有设置支付密码");
			}
			if (!me.paypwd.equals(c.s("paypwd"))) {
				throw new Refusal(Zd.WRONG, "原支付密码错误");
			}
			return Zd.ok("验证成功", J.obj("check_str", checkStr(c, me)));
		});
		zd.on("wxpay/unifiedorder", c -> Zd.ok("获取成功", wxCertificate(c, "test" + c.now, 1)));
	}

	// ------------------------------------------------------------------ services

	static Store.Service service(Call c, int id) throws Refusal {
		Store.Service s = c.st.services.get(id);
		if (s == null || s.deleted) {
			throw new Refusal(Zd.NOT_FOUND, "服务不存在或已删除");
		}
		return s;
	}

	private static Reply getUserServiceList(Call c) throws Refusal {
		int type = c.i("type", 1);
		final Store.User u;
		if (type == 1) {
			u = c.me();
		} else {
			u = c.st.users.get(c.id("uid"));
			if (u == null) {
				throw new Refusal(Zd.NOT_FOUND, "用户不存在");
			}
		}
		List<Store.Service> list = new ArrayList<Store.Service>();
		for (Store.Service s : c.st.services.values()) {
			if (s.uid == u.id && !s.deleted && (type == 1 || s.isadded == 1)) {
				list.add(0, s);
			}
		}
		return Zd.page(c, list, s -> Views.service(c, s, null, u));
	}

	private static Reply getService(Call c) throws Refusal {
		int tid = c.i("tid", 0);
		if (tid > 0) {
			Store.User me = c.me();
			Store.Trans t = c.st.trans.get(tid);
			if (t == null || (t.buyer != me.id && t.seller != me.id)) {
				throw new Refusal(Zd.NOT_FOUND, "订单不存在");
			}
			Store.Service s = c.st.services.get(t.serviceId);
			return Zd.ok("获取成功", Views.service(c, s, t, c.st.users.get(s.uid)));
		}
		Store.Service s = service(c, c.id("id"));
		boolean own = c.viewer != null && c.viewer.id == s.uid;
		if (s.isadded != 1 && !own) {
			throw new Refusal(Zd.NOT_FOUND, "服务已下架");
		}
		if (c.i("type", 0) != 2) {
			s.views++;
		}
		return Zd.ok("获取成功", Views.service(c, s, null, c.st.users.get(s.uid)));
	}

	private static Reply saveService(Call c, boolean edit) throws Refusal {
		Store.User me = c.me();
		Store.Service s;
		if (edit) {
			s = service(c, c.id("id"));
			if (s.uid != me.id) {
				throw new Refusal(Zd.DENIED, "只能编辑自己的服务");
			}
		} else {
			if (me.expert < 2) {
				throw new Refusal(Zd.DENIED, "成为生活家才能出售服务");
			}
			s = new Store.Service();
		}
		String title = c.need("title", "请输入服务标题");
		String descs = c.need("descs", "请输入服务介绍");
		double price = c.d("price", -1);
		if (!(price >= 0)) {
			throw new Refusal(Zd.FIELD, "请输入正确的价格");
		}
		String unit = c.need("unit", "请输入计价单位");
		int comein = c.i("comein", 0);
		if (comein == 1) {
			c.need("baidu_address", "请选择服务地址");
		}
		s.title = title;
		s.descs = descs;
		s.price = price;
		s.unit = unit;
		s.togo = c.i("togo", 0);
		s.comein = comein;
		s.showphone = c.i("showphone", 0);
		s.servicetime = c.s("servicetime");
		if (comein == 1) {
			s.lng = c.d("lng", s.lng);
			s.lat = c.d("lat", s.lat);
			s.baiduAddress = c.s("baidu_address").trim();
			s.location = c.s("location").trim();
		}
		if (c.has("images")) {
			s.images = c.images("images");
		}
		if (!edit) {
			s.id = c.st.newServiceId();
			s.uid = me.id;
			s.createtime = c.now;
			c.st.services.put(s.id, s);
		}
		return Zd.ok(edit ? "编辑成功" : "发布成功", J.obj("id", s.id, "url", c.base() + "/share/service/" + s.id));
	}

	private static Reply changeService(Call c) throws Refusal {
		Store.User me = c.me();
		Store.Service s = service(c, c.id("id"));
		if (s.uid != me.id) {
			throw new Refusal(Zd.DENIED, "只能管理自己的服务");
		}
		switch (c.i("type", 0)) {
		case 1:
			for (Store.Trans t : c.st.trans.values()) {
				if (t.serviceId == s.id && (t.status == 0 || t.status == 1)) {
					throw new Refusal(Zd.DENIED, "还有未完成的订单，不能删除");
				}
			}
			s.deleted = true;
			return Zd.ok("删除成功", null);
		case 2:
			s.isadded = 1;
			return Zd.ok("上架成功", null);
		case 3:
			s.isadded = 0;
			return Zd.ok("下架成功", null);
		default:
			throw new Refusal(Zd.PARAM, "参数错误: type");
		}
	}

	private static Reply manageServiceTran(Call c) throws Refusal {
		Store.User me = c.me();
		Store.Trans t = c.st.trans.get(c.id("id"));
		if (t == null || t.seller != me.id) {
			throw new Refusal(Zd.NOT_FOUND, "订单不存在");
		}
		if (t.status != 0) {
			throw new Refusal(Zd.DENIED, "订单" + statusName(t.status) + "，不能再处理");
		}
		Store.Service s = c.st.services.get(t.serviceId);
		JSONObject open = J.obj("id:i", s.id, "tid:i", t.id);
		if (c.i("type", 0) == 1) {
			long start = c.l("starttime", 0);
			if (start <= 0) {
				throw new Refusal(Zd.FIELD, "请选择服务时间");
			}
			t.status = 1;
			t.accesstime = c.now;
			t.starttime = start;
			OpsChat.notice(c, t.buyer, "订单已接单", Views.username(me) + " 接受了你购买的「" + s.title + "」，服务时间 "
					+ Views.date(start, "MM月dd日 HH:mm"), me.avatar, "com.dratabex.page.server.Server_Content_Activity", open);
			return Zd.ok("已接单", null);
		}
		t.status = 2;
		t.accesstime = c.now;
		refund(c, c.st.users.get(t.buyer), t.money, 5, s.title);
		OpsChat.notice(c, t.buyer, "订单被拒绝", Views.username(me) + " 拒绝了你购买的「" + s.title + "」，货款已退回钱包", me.avatar,
				"com.dratabex.page.server.Server_Content_Activity", open);
		return Zd.ok("已拒单", null);
	}

	private static Reply cancelTransaction(Call c) throws Refusal {
		Store.User me = c.me();
		Store.Trans t = c.st.trans.get(c.id("tid"));
		if (t == null || t.buyer != me.id) {
			throw new Refusal(Zd.NOT_FOUND, "订单不存在");
		}
		if (t.status != 0 && t.status != 1) {
			throw new Refusal(Zd.DENIED, "订单" + statusName(t.status) + "，不能取消");
		}
		Store.Service s = c.st.services.get(t.serviceId);
		t.status = 4;
		refund(c, me, t.money, 5, s.title);
		OpsChat.notice(c, t.seller, "订单已取消", Views.username(me) + " 取消了购买「" + s.title + "」", me.avatar,
				"com.dratabex.page.server.Server_Content_Activity", J.obj("id:i", s.id, "tid:i", t.id));
		return Zd.ok("订单已取消，货款已退回钱包", null);
	}

	private static String statusName(int status) {
		switch (status) {
		case 0:
			return "已下单";
		case 1:
			return "已接单";
		case 2:
			return "已拒绝";
		case 3:
			return "已完成";
		default:
			return "已取消";
		}
	}

	// ------------------------------------------------------------------ wallet records

	private static Store.Order newOrder(Call c, Store.User u, int subject, int subjectType, long money, String title) {
		Store.Order o = new Store.Order();
		o.orderid = String.valueOf(c.now) + String.format("%05d", c.st.newOrderNo());
		o.uid = u.id;
		o.subject = subject;
		o.subjectType = subjectType;
		o.money = money;
		o.title = title == null ? "" : title;
		o.createtime = c.now;
		o.lasttime = c.now;
		o.balanceMoney = u.money;
		c.st.orders.put(o.orderid, o);
		return o;
	}

	/** money coming into a user's wallet */
	static Store.Order credit(Call c, Store.User u, long money, int subject, int subjectType, String title) {
		u.money += money;
		Store.Order o = newOrder(c, u, subject, subjectType, money, title);
		o.status = subject == S_REFUND ? REFUNDED : PAID;
		o.iotype = 1;
		o.payType = 3;
		o.balanceMoney = u.money;
		return o;
	}

	static Store.Order refund(Call c, Store.User u, long money, int subjectType, String title) {
		return credit(c, u, money, S_REFUND, subjectType, title);
	}

	/** whether the user has paid a reward for this item (opertype 2 articles, 4 courses) */
	static boolean rewarded(Call c, Store.User u, int opertype, int contentId) {
		for (Store.Order o : c.st.orders.values()) {
			if (o.uid == u.id && o.opertype == opertype && o.contentId == contentId && o.status == PAID) {
				return true;
			}
		}
		return false;
	}

	private static Store.Order myOrder(Call c, Store.User me) throws Refusal {
		Store.Order o = c.st.orders.get(c.s("orderid").trim());
		if (o == null || o.uid != me.id) {
			throw new Refusal(Zd.NOT_FOUND, "订单不存在");
		}
		return o;
	}

	private static String checkStr(Call c, Store.User me) {
		String s = OpsUser.hex(12);
		c.st.checkStr.put(me.id, s);
		c.st.checkStrUntil.put(me.id, c.now + c.ref.rule("check_str_valid_seconds", 600));
		return s;
	}

	// ------------------------------------------------------------------ orders and payments

	private static Reply getTransactionInfo(Call c) throws Refusal {
		Store.User me = c.me();
		int opertype = c.i("opertype", 0);
		long money = Math.round(c.d("money", 0));
		int operId = c.i("operId", 0), contentId = c.i("contentId", 0), nums = c.i("nums", 0);
		if (money <= 0) {
			throw new Refusal(Zd.FIELD, "金额不正确");
		}
		int subject;
		String title = "";
		switch (opertype) {
		case 1:
			subject = S_RECHARGE;
			break;
		case 2:
		case 4: {
			Store.User author = c.st.users.get(operId);
			if (author == null) {
				throw new Refusal(Zd.NOT_FOUND, "用户不存在");
			}
			if (author == me) {
				throw new Refusal(Zd.DENIED, "不能打赏自己");
			}
			if (money > c.ref.rule("reward_max", 500000)) {
				throw new Refusal(Zd.FIELD, "打赏金额太大了");
			}
			if (opertype == 2) {
				Store.Content x = OpsShare.content(c, contentId);
				if (x.uid != author.id) {
					throw new Refusal(Zd.PARAM, "参数错误: contentId");
				}
				title = x.title.length() > 0 ? x.title : Views.username(author);
				subject = S_REWARD;
			} else {
				Store.Course x = OpsShare.course(c, contentId);
				if (x.uid != author.id) {
					throw new Refusal(Zd.PARAM, "参数错误: contentId");
				}
				title = x.title;
				subject = S_COURSE_REWARD;
			}
			break;
		}
		case 3: {
			Store.Party p = OpsShare.party(c, operId);
			if (p.costType != 1) {
				throw new Refusal(Zd.DENIED, "免费活动不需要支付");
			}
			String why = OpsShare.signRefusal(c, p, me);
			if (why != null) {
				throw new Refusal(Zd.FULL, why);
			}
			if (Math.abs(Math.round(c.d("money", 0)) - Math.round(parseCost(p.cost) * 100)) > 1) {
				throw new Refusal(Zd.FIELD, "金额不正确");
			}
			money = Math.round(parseCost(p.cost) * 100);
			title = p.header;
			subject = S_PARTY;
			break;
		}
		case 5: {
			Store.Service s = service(c, operId);
			if (s.isadded != 1) {
				throw new Refusal(Zd.DENIED, "服务已下架");
			}
			if (s.uid == me.id) {
				throw new Refusal(Zd.DENIED, "不能购买自己的服务");
			}
			if (nums < 1) {
				throw new Refusal(Zd.FIELD, "购买数量最少为1");
			}
			long expect = Math.round(s.price * nums * 100);
			if (Math.abs(money - expect) > 1) {
				throw new Refusal(Zd.FIELD, "金额不正确");
			}
			money = expect;
			title = s.title;
			subject = S_SERVICE;
			break;
		}
		default:
			throw new Refusal(Zd.PARAM, "参数错误: opertype");
		}
		Store.Order o = newOrder(c, me, subject, opertype, money, title);
		o.opertype = opertype;
		o.operId = operId;
		o.contentId = contentId;
		o.nums = nums;
		o.status = UNPAID;
		o.iotype = opertype == 1 ? 1 : 2;
		o.invalidAt = c.now + c.ref.rule("order_valid_seconds", 900);
		return Zd.ok("下单成功", Views.order(c, o));
	}

	private static double parseCost(String cost) {
		try {
			return Double.parseDouble(cost.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static Reply getPayCertificate(Call c) throws Refusal {
		Store.User me = c.me();
		Store.Order o = myOrder(c, me);
		if (o.status == PAID) {
			throw new Refusal(Zd.DENIED, "订单已支付");
		}
		if (o.status != UNPAID) {
			throw new Refusal(Zd.UNPAID, "订单已失效，请重新下单");
		}
		int paytype = c.i("paytype", 0);
		if (paytype == 3) {
			if (o.opertype == 1) {
				throw new Refusal(Zd.DENIED, "充值不能使用钱包支付");
			}
			if (me.paypwd == null) {
				throw new Refusal(Zd.DENIED, "请先设置支付密码");
			}
			if (!me.paypwd.equals(c.s("paypwd"))) {
				throw new Refusal(Zd.WRONG, "支付密码错误");
			}
			if (me.money < o.money) {
				throw new Refusal(Zd.NO_MONEY, "钱包余额不足");
			}
			String why = stillPayable(c, o);
			if (why != null) {
				throw new Refusal(Zd.FULL, why);
			}
			me.money -= o.money;
			paid(c, o, 3);
			return Zd.ok("支付成功", J.obj("orderid", o.orderid, "money", me.money));
		}
		if (paytype == 1 || paytype == 2) {
			o.payType = paytype;
		}
		if (paytype == 1) {
			// The order string has fixed partner and seller ids and no sign or sign_type fields.
			// Alipay's mobile payment takes an order string signed with the merchant's key, so
			// Alipay would not accept this one as a payment.
			String info = "partner=\"standin\"&seller_id=\"standin\"&out_trade_no=\"" + o.orderid + "\"&subject=\""
					+ Views.order(c, o).optString("subject_name") + "\"&body=\"" + o.title + "\"&total_fee=\""
					+ String.format("%.2f", o.money / 100.0)
					+ "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"15m\"";
			return Zd.ok("获取成功", J.obj("orderid", o.orderid, "total_fee", String.format("%.2f", o.money / 100.0),
					"orderInfo", info));
		}
		if (paytype == 2) {
			return Zd.ok("获取成功", wxCertificate(c, o.orderid, o.money));
		}
		throw new Refusal(Zd.PARAM, "参数错误: paytype");
	}

	/**
	 * The prepayid is made here from the order id, and the sign is random hex. In WeChat Pay, the
	 * prepayid comes from its unified-order call, and the app's payment parameters must carry a
	 * sign computed over them with the merchant key. WeChat would therefore not accept these
	 * values as a payment.
	 */
	private static JSONObject wxCertificate(Call c, String orderid, long money) {
		return J.obj("appid", "wxstandin", "partnerid", "standin", "prepayid", "wx" + orderid,
				"noncestr", OpsUser.hex(8), "timestamp", String.valueOf(c.now), "package", "Sign=WXPay",
				"sign", OpsUser.hex(16), "orderid", orderid, "total_fee", money);
	}

	/** why an unpaid order can no longer do what it was for, or null */
	private static String stillPayable(Call c, Store.Order o) {
		Store.User me = c.st.users.get(o.uid);
		if (o.opertype == 3) {
			Store.Party p = c.st.parties.get(o.operId);
			if (p == null || p.deleted) {
				return "活动不存在或已删除";
			}
			return OpsShare.signRefusal(c, p, me);
		}
		if (o.opertype == 5) {
			Store.Service s = c.st.services.get(o.operId);
			if (s == null || s.deleted || s.isadded != 1) {
				return "服务已下架";
			}
		}
		return null;
	}

	/** marks the order paid and does what it was for */
	private static void paid(Call c, Store.Order o, int payType) {
		Store.User me = c.st.users.get(o.uid);
		o.status = PAID;
		o.payType = payType;
		o.lasttime = c.now;
		if (o.opertype == 1) {
			me.money += o.money;
		}
		o.balanceMoney = me.money;
		switch (o.opertype) {
		case 2:
		case 4: {
			Store.User author = c.st.users.get(o.operId);
			credit(c, author, o.money, S_REWARD_IN, o.opertype, o.title);
			OpsChat.notice(c, author.id, "收到打赏", Views.username(me) + " 打赏了你 " + String.format("%.2f", o.money / 100.0) + " 元",
					me.avatar, o.opertype == 2 ? "com.dratabex.page.activity.LifeAndState_Content_Activity"
							: "com.dratabex.page.course.Course_Content_Activity",
					o.opertype == 2 ? J.obj("id:i", o.contentId, "type:i", 1) : J.obj("id:i", o.contentId));
			break;
		}
		case 3:
			OpsShare.sign(c, c.st.parties.get(o.operId), me, o);
			break;
		case 5: {
			Store.Service s = c.st.services.get(o.operId);
			Store.Trans t = new Store.Trans();
			t.id = c.st.newTransId();
			t.serviceId = s.id;
			t.buyer = me.id;
			t.seller = s.uid;
			t.nums = o.nums;
			t.price = s.price;
			t.money = o.money;
			t.orderid = o.orderid;
			t.createtime = c.now;
			c.st.trans.put(t.id, t);
			OpsChat.notice(c, s.uid, "新的订单", Views.username(me) + " 购买了你的服务「" + s.title + "」" + o.nums + "份", me.avatar,
					"com.dratabex.page.server.Server_Content_Activity", J.obj("id:i", s.id, "tid:i", t.id));
			break;
		}
		default:
			break;
		}
	}

	private static Reply takeMoney(Call c) throws Refusal {
		Store.User me = c.me();
		long money = Math.round(c.d("money", 0));
		if (money < c.ref.rule("withdraw_min", 100)) {
			throw new Refusal(Zd.FIELD, "提现金额最少" + String.format("%.2f", c.ref.rule("withdraw_min", 100) / 100.0) + "元");
		}
		if (money > c.ref.rule("withdraw_max", 200000)) {
			throw new Refusal(Zd.FIELD, "单次提现最多" + String.format("%.2f", c.ref.rule("withdraw_max", 200000) / 100.0) + "元");
		}
		boolean account = false;
		for (Store.Order o : c.st.orders.values()) {
			if (o.uid == me.id && o.opertype == 1 && o.status == PAID) {
				account = true;
			}
		}
		if (!account) {
			throw new Refusal(Zd.NO_ACCOUNT, "请先充值一次，用于确认提现账户");
		}
		if (money > me.money) {
			throw new Refusal(Zd.NO_MONEY, "余额不足");
		}
		me.money -= money;
		Store.Order o = newOrder(c, me, S_WITHDRAW, 0, money, "");
		o.status = WITHDRAWING;
		o.iotype = 2;
		o.payType = 3;
		o.balanceMoney = me.money;
		return Zd.ok("提现申请成功", J.obj("money", me.money, "orderid", o.orderid));
	}

	private static Reply setPayPwd(Call c) throws Refusal {
		Store.User me = c.me();
		String pwd = c.need("paypwd", "请输入支付密码");
		int type = c.i("pwdtype", 1);
		if (type == 1) {
			if (me.paypwd != null) {
				throw new Refusal(Zd.DENIED, "已经设置过支付密码");
			}
		} else {
			String s = c.st.checkStr.get(me.id);
			Long until = c.st.checkStrUntil.get(me.id);
			if (s == null || !s.equals(c.s("check_str")) || until == null || until < c.now) {
				throw new Refusal(Zd.DENIED, "验证已失效，请重新验证");
			}
			c.st.checkStr.remove(me.id);
		}
		me.paypwd = pwd;
		return Zd.ok("支付密码设置成功", null);
	}

	// ------------------------------------------------------------------ time-driven changes

	/** what happens by itself as time passes: orders expire, held money is paid out */
	static void tick(Call c) {
		long review = c.ref.rule("review_seconds", 0);
		for (Store.Order o : new ArrayList<Store.Order>(c.st.orders.values())) {
			if (o.status == UNPAID && o.invalidAt <= c.now) {
				o.status = EXPIRED;
				o.lasttime = c.now;
			} else if (o.status == WITHDRAWING && c.now - o.createtime >= review) {
				o.status = WITHDRAWN;
				o.lasttime = c.now;
			}
		}
		for (Store.Trans t : c.st.trans.values()) {
			if (t.status == 1 && t.starttime <= c.now) {
				t.status = 3;
				t.completetime = c.now;
				Store.Service s = c.st.services.get(t.serviceId);
				credit(c, c.st.users.get(t.seller), t.money, S_SERVICE_IN, 5, s.title);
			}
		}
		for (Store.Party p : c.st.parties.values()) {
			if (Views.ended(c, p)) {
				for (Store.Sign s : p.signs.values()) {
					if (s.orderid != null && !s.settled) {
						s.settled = true;
						credit(c, c.st.users.get(p.uid), s.money, S_PARTY_IN, 3, p.header);
					}
				}
			}
		}
	}
}
