/*
 * Wraps each server endpoint for topics, activities, albums and group-buy lists in a static
 * method. Each method builds an AQuery request, sends it and reports the outcome to a Listen_lxf
 * listener. Every method follows the same path: it makes an AjaxCallback whose callback parses the
 * JSON body with a Json_lxf parser, builds the URL from FoodMain.ROOT_URL_I plus values read from
 * params, chooses cache options, attaches the cookies saved by PreferencesUtils, and hands the
 * callback to a new AQuery. Read requests choose between refetching and reading the cache from
 * verifyNET's answer, some of them through the shared exeUrl helper, while the publish and edit
 * requests always refresh. Each call also resets two static AQuery options, client reuse and a
 * network limit of one, so these settings apply to every request in the process and not just to
 * the one being sent.
 */
package com.dratabex.maintopic;

import android.content.Context;
import android.util.Log;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dratabex.about.FoodMain;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.maintopic.json.Json_lxf;
import com.tool.NetworkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类目前已经实现：从服务器获取数据，将数据转换为json对象，将json对象解析封装到bean里 功能
 */
public class Center_lxf_topic {

	/**
	 * 按用户获取话题、活动或货单列表
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param url_type
	 *            0：话题url，1：活动url，2：货单url
	 * @param listener
	 */

	public static <T> void getList_user_activity(
			final Context context, final HashMap<String, Object> params,
			final T types, final int url_type,
			final Listen_lxf<List> listener) {

		// A static AQuery switch, set again by every method before it sends, so it applies to all
		// requests made through AQuery and not only to this one.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			// AQuery runs this when the request ends, whether the JSON came from the network or
			// from a cache; url is the final request URL, query text included.
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);

				// Only a positive code is treated as a reply. Zero or a negative code falls to the
				// last branch, where the cached entry is dropped and the listener gets '请求失败' with
				// null data.
				if (status.getCode() > 0) {
					if (json != null) {
						// url_type picks the parser the same way it picks the endpoint below. A
						// value outside 0, 1 and 2 runs no parser and leaves dateDao null, and
						// that null is what reaches the listener.
						List dateDao = null;
						if (url_type == 1) {
							dateDao = Json_lxf.getSelf().getDate_activity(
									json, types);
						}
						if (url_type == 0) {
							dateDao = Json_lxf.getSelf().getDate_topic(json,
									types, url_type);
						}
						if (url_type == 2) {
							dateDao = Json_lxf.getSelf().getDate_togetherbuy(
									json, types, url_type);
						}
						// The listener gets the HTTP code from AjaxStatus here, not the "status"
						// field of the body. Callers of this method must judge success by that
						// code plus "msg". If the body has no "msg", the exception is printed
						// and the listener gets a failure text with no list.
						try {
							listener.get(
									new Listen_lxf.Type(status.getCode(), json
											.getString("msg"), null), dateDao);
						} catch (JSONException e) {
							listener.get(new Listen_lxf.Type(status.getCode(),
									"请求失败", null), null);
							e.printStackTrace();
						}
					} else {
						// With a usable code but a null body, dropping the cached entry keeps the
						// next request for this URL from being answered with the same empty result
						// from cache.
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};
		// This default endpoint stays in place only when url_type is not 0, 1 or 2. Each of those
		// three values replaces it below.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=activity&a=getlist";

		if (url_type == 1) {
			url = FoodMain.ROOT_URL_I
					+ "g=mobile&m=user&a=getActivityListByUid";
		}
		if (url_type == 0) {
			url = FoodMain.ROOT_URL_I
					+ "g=mobile&m=user&a=getTopListByUid";
		}
		if (url_type == 2) {
			url = FoodMain.ROOT_URL_I
					+ "g=mobile&m=user&a=getTogetherbuyListByUid";
		}
		// Each entry is appended as &key=value using the value's toString, in the HashMap's
		// unspecified order, and nothing is URL-encoded. For example, {uid=7, p=2} with url_type 0
		// gives '...a=getTopListByUid&uid=7&p=2', or the same pairs in the other order. A null
		// params map sends the bare endpoint.
		if (params != null) {
			String str = "";
			for (Map.Entry<String, Object> param : params.entrySet()) {
				str += "&" + param.getKey() + "=" + param.getValue();
			}
			url += str;
		}
		// Both branches keep a file cache with a 15-day expiry (1296000000 ms divided by 86400000
		// ms per day gives 15). They differ only in refresh. Online, refresh true makes AQuery
		// fetch from the server and rewrite the cache. Offline, refresh stays false, so a cached
		// reply for the same URL that is younger than the expiry can answer instead.
		long expire = 0;
		boolean fileCache = false;
		boolean refresh = false;
		if (verifyNET(context)) {
			expire = 1296000000L;
			fileCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			fileCache = true;
		}
		cb.encoding("utf8");
		// This is a static, process-wide limit of one network thread, reset on every call, so
		// requests sent through AQuery go out one at a time rather than in parallel.
		AjaxCallback.setNetworkLimit(1);
		// All options must be set on cb before aq.ajax(cb) sends it. Changing them after the send
		// has no effect on this request.
		cb.memCache(true).refresh(refresh).fileCache(fileCache).expire(expire);
		// A non-null params map makes AQuery send a POST with the entries as form fields, so in
		// this method the same pairs travel both in the query string and in the body.
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		// Every cookie stored earlier by PreferencesUtils is attached to this single request; none
		// are set globally.
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		// 构造AQuery实例
		AQuery aq = new AQuery(context);
		// 发送请求
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");
	}

