// Stand-in for the older generation of the app server: index.php?g=mobile&m=<module>&a=<action>
// and mobile.php?m=<module>&a=<action>, answered in the envelope {"status", "msg", "data"} that the
// old screens read (status > 0 is success; several operations hand back a value in status, such
// as a new id, a like count or a new state, and a few list replies carry their list under msg).
// The operations sit in the dispatch table below under "<script>:<m>/<a>" and are registered by
// LegacyUsers, LegacyActs, LegacyPosts and LegacyLearn. The signed-in user is the one the request's
// cookies name: sign-in sets PHPSESSID and user_info (URL-encoded "<uid>|<secret>"), as
// com.evsalix.HTTP_Center.setCookies and the old login helpers read them back. Form fields come
// from the query and the body; multipart file parts (pictures, videos, logs) are stored like the
// Qiniu uploads and served back under /data/upload/.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

final class Legacy {

	/** one operation: the call in, the reply envelope out */
	interface Op {
		JSONObject run(Call c) throws No;
	}

	interface View<T> {
		Object of(T item);
	}

	/** a refusal: the status and the message the screen shows */
	static final class No extends Exception {
		final int status;
		final Object data;

		No(int status, String msg) {
			this(status, msg, null);
		}

		No(int status, String msg, Object data) {
			super(msg);
			this.status = status;
			this.data = data;
		}
	}

	static final int FAIL = -1;
	static final int LOGIN = -202;

	final LegacyData data = new LegacyData();
	private final Map<String, Op> ops = new HashMap<String, Op>();

	Legacy() {
		LegacyUsers.register(this);
		LegacyActs.register(this);
		LegacyPosts.register(this);
		LegacyLearn.register(this);
	}

	/** an index.php?g=mobile operation */
	void on(String module, String action, Op op) {
		on("index.php", module, action, op);
	}

	void on(String script, String module, String action, Op op) {
		ops.put(script + ":" + module + "/" + action, op);
	}

	static JSONObject envelope(int status, String msg, Object data) {
		return J.obj("status", status, "msg", msg, "data", data == null ? JSONObject.NULL : data);
	}

	/** the older list replies that carry their list under msg */
	static JSONObject listInMsg(JSONArray list) {
		return J.obj("status", 1, "msg", list, "data", JSONObject.NULL);
	}

	static JSONObject ok(String msg, Object data) {
		return envelope(1, msg, data);
	}

	/** one page (p, pc) of the items as given; an empty page is still a success, with no items */
	static <T> JSONObject page(Call c, List<T> items, View<T> view) {
		int p = c.page(), pc = c.pageSize();
		JSONArray a = new JSONArray();
		for (int i = (p - 1) * pc; i < items.size() && i < p * pc; i++) {
			a.put(view.of(items.get(i)));
		}
		return envelope(1, a.length() > 0 ? "获取成功" : p > 1 ? "没有更多数据了" : "暂无数据", a);
	}

	/** answers one request; the caller holds the Store's lock */
	@SuppressWarnings("unchecked")
	JSONObject handle(HttpExchange ex, String script, Map<String, String> fields, Store st, RefData ref, String base) {
		String m = fields.get("m") == null ? "" : fields.get("m");
		String a = fields.get("a") == null ? "" : fields.get("a");
		Op op = ops.get(script + ":" + m + "/" + a);
		Object parts = ex.getAttribute("parts");
		Call c = new Call(this, st, ref, base, fields, parts instanceof Map ? (Map<String, Uploads.Part>) parts
				: new HashMap<String, Uploads.Part>());
		c.viewer = c.fromCookies(ex.getRequestHeaders().get("Cookie"));
		if (c.viewer != null && c.d("lng", 0) != 0 && c.d("lat", 0) != 0) {
			// where the signed-in user is now (the nearby lecturers' map shows it)
			c.viewer.lng = c.d("lng", 0);
			c.viewer.lat = c.d("lat", 0);
		}
		JSONObject reply;
		if (op == null) {
			reply = envelope(0, "接口不存在: " + script + "?m=" + m + "&a=" + a, null);
		} else {
			try {
				LegacyUsers.tick(c);
				reply = op.run(c);
			} catch (No n) {
				reply = envelope(n.status, n.getMessage(), n.data);
			} catch (RuntimeException e) {
				e.printStackTrace();
				reply = envelope(FAIL, "服务器内部错误: " + e, null);
			}
		}
		for (String cookie : c.cookies) {
			ex.getResponseHeaders().add("Set-Cookie", cookie);
		}
		System.out.println("[backend] " + script + " " + m + "/" + a + " -> " + reply.opt("status") + " " + reply.opt("msg"));
		return reply;
	}

