// Part of the backend stand-in (the app server's replacement): small helpers for building the
// JSON replies with org.json, whose put methods declare JSONException.
package server;

import org.json.JSONException;
import org.json.JSONObject;

final class J {

	private J() {
	}

	/** an object from key, value pairs; null values are left out */
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	static JSONObject put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key + ": " + e.getMessage());
		}
		return o;
	}

	static JSONObject parse(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}
}
