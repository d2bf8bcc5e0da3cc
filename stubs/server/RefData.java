// Stand-in for the app server's configuration tables: the reference data the app only reads
// (getConfig's settings and web pages, party categories, course types, expert skills and tasks,
// communities, report reasons, order names, a few known places, the server's rules). It is read
// from data.json beside this class: from the class path when the file was packed with the classes,
// otherwise from the source folder (stubs/server/data.json under the working directory or one of
// its parents, or the file named by the system property backend.data).
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RefData {

	final JSONObject root;

	private RefData(JSONObject root) {
		this.root = root;
	}

	static RefData load() throws IOException {
		InputStream in = RefData.class.getResourceAsStream("data.json");
		if (in == null) {
			File f = find();
			if (f == null) {
				throw new IOException("server/data.json not found on the class path nor under stubs/server/");
			}
			in = new FileInputStream(f);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return new RefData(new JSONObject(new String(out.toByteArray(), "UTF-8")));
		} catch (JSONException e) {
			throw new IOException("server/data.json: " + e.getMessage());
		} finally {
			in.close();
		}
	}

	private static File find() {
		String named = System.getProperty("backend.data");
		if (named != null && new File(named).isFile()) {
			return new File(named);
		}
		File dir = new File(System.getProperty("user.dir", ".")).getAbsoluteFile();
		while (dir != null) {
			File f = new File(dir, "stubs/server/data.json");
			if (f.isFile()) {
				return f;
			}
			dir = dir.getParentFile();
		}
		try {
			File here = new File(RefData.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			while (here != null) {
				File f = new File(here, "stubs/server/data.json");
				if (f.isFile()) {
					return f;
				}
				here = here.getParentFile();
			}
		} catch (Exception e) {
			// no code source (or not a file): nothing more to try
		}
		return null;
	}

	JSONObject config() {
		return root.optJSONObject("config");
	}

	JSONArray list(String name) {
		JSONArray a = root.optJSONArray(name);
		return a == null ? new JSONArray() : a;
	}

	long rule(String name, long def) {
		JSONObject r = root.optJSONObject("rules");
		return r == null ? def : r.optLong(name, def);
	}

	/** the entry with this id in one of the id/name lists, or null */
	JSONObject byId(String list, int id) {
		JSONArray a = list(list);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && o.optInt("id") == id) {
				return o;
			}
		}
		return null;
	}

	String name(String list, int id) {
		JSONObject o = byId(list, id);
		return o == null ? "" : o.optString("name");
	}

	/** a name from one of the code -> name tables (order subjects, statuses, pay types) */
	String label(String table, int code) {
		JSONObject t = root.optJSONObject(table);
		return t == null ? "" : t.optString(String.valueOf(code), "");
	}
}