	/** one old operation call: its fields and files, the signed-in user (or null) and the time */
	static final class Call {
		final Legacy lg;
		final LegacyData d;
		final Store st;
		final RefData ref;
		final String base;
		final Map<String, String> f;
		final Map<String, Uploads.Part> parts;
		final long now = System.currentTimeMillis() / 1000;
		Store.User viewer;
		final List<String> cookies = new ArrayList<String>();

		Call(Legacy lg, Store st, RefData ref, String base, Map<String, String> f, Map<String, Uploads.Part> parts) {
			this.lg = lg;
			this.d = lg.data;
			this.st = st;
			this.ref = ref;
			this.base = base;
			this.f = f;
			this.parts = parts;
		}

		// -------------------------------------------------------------- the signed-in user

		private Store.User fromCookies(List<String> headers) {
			Map<String, String> jar = new HashMap<String, String>();
			if (headers != null) {
				for (String h : headers) {
					for (String kv : h.split(";")) {
						int eq = kv.indexOf('=');
						if (eq > 0) {
							jar.put(kv.substring(0, eq).trim(), kv.substring(eq + 1).trim());
						}
					}
				}
			}
			Integer uid = d.sessions.get(jar.get("PHPSESSID"));
			if (uid != null) {
				return st.users.get(uid);
			}
			String info = jar.get("user_info");
			if (info != null && info.contains("%")) {
				info = decode(info);
			}
			int bar = info == null ? -1 : info.indexOf('|');
			if (bar > 0) {
				try {
					Store.User u = st.users.get(Integer.parseInt(info.substring(0, bar)));
					if (u != null && d.profile(u.id).token.length() > 0 && d.profile(u.id).token.equals(info.substring(bar + 1))) {
						return u;
					}
				} catch (NumberFormatException e) {
					// not one of ours
				}
			}
			return null;
		}

		/** starts a session for the user and sets the cookies the old screens keep */
		void signIn(Store.User u) {
			LegacyData.Profile p = d.profile(u.id);
			p.token = OpsUser.hex(12);
			String sid = OpsUser.hex(13) + st.seq();
			d.sessions.put(sid, u.id);
			viewer = u;
			cookies.add("PHPSESSID=" + sid + "; path=/");
			cookies.add("user_info=" + encode(u.id + "|" + p.token) + "; path=/");
		}

		void signOut() {
			if (viewer == null) {
				return;
			}
			d.sessions.values().removeAll(Collections.singleton(viewer.id));
			d.profile(viewer.id).token = "";
			// with an Expires date as well: the older client's cookie store does not read Max-Age
			cookies.add("PHPSESSID=deleted; path=/; expires=Thu, 01-Jan-1970 00:00:01 GMT; Max-Age=0");
			cookies.add("user_info=deleted; path=/; expires=Thu, 01-Jan-1970 00:00:01 GMT; Max-Age=0");
		}

		Store.User me() throws No {
			if (viewer == null) {
				throw new No(LOGIN, "请先登录");
			}
			return viewer;
		}

		/** the viewer's id, 0 when nobody is signed in */
		int vid() {
			return viewer == null ? 0 : viewer.id;
		}

		LegacyData.Profile prof(Store.User u) {
			return d.profile(u.id);
		}

		Store.User user(int id) {
			return st.users.get(id);
		}

		/** the user the id names, or the viewer when it names nobody */
		Store.User userOrMe(String key) throws No {
			Store.User u = user(i(key, 0));
			return u != null ? u : me();
		}

		// -------------------------------------------------------------- fields

		boolean has(String key) {
			return f.containsKey(key) && f.get(key).trim().length() > 0;
		}

		String s(String key) {
			String v = f.get(key);
			return v == null ? "" : v.trim();
		}

		long l(String key, long def) {
			double v = d(key, Double.NaN);
			return Double.isNaN(v) ? def : (long) v;
		}

		int i(String key, int def) {
			return (int) l(key, def);
		}

