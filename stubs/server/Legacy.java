// Stand-in for the older generation of the app server: index.php?g=mobile&m=<module>&a=<action>
// and mobile.php?m=<module>&a=<action>, answered in the envelope {"status", "msg", "data"} that the
// old screens read (status > 0 is success). The operations go into the dispatch table below under
// "<script>:<m>/<a>" (e.g. "index.php:activity/getlist", "mobile.php:uc/login"); none is in it yet,
// so every call answers status 0 with a message naming the missing operation.
package server;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

final class Legacy {

	/** one operation: the request's query and form fields in, the reply envelope out */
	interface Op {
		JSONObject run(Map<String, String> fields, Store st, RefData ref, String base);
	}

	private final Map<String, Op> ops = new HashMap<String, Op>();

	void on(String script, String module, String action, Op op) {
		ops.put(script + ":" + module + "/" + action, op);
	}

	static JSONObject envelope(int status, String msg, Object data) {
		return J.obj("status", status, "msg", msg, "data", data == null ? JSONObject.NULL : data);
	}

	/** answers one request; the caller holds the Store's lock */
	JSONObject handle(String script, Map<String, String> fields, Store st, RefData ref, String base) {
		String m = fields.get("m") == null ? "" : fields.get("m");
		String a = fields.get("a") == null ? "" : fields.get("a");
		Op op = ops.get(script + ":" + m + "/" + a);
		if (op == null) {
			return envelope(0, "接口不存在: " + script + "?m=" + m + "&a=" + a, null);
		}
		return op.run(fields, st, ref, base);
	}
}
