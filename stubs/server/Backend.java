// Stand-in for the app's web server (the backend it calls; the real one cannot be had): a small
// working server on 127.0.0.1 that does the real work of every operation the app calls, with the
// state kept in memory for the run. The app reaches it at url() + "/frontend/total_entry".
//   POST /frontend/total_entry        the app's operations (Zd, OpsUser, OpsShare, OpsTrade, OpsChat)
//   POST /up (or /), /mkblk, /bput, /mkfile  Qiniu uploads; GET /data/upload/<key> serves them (Uploads)
//   GET  /place/v2/search, /geocoder/v2/     Baidu place search and geocoder (Places)
//   POST /sns/oauth2/access_token, /sns/userinfo  WeChat's sign-in service (WxOauth)
//   GET  /web/<name>, /share/<kind>/<id>     the web pages getConfig names and the items' share pages
//   GET  /apk/<file>                         the new version's apk and the plug-ins getConfig names
//   POST /pfop/                              Qiniu's persistent operation (transcode): records the job (pfopJobs)
//   GET  /jpush/pull?alias=&registration_id=  the push service: hands a device the pushes kept for
//                                            its alias and registration id once (Store.pushes)
//   index.php?g=mobile&m=&a=, mobile.php?m=&a=  the older generation's operations (Legacy*)
// The JDK's HttpServer does the HTTP work. It sits behind a plain socket on the public port that
// answers the Qiniu upload requests itself, because the Qiniu client needs a reply header named
// exactly "X-Reqid" and HttpServer rewrites header names; every other connection is passed through
// to the HttpServer unchanged. Reference data comes from data.json beside this class (RefData).
// Start: java -cp <classes>:<android-all jar> server.Backend <port>   (prints the address)
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.json.JSONObject;

public final class Backend {

	private final Store store = new Store();
	private final RefData ref;
	private final Zd zd;
	final Legacy legacy = new Legacy();
	private final ExecutorService pool;
	private final CountDownLatch stopped = new CountDownLatch(1);
	private ServerSocket front;
	private HttpServer inner;
	private volatile boolean running = true;

