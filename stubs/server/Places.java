// Stand-in for Baidu's place search (GET /place/v2/search?q=&region=&page_size=&page_num=) and
// reverse geocoder (GET /geocoder/v2/?location=lat,lng&pois=1) that
// com.brivono.myetc_location_baidu.ListHelp calls. The places known are the ones the app itself
// posted (party and service locations: lng, lat, location, baidu_address) and the few listed under
// "places" in data.json; replies have the shape ListHelp reads (status 0 with results[] of
// {name, address, location{lat, lng}}, or result.pois[] of {name, addr, point{x, y}}).
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Answers place search by a case-insensitive substring match on name or address, over the places
 * the app posted plus those listed in the reference data, and answers reverse geocoding by sorting
 * all those places by distance. Unlike Baidu's services, it ignores the region and ak parameters,
 * returns known places at any distance rather than only nearby ones, and takes formatted_address
 * from the nearest place's address instead of geocoding the point.
 */
final class Places {

	private Places() {
	}

	static final class Place {
		String name, address;
		double lng, lat;
		double distance;
	}

	/** every known place once, the latest posted first */
	static List<Place> all(Store st, RefData ref) {
		Map<String, Place> found = new LinkedHashMap<String, Place>();
		List<Object[]> posted = new ArrayList<Object[]>();
		for (Store.Party p : st.parties.values()) {
			if (!p.deleted && (p.lng != 0 || p.lat != 0)) {
				posted.add(new Object[] { p.createtime, p.location, p.baiduAddress, p.lng, p.lat });
			}
		}
		for (Store.Service s : st.services.values()) {
			if (!s.deleted && s.comein == 1 && (s.lng != 0 || s.lat != 0)) {
				posted.add(new Object[] { s.createtime, s.location, s.baiduAddress, s.lng, s.lat });
			}
		}
		Collections.sort(posted, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return Long.compare((Long) b[0], (Long) a[0]);
			}
		});
		for (Object[] o : posted) {
			add(found, (String) o[1], (String) o[2], (Double) o[3], (Double) o[4]);
		}
		JSONArray known = ref.list("places");
		for (int i = 0; i < known.length(); i++) {
			JSONObject o = known.optJSONObject(i);
			add(found, o.optString("name"), o.optString("address"), o.optDouble("lng"), o.optDouble("lat"));
		}
		return new ArrayList<Place>(found.values());
	}

	private static void add(Map<String, Place> found, String name, String address, double lng, double lat) {
		Place p = new Place();
		p.name = name != null && name.trim().length() > 0 ? name.trim() : address;
		p.address = address == null ? "" : address;
		p.lng = lng;
		p.lat = lat;
		String key = lng + "," + lat + "," + p.name;
		if (!found.containsKey(key)) {
			found.put(key, p);
		}
	}

	/** metres between two points */
	static double distance(double lng1, double lat1, double lng2, double lat2) {
		double r = 6378137;
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * r * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	private static int num(Map<String, String> q, String name, int def) {
		try {
			return Integer.parseInt(q.get(name).trim());
		} catch (Exception e) {
			return def;
		}
	}

	static JSONObject search(Store st, RefData ref, Map<String, String> q) {
		String query = q.get("q") == null ? "" : q.get("q").trim().toLowerCase();
		if (query.length() == 0) {
			return J.obj("status", 2, "message", "Parameter Invalid");
		}
		List<Place> hits = new ArrayList<Place>();
		for (Place p : all(st, ref)) {
			if (p.name.toLowerCase().contains(query) || p.address.toLowerCase().contains(query)) {
				hits.add(p);
			}
		}
		int size = Math.max(1, num(q, "page_size", 10)), page = Math.max(0, num(q, "page_num", 0));
		JSONArray results = new JSONArray();
		for (int i = page * size; i < hits.size() && i < (page + 1) * size; i++) {
			Place p = hits.get(i);
			results.put(J.obj("name", p.name, "address", p.address, "location", J.obj("lat", p.lat, "lng", p.lng),
					"uid", "p" + Math.abs((p.lng + "," + p.lat + p.name).hashCode())));
		}
		return J.obj("status", 0, "message", "ok", "total", hits.size(), "results", results);
	}

	static JSONObject geocoder(Store st, RefData ref, Map<String, String> q) {
		String loc = q.get("location") == null ? "" : q.get("location");
		final double lat, lng;
		try {
			String[] ll = loc.split(",");
			lat = Double.parseDouble(ll[0].trim());
			lng = Double.parseDouble(ll[1].trim());
		} catch (Exception e) {
			return J.obj("status", 2, "message", "Parameter Invalid");
		}
		List<Place> near = all(st, ref);
		for (Place p : near) {
			p.distance = distance(lng, lat, p.lng, p.lat);
		}
		Collections.sort(near, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(a.distance, b.distance);
			}
		});
		int size = Math.max(1, num(q, "page_size", 10)), page = Math.max(0, num(q, "page_num", 0));
		JSONArray pois = new JSONArray();
		for (int i = page * size; i < near.size() && i < (page + 1) * size; i++) {
			Place p = near.get(i);
			pois.put(J.obj("name", p.name, "addr", p.address, "point", J.obj("x", p.lng, "y", p.lat),
					"distance", String.valueOf(Math.round(p.distance)),
					"uid", "p" + Math.abs((p.lng + "," + p.lat + p.name).hashCode())));
		}
		String address = near.isEmpty() ? "" : near.get(0).address;
		return J.obj("status", 0, "result", J.obj("location", J.obj("lng", lng, "lat", lat),
				"formatted_address", address, "business", "", "addressComponent", new JSONObject(), "pois", pois));
	}
}
