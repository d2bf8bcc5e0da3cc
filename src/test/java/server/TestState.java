package server;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * What the tests do to the backend stand-in's in-memory state that no client of it can do: money
 * reaching a wallet from a paid recharge (Alipay and WeChat never pay here), the push payload the
 * push service would carry to a user, and reading what the server recorded.
 */
public final class TestState {

	private TestState() {
	}

	private static Object field(Backend b, String name) throws Exception {
		Field f = Backend.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(b);
	}

	private static Store store(Backend b) throws Exception {
		return (Store) field(b, "store");
	}

	/**
	 * Money arriving in the user's wallet, paid: subject 1 a recharge the user paid (which also
	 * gives the server the account to pay withdrawals to), 8 a reward received.
	 */
	public static void credit(Backend b, int uid, long fen, int subject) throws Exception {
		Store st = store(b);
		synchronized (st) {
			Store.User u = st.users.get(uid);
			long now = System.currentTimeMillis() / 1000;
			u.money += fen;
			Store.Order o = new Store.Order();
			o.orderid = now + String.format("%05d", st.newOrderNo());
			o.uid = uid;
			o.opertype = subject == OpsTrade.S_RECHARGE ? 1 : 0;
			o.subject = subject;
			o.subjectType = o.opertype;
			o.status = OpsTrade.PAID;
			o.payType = subject == OpsTrade.S_RECHARGE ? 1 : 3;
			o.iotype = 1;
			o.money = fen;
			o.balanceMoney = u.money;
			o.createtime = now;
			o.lasttime = now;
			st.orders.put(o.orderid, o);
		}
	}

	/** The wallet balance in fen. */
	public static long money(Backend b, int uid) throws Exception {
		Store st = store(b);
		synchronized (st) {
			return st.users.get(uid).money;
		}
	}

	/** The states of the user's orders, oldest first, as "subject:status". */
	public static List<String> orders(Backend b, int uid) throws Exception {
		Store st = store(b);
		List<String> list = new ArrayList<String>();
		synchronized (st) {
			for (Store.Order o : st.orders.values()) {
				if (o.uid == uid) {
					list.add(o.subject + ":" + o.status);
				}
			}
		}
		return list;
	}

	/** What the push service carries to the user: the unread counts and the last unread message. */
	public static JSONObject push(Backend b, int uid) throws Exception {
		Store st = store(b);
		synchronized (st) {
			Store.User u = st.users.get(uid);
			Zd.Call c = new Zd.Call((Zd) field(b, "zd"), "", new JSONObject(), u, System.currentTimeMillis() / 1000);
			return Views.push(c, u);
		}
	}

	/** The shares the server recorded (Public/recordShare), oldest first. */
	public static List<JSONObject> shares(Backend b) throws Exception {
		Store st = store(b);
		synchronized (st) {
			return new ArrayList<JSONObject>(st.shares);
		}
	}

	/** The feedback the server keeps (Public/saveAdvice), oldest first. */
	public static List<JSONObject> advices(Backend b) throws Exception {
		Store st = store(b);
		synchronized (st) {
			return new ArrayList<JSONObject>(st.advices);
		}
	}

	/** The reports the server keeps (Public/report), oldest first. */
	public static List<JSONObject> reports(Backend b) throws Exception {
		Store st = store(b);
		synchronized (st) {
			return new ArrayList<JSONObject>(st.reports);
		}
	}
}