		double d(String key, double def) {
			try {
				return Double.parseDouble(s(key));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** a required text the user typed; blank answers the given prompt */
		String need(String key, String prompt) throws No {
			String v = s(key);
			if (v.length() == 0 || "null".equals(v)) {
				throw new No(FAIL, prompt);
			}
			return v;
		}

		int page() {
			return Math.max(1, i("p", 1));
		}

		int pageSize() {
			int pc = i("pc", 0);
			return pc < 1 ? (int) ref.rule("page_size", 10) : Math.min(pc, 100);
		}

		/** a time the screens send: unix seconds, or a date "yyyy-MM-dd[ HH:mm[:ss]]" */
		long time(String key, long def) {
			return parseTime(s(key), def);
		}

		static long parseTime(String v, long def) {
			if (v.matches("\\d{9,10}")) {
				return Long.parseLong(v);
			}
			if (v.matches("\\d{12,13}")) {
				return Long.parseLong(v) / 1000;
			}
			String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy年MM月dd日 HH:mm", "yyyy年MM月dd日" };
			for (String pat : patterns) {
				try {
					java.text.SimpleDateFormat fmt = new java.text.SimpleDateFormat(pat);
					fmt.setLenient(false);
					return fmt.parse(v).getTime() / 1000;
				} catch (java.text.ParseException e) {
					// try the next form
				}
			}
			return def;
		}

		// -------------------------------------------------------------- pictures and files

		/** the address of a stored picture: upload keys become this server's /data/upload/ URLs */
		String img(String stored) {
			return Uploads.url(base, stored);
		}

		/** a picture the app names: this server's own upload URLs are kept as their key */
		String inImg(String v) {
			v = Uploads.key(base, v);
			return v.startsWith("/") || v.startsWith("file:") ? "" : v;
		}

		boolean isFile(String name) {
			Uploads.Part p = parts.get(name);
			return p != null && p.data.length > 0 && p.mime != null && !p.mime.toLowerCase().startsWith("text/");
		}

		/**
		 * The picture (or file) sent under the name: a file part is stored and its key returned;
		 * a text part names an upload key or address; "" when there is none.
		 */
		String file(String name) {
			if (isFile(name)) {
				Uploads.Part p = parts.get(name);
				String mime = sniff(p.data, p.mime);
				String key;
				try {
					key = "old/" + Uploads.etag(p.data) + ext(mime);
				} catch (Exception e) {
					key = "old/f" + st.seq() + ext(mime);
				}
				Store.Upload u = new Store.Upload();
				u.bytes = p.data;
				u.mime = mime;
				st.uploads.put(key, u);
				System.out.println("[backend] stored old upload " + key + " (" + p.data.length + " bytes)");
				return key;
			}
			return inImg(s(name));
		}

		/** the pictures sent as name[0], name[1], ... (as files or keys), then the plain name */
		List<String> files(String... names) {
			List<String> list = new ArrayList<String>();
			for (String name : names) {
				for (int i = 0; i < 20; i++) {
					String k = file(name + "[" + i + "]");
					if (k.length() > 0 && !list.contains(k)) {
						list.add(k);
					}
				}
			}
			for (String name : names) {
				String k = file(name);
				if (k.length() > 0 && !list.contains(k)) {
					list.add(k);
				}
			}
			return list;
		}

		private static String sniff(byte[] b, String mime) {
			if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
				return "image/jpeg";
			}
			if (b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
				return "image/png";
			}
			if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
				return "image/gif";
			}
			if (b.length > 8 && b[4] == 'f' && b[5] == 't' && b[6] == 'y' && b[7] == 'p') {
				return "video/mp4";
			}
			return mime == null || mime.startsWith("audio/x-mpeg") ? "application/octet-stream" : mime;
		}

		private static String ext(String mime) {
			return mime.equals("image/jpeg") ? ".jpg" : mime.equals("image/png") ? ".png" : mime.equals("image/gif") ? ".gif"
					: mime.equals("video/mp4") ? ".mp4" : mime.startsWith("text/") ? ".txt" : "";
		}

		/** a solid picture for an entry of the reference data (its "color"), stored once */
		String art(String section, JSONObject o) {
			String key = "sys/" + section + "-" + o.optInt("id") + ".png";
			if (!st.uploads.containsKey(key)) {
				Store.Upload u = new Store.Upload();
				u.bytes = png(o.optString("color", "#cccccc"));
				u.mime = "image/png";
				st.uploads.put(key, u);
			}
			return key;
		}

		private static byte[] png(String color) {
			try {
				java.awt.image.BufferedImage im = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
				int rgb = Integer.parseInt(color.replace("#", ""), 16);
				for (int y = 0; y < 64; y++) {
					for (int x = 0; x < 64; x++) {
						im.setRGB(x, y, rgb);
					}
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				javax.imageio.ImageIO.write(im, "png", out);
				return out.toByteArray();
			} catch (Exception e) {
				return new byte[0];
			}
		}
	}

	static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
