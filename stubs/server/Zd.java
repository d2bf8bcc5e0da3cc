// Stand-in for the app server's single entry point /frontend/total_entry: reads the form the app
// posts (zd_type, zd_requestData, zd_UKey, zd_sessionId, ...), finds the signed-in user from
// zd_UKey/zd_sessionId, runs the operation named by zd_type against the in-memory Store, and
// answers in the envelope com.dratabex.http.ZD_JSON parses: zd_type, zd_error {code, msg},
// zd_requestId, zd_callback, zd_result (JSON text) and zd_requestData (echoed as an object).
// Codes follow com.dratabex.http.help.ZD_Error: 1 success, -1..-99 system, -100..-199 parameter,
// -200..-300 refusals whose message the screen shows itself (-202 = session gone, -220 = no data),
// plus the few positive codes some screens test (2 = new user / bind phone / tasks done).
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Zd {

	static final int OK = 1;
	static final int SYSTEM = -1;
	static final int UNKNOWN = -100;
	static final int PARAM = -101;
	static final int SMS_WAIT = -102;
	static final int BAD_PHONE = -104;
	static final int WRONG = -201;
	static final int SESSION = -202;
	static final int NO_ACCOUNT = -203;
	static final int NOT_FOUND = -204;
	static final int DENIED = -205;
	static final int BAD_CODE = -206;
	static final int FULL = -207;
	static final int UNPAID = -208;
	static final int NO_MONEY = -209;
	static final int FIELD = -210;
	static final int NODATA = -220;

	interface Op {
		Reply run(Call c) throws Refusal;
	}

	interface View<T> {
		JSONObject of(T item);
	}

	/** an operation's answer: a code other than success, with the message the app shows */
	static final class Refusal extends Exception {
		final int code;

		Refusal(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static final class Reply {
		final int code;
		final String msg;
		final Object result;

		Reply(int code, String msg, Object result) {
			this.code = code;
			this.msg = msg;
			this.result = result;
		}
	}

	static Reply ok(String msg, Object result) {
		return new Reply(OK, msg, result == null ? new JSONObject() : result);
	}

	/** one page (p, pc) of the items, newest first as given; an empty page answers NODATA */
	static <T> Reply page(Call c, List<T> items, View<T> view) {
		int p = c.page(), pc = c.pageSize();
		JSONArray a = new JSONArray();
		for (int i = (p - 1) * pc; i < items.size() && i < p * pc; i++) {
			a.put(view.of(items.get(i)));
		}
		if (a.length() == 0) {
			return new Reply(NODATA, p > 1 ? "没有更多数据了" : "暂无数据", a);
		}
		return ok("获取成功", a);
	}

	final Backend backend;
	final Store st;
	final RefData ref;
	private final Map<String, Op> ops = new HashMap<String, Op>();
	private int requestNo;

	Zd(Backend backend, Store st, RefData ref) {
		this.backend = backend;
		this.st = st;
		this.ref = ref;
		OpsUser.register(this);
		OpsShare.register(this);
		OpsTrade.register(this);
		OpsChat.register(this);
	}

	void on(String type, Op op) {
		ops.put(type, op);
	}

	/** answers one total_entry request; the caller holds the Store's lock */
	JSONObject handle(Map<String, String> form) {
		String type = value(form, "zd_type");
		String dataText = value(form, "zd_requestData");
		JSONObject data = dataText.trim().length() == 0 ? new JSONObject() : J.parse(dataText);
		long now = System.currentTimeMillis() / 1000;
		Reply reply;
		JSONObject echo = data == null ? new JSONObject() : data;
		if (data == null) {
			reply = new Reply(PARAM, "zd_requestData 不是 JSON 对象", null);
		} else {
			Store.User viewer = st.userBySession(value(form, "zd_UKey"), value(form, "zd_sessionId"));
			Call c = new Call(this, type, data, viewer, now);
			Op op = ops.get(type);
			try {
				OpsTrade.tick(c);
				OpsUser.tick(c);
				if (type.length() == 0) {
					throw new Refusal(PARAM, "缺少参数 zd_type");
				}
				if (op == null) {
					throw new Refusal(UNKNOWN, "接口不存在: " + type);
				}
				reply = op.run(c);
			} catch (Refusal r) {
				reply = new Reply(r.code, r.getMessage(), null);
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = new Reply(SYSTEM, "服务器内部错误: " + e, null);
			}
		}
		String requestId = now + "-" + (++requestNo);
		System.out.println("[backend] " + type + " -> " + reply.code + " " + reply.msg);
		return J.obj("zd_type", type,
				"zd_error", J.obj("code", reply.code, "msg", reply.msg),
				"zd_requestId", requestId,
				"zd_callback", value(form, "zd_callback"),
				"zd_result", reply.result == null ? "" : reply.result.toString(),
				"zd_requestData", echo);
	}

	private static String value(Map<String, String> form, String key) {
		String v = form.get(key);
		return v == null ? "" : v;
	}

	/** one operation call: its arguments, the signed-in user (or null) and the time */
	static final class Call {
		final Zd zd;
		final Store st;
		final RefData ref;
		final String type;
		final JSONObject data;
		final Store.User viewer;
		final long now;

		Call(Zd zd, String type, JSONObject data, Store.User viewer, long now) {
			this.zd = zd;
			this.st = zd.st;
			this.ref = zd.ref;
			this.type = type;
			this.data = data;
			this.viewer = viewer;
			this.now = now;
		}

		String base() {
			return zd.backend.url();
		}

		Store.User me() throws Refusal {
			if (viewer == null) {
				throw new Refusal(SESSION, "登录已失效，请重新登录");
			}
			return viewer;
		}

		boolean has(String key) {
			return data.has(key) && !data.isNull(key);
		}

		/** the argument as text, "" when absent */
		String s(String key) {
			if (!has(key)) {
				return "";
			}
			return data.opt(key).toString();
		}

		double d(String key, double def) {
			if (!has(key)) {
				return def;
			}
			Object o = data.opt(key);
			if (o instanceof Number) {
				return ((Number) o).doubleValue();
			}
			try {
				return Double.parseDouble(o.toString().trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}

		long l(String key, long def) {
			double v = d(key, Double.NaN);
			return Double.isNaN(v) ? def : (long) v;
		}

		int i(String key, int def) {
			return (int) l(key, def);
		}

		/** a required positive id */
		int id(String key) throws Refusal {
			int v = i(key, 0);
			if (v <= 0) {
				throw new Refusal(PARAM, "参数错误: " + key);
			}
			return v;
		}

		/** a required text the user typed; blank answers the given prompt */
		String need(String key, String prompt) throws Refusal {
			String v = s(key).trim();
			if (v.length() == 0) {
				throw new Refusal(FIELD, prompt);
			}
			return v;
		}

		JSONArray arr(String key) {
			Object o = data.opt(key);
			if (o instanceof JSONArray) {
				return (JSONArray) o;
			}
			if (o instanceof String) {
				try {
					return new JSONArray((String) o);
				} catch (Exception e) {
					return new JSONArray();
				}
			}
			return new JSONArray();
		}

		int page() {
			return Math.max(1, i("p", 1));
		}

		int pageSize() {
			int pc = i("pc", 0);
			return pc < 1 ? (int) ref.rule("page_size", 10) : Math.min(pc, 100);
		}

		/** the address of a stored image: upload keys become this server's /data/upload/ URLs */
		String img(String stored) {
			return Uploads.url(base(), stored);
		}

		/** an image the app sent: this server's own upload URLs are kept as their key */
		String inImg(String v) {
			return Uploads.key(base(), v);
		}

		/** the {img} entries of an images argument, as stored keys */
		List<String> images(String key) {
			List<String> list = new ArrayList<String>();
			JSONArray a = arr(key);
			for (int i = 0; i < a.length(); i++) {
				Object o = a.opt(i);
				String v = o instanceof JSONObject ? ((JSONObject) o).optString("img") : String.valueOf(o);
				v = inImg(v);
				if (v.length() > 0) {
					list.add(v);
				}
			}
			return list;
		}

		/** html sent by the app, with this server's upload URLs turned back into keys */
		String inHtml(String html) {
			return Views.rewriteSrc(html, this, false);
		}

		/** stored html as sent to the app, with upload keys turned into URLs */
		String outHtml(String html) {
			return Views.rewriteSrc(html, this, true);
		}
	}
}
