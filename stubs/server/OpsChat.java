// Part of the backend stand-in (the app server's replacement): private chat between users and the
// system notices the server sends them (new fans, comments, sign-ups, orders, reviews) — the
// Chat/* operations. Chat times are milliseconds, like the times the app gives its own messages.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import server.Zd.Call;
import server.Zd.Refusal;
import server.Zd.Reply;

final class OpsChat {

	private OpsChat() {
	}

	static void register(Zd zd) {
		zd.on("Chat/sendChatMsg", OpsChat::send);
		zd.on("Chat/getSomeOneMsg", OpsChat::getSomeOneMsg);
		zd.on("Chat/getOneMsgInfo", c -> {
			Store.User me = c.me();
			String id = c.s("uniqueId");
			for (Store.Msg m : c.st.msgs) {
				if (m.uniqueId.equals(id) && (m.from == me.id || m.to == me.id)) {
					return Zd.ok("获取成功", Views.message(c, m, c.st.users.get(m.from), 0));
				}
			}
			throw new Refusal(Zd.NOT_FOUND, "消息不存在");
		});
		zd.on("Chat/changeChatStatus", c -> {
			Store.User me = c.me();
			int other = c.id("toUid");
			long time = c.has("time") ? c.l("time", Long.MAX_VALUE) : Long.MAX_VALUE;
			int n = 0;
			for (Store.Msg m : c.st.msgs) {
				if (m.from == other && m.to == me.id && !m.read && m.createtime <= time) {
					m.read = true;
					n++;
				}
			}
			return Zd.ok("已读", J.obj("count", n));
		});
		zd.on("Chat/getMsgList", OpsChat::getMsgList);
		zd.on("Chat/getSystemMsg", c -> {
			Store.User me = c.me();
			List<Store.Notice> list = new ArrayList<Store.Notice>();
			for (Store.Notice n : c.st.notices) {
				if (n.toUid == me.id && !n.deleted) {
					list.add(0, n);
				}
			}
			return Zd.page(c, list, n -> Views.notice(c, n));
		});
		zd.on("Chat/changeSystemStatus", c -> {
			Store.Notice n = myNotice(c, c.me());
			n.status = 1;
			return Zd.ok("已读", null);
		});
		zd.on("Chat/delsystemmsg", c -> {
			Store.User me = c.me();
			if (c.s("uniqueId").length() > 0) {
				myNotice(c, me).deleted = true;
			} else {
				for (Store.Notice n : c.st.notices) {
					if (n.toUid == me.id) {
						n.deleted = true;
					}
				}
			}
			return Zd.ok("删除成功", null);
		});
	}

	/** a system notice to a user; open names the page and its extras as OpenHelp reads them */
	static void notice(Call c, int toUid, String title, String content, String image, String pagename, JSONObject open) {
		push(c.st, c.st.notice(c.now, toUid, title, content, image, pagename, open), c.img(image));
	}

	/** the push service shows the user the notice, with its image's address */
	static void push(Store st, Store.Notice n, String image) {
		st.push(n.toUid, J.obj("title", n.title, "alert", n.content, "extras", Views.notice(image, n).toString()));
	}

	private static Store.Notice myNotice(Call c, Store.User me) throws Refusal {
		String id = c.s("uniqueId");
		for (Store.Notice n : c.st.notices) {
			if (n.uniqueId.equals(id) && n.toUid == me.id && !n.deleted) {
				return n;
			}
		}
		throw new Refusal(Zd.NOT_FOUND, "消息不存在");
	}

	private static Reply send(Call c) throws Refusal {
		Store.User me = c.me();
		Store.User to = c.st.users.get(c.id("toUid"));
		if (to == null) {
			throw new Refusal(Zd.NOT_FOUND, "用户不存在");
		}
		if (to == me) {
			throw new Refusal(Zd.DENIED, "不能给自己发消息");
		}
		Object text = c.data.opt("msg_text");
		if (text instanceof String) {
			JSONObject parsed = J.parse((String) text);
			text = parsed == null ? J.obj("content", text) : parsed;
		}
		String content = text instanceof JSONObject ? ((JSONObject) text).optString("content", "") : "";
		if (content.trim().length() == 0) {
			throw new Refusal(Zd.FIELD, "请输入内容");
		}
		Store.Msg m = new Store.Msg();
		m.uniqueId = "m" + c.st.newMsgNo();
		m.from = me.id;
		m.to = to.id;
		m.content = content;
		m.createtime = c.st.msgTime();
		c.st.msgs.add(m);
		c.st.push(to.id, J.obj("message", Views.push(c, to).toString()));
		return Zd.ok("发送成功", J.obj("uniqueId", m.uniqueId, "createtime", String.valueOf(m.createtime)));
	}

	private static boolean between(Store.Msg m, int a, int b) {
		return (m.from == a && m.to == b) || (m.from == b && m.to == a);
	}

	private static Reply getSomeOneMsg(Call c) throws Refusal {
		Store.User me = c.me();
		int other = c.id("toUid");
		int pc = c.i("pc", 10);
		String dir = c.s("timeType");
		long time = c.l("time", 0);
		boolean forward = "forward".equals(dir);
		List<Store.Msg> picked = new ArrayList<Store.Msg>();
		if (forward) {
			for (Store.Msg m : c.st.msgs) {
				if (between(m, me.id, other) && !m.deletedFor.contains(me.id) && m.createtime > time && picked.size() < pc) {
					picked.add(m);
				}
			}
		} else {
			for (int i = c.st.msgs.size() - 1; i >= 0 && picked.size() < pc; i--) {
				Store.Msg m = c.st.msgs.get(i);
				if (between(m, me.id, other) && !m.deletedFor.contains(me.id) && (time <= 0 || m.createtime < time)) {
					picked.add(0, m);
				}
			}
		}
		JSONArray a = new JSONArray();
		for (Store.Msg m : picked) {
			a.put(Views.message(c, m, c.st.users.get(m.from), 0));
		}
		if (a.length() == 0) {
			return new Zd.Reply(Zd.NODATA, "没有更多消息了", a);
		}
		return Zd.ok("获取成功", a);
	}

	private static Reply getMsgList(Call c) throws Refusal {
		Store.User me = c.me();
		Map<Integer, Store.Msg> last = new LinkedHashMap<Integer, Store.Msg>();
		Map<Integer, Integer> unread = new LinkedHashMap<Integer, Integer>();
		c.st.conversations(me.id, last, unread);
		List<Integer> partners = new ArrayList<Integer>(last.keySet());
		JSONArray chats = new JSONArray();
		for (int i = partners.size() - 1; i >= 0; i--) {
			int other = partners.get(i);
			Integer n = unread.get(other);
			chats.put(Views.message(c, last.get(other), c.st.users.get(other), n == null ? 0 : n));
		}
		JSONObject o = J.obj("chatList", chats, "chatNums", Views.push(c, me));
		return chats.length() == 0 ? new Zd.Reply(Zd.NODATA, "暂无数据", o) : Zd.ok("获取成功", o);
	}
}
