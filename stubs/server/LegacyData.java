// Part of the backend stand-in (the app server's replacement): what the older generation's
// operations keep beyond the shared Store. Users, follows, SMS codes, uploads, activities (the
// Store's parties, with their sign-ups and favourites), private letters (the Store's chat
// messages), the push secretary (the Store's notices), feedback and crash reports are the shared
// records; this holds the rest: the old profile fields, sign-in sessions, each activity's old
// extras (recruiting, sign-up channels, album), and the things only the old screens post — topics,
// food shares, album pictures, skills, group buys with their products and orders, seller reviews,
// meeting requests, ticket and studio applications — with their comments, likes and favourites.
// Every access happens while holding the Store's lock.
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class LegacyData {

	/** the old profile of a user */
	static final class Profile {
		String realname = "", email = "", intro = "", street = "", area = "", likefood = "";
		int streetId;
		long birthday;
		/** the cover: an upload key, or "" with coverImage naming a system image */
		String cover = "";
		int coverImage;
		/** the lecturer application as sent (null when none) and when it was sent */
		JSONObject teacher;
		long teacherAt;
		/** the communities joined, oldest first; Store.User.communityId is the one chosen */
		LinkedHashSet<Integer> communities = new LinkedHashSet<Integer>();
		/** the secret the user_info cookie carries */
		String token = "";
		String registrationId = "";
	}

	/** a helper (teacher or volunteer) who asked to join an activity's recruiting */
	static final class Helper {
		int uid;
		/** 0 waiting, 1 agreed, 2 refused */
		int state;
		boolean invited;
		String realname = "", phone = "", street = "";
		long time;
	}

	/** one kind of recruiting of an activity */
	static final class Recruit {
		/** 0 never opened, 1 recruiting, 2 closed */
		int start;
		String content = "";
		long openedAt, closedAt;
		LinkedHashMap<Integer, Helper> people = new LinkedHashMap<Integer, Helper>();
	}

	/** the old extras of an activity (a Store.Party) */
	static final class Act {
		int cid;
		String costName = "", signChannel = "", phone = "", qq = "", weichat = "", others = "", points = "";
		String shopname = "", shopaddress = "";
		/** the sorts it was filed under beside its category (add_action_type) */
		LinkedHashSet<Integer> sorts = new LinkedHashSet<Integer>();
		/** its album: item ids of kind "atlas" */
		List<Integer> atlas = new ArrayList<Integer>();
		Recruit teacher = new Recruit(), volunteer = new Recruit();
		/** what each sign-up gave (realname, phone, street), by uid */
		Map<Integer, String[]> signInfo = new HashMap<Integer, String[]>();
	}

	/**
	 * Something a user posts: a topic ("topic"), a food share ("food"), an album picture ("atlas"),
	 * a skill ("skill"), a group buy ("buy"), a product of a group buy ("product"), a seller review
	 * ("foodreview"); the attributes only some kinds have are in x.
	 */
	static final class Item {
		int id, uid, cid;
		String kind;
		String title = "", content = "", image = "";
		List<String> images = new ArrayList<String>();
		/** other items this one holds (a group buy's products) */
		List<Integer> refs = new ArrayList<Integer>();
		JSONObject x = new JSONObject();
		long time;
		int views;
		boolean deleted;
		LinkedHashMap<Integer, Long> likes = new LinkedHashMap<Integer, Long>();
	}

	/** a comment; kind and target name what it is on, referid the comment it answers (0 none) */
	static final class Cmt {
		int id, uid, target, referid, reuid;
		String kind;
		String text = "";
		List<String> images = new ArrayList<String>();
		long time;
		boolean top;
		LinkedHashMap<Integer, Long> likes = new LinkedHashMap<Integer, Long>();
	}

	/** a member's order in a group buy: product id -> quantity and message */
	static final class Order {
		int id, tid, uid;
		String contact = "", realname = "", address = "", content = "";
		LinkedHashMap<Integer, Integer> qty = new LinkedHashMap<Integer, Integer>();
		Map<Integer, String> notes = new HashMap<Integer, String>();
		/** 0 waiting, 1 agreed, 2 refused (the owner's check) */
		int verify;
		int isPay, isTake;
		long time, remindedAt;
	}

	/** a meeting request to a lecturer */
	static final class Meet {
		int id, from, to;
		String phone = "", msg = "";
		long time;
	}

	final Map<Integer, Profile> profiles = new HashMap<Integer, Profile>();
	/** PHPSESSID -> uid */
	final Map<String, Integer> sessions = new HashMap<String, Integer>();
	final Map<Integer, Act> acts = new HashMap<Integer, Act>();
	final Map<Integer, Item> items = new LinkedHashMap<Integer, Item>();
	final List<Cmt> cmts = new ArrayList<Cmt>();
	final Map<Integer, Order> orders = new LinkedHashMap<Integer, Order>();
	final List<Meet> meets = new ArrayList<Meet>();
	/** letter uniqueId -> the card it shares (share_* keys) */
	final Map<String, JSONObject> letterCards = new HashMap<String, JSONObject>();
	/** case id -> uid -> time favourited; likes of the reference knowledge entries */
	final Map<Integer, LinkedHashMap<Integer, Long>> caseCollects = new HashMap<Integer, LinkedHashMap<Integer, Long>>();
	final Map<Integer, LinkedHashMap<Integer, Long>> knowledgeLikes = new HashMap<Integer, LinkedHashMap<Integer, Long>>();
	/** seller review codes already used */
	final LinkedHashSet<String> usedCodes = new LinkedHashSet<String>();
	final List<JSONObject> ticketSends = new ArrayList<JSONObject>();
	final List<JSONObject> teamApplications = new ArrayList<JSONObject>();
	final List<JSONObject> codesSent = new ArrayList<JSONObject>();
	/** quick sign-ins at community activities: "activityId#uid" -> time */
	final Map<String, Long> quickSigns = new LinkedHashMap<String, Long>();

	private int nextItem = 1, nextCmt = 1, nextOrder = 1, nextMeet = 1;

	int newItemId() { return nextItem++; }
	int newCmtId() { return nextCmt++; }
	int newOrderId() { return nextOrder++; }
	int newMeetId() { return nextMeet++; }

	Profile profile(int uid) {
		Profile p = profiles.get(uid);
		if (p == null) {
			p = new Profile();
			profiles.put(uid, p);
		}
		return p;
	}

	/** the user whose profile keeps the e-mail address, or null */
	Integer uidByEmail(String email) {
		for (Map.Entry<Integer, Profile> e : profiles.entrySet()) {
			if (e.getValue().email.length() > 0 && e.getValue().email.equalsIgnoreCase(email)) {
				return e.getKey();
			}
		}
		return null;
	}

	Act act(int partyId) {
		Act a = acts.get(partyId);
		if (a == null) {
			a = new Act();
			acts.put(partyId, a);
		}
		return a;
	}

	Item item(String kind, int id) {
		Item it = items.get(id);
		return it != null && !it.deleted && it.kind.equals(kind) ? it : null;
	}

	Cmt cmt(int id) {
		for (Cmt c : cmts) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	static LinkedHashMap<Integer, Long> set(Map<Integer, LinkedHashMap<Integer, Long>> m, int id) {
		LinkedHashMap<Integer, Long> s = m.get(id);
		if (s == null) {
			s = new LinkedHashMap<Integer, Long>();
			m.put(id, s);
		}
		return s;
	}
}
