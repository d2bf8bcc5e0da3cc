// Stand-in for the Qiniu cloud storage the app uploads its pictures to: the upload tokens that
// Public/getToken hands out ("a:b:" + URL-safe Base64 of {"scope", "deadline"}), the form upload
// (a multipart POST of token, key and file to /up, or to /) and the resumable upload the Qiniu SDK
// uses for bigger files (/mkblk, /bput, /mkfile), each answered {"key", "hash"} with an X-Reqid
// header as Qiniu does, and GET /data/upload/<key>, which serves what was stored. The hash is
// Qiniu's etag of the bytes.
package server;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

import org.json.JSONObject;

/**
 * Issues upload tokens, checks them on form and resumable uploads, and keeps the uploaded bytes in
 * the Store for GET /data/upload/ to serve. Unlike Qiniu, it accepts a token only if this process
 * issued it and its deadline has not passed, without verifying any signature or checking the key
 * against the policy's scope.
 */
final class Uploads {

	private Uploads() {
	}

	/** the folder every upload key starts with, and the path stored files are served under */
	static final String HEAD = "data/upload/";

	static String newToken(Store st, long deadline) {
		JSONObject policy = J.obj("scope", "standin", "deadline", deadline, "nonce", st.seq());
		// A Qiniu token is an access key, an HMAC-SHA1 signature and the encoded policy; here the
		// first two fields are fixed text, so the token carries no signature.
		String token = "a:b:" + b64(bytes(policy.toString()));
		st.upTokens.put(token, deadline);
		return token;
	}

	static boolean handles(RawHttp.Request r) {
		if (!"POST".equals(r.method)) {
			return false;
		}
		String p = r.path;
		return p.equals("/up") || p.startsWith("/up/") || p.startsWith("/mkblk/") || p.startsWith("/bput/")
				|| p.startsWith("/mkfile/")
				|| (p.equals("/") && r.header("content-type").toLowerCase().startsWith("multipart/form-data"));
	}

	static final class Answer {
		int status = 200;
		String reason = "OK";
		JSONObject body;
	}

	/** answers an upload request; the caller holds the Store's lock */
	static Answer handle(Store st, String base, RawHttp.Request r, byte[] body) {
		Answer a = new Answer();
		long now = System.currentTimeMillis() / 1000;
		try {
			if (r.path.startsWith("/mkblk/") || r.path.startsWith("/bput/") || r.path.startsWith("/mkfile/")) {
				String auth = r.header("authorization");
				String token = auth.startsWith("UpToken ") ? auth.substring(8).trim() : "";
				if (!valid(st, token, now)) {
					return error(a, 401, "Unauthorized", "expired token or bad token");
				}
				return resumable(st, base, r, body, a);
			}
			Map<String, Part> parts = multipart(r.header("content-type"), body);
			Part token = parts.get("token");
			Part file = parts.get("file");
			if (token == null || !valid(st, token.text(), now)) {
				return error(a, 401, "Unauthorized", "expired token or bad token");
			}
			if (file == null) {
				return error(a, 400, "Bad Request", "file is empty");
			}
			String hash = etag(file.data);
			Part keyPart = parts.get("key");
			String key = keyPart == null ? hash : keyPart.text();
			store(st, key, file.data, file.mime);
			a.body = J.obj("key", key, "hash", hash);
			return a;
		} catch (Exception e) {
			return error(a, 400, "Bad Request", e.toString());
		}
	}

	private static boolean valid(Store st, String token, long now) {
		Long deadline = st.upTokens.get(token);
		return deadline != null && deadline >= now;
	}

	private static Answer error(Answer a, int status, String reason, String msg) {
		a.status = status;
		a.reason = reason;
		a.body = J.obj("error", msg);
		return a;
	}

	private static void store(Store st, String key, byte[] data, String mime) {
		Store.Upload u = new Store.Upload();
		u.bytes = data;
		u.mime = mime == null || mime.length() == 0 || mime.startsWith("application/octet-stream") ? guess(key) : mime;
		st.uploads.put(key, u);
		System.out.println("[backend] stored upload " + key + " (" + data.length + " bytes)");
	}

	/** the stored file for a GET path below /data/upload/, or null */
	/** the address of a stored picture: upload keys become the server's (base) /data/upload/ URLs */
	static String url(String base, String stored) {
		if (stored == null || stored.length() == 0) {
			return "";
		}
		if (stored.startsWith("http://") || stored.startsWith("https://")) {
			return stored;
		}
		String key = stored.startsWith("/") ? stored.substring(1) : stored;
		if (key.startsWith(HEAD)) {
			key = key.substring(HEAD.length());
		}
		return base + "/" + HEAD + key;
	}

	/** a picture the app names: the server's (base) own upload URLs are kept as their key */
	static String key(String base, String v) {
		if (v == null) {
			return "";
		}
		v = v.trim();
		String own = base + "/" + HEAD;
		if (v.startsWith(own)) {
			v = v.substring(own.length());
			int q = v.indexOf('?');
			if (q >= 0) {
				v = v.substring(0, q);
			}
		}
		return v;
	}

	static Store.Upload find(Store st, String path) {
		String rel = path.startsWith("/") ? path.substring(1) : path;
		Store.Upload u = st.uploads.get(rel);
		if (u == null && rel.startsWith(HEAD)) {
			u = st.uploads.get(rel.substring(HEAD.length()));
		}
		return u;
	}