	private Backend(RefData ref) {
		this.ref = ref;
		this.zd = new Zd(this, store, ref);
		this.pool = Executors.newCachedThreadPool(new ThreadFactory() {
			private int n;

			@Override
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, "backend-" + (++n));
				t.setDaemon(true);
				return t;
			}
		});
	}

	/** starts the server on 127.0.0.1 at the port (0 = a free port) */
	public static Backend start(int port) throws IOException {
		Backend b = new Backend(RefData.load());
		InetAddress local = InetAddress.getByName("127.0.0.1");
		b.inner = HttpServer.create(new InetSocketAddress(local, 0), 0);
		b.inner.createContext("/", b.new Router());
		b.inner.setExecutor(b.pool);
		b.inner.start();
		b.front = new ServerSocket();
		b.front.setReuseAddress(true);
		try {
			b.front.bind(new InetSocketAddress(local, port));
		} catch (IOException e) {
			b.inner.stop(0);
			b.pool.shutdownNow();
			throw e;
		}
		Thread accept = new Thread(b::acceptLoop, "backend-accept");
		accept.setDaemon(true);
		accept.start();
		return b;
	}

	public int getPort() {
		return front.getLocalPort();
	}

	/** "http://127.0.0.1:<port>", no trailing slash */
	public String url() {
		return "http://127.0.0.1:" + getPort();
	}

	public void stop() {
		running = false;
		close(front);
		inner.stop(0);
		pool.shutdownNow();
		stopped.countDown();
	}

	/** the last SMS code made up for the mobile number (the stand-in for the SMS gateway), or null */
	public String lastSmsCode(String mobile) {
		synchronized (store) {
			Store.Sms s = store.sms.get(mobile);
			return s == null ? null : s.code;
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		final Backend b = start(port);
		Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
		System.out.println(b.url());
		System.out.println("[backend] app server address: " + b.url() + "/frontend/total_entry");
		b.stopped.await();
	}

	private Zd.Call call() {
		return new Zd.Call(zd, "", new JSONObject(), null, System.currentTimeMillis() / 1000);
	}

	// ------------------------------------------------------------------ the public port

	private void acceptLoop() {
		while (running) {
			final Socket s;
			try {
				s = front.accept();
			} catch (IOException e) {
				if (!running) {
					return;
				}
				continue;
			}
			pool.execute(new Runnable() {
				@Override
				public void run() {
					serve(s);
				}
			});
		}
	}

	private void serve(final Socket client) {
		Socket up = null;
		boolean passed = false;
		try {
			InputStream in = new BufferedInputStream(client.getInputStream());
			byte[] head = RawHttp.readHead(in);
			if (head == null) {
				return;
			}
			RawHttp.Request req = RawHttp.parse(head);
			if (Uploads.handles(req)) {
				byte[] body = RawHttp.readBody(req, in, client.getOutputStream());
				Uploads.Answer a;
				synchronized (store) {
					a = Uploads.handle(store, url(), req, body);
				}
				String reqId = "standin" + Long.toHexString(System.nanoTime());
				RawHttp.write(client.getOutputStream(), a.status, a.reason, new String[][] {
						{ "Content-Type", "application/json" }, { "X-Reqid", reqId }, { "X-Log", "standin" } },
						a.body.toString().getBytes("UTF-8"));
				return;
			}
			up = new Socket(InetAddress.getByName("127.0.0.1"), inner.getAddress().getPort());
			up.setTcpNoDelay(true);
			final Socket upstream = up;
			final OutputStream toClient = client.getOutputStream();
			OutputStream toInner = up.getOutputStream();
			toInner.write(head);
			toInner.flush();
			pool.execute(new Runnable() {
				@Override
				public void run() {
					try {
						pump(upstream.getInputStream(), toClient);
					} catch (IOException e) {
						// one side went away
					} finally {
						close(client);
						close(upstream);
					}
				}
			});
			passed = true;
			pump(in, toInner);
			up.shutdownOutput();
		} catch (IOException e) {
			// the client went away
			close(up);
		} finally {
			if (!passed) {
				close(up);
				close(client);
			}
		}
	}

	private static void pump(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[16384];
		int n;
		while ((n = in.read(buf)) >= 0) {
			out.write(buf, 0, n);
			out.flush();
		}
	}

	private static void close(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// nothing more to do
		}
	}

	// ------------------------------------------------------------------ the HttpServer side

	private final class Router implements HttpHandler {
		@Override
		public void handle(HttpExchange ex) throws IOException {
			try {
				route(ex);
			} catch (Exception e) {
				e.printStackTrace();
				send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes("UTF-8"));
			} finally {
				ex.close();
			}
		}
	}

	private void route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> fields = fields(ex);
		if (path.equals("/frontend/total_entry") || path.equals("/frontend/total_entry/")) {
			JSONObject reply;
			synchronized (store) {
				reply = zd.handle(fields);
			}
			sendJson(ex, reply);
		} else if (path.startsWith("/" + Uploads.HEAD)) {
			Store.Upload u;
			synchronized (store) {
				u = Uploads.find(store, path);
			}
			if (u == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
			} else {
				send(ex, 200, u.mime, u.bytes);
			}
		} else if (path.equals("/place/v2/search") || path.equals("/place/v2/search/")) {
			synchronized (store) {
				sendJson(ex, Places.search(store, ref, fields));
			}
		} else if (path.startsWith("/geocoder/v2")) {
			synchronized (store) {
				sendJson(ex, Places.geocoder(store, ref, fields));
			}
		} else if (path.equals("/index.php") || path.equals("/mobile.php")) {
			synchronized (store) {
				sendJson(ex, legacy.handle(ex, path.substring(1), fields, store, ref, url()));
			}
		} else if (path.startsWith("/sns/")) {
			synchronized (store) {
				sendJson(ex, WxOauth.handle(store, path, fields));
			}
		} else if (path.startsWith("/web/")) {
			JSONObject web = ref.config().optJSONObject("web");
			JSONObject page = web == null ? null : web.optJSONObject(path.substring(5));
			if (page == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
			} else {
				sendHtml(ex, page.optString("title"), page.optString("html"));
			}
		} else if (path.startsWith("/share/")) {
			share(ex, path);
		} else if (path.startsWith("/apk/")) {
			byte[] file = apk(path);
			if (file == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
			} else {
				send(ex, 200, "application/vnd.android.package-archive", file);
			}
		} else if (path.equals("/pfop") || path.equals("/pfop/")) {
			pfop(ex, fields);
		} else if (path.equals("/jpush/pull")) {
			org.json.JSONArray out = new org.json.JSONArray();
			synchronized (store) {
				for (String to : new String[] { fields.get("alias"), fields.get("registration_id") }) {
					java.util.List<JSONObject> held = to == null ? null : store.pushes.remove(to);
					for (int i = 0; held != null && i < held.size(); i++) {
						out.put(held.get(i));
					}
				}
			}
			sendJson(ex, J.obj("pushes", out));
		} else if (path.equals("/")) {
			sendJson(ex, J.obj("server", "backend stand-in", "entry", url() + "/frontend/total_entry"));
		} else {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
		}
	}

	/**
	 * Qiniu's persistent operation (pfop): a form of bucket, key, fops (commands split by ';'),
	 * notifyURL and pipeline, signed "QBox <AccessKey>:<sign>". The job is recorded, waiting, with
	 * its commands and answered {"persistentId"}; 401 without a signature, 400 without a bucket, key
	 * or command.
	 */
	private void pfop(HttpExchange ex, Map<String, String> f) throws IOException {
		String auth = ex.getRequestHeaders().getFirst("Authorization");
		int colon = auth == null ? -1 : auth.indexOf(':');
		if (auth == null || !auth.startsWith("QBox ") || colon < 0) {
			send(ex, 401, "application/json; charset=utf-8", J.obj("error", "bad token").toString().getBytes("UTF-8"));
			return;
		}
		org.json.JSONArray items = new org.json.JSONArray();
		for (String cmd : (f.containsKey("fops") ? f.get("fops") : "").split(";")) {
			if (cmd.trim().length() > 0) {
				items.put(J.obj("cmd", cmd.trim(), "code", 1, "desc", "The fop is waiting to be executed"));
			}
		}
		if (!f.containsKey("bucket") || f.get("bucket").length() == 0 || !f.containsKey("key") || f.get("key").length() == 0
				|| items.length() == 0) {
			send(ex, 400, "application/json; charset=utf-8", J.obj("error", "invalid argument").toString().getBytes("UTF-8"));
			return;
		}
		JSONObject job;
		synchronized (store) {
			job = J.obj("id", "z0.standin." + Long.toHexString(System.currentTimeMillis()) + "." + store.seq(), "code", 1,
					"accessKey", auth.substring(5, colon).trim(), "inputBucket", f.get("bucket"), "inputKey", f.get("key"),
					"pipeline", f.get("pipeline"), "notifyURL", f.get("notifyURL"), "items", items);
			store.pfops.add(job);
		}
		System.out.println("[backend] pfop job " + job.optString("id") + " on " + f.get("key"));
		sendJson(ex, J.obj("persistentId", job.optString("id")));
	}

	/**
	 * The app's new version or a plug-in that getConfig names (data.json: config.version.apk,
	 * config.plugins[].apkUrl, when they are paths on this server), made as a jar whose manifest
	 * says what it is: a plug-in's carries the Bundle-SymbolicName (its plugName) and Bundle-Version
	 * (its version) that the plug-in framework reads. null for any other path.
	 */
	private byte[] apk(String path) throws IOException {
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		JSONObject cfg = ref.config();
		JSONObject version = cfg.optJSONObject("version");
		org.json.JSONArray plugins = cfg.optJSONArray("plugins");
		if (version != null && path.equals(version.optString("apk"))) {
			a.putValue("Implementation-Title", "app");
			a.putValue("Implementation-Version", version.optString("version"));
		} else {
			JSONObject plug = null;
			for (int i = 0; plugins != null && i < plugins.length(); i++) {
				JSONObject p = plugins.optJSONObject(i);
				if (p != null && path.equals(p.optString("apkUrl"))) {
					plug = p;
				}
			}
			if (plug == null) {
				return null;
			}
			a.putValue("Bundle-ManifestVersion", "2");
			a.putValue("Bundle-SymbolicName", plug.optString("plugName"));
			a.putValue("Bundle-Version", String.valueOf(plug.optInt("version")));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		JarOutputStream jar = new JarOutputStream(out, mf);
		jar.close();
		return out.toByteArray();
	}

	/** the settings getConfig serves (data.json's "config"; this run's copy): a change shows in the next getConfig */
	public JSONObject config() {
		return ref.config();
	}

	/** the crash reports received (Public/reportDebug), oldest first (copies) */
	public java.util.List<JSONObject> debugReports() {
		java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
		synchronized (store) {
			for (JSONObject j : store.debugReports) {
				out.add(J.parse(j.toString()));
			}
		}
		return out;
	}

	/** the pfop jobs submitted so far, oldest first (copies) */
	public java.util.List<JSONObject> pfopJobs() {
		java.util.List<JSONObject> out = new java.util.ArrayList<JSONObject>();
		synchronized (store) {
			for (JSONObject j : store.pfops) {
				out.add(J.parse(j.toString()));
			}
		}
		return out;
	}

	/** the share page of a party, article, course, service or expert */
	private void share(HttpExchange ex, String path) throws IOException {
		String[] seg = path.substring(7).split("/");
		String title = null, html = "";
		synchronized (store) {
			Zd.Call c = call();
			int id;
			try {
				id = Integer.parseInt(seg.length > 1 ? seg[1] : "");
			} catch (NumberFormatException e) {
				id = 0;
			}
			if ("party".equals(seg[0]) && store.parties.containsKey(id) && !store.parties.get(id).deleted) {
				Store.Party p = store.parties.get(id);
				title = p.header;
				html = "<p>" + esc(Views.formatTime(p.datetime, p.enddatetime)) + " " + esc(p.baiduAddress + p.location) + "</p>"
						+ c.outHtml(p.content);
			} else if ("content".equals(seg[0]) && store.contents.containsKey(id) && !store.contents.get(id).deleted) {
				Store.Content x = store.contents.get(id);
				title = x.title.length() > 0 ? x.title : Views.username(store.users.get(x.uid));
				html = c.outHtml(x.content);
				for (String k : x.images) {
					html += "<p><img src=\"" + esc(c.img(k)) + "\"/></p>";
				}
			} else if ("course".equals(seg[0]) && store.courses.containsKey(id) && !store.courses.get(id).deleted) {
				Store.Course x = store.courses.get(id);
				title = x.title;
				html = c.outHtml(x.content);
			} else if ("service".equals(seg[0]) && store.services.containsKey(id) && !store.services.get(id).deleted) {
				Store.Service s = store.services.get(id);
				title = s.title;
				html = "<p>" + esc(s.price + "元/" + s.unit) + "</p><p>" + esc(s.descs) + "</p>";
			} else if ("user".equals(seg[0]) && store.users.containsKey(id)) {
				Store.User u = store.users.get(id);
				title = Views.username(u);
				html = "<p>" + esc(u.applyContent.length() > 0 ? u.applyContent : u.nspecialty) + "</p>";
			}
		}
		if (title == null) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
		} else {
			sendHtml(ex, esc(title), html);
		}
	}

	private static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** the query fields and, for a form post, the body fields (the body wins) */
	private static Map<String, String> fields(HttpExchange ex) throws IOException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), m);
		if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
				try {
					Map<String, Uploads.Part> parts = Uploads.multipart(type, body.toByteArray());
					ex.setAttribute("parts", parts);
					for (Map.Entry<String, Uploads.Part> e : parts.entrySet()) {
						m.put(e.getKey(), e.getValue().text());
					}
				} catch (Exception e) {
					// not a readable form: only the query fields count
				}
			} else {
				parseForm(new String(body.toByteArray(), "ISO-8859-1"), m);
			}
		}
		return m;
	}

	private static void parseForm(String raw, Map<String, String> m) throws UnsupportedEncodingException {
		if (raw == null || raw.length() == 0) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) throws UnsupportedEncodingException {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	private static void sendJson(HttpExchange ex, JSONObject o) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes("UTF-8"));
	}

	private static void sendHtml(HttpExchange ex, String title, String body) throws IOException {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
		send(ex, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}
}
