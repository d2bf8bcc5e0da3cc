// Stand-in for the app server's database: everything the backend stand-in knows, kept in memory
// for one run. The records are what the app posted (users, parties, articles, courses, services,
// comments, likes, follows, chats, orders, uploads); counts, balances and states are worked out
// from them when a reply is built. Every access happens while holding the Store's own lock.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class Store {

	static final class User {
		int id;
		String mobile = "";
		String password = "";
		String username = "";
		String avatar = "";
		int gender;
		String nspecialty = "";
		String interest = "";
		/** 0 none, 1 applied, 2 trainee, 3 applied for full, 4 full ("生活家" levels of the app) */
		int expert;
		long expertAppliedAt;
		long expertSince;
		int skillId;
		String applyContent = "";
		List<String> applyImages = new ArrayList<String>();
		int communityId;
		/** oauthType (qq, wechat, sina) -> keyid */
		Map<String, String> oauth = new HashMap<String, String>();
		/** wallet balance in fen */
		long money;
		/** the pay password as the app sends it (DES text); null when none is set */
		String paypwd;
		String ukey = "";
		String sessionId = "";
		String registrationId = "";
		double lng, lat;
		long createtime;
		/** followed uid -> time */
		LinkedHashMap<Integer, Long> following = new LinkedHashMap<Integer, Long>();
	}

	static final class Sign {
		int uid;
		long time;
		String orderid;
		long money;
		boolean settled;
	}

	static final class Party {
		int id, uid;
		String header = "", image = "", content = "";
		long datetime, enddatetime;
		int cate;
		double lng, lat;
		String baiduAddress = "", location = "";
		String unit = "", cost = "0";
		int costType, maxNumber, signType;
		long createtime;
		int views;
		boolean deleted;
		/** uid -> sign-up, oldest first */
		LinkedHashMap<Integer, Sign> signs = new LinkedHashMap<Integer, Sign>();
		/** uid -> time collected */
		LinkedHashMap<Integer, Long> collects = new LinkedHashMap<Integer, Long>();
	}

	/** an article ("show", type 1) or a status post ("state", type 2) */
	static final class Content {
		int id, uid, type;
		String title = "", content = "";
		List<String> images = new ArrayList<String>();
		long createtime;
		int views;
		boolean deleted;
	}

	static final class Course {
		int id, uid, type;
		String title = "", content = "";
		long createtime;
		int views;
		boolean deleted;
	}

	static final class Service {
		int id, uid;
		String title = "", descs = "", unit = "", servicetime = "";
		double price;
		int togo, comein, showphone;
		double lng, lat;
		String location = "", baiduAddress = "";
		List<String> images = new ArrayList<String>();
		long createtime;
		int views;
		int isadded = 1;
		boolean deleted;
	}

	/** a purchase of a service: 0 placed, 1 accepted, 2 refused, 3 done, 4 cancelled */
	static final class Trans {
		int id, serviceId, buyer, seller, nums;
		double price;
		long money;
		String orderid;
		int status;
		long createtime, accesstime, starttime, completetime;
	}

	static final class Comment {
		int id, uid, referUid, targetId;
		String kind;
		String content = "";
		long createtime;
	}

	static final class Like {
		int id, uid, targetId;
		String kind;
		long createtime;
	}

	/** a wallet record: an order to pay, an income, a refund or a withdrawal */
	static final class Order {
		String orderid;
		int uid, opertype, subject, subjectType, status, payType, iotype;
		int operId, contentId, nums;
		long money, balanceMoney;
		long createtime, lasttime, invalidAt;
		/** what was bought or paid, shown after the subject's name */
		String title = "";
	}

	static final class Msg {
		String uniqueId;
		int from, to;
		String content = "";
		long createtime;
		boolean read;
		List<Integer> deletedFor = new ArrayList<Integer>();
	}

	static final class Notice {
		String uniqueId;
		int toUid, open, status;
		String title = "", content = "", image = "", url = "", pagename = "";
		long createtime;
		boolean deleted;
	}

	static final class Sms {
		String code;
		int smsType;
		long sentAt;
		boolean used;
	}

	static final class Upload {
		byte[] bytes;
		String mime;
	}

	final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	final Map<Integer, Party> parties = new LinkedHashMap<Integer, Party>();
	final Map<Integer, Content> contents = new LinkedHashMap<Integer, Content>();
	final Map<Integer, Course> courses = new LinkedHashMap<Integer, Course>();
	final Map<Integer, Service> services = new LinkedHashMap<Integer, Service>();
	final Map<Integer, Trans> trans = new LinkedHashMap<Integer, Trans>();
	final List<Comment> comments = new ArrayList<Comment>();
	final List<Like> likes = new ArrayList<Like>();
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final List<Msg> msgs = new ArrayList<Msg>();
	final List<Notice> notices = new ArrayList<Notice>();
	/** mobile -> the last code sent to it */
	final Map<String, Sms> sms = new HashMap<String, Sms>();
	/** mobile + "#" + smsType -> when a code of that kind was last sent */
	final Map<String, Long> smsSentAt = new HashMap<String, Long>();
	/** uid -> check_str handed out by a phone or old-password check, with its deadline */
	final Map<Integer, String> checkStr = new HashMap<Integer, String>();
	final Map<Integer, Long> checkStrUntil = new HashMap<Integer, Long>();
	final Map<String, Upload> uploads = new HashMap<String, Upload>();
	/** upload token -> deadline (unix seconds) */
	final Map<String, Long> upTokens = new HashMap<String, Long>();
	/** resumable upload blocks: ctx -> bytes received so far */
	final Map<String, java.io.ByteArrayOutputStream> blocks = new HashMap<String, java.io.ByteArrayOutputStream>();
	final List<JSONObject> reports = new ArrayList<JSONObject>();
	final List<JSONObject> advices = new ArrayList<JSONObject>();
	final List<JSONObject> debugReports = new ArrayList<JSONObject>();
	final List<JSONObject> shares = new ArrayList<JSONObject>();
	/** Qiniu persistent operations (pfop) submitted, oldest first */
	final List<JSONObject> pfops = new ArrayList<JSONObject>();
	/** WeChat sign-in codes already traded, and access token -> openid (WxOauth) */
	final java.util.Set<String> wxCodes = new java.util.HashSet<String>();
	final Map<String, String> wxTokens = new HashMap<String, String>();
	/** what the server pushed and the push service holds, per alias (a uid) or registration id, oldest first */
	final Map<String, List<JSONObject>> pushes = new HashMap<String, List<JSONObject>>();

	private int nextUser = 1, nextParty = 1, nextContent = 1, nextCourse = 1, nextService = 1, nextTrans = 1,
			nextComment = 1, nextLike = 1, nextMsg = 1, nextNotice = 1, nextOrder = 1, nextSeq = 1;

	int newUserId() { return nextUser++; }
	int newPartyId() { return nextParty++; }
	int newContentId() { return nextContent++; }
	int newCourseId() { return nextCourse++; }
	int newServiceId() { return nextService++; }
	int newTransId() { return nextTrans++; }
	int newCommentId() { return nextComment++; }
	int newLikeId() { return nextLike++; }
	int newMsgNo() { return nextMsg++; }
	int newNoticeNo() { return nextNotice++; }
	int newOrderNo() { return nextOrder++; }
	/** a run-wide sequence for tokens, session ids and the like */
	int seq() { return nextSeq++; }

	/** chat times are in milliseconds and strictly increasing, so no two messages tie */
	private long lastMsgTime;

	long msgTime() {
		long t = System.currentTimeMillis();
		if (t <= lastMsgTime) {
			t = lastMsgTime + 1;
		}
		lastMsgTime = t;
		return t;
	}

	/**
	 * the user's conversations: the last letter with each partner (the latest conversation last)
	 * and how many letters from each the user has not read
	 */
	void conversations(int uid, Map<Integer, Msg> last, Map<Integer, Integer> unread) {
		for (Msg m : msgs) {
			if ((m.from != uid && m.to != uid) || m.deletedFor.contains(uid)) {
				continue;
			}
			int other = m.from == uid ? m.to : m.from;
			last.remove(other);
			last.put(other, m);
			if (m.to == uid && !m.read) {
				Integer n = unread.get(other);
				unread.put(other, n == null ? 1 : n + 1);
			}
		}
	}

	/** a system notice to a user; open names the page and its extras as OpenHelp reads them */
	Notice notice(long now, int toUid, String title, String content, String image, String pagename, JSONObject open) {
		Notice n = new Notice();
		n.uniqueId = "n" + newNoticeNo();
		n.toUid = toUid;
		n.title = title;
		n.content = content;
		n.image = image == null ? "" : image;
		n.open = pagename == null ? 0 : 1;
		n.pagename = pagename == null ? "" : pagename;
		n.url = open == null ? "" : open.toString();
		n.createtime = now;
		notices.add(n);
		return n;
	}

	/** a push to the devices of an alias or to one registration id, kept until the device fetches it */
	void push(Object to, JSONObject push) {
		pushes.computeIfAbsent(String.valueOf(to), k -> new ArrayList<JSONObject>()).add(push);
	}

	User userByMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.equalsIgnoreCase(mobile)) {
				return u;
			}
		}
		return null;
	}

	User userByOauth(String type, String keyid) {
		for (User u : users.values()) {
			if (keyid != null && keyid.length() > 0 && keyid.equals(u.oauth.get(type))) {
				return u;
			}
		}
		return null;
	}

	User userBySession(String ukey, String sessionId) {
		if (ukey == null || ukey.length() == 0 || sessionId == null || sessionId.length() == 0) {
			return null;
		}
		for (User u : users.values()) {
			if (ukey.equals(u.ukey) && sessionId.equals(u.sessionId)) {
				return u;
			}
		}
		return null;
	}

	int fans(int uid) {
		int n = 0;
		for (User u : users.values()) {
			if (u.following.containsKey(uid)) {
				n++;
			}
		}
		return n;
	}
}