	/**
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param url_type
	 *            1 时使用热点url
	 * @param type
	 * @param listener
	 */
	public static <T> void getList_activity(final Context context,
			final HashMap<String, Object> params, final T types,
			final int url_type, final int type, final Listen_lxf<List> listener) {

		// Set again here for the same reason as in getList_user_activity: the flag is static and
		// shared by every AQuery request.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				// The outcomes match getList_user_activity, with one difference: if the body lacks
				// 'msg', the exception is only printed and the listener is never called.
				if (status.getCode() > 0) {
					if (json != null) {
						// Parsing follows type, not url_type. With url_type 1 the hot-list
						// endpoint is fetched, but type still picks the parser. A type outside 0,
						// 1 and 2 leaves dateDao null.
						List dateDao = null;
						if (type == 1) {
							dateDao = Json_lxf.getSelf().getDate_activity(
									json, types);
						}
						if (type == 0) {
							dateDao = Json_lxf.getSelf().getDate_topic(json,
									types, type);
						}
						if (type == 2) {
							dateDao = Json_lxf.getSelf().getDate_togetherbuy(
									json, types, type);
						}
						try {
							listener.get(
									new Listen_lxf.Type(status.getCode(), json
											.getString("msg"), null), dateDao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};

		// params must be non-null, because p and hot are read from it directly, and a missing key
		// is written as the text 'null'. hot is concatenated right after the p value with no
		// separator of its own, so whatever text hot holds lands there as it is.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=activity&a=getlist&p=" + params.get("p")
				+ params.get("hot");

		// url_type 1 overrides type for the endpoint, so the hot list is fetched whatever type is.
		// Otherwise type 1, 0 and 2 select the activity, topic and together-buy lists, and any
		// other type keeps the default activity URL built just above.
		if (url_type == 1) {
			url = FoodMain.ROOT_URL_I
					+ "g=mobile&m=activity&a=gethotlist_atlas&p="
					+ params.get("p") + params.get("hot");

		} else {
			// activity
			if (type == 1) {
				url = FoodMain.ROOT_URL_I
						+ "g=mobile&m=activity&a=getlist&p=" + params.get("p")
						+ params.get("hot");
			}
			// topic
			if (type == 0) {
				url = FoodMain.ROOT_URL_I
						+ "g=mobile&m=topic&a=getlist&p=" + params.get("p")
						+ params.get("hot");
			}
			// togetherbuy
			if (type == 2) {
				url = FoodMain.ROOT_URL_I
						+ "g=mobile&m=togetherbuy&a=getlist&p=" + params.get("p")
						+ params.get("hot");
			}
		}

		// This uses the same 15-day file cache as getList_user_activity, refreshed from the server
		// when online and read from cache when offline.
		long expire = 0;
		boolean fileCache = false;
		boolean refresh = false;
		if (verifyNET(context)) {
			expire = 1296000000L;
			fileCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			fileCache = true;
		}
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(fileCache).expire(expire);
		// Because params is passed here as well, p and hot are also posted as form fields
		// alongside the same values in the query string.
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");
	}

	/**
	 * 得到专辑数据
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listener
	 */
	public static <T> void getListImages(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listener) {

		// Reset on each call because the flag is static and shared by all AQuery requests.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				// Unlike the list methods above, the code handed to the listener on a parsed reply
				// is the body's own 'status' field, not the HTTP code.
				if (status.getCode() > 0) {
					if (json != null) {
						// The album list is parsed before status and msg are read. If either field
						// is missing, the exception is printed and the listener receives nothing,
						// even though the list was built.
						List dateDao = Json_lxf.getSelf().getDateImages(json,
								types);
						try {
							listener.get(
									new Listen_lxf.Type(json.getInt("status"),
											json.getString("msg"), null),
									dateDao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};
		// This needs params with p and sid; a missing key is written into the URL as the text
		// 'null'.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=atlas&a=data_list&p=" + params.get("p")
				+ "&sid=" + params.get("sid");

		// cache
		long expire = 0;
		// These start values are overwritten in both branches below. The only difference between
		// the branches is refresh: true when online, false when offline.
		boolean fileCache = false;
		boolean refresh = false;
		if (verifyNET(context)) {
			expire = 1296000000L;
			fileCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			fileCache = true;
		}
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		// With fileCache on and a 15-day expiry, an offline call can show an album page that was
		// cached up to 15 days earlier.
		cb.memCache(true).refresh(refresh).fileCache(fileCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listener
	 */
	public static <T> void getListBuyshops(
			final Context context, final HashMap<String, Object> params,
			final T types, final Listen_lxf<List> listener) {

		// Static AQuery flag, reset on each call and shared across all requests.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);

				// A positive code with a body reaches the parser. Otherwise the listener gets
				// '请求无数据' or '请求失败' with null data.
				if (status.getCode() > 0) {

					if (json != null) {
						// The parsed list reaches the listener together with the body's status and
						// msg. If either is missing, the exception is printed and no callback
						// happens.
						List dateDao = Json_lxf.getSelf().getDateBuyshops(
								json, types);
						try {
							listener.get(
									new Listen_lxf.Type(json.getInt("status"),
											json.getString("msg"), null),
									dateDao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};

		// This needs p and tid in params, taken with toString; the same map is also posted as form
		// fields.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=togetherbuy&a=orderProNameByTid"
				+ "&p=" + params.get("p") + "&tid=" + params.get("tid");

		long expire = 0;
		// useCache feeds fileCache() below, the same role the fileCache variable plays in the
		// earlier methods.
		boolean useCache = false;
		boolean refresh = false;
		if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		// The option chain is identical to the earlier read requests. Only the URL and the parser
		// differ.
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 
	 * 得到货单的购买人
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listener
	 */
	public static <T> void getListBuyshopsUsers(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<T> listener) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);

				// The listener here is typed by T rather than List. It receives whatever object
				// the parser builds, together with the body's status and msg.
				if (status.getCode() > 0) {
					if (json != null) {
						// The parser casts to T unchecked, erased at run time. If it returns
						// something other than the type the caller expects, the ClassCastException
						// appears where the caller uses the value, not here.
						T dateDao = Json_lxf.getSelf().getDateBuyshopsUsers(
								json, types);
						try {
							listener.get(
									new Listen_lxf.Type(json.getInt("status"),
											json.getString("msg"), null),
									dateDao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};

		// The order-detail endpoint takes p and tid from params. A missing key is written as
		// 'null'.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=togetherbuy&a=orderDetailByTid" + "&p="
				+ params.get("p") + "&tid=" + params.get("tid");

		long expire = 0;
		boolean useCache = false;
		boolean refresh = false;
		// This follows the same cache rule as the other reads: refetch when online, otherwise a
		// cached copy up to 15 days old may answer.
		if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 搜索的货单里面的购买人
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listener
	 */
	public static <T> void getListBuyshopsUsersSearch(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<T> listener) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);

				if (status.getCode() > 0) {
					if (json != null) {
						// This reuses getDateBuyshopsUsers, so a reply from the search endpoint is
						// read with the same parser as the order-detail reply in
						// getListBuyshopsUsers.
						T dateDao = Json_lxf.getSelf().getDateBuyshopsUsers(
								json, types);
						// The code reported is the body's 'status'. A missing 'status' or 'msg'
						// prints the exception and skips the listener.
						try {
							listener.get(
									new Listen_lxf.Type(json.getInt("status"),
											json.getString("msg"), null),
									dateDao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};

		// Only the module and action differ from getListBuyshopsUsers. p and tid are read the same
		// way.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=search&a=togetherbuyOrder" + "&p="
				+ params.get("p") + "&tid=" + params.get("tid");

		long expire = 0;
		boolean useCache = false;
		boolean refresh = false;
		if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 获取话题，活动，货单的关注数量
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listener
	 */
	public static <T> void getType_num(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<T> listener) {
		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);
		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// The parser builds the count object from the body. The code the listener
						// receives is the HTTP code, as in the list methods, and not the body's
						// status.
						T dao = Json_lxf.getSelf().getType_num(json, types);
						try {
							listener.get(
									new Listen_lxf.Type(status.getCode(), json
											.getString("msg"), null), dao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						// Clearing the cached entry means an empty reply for this id is not served
						// from cache later.
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};
		// 按类型计数
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=community&a=get_type_num&id="
				+ params.get("id");

		// The URL built above carries only id from params, but the whole map is still posted as
		// form fields below.
		long expire = 0;
		boolean useCache = false;
		boolean refresh = false;
		// The same 15-day cache applies here: online refetch, offline cached reply.
		if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");
	}

	/**
	 * 专辑收藏
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listener
	 */
	public static <T> void getImage_like(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<T> listener) {
		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);
		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// No parser runs here. The listener receives only status and msg with null
						// data, so callers learn the outcome from those two fields alone.
						try {
							listener.get(
									new Listen_lxf.Type(json.getInt("status"),
											json.getString("msg"), null), null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};
		// like
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=atlas&a=onlike&" + params.get("id");

		// The URL built above appends the id entry's text directly after '&' with no key name, so
		// that text forms the query pair itself. For example, id='id=9' gives '...a=onlike&id=9'.
		long expire = 0;
		boolean useCache = false;
		boolean refresh = false;
		// This request goes through the same online/offline rule as the reads. Offline, refresh
		// stays false, so a cached reply for this same URL within 15 days can be delivered instead
		// of one from the server.
		if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 提醒设置接口
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listener
	 */
	public static <T> void getRemind(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<T> listener) {
		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);
		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// As in getImage_like, only status and msg reach the listener, always with
						// null data.
						try {
							listener.get(
									new Listen_lxf.Type(json.getInt("status"),
											json.getString("msg"), null), null);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};

		// id is appended as raw text right after '&', so the entry's value must supply the full
		// key=value text for the query.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=togetherbuy&a=remind&"
				+ params.get("id");

		long expire = 0;
		boolean useCache = false;
		boolean refresh = false;
		// The 15-day cache rule applies here as well: refresh only when a connection is detected.
		if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}

		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 广告栏请求最新的
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param cache
	 *            true 时不刷新，直接使用缓存
	 * @param listener
	 */
	public static <T> void getContent_ad(final Context context,
			final HashMap<String, Object> params, final T types,
			boolean cache, final Listen_lxf<T> listener) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// The ad object is parsed from the body. The listener gets the HTTP code
						// and msg, and a missing msg means no callback.
						T dao = Json_lxf.getSelf().getContent_ad(json, types);
						try {
							listener.get(
									new Listen_lxf.Type(status.getCode(), json
											.getString("msg"), null), dao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};
		// No values from params are added to the URL. Anything the caller supplies travels only as
		// POST fields through cb.params.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=ad";
		// These defaults are what a cache=true call sends: file cache on, refresh off, expire -1,
		// and verifyNET is never consulted. With cache=false the usual rule applies: online
		// refresh, or offline reuse of a copy up to 15 days old.
		long expire = -1;
		boolean useCache = true;
		boolean refresh = false;
		// refresh is already false, so this branch changes nothing. It exists only to skip the
		// network check and keep expire at -1.
		if (cache) {
			refresh = false;
		} else if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}

		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");
	}

	/**
	 * 根据商品ID获取二维码
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param cache
	 *            true 时不刷新，直接使用缓存
	 * @param listener
	 */
	public static <T> void getContent_CodeByProductId(final Context context,
			final HashMap<String, Object> params, final T types,
			boolean cache, final Listen_lxf<T> listener) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// The parser turns the body into the code object. The listener gets it
						// with the HTTP code and msg.
						T dao = Json_lxf.getSelf().getContent_CodeByProductId(
								json, types);
						try {
							listener.get(
									new Listen_lxf.Type(status.getCode(), json
											.getString("msg"), null), dao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};
		// The URL names only the action, so the product id has to come from params, which are
		// posted as form fields.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=item&a=scanCodeById";
		// The cache flag works as in getContent_ad: true keeps these defaults and never checks the
		// network, false picks refresh from verifyNET.
		long expire = -1;
		boolean useCache = true;
		boolean refresh = false;
		if (cache) {
			refresh = false;
		} else if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}

		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");
	}

	/**
	 * 获取token
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param cache
	 *            true 时不刷新，直接使用缓存
	 * @param listener
	 */
	public static <T> void getContent_token(final Context context,
			final HashMap<String, Object> params, final T types,
			boolean cache, final Listen_lxf<T> listener) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// The parser is called by the name getContent_tokeg, and its result goes
						// to the listener with the HTTP code and msg.
						T dao = Json_lxf.getSelf().getContent_tokeg(json,
								types);
						try {
							listener.get(
									new Listen_lxf.Type(status.getCode(), json
											.getString("msg"), null), dao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};
		// No query values are added. Any fields the token request needs come from params as POST
		// data.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=public&a=getToken";

		// The defaults and the cache flag behave exactly as in getContent_ad.
		long expire = -1;
		boolean useCache = true;
		boolean refresh = false;
		if (cache) {
			refresh = false;
		} else if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}

		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");
	}

	/**
	 * 关注这个人
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listener
	 */
	public static <T> void doFollow(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<T> listener) {
		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);
		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);

				if (status.getCode() > 0) {
					if (json != null) {
						// The parsed follow result reaches the listener with the body's status and
						// msg. A missing field prints the exception and skips the callback.
						T dao = Json_lxf.getSelf()
								.getContent_Follow(json, types);
						try {
							listener.get(
									new Listen_lxf.Type(json.getInt("status"),
											json.getString("msg"), null), dao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};
		// uid is read from params into the URL and is also posted with the rest of the map.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=user&a=doFollow&uid=" + params.get("uid");
		// A follow request passes through the same cache rule as the reads. Offline, refresh is
		// false, so a cached reply for this uid younger than 15 days can be returned.
		long expire = 0;
		boolean useCache = false;
		boolean refresh = false;

		if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");
	}

	/**
	 * 主人翁点确认购买，取消订单，查看物流，发货
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listener
	 */
	public static <T> void doAction(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<T> listener) {
		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);
		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// No parser runs. On a parsed reply the listener's data is the caller's
						// own types object handed back as it was passed. On every failure path the
						// data is null.
						try {
							listener.get(
									new Listen_lxf.Type(json.getInt("status"),
											json.getString("msg"), null), types);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};
		// Which batch operation runs is carried entirely by the posted params; the URL names only
		// the action.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=togetherbuy&a=batchOperate";

		long expire = 0;
		boolean useCache = false;
		boolean refresh = false;

		// This uses the same online/offline rule as the reads, so offline a cached reply for this
		// URL can stand in for the server's.
		if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");
	}

	/**
	 * 获取话题数据接口
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param type
	 * @param listener
	 */
	public static <T> void getContent_topic_huati(final Context context,
			final HashMap<String, Object> params, final T types,
			final int type, final Listen_lxf<T> listener) {
		// Static AQuery flag, reset on each call. Cache options, cookies and sending are left to
		// exeUrl.
		AjaxCallback.setReuseHttpClient(true);
		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// The parser receives both types and type. Its result must not be null,
						// because toString() is called on it on the next line, before the listener
						// runs.
						T Bean = Json_lxf.getSelf().getDateContent_topic_huati(json,
								types, type);
						// Logs the parsed bean's text. A null bean would throw here, and the
						// listener would never be reached.
						Log.i("testtttbean", Bean.toString());
						try {
							listener.get(
									new Listen_lxf.Type(status.getCode(), json
											.getString("msg"), null), Bean);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};

		// id and type come from params. A missing key is written as the text 'null'.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=community&a=topic&id=" + params.get("id")
				+ "&type=" + params.get("type");

		// netWork true: whenever a connection is detected this topic is refetched, and a cached
		// copy is used only offline.
		exeUrl(context, params, cb, url, true);
	}

	/**
	 * 执行网络请求的方法
	 * 
	 * @param context
	 * @param params
	 * @param cb
	 * @param url
	 * @param netWork
	 *            true 时有网络就总是刷新；false 时有网络且已有文件缓存则使用缓存
	 */
	private static void exeUrl(final Context context,
			final HashMap<String, Object> params,
			AjaxCallback<JSONObject> cb, String url, boolean netWork) {
		// These start values are replaced in both branches. They decide refresh, file caching and
		// expiry before the common option chain runs.
		long expire = 0;
		boolean useCache = false;
		boolean refresh = false;
		// aq is created first because the cache lookup below needs it, and the same instance then
		// sends the request.
		AQuery aq = new AQuery(context);
		if (verifyNET(context)) {
			expire = 1296000000L;
			// netWork true always refetches when online. netWork false refetches only when no
			// cached file exists for this url, so a page fetched before is shown from disk even
			// with a connection.
			if (netWork) {
				refresh = true;
			} else {
				// The lookup uses the same url string that cb.url receives below, so it checks the
				// file this very request would be cached under. For example, a second call for the
				// same id and type finds the file and sets refresh to false.
				File file = aq.getCachedFile(url);
				if (file != null) {
					refresh = false;
				} else {
					refresh = true;
				}
			}
			useCache = true;
		} else {
			// Offline, refresh stays false whatever netWork says, so AQuery may answer from a
			// cached copy younger than the 15-day expiry.
			expire = 1296000000L;
			useCache = true;
		}
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		// cb must already carry url, type and params before this call. Everything set after it
		// would be ignored for this request.
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");
	}

	/**
	 * 获取货品数据接口
	 * 
	 * @param context
	 * @param params
	 * @param commTypes
	 * @param typeLocal
	 * @param listener
	 */
	public static <T> void getContent_topic_hemai(final Context context,
			final HashMap<String, Object> params, final T commTypes,
			final int typeLocal, final Listen_lxf<T> listener) {
		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);
		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);

				if (status.getCode() > 0) {

					if (json != null) {
						// The parser takes the caller's commTypes and typeLocal. Its result goes
						// to the listener with the body's status and msg.
						T dateDao = Json_lxf.getSelf()
								.getDateContent_topic_hemai(json, commTypes,
										typeLocal);
						try {
							listener.get(
									new Listen_lxf.Type(json.getInt("status"),
											json.getString("msg"), null),
									dateDao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};
		// This is the same endpoint and query text that getContent_buy builds. Only the parser and
		// the cache choice differ.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=togetherbuy&a=detail&id="
				+ params.get("id") + "&type=" + params.get("type");
		// netWork false: a detail page already cached is reused even when online, whereas
		// getContent_buy refetches the same URL whenever online.
		exeUrl(context, params, cb, url, false);
	}

	/**
	 * 货单详情
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listener
	 */
	public static <T> void getContent_buy(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<T> listener) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);
		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);

				if (status.getCode() > 0) {
					if (json != null) {
						// The order detail is parsed into the caller's type and reported with the
						// body's status and msg. A missing field prints the exception and sends no
						// callback.
						T bean = Json_lxf.getSelf().getDateContent_buy(json,
								types);
						try {
							listener.get(
									new Listen_lxf.Type(json.getInt("status"),
											json.getString("msg"), null), bean);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};

		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=togetherbuy&a=detail&id="
				+ params.get("id") + "&type=" + params.get("type");
		// netWork true: refetched whenever online, so this call sees current order data where
		// getContent_topic_hemai may show a cached copy.
		exeUrl(context, params, cb, url, true);
	}

	/**
	 * 获取评论页面
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listener
	 */
	public static <T> void getList_review(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listener) {
		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);
		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);

				if (status.getCode() > 0) {

					if (json != null) {
						// The comment list is parsed, and the listener gets it with the HTTP code
						// and msg rather than the body's status.
						List dateDao = Json_lxf.getSelf().getDate_review(json,
								types);
						try {
							listener.get(
									new Listen_lxf.Type(status.getCode(), json
											.getString("msg"), null), dateDao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};

		// p and pc are placed in the URL next to id and type. All four are read from params, and a
		// missing one is written as the text 'null'.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=community&a=topic_comment_list&p="
				+ params.get("p") + "&pc=" + params.get("pc")
				+ "&id=" + params.get("id") + "&type=" + params.get("type");

		long expire = 0;
		boolean useCache = false;
		boolean refresh = false;
		// Same cache rule as the other reads: online refetch, offline reuse of a copy up to 15
		// days old.
		if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");
	}

	/**
	 * 得到粉丝和关注列表
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param isfans
	 * @param listener
	 */
	public static <T> void getList_fans(final Context context,
			final HashMap<String, Object> params, final T types,
			final boolean isfans, final Listen_lxf<List> listener) {
		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);
		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);

				if (status.getCode() > 0) {
					if (json != null) {
						// This uses getDate_people, the same parser getList_people uses, but here
						// the listener gets the body's status instead of the HTTP code.
						List dateDao = Json_lxf.getSelf().getDate_people(json,
								types);
						try {
							listener.get(
									new Listen_lxf.Type(json.getInt("status"),
											json.getString("msg"), null),
									dateDao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};
		// isfans picks the action: true gives '...a=getFansList&p=..', false gives
		// '...a=getFollowList&p=..'. The fans entry from params is appended in both cases.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=user&a="
				+ (isfans ? "getFansList" : "getFollowList") + "&p="
				+ params.get("p") + "&pc=" + params.get("pc")
				+ "&uid=" + params.get("uid") + "&fans="
				+ params.get("fans");
		long expire = 0;
		boolean useCache = false;
		boolean refresh = false;
		// Online refetch, offline cached copy up to 15 days old, as in the other lists.
		if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");
	}

	/**
	 * 得到分享列表
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listener
	 */
	public static <T> void getList_foodshare(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listener) {
		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);
		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);

				if (status.getCode() > 0) {
					if (json != null) {
						// The shared-dish list is parsed. The listener gets it with the body's
						// status and msg.
						List dateDao = Json_lxf.getSelf().getDate_foodshare(
								json, types);
						try {
							listener.get(
									new Listen_lxf.Type(json.getInt("status"),
											json.getString("msg"), null),
									dateDao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};
		// p, pc and uid are read from params into the query string. A missing key becomes the text
		// 'null'.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=community&a=showShareVegetable" + "&p="
				+ params.get("p") + "&pc=" + params.get("pc")
				+ "&uid=" + params.get("uid");
		long expire = 0;
		boolean useCache = false;
		boolean refresh = false;
		// Online refetch, offline cached copy, with the same 15-day expiry as above.
		if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");
	}

	/**
	 * 得到此状态下的人
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listener
	 */
	public static <T> void getList_people(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listener) {
		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);
		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);

				if (status.getCode() > 0) {
					if (json != null) {
						// This uses the same parser as getList_fans, but the listener gets the
						// HTTP code here, so the two callers read success differently.
						List dateDao = Json_lxf.getSelf().getDate_people(json,
								types);
						try {
							listener.get(
									new Listen_lxf.Type(status.getCode(), json
											.getString("msg"), null), dateDao);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listener.get(new Listen_lxf.Type(status.getCode(),
								"请求无数据", null), null);
					}
				} else {
					status.invalidate();
					listener.get(new Listen_lxf.Type(status.getCode(), "请求失败",
							null), null);
				}
			}
		};
		// Needs p, pc, id and type in params. All four go into the query string and are also
		// posted.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=community&a=get_users&p="
				+ params.get("p") + "&pc=" + params.get("pc")
				+ "&id=" + params.get("id") + "&type="
				+ params.get("type");
		long expire = 0;
		boolean useCache = false;
		boolean refresh = false;
		// Online refetch, offline cached copy with the 15-day expiry.
		if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");
	}

	/**
	 * 删除话题
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listen_lxf
	 */
	public static <T> void delTopic(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listen_lxf) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				// Every failure, including a body without status or msg, reaches the listener with
				// '删除失败' and null data, so callers always get exactly one callback.
				if (status.getCode() > 0) {
					if (json != null) {
						try {
							listen_lxf.get(new Listen_lxf.Type(json
									.getInt("status"), json.getString("msg"),
									null), null);
						} catch (JSONException e) {
							listen_lxf.get(new Listen_lxf.Type(status.getCode(),
									"删除失败", null), null);
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listen_lxf.get(new Listen_lxf.Type(status.getCode(),
								"删除失败", null), null);
					}
				} else {
					status.invalidate();
					listen_lxf.get(new Listen_lxf.Type(status.getCode(), "删除失败",
							null), null);
				}
			}
		};
		// The topic to delete travels only in the posted params; the URL names just the action.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=community&a=del_topic";

		// The delete is always sent to the network, online or offline, and is never answered
		// from a cached copy.
		long expire = 0;
		boolean useCache = false;
		boolean refresh = true;
		if (verifyNET(context)) {
			expire = 1296000000L;
			useCache = true;
			refresh = true;
		} else {
			expire = 1296000000L;
			useCache = true;
		}

		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(useCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 发布活动
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listen_lxf
	 */
	public static <T> void addActivity(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listen_lxf) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				// Each branch calls the listener once. A reply that cannot be read, or a missing
				// status or msg, is reported as '发表失败' with null data.
				if (status.getCode() > 0) {
					if (json != null) {
						try {
							listen_lxf.get(new Listen_lxf.Type(json
									.getInt("status"), json.getString("msg"),
									null), null);
						} catch (JSONException e) {
							listen_lxf.get(new Listen_lxf.Type(status.getCode(),
									"发表失败", null), null);
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listen_lxf.get(new Listen_lxf.Type(status.getCode(),
								"发表失败", null), null);
					}
				} else {
					status.invalidate();
					listen_lxf.get(new Listen_lxf.Type(status.getCode(), "发表失败",
							null), null);
				}
			}
		};

		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=community&a=add_activity";

		// Publishing never checks verifyNET. refresh is always true, so the request is sent to the
		// server rather than answered from a cached copy, and the result is still written to the
		// file cache.
		boolean refresh = true;
		boolean fileCache = true;
		long expire = -1;
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(fileCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 发布主题
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listen_lxf
	 */
	public static <T> void addTopic(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listen_lxf) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				// Same reporting as addActivity: the body's status and msg on success, '发表失败' on
				// every other path.
				if (status.getCode() > 0) {
					if (json != null) {
						try {
							listen_lxf.get(new Listen_lxf.Type(json
									.getInt("status"), json.getString("msg"),
									null), null);
						} catch (JSONException e) {
							listen_lxf.get(new Listen_lxf.Type(status.getCode(),
									"发表失败", null), null);
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listen_lxf.get(new Listen_lxf.Type(status.getCode(),
								"发表失败", null), null);
					}
				} else {
					status.invalidate();
					listen_lxf.get(new Listen_lxf.Type(status.getCode(), "发表失败",
							null), null);
				}
			}
		};
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=community&a=add_topic";

		// Same fixed options as addActivity: always refresh, file cache on, expire -1.
		boolean refresh = true;
		boolean fileCache = true;
		long expire = -1;
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(fileCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 发布图集
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listen_lxf
	 */
	public static <T> void addImage(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listen_lxf) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// The reply is parsed with getAddImage before status and msg are read. If
						// either field is missing, the catch reports '发表失败' and drops the parsed
						// list.
						List dao = Json_lxf.getSelf()
								.getAddImage(json, types);
						try {
							listen_lxf.get(new Listen_lxf.Type(json
									.getInt("status"), json.getString("msg"),
									null), dao);
						} catch (JSONException e) {
							listen_lxf.get(new Listen_lxf.Type(status.getCode(),
									"发表失败", null), null);
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listen_lxf.get(new Listen_lxf.Type(status.getCode(),
								"发表失败", null), null);
					}
				} else {
					status.invalidate();
					listen_lxf.get(new Listen_lxf.Type(status.getCode(), "发表失败",
							null), null);
				}
			}
		};
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=atlas&a=add";

		// Same fixed publish options: always refresh, never checks the network first.
		boolean refresh = true;
		boolean fileCache = true;
		long expire = -1;
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(fileCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 发布晒货单
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listen_lxf
	 */
	public static <T> void addFoodShare(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listen_lxf) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// This uses the same getAddImage parser as addImage, so a share reply is
						// read as if it were an album reply.
						List dao = Json_lxf.getSelf()
								.getAddImage(json, types);
						try {
							listen_lxf.get(new Listen_lxf.Type(json
									.getInt("status"), json.getString("msg"),
									null), dao);
						} catch (JSONException e) {
							listen_lxf.get(new Listen_lxf.Type(status.getCode(),
									"发表失败", null), null);
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listen_lxf.get(new Listen_lxf.Type(status.getCode(),
								"发表失败", null), null);
					}
				} else {
					status.invalidate();
					listen_lxf.get(new Listen_lxf.Type(status.getCode(), "发表失败",
							null), null);
				}
			}
		};
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=community&a=shareVegetable";

		// Same fixed publish options: always refresh, with the file cache on.
		boolean refresh = true;
		boolean fileCache = true;
		long expire = -1;
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(fileCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 点击“购买”或“+”号，，发布购买一次货单
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listen_lxf
	 */
	public static <T> void addTogetherbuy(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listen_lxf) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// No parser runs. The listener gets status and msg with null data, or
						// '发表失败' on any other path.
						try {
							listen_lxf.get(new Listen_lxf.Type(json
									.getInt("status"), json.getString("msg"),
									null), null);
						} catch (JSONException e) {
							listen_lxf.get(new Listen_lxf.Type(status.getCode(),
									"发表失败", null), null);
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listen_lxf.get(new Listen_lxf.Type(status.getCode(),
								"发表失败", null), null);
					}
				} else {
					status.invalidate();
					listen_lxf.get(new Listen_lxf.Type(status.getCode(), "发表失败",
							null), null);
				}
			}
		};
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=togetherbuy&a=add";

		// Same fixed publish options as the other add methods.
		boolean refresh = true;
		boolean fileCache = true;
		long expire = -1;
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(fileCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * Posts to the same add endpoint as addTogetherbuy, but also parses the reply with getAddBuy
	 * and passes the resulting list to the listener with the body's status and msg.
	 */
	public static <T> void addTogetherbuy2(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listen_lxf) {

		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// The parser call sits inside the try here, so the listener is called only
						// after parsing returns, and a missing status or msg still ends in '发表失败'.
						try {
							List dao = Json_lxf.getSelf().getAddBuy(json,
									types);
							listen_lxf.get(new Listen_lxf.Type(json
									.getInt("status"), json.getString("msg"),
									null), dao);
						} catch (JSONException e) {
							listen_lxf.get(new Listen_lxf.Type(status.getCode(),
									"发表失败", null), null);
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listen_lxf.get(new Listen_lxf.Type(status.getCode(),
								"发表失败", null), null);
					}
				} else {
					status.invalidate();
					listen_lxf.get(new Listen_lxf.Type(status.getCode(), "发表失败",
							null), null);
				}
			}
		};
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=togetherbuy&a=add";

		// Same fixed publish options: always refresh, file cache on, expire -1.
		boolean refresh = true;
		boolean fileCache = true;
		long expire = -1;
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(fileCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 修改后的Together再次发表
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listen_lxf
	 */
	public static <T> void addTogetherbuy2edit(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listen_lxf) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// Reply handling matches addTogetherbuy2: getAddBuy's list on success,
						// '发表失败' with null data otherwise.
						try {
							List dao = Json_lxf.getSelf().getAddBuy(json,
									types);
							listen_lxf.get(new Listen_lxf.Type(json
									.getInt("status"), json.getString("msg"),
									null), dao);
						} catch (JSONException e) {
							listen_lxf.get(new Listen_lxf.Type(status.getCode(),
									"发表失败", null), null);
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listen_lxf.get(new Listen_lxf.Type(status.getCode(),
								"发表失败", null), null);
					}
				} else {
					status.invalidate();
					listen_lxf.get(new Listen_lxf.Type(status.getCode(), "发表失败",
							null), null);
				}
			}
		};
		// The edit endpoint receives the whole edited entry through the posted params; the URL
		// carries no values.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=togetherbuy&a=edit";
		boolean refresh = true;
		boolean fileCache = true;
		long expire = -1;
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(fileCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 添加点评
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listen_lxf
	 */
	public static <T> void addReview(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listen_lxf) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// Only status and msg come back. Every other path reports '评论失败' with null
						// data.
						try {
							listen_lxf.get(new Listen_lxf.Type(json
									.getInt("status"), json.getString("msg"),
									null), null);
						} catch (JSONException e) {
							listen_lxf.get(new Listen_lxf.Type(status.getCode(),
									"评论失败", null), null);
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listen_lxf.get(new Listen_lxf.Type(status.getCode(),
								"评论失败", null), null);
					}
				} else {
					status.invalidate();
					listen_lxf.get(new Listen_lxf.Type(status.getCode(), "评论失败",
							null), null);
				}
			}
		};
		// The comment text and its target travel only in the posted params.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=community&a=add_comment";

		boolean refresh = true;
		boolean fileCache = true;
		long expire = -1;
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(fileCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 主人家发表各种回复留言
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listen_lxf
	 */
	public static <T> void addJoinbuy(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listen_lxf) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// Only status and msg come back. Every other path reports '提交失败' with null
						// data.
						try {
							listen_lxf.get(new Listen_lxf.Type(json
									.getInt("status"), json.getString("msg"),
									null), null);
						} catch (JSONException e) {
							listen_lxf.get(new Listen_lxf.Type(status.getCode(),
									"提交失败", null), null);
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listen_lxf.get(new Listen_lxf.Type(status.getCode(),
								"提交失败", null), null);
					}
				} else {
					status.invalidate();
					listen_lxf.get(new Listen_lxf.Type(status.getCode(), "提交失败",
							null), null);
				}
			}
		};
		// The joinbuy action; addBuy uses joinbuy2 with the same reply handling.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=togetherbuy&a=joinbuy";

		boolean refresh = true;
		boolean fileCache = true;
		long expire = -1;
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(fileCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 添加购买货品到货单里
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listen_lxf
	 */
	public static <T> void addBuy(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listen_lxf) {

		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);

		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);
				if (status.getCode() > 0) {
					if (json != null) {
						// This uses the same reporting as addJoinbuy: status and msg on success,
						// '提交失败' otherwise.
						try {
							listen_lxf.get(new Listen_lxf.Type(json
									.getInt("status"), json.getString("msg"),
									null), null);
						} catch (JSONException e) {
							listen_lxf.get(new Listen_lxf.Type(status.getCode(),
									"提交失败", null), null);
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listen_lxf.get(new Listen_lxf.Type(status.getCode(),
								"提交失败", null), null);
					}
				} else {
					status.invalidate();
					listen_lxf.get(new Listen_lxf.Type(status.getCode(), "提交失败",
							null), null);
				}
			}
		};
		// The joinbuy2 action. What is added travels only in the posted params.
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=togetherbuy&a=joinbuy2";

		boolean refresh = true;
		boolean fileCache = true;
		long expire = -1;
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);
		cb.memCache(true).refresh(refresh).fileCache(fileCache).expire(expire);
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");

	}

	/**
	 * 检查货单状态
	 * 
	 * @param context
	 * @param params
	 * @param types
	 * @param listen_lxf
	 */
	public static <T> void check_status(final Context context,
			final HashMap<String, Object> params, final T types,
			final Listen_lxf<List> listen_lxf) {
		// Static AQuery flag, reset on each call.
		AjaxCallback.setReuseHttpClient(true);
		// 获取返回内容的回调对象
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				System.out.println("服务器返回了……");
				System.out.println("请求url:" + url);
				System.out.println("请求返回json:" + json);

				if (status.getCode() > 0) {
					if (json != null) {
						// Only status and msg are passed on. A reply that cannot be read, or a
						// missing field, becomes '操作失败' with null data.
						try {
							listen_lxf.get(new Listen_lxf.Type(json
									.getInt("status"), json.getString("msg"),
									null), null);
						} catch (JSONException e) {
							listen_lxf.get(new Listen_lxf.Type(status.getCode(),
									"操作失败", null), null);
							e.printStackTrace();
						}
					} else {
						status.invalidate();// 清理本次请求缓存
						listen_lxf.get(new Listen_lxf.Type(status.getCode(),
								"操作失败", null), null);
					}
				} else {
					status.invalidate();
					listen_lxf.get(new Listen_lxf.Type(status.getCode(), "操作失败",
							null), null);
				}
			}
		};
		String url = FoodMain.ROOT_URL_I
				+ "g=mobile&m=togetherbuy&a=check_status";
		// Although this only checks a status, it uses the fixed publish options, so it always asks
		// the server and never answers from a cached copy.
		boolean refresh = true;
		boolean fileCache = true;
		long expire = -1;
		cb.encoding("utf8");
		AjaxCallback.setNetworkLimit(1);// 通道最大线程数
		cb.memCache(true).refresh(refresh).fileCache(fileCache).expire(expire);// true表示本次请求进入内存缓存
		cb.url(url).type(JSONObject.class).params(params);
		Map<String, String> cookie = PreferencesUtils.getCookie(context);// 从缓存中获取服务器端提供的cookie值
		for (Map.Entry<String, String> c : cookie.entrySet()) {
			cb.cookie(c.getKey(), c.getValue());
		}
		AQuery aq = new AQuery(context);
		aq.ajax(cb);
		System.out.println("向服务器请求去了……");
	}

	/**
	 * 判断是否有网络链接
	 * 
	 * @param context
	 * @return
	 */
	private static boolean verifyNET(Context context) {
		// Asks NetworkUtils through the application context. In every caller above, the answer
		// changes only refresh, while expiry and file caching come out the same either way.
		return NetworkUtils.isNetworkConnected(context.getApplicationContext());
	}
}