	private static String guess(String key) {
		String k = key.toLowerCase();
		if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
			return "image/jpeg";
		}
		if (k.endsWith(".png")) {
			return "image/png";
		}
		if (k.endsWith(".gif")) {
			return "image/gif";
		}
		if (k.endsWith(".mp4")) {
			return "video/mp4";
		}
		return "application/octet-stream";
	}

	// ------------------------------------------------------------------ resumable upload

	private static Answer resumable(Store st, String base, RawHttp.Request r, byte[] body, Answer a) throws Exception {
		String[] seg = r.path.substring(1).split("/");
		if ("mkblk".equals(seg[0]) || "bput".equals(seg[0])) {
			ByteArrayOutputStream block;
			if ("mkblk".equals(seg[0])) {
				block = new ByteArrayOutputStream();
			} else {
				block = st.blocks.get(seg.length > 1 ? seg[1] : "");
				if (block == null || seg.length < 3 || Long.parseLong(seg[2]) != block.size()) {
					return error(a, 701, "Bad Block", "block context or offset is wrong");
				}
			}
			block.write(body);
			String ctx = "ctx" + st.seq() + "x" + OpsUser.hex(6);
			st.blocks.put(ctx, block);
			CRC32 crc = new CRC32();
			crc.update(body);
			a.body = J.obj("ctx", ctx, "checksum", etag(body), "crc32", crc.getValue(), "offset", block.size(), "host", base);
			return a;
		}
		// mkfile/<size>[/key/<b64>][/mimeType/<b64>][/x:name/<b64>...]
		long size = Long.parseLong(seg[1]);
		String key = null, mime = null;
		for (int i = 2; i + 1 < seg.length; i += 2) {
			if ("key".equals(seg[i])) {
				key = new String(Base64.getUrlDecoder().decode(seg[i + 1]), "UTF-8");
			} else if ("mimeType".equals(seg[i])) {
				mime = new String(Base64.getUrlDecoder().decode(seg[i + 1]), "UTF-8");
			}
		}
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (String ctx : new String(body, "UTF-8").split(",")) {
			ByteArrayOutputStream block = st.blocks.remove(ctx.trim());
			if (block == null) {
				return error(a, 701, "Bad Block", "unknown block context " + ctx);
			}
			all.write(block.toByteArray());
		}
		byte[] data = all.toByteArray();
		if (data.length != size) {
			return error(a, 400, "Bad Request", "size is " + data.length + ", not " + size);
		}
		String hash = etag(data);
		if (key == null) {
			key = hash;
		}
		store(st, key, data, mime);
		a.body = J.obj("key", key, "hash", hash);
		return a;
	}

	// ------------------------------------------------------------------ multipart/form-data

	static final class Part {
		byte[] data;
		String mime;

		String text() throws UnsupportedEncodingException {
			return new String(data, "UTF-8");
		}
	}

	private static final java.util.regex.Pattern NAME = java.util.regex.Pattern.compile("[;\\s]name=\"([^\"]*)\"",
			java.util.regex.Pattern.CASE_INSENSITIVE);

	static Map<String, Part> multipart(String contentType, byte[] body) throws Exception {
		Map<String, Part> parts = new LinkedHashMap<String, Part>();
		int b = contentType.indexOf("boundary=");
		if (b < 0) {
			throw new IllegalArgumentException("no multipart boundary");
		}
		String boundary = contentType.substring(b + 9).split(";")[0].trim();
		if (boundary.startsWith("\"") && boundary.endsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delim = bytes("--" + boundary);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start = skipLine(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headEnd = indexOf(body, bytes("\r\n\r\n"), start);
			if (headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, "UTF-8");
			int dataStart = headEnd + 4;
			int dataEnd = next - 2 >= dataStart && body[next - 2] == '\r' ? next - 2 : next;
			String name = null, mime = null;
			for (String line : head.split("\r\n")) {
				String lower = line.toLowerCase();
				if (lower.startsWith("content-disposition:")) {
					java.util.regex.Matcher m = NAME.matcher(line);
					if (m.find()) {
						name = m.group(1);
					}
				} else if (lower.startsWith("content-type:")) {
					mime = line.substring(13).trim();
				}
			}
			if (name != null) {
				Part p = new Part();
				p.data = java.util.Arrays.copyOfRange(body, dataStart, dataEnd);
				p.mime = mime;
				parts.put(name, p);
			}
			pos = next;
		}
		return parts;
	}

	private static int skipLine(byte[] a, int from) {
		while (from < a.length && a[from] != '\n') {
			from++;
		}
		return from + 1;
	}

	private static int indexOf(byte[] a, byte[] pat, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - pat.length; i++) {
			for (int j = 0; j < pat.length; j++) {
				if (a[i + j] != pat[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	// ------------------------------------------------------------------ helpers

	static byte[] bytes(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	static String b64(byte[] b) {
		return Base64.getUrlEncoder().encodeToString(b);
	}

	/** Qiniu's etag: SHA-1 of the data (or of the SHA-1s of its 4 MB blocks), prefixed, Base64 */
	static String etag(byte[] data) throws Exception {
		int block = 4 * 1024 * 1024;
		MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
		byte[] out;
		if (data.length <= block) {
			byte[] h = sha1.digest(data);
			out = new byte[21];
			out[0] = 0x16;
			System.arraycopy(h, 0, out, 1, 20);
		} else {
			ByteArrayOutputStream all = new ByteArrayOutputStream();
			for (int i = 0; i < data.length; i += block) {
				sha1.reset();
				sha1.update(data, i, Math.min(block, data.length - i));
				all.write(sha1.digest());
			}
			byte[] h = MessageDigest.getInstance("SHA-1").digest(all.toByteArray());
			out = new byte[21];
			out[0] = (byte) 0x96;
			System.arraycopy(h, 0, out, 1, 20);
		}
		return b64(out);
	}
}
