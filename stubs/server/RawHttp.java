// Part of the backend stand-in (the app server's replacement): the little HTTP/1.1 reading and
// writing the stand-in does on its own sockets — the request head, a body sent with Content-Length
// or chunked, and replies whose header names keep exactly the case given (the Qiniu client looks for
// "X-Reqid", which the JDK's HttpServer would write as "X-reqid").
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

final class RawHttp {

	private RawHttp() {
	}

	static final class Request {
		String method = "", target = "", path = "", query = "";
		final Map<String, String> headers = new LinkedHashMap<String, String>();

		String header(String name) {
			String v = headers.get(name.toLowerCase());
			return v == null ? "" : v;
		}
	}

	/** the bytes of the request head up to and with the blank line; null at end of stream */
	static byte[] readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int state = 0;
		while (true) {
			int b = in.read();
			if (b < 0) {
				return head.size() == 0 ? null : head.toByteArray();
			}
			head.write(b);
			if (b == '\n') {
				state++;
				if (state == 2) {
					return head.toByteArray();
				}
			} else if (b != '\r') {
				state = 0;
			}
			if (head.size() > 65536) {
				throw new IOException("request head too long");
			}
		}
	}

	static Request parse(byte[] head) {
		Request r = new Request();
		String[] lines = new String(head, java.nio.charset.StandardCharsets.ISO_8859_1).split("\r?\n");
		String[] first = lines.length > 0 ? lines[0].split(" ") : new String[0];
		if (first.length >= 2) {
			r.method = first[0];
			r.target = first[1];
			int q = r.target.indexOf('?');
			r.path = q < 0 ? r.target : r.target.substring(0, q);
			r.query = q < 0 ? "" : r.target.substring(q + 1);
			if (r.path.startsWith("http://") || r.path.startsWith("https://")) {
				int slash = r.path.indexOf('/', r.path.indexOf("//") + 2);
				r.path = slash < 0 ? "/" : r.path.substring(slash);
			}
		}
		for (int i = 1; i < lines.length; i++) {
			int colon = lines[i].indexOf(':');
			if (colon > 0) {
				r.headers.put(lines[i].substring(0, colon).trim().toLowerCase(), lines[i].substring(colon + 1).trim());
			}
		}
		return r;
	}

	/** reads the request body (answering "Expect: 100-continue" first) */
	static byte[] readBody(Request r, InputStream in, OutputStream out) throws IOException {
		if (r.header("expect").equalsIgnoreCase("100-continue")) {
			out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes("ISO-8859-1"));
			out.flush();
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (r.header("transfer-encoding").toLowerCase().contains("chunked")) {
			while (true) {
				String line = readLine(in).trim();
				int semi = line.indexOf(';');
				int size = Integer.parseInt(semi < 0 ? line : line.substring(0, semi), 16);
				if (size == 0) {
					while (readLine(in).length() > 0) {
						// trailers
					}
					break;
				}
				copy(in, body, size);
				readLine(in);
			}
		} else if (r.header("content-length").length() > 0) {
			copy(in, body, Long.parseLong(r.header("content-length")));
		}
		return body.toByteArray();
	}

	private static String readLine(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int b;
		while ((b = in.read()) >= 0 && b != '\n') {
			if (b != '\r') {
				sb.append((char) b);
			}
		}
		return sb.toString();
	}

	private static void copy(InputStream in, ByteArrayOutputStream out, long n) throws IOException {
		byte[] buf = new byte[8192];
		while (n > 0) {
			int r = in.read(buf, 0, (int) Math.min(buf.length, n));
			if (r < 0) {
				throw new IOException("body ended early");
			}
			out.write(buf, 0, r);
			n -= r;
		}
	}

	/** writes a whole reply and asks the client to close the connection afterwards */
	static void write(OutputStream out, int status, String reason, String[][] headers, byte[] body) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("HTTP/1.1 ").append(status).append(' ').append(reason).append("\r\n");
		for (String[] h : headers) {
			sb.append(h[0]).append(": ").append(h[1]).append("\r\n");
		}
		sb.append("Content-Length: ").append(body.length).append("\r\n");
		sb.append("Connection: close\r\n\r\n");
		out.write(sb.toString().getBytes("UTF-8"));
		out.write(body);
		out.flush();
	}
}
