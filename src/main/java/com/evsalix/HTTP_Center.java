/*
 * Builds and sends JSON requests through AQuery, caches responses, and keeps two session cookies
 * in SharedPreferences. getList encodes the parameter map into a query string and appends it to
 * the URL for GET requests. It then either tries a synchronous fetch first or goes straight to
 * exeUrl. exeUrl picks cache or refresh from the network state and HTTP_Config, attaches the
 * stored cookies and starts the request. The shared callback passes the status code and JSON to an
 * HTTP_Listen and, when asked, saves the response cookies, which later requests read back through
 * getCookie.
 */
package com.evsalix;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.tool.NetworkUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.json.JSONObject;

public class HTTP_Center {

	private static String tag = "HTTP_Center";

	public static void getList(Context context,
			Map<String, Object> p_pararm__urllm, String url2, boolean refresh,
			boolean isCookie, View viewP, boolean isSyn,
			HTTP_Listen listener_lm_jsonobject) {
	}

	/**
	 * Returns the synchronously fetched JSONObject, cast to T, only when isSyn is true and that
	 * fetch yields data. Otherwise it returns null and the result arrives only through
	 * listener_lm_jsonobject.
	 */
	public static <T> T getList(HTTP_Config HTTP_Config,
			Context context, Map<String, Object> p_pararm__urllm, String url2,
			boolean refresh, boolean isCookie, View viewP, final boolean isSyn,
			final boolean isGet,
			final HTTP_Listen<JSONObject> listener_lm_jsonobject) {
		AjaxCallback.setReuseHttpClient(true);

		AjaxCallback<JSONObject> httpback_cb_search =
				new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json,
					AjaxStatus status) {
				if (ZDConfig.ZDDebugMode_server) {
					Log.d(tag, "服务器返回了……");
					Log.d(tag, "请求url:" + url);
					Log.d(tag, "请求返回json:" + json);
				}
				// A positive status code counts as success, and only then are cookies stored and
				// the JSON forwarded. Otherwise the listener gets the code with a null body.
				if (status.getCode() > 0)

				{
					if (isCookie)
					{
						setCookies(context, status.getCookies());
					}
					listener_lm_jsonobject.get(new HTTP_Listen.Type(status
							.getCode(), "", null), json);
				} else {
					// 请求失败，作废本次状态
					status.invalidate();
					listener_lm_jsonobject.get(new HTTP_Listen.Type(status
							.getCode(), "", null), null);
				}
			}
		};
		if (viewP != null)

		{
			// While the request runs, AQuery shows its progress on this view.
			httpback_cb_search.progress(viewP);
		}
		String params_urlget = "";
		if (p_pararm__urllm != null)
		{
			boolean is_head = true;
			for (Map.Entry<String, Object> me : p_pararm__urllm.entrySet()) {
				String type;
				// The first separator depends on whether the URL already has a query: "/list" with
				// {a=1, b=2} builds "?a=1&b=2", while "/list?p=0" gets "&a=1&b=2". Map iteration
				// order decides the key order.
				boolean isE = url2.contains("?");
				String wenhao;
				if (isE)
					wenhao = "&";
				else
					wenhao = "?";

				if (is_head)
					type = wenhao;
				else
					type = "&";
				is_head = false;
				params_urlget += type + me.getKey() + "="
						+ encodeParam(me.getValue());// 参数值按 UTF-8 转义
				Log.d("test", "执行参数 post and get is key：  " + me.getKey()
						+ "   vlaue ： " + me.getValue());
			}
			// GET 请求时参数拼接到 url 上
			if (isGet)
				url2 += params_urlget;

		}

		// 同步请求未取到数据时改走异步请求
		if (isSyn) {
			Http_SynCallBack<JSONObject> cc = new Http_SynCallBack<JSONObject>();
			JSONObject jo = cc.getJSONObject(context, url2);
			// When the synchronous call returns data, the async callback is never started, so the
			// listener is not called for this request.
			if (jo != null)
				return (T) jo;
			else
			{
				exeUrl(HTTP_Config ,context, p_pararm__urllm, httpback_cb_search, url2, refresh);

			}
		}
		else
		{
			// The parameter map is passed on even for GET, and exeUrl sets it as the callback's
			// params after the values were already appended to the URL.
			exeUrl(HTTP_Config ,context, p_pararm__urllm, httpback_cb_search, url2, refresh);
		}
		return null;

	}

	private static void exeUrl(HTTP_Config httpconfig, Context context,
			Map<String, Object> p_pararm_urllm,
			AjaxCallback<JSONObject> httpback_cb_search, String url2,
			boolean refresh2) {
		long cachedTime = ZDConfig.cachedTime;
		boolean fileCache = true;
		AQuery aq = new AQuery(context);
		// 无网络时只读缓存
		boolean refresh = false;
		// When offline, refresh stays false, so only the cache can answer. Online with refresh2 or
		// Wi-Fi gives true. Online on another network refreshes only when no cached file exists
		// for the URL, e.g. mobile data, refresh2 false and a cached file present gives false.
		if (verifyNET(context)) {
			// Can refresh
			if (refresh2 || isWifiConnected(context)) {
				refresh = true;
			} else {
				// Already cached
				final File file = aq.getCachedFile(url2);
				if (file == null)// 判断缓存文件是否为空
				{
					refresh = true;
				} else {
					refresh = false;
				}
			}
		}
		// An HTTP_Config with must set overrides all of the above with its must_refresh value.
		if (httpconfig!=null&&httpconfig.must) {
			if (httpconfig.must_refresh) {
				refresh = true;
			} else
				refresh = false;
		}
		httpback_cb_search.encoding("utf8");
		// This is a static AjaxCallback setting, so it applies to every AQuery request, not just
		// this one.
		AjaxCallback.setNetworkLimit(1);
		httpback_cb_search.memCache(true);
		/** 是否刷新，刷新的话会更新缓存 **/
		httpback_cb_search.refresh(refresh);
		/** 是否使用文件缓存 **/
		httpback_cb_search.fileCache(fileCache);
		// Cached responses older than ZDConfig.cachedTime are treated as expired.
		httpback_cb_search.expire(cachedTime);
		httpback_cb_search.url(url2).type(JSONObject.class)
				.params(p_pararm_urllm);
		// Both stored cookies are sent on every request, with empty values when nothing was saved.
		Map<String, String> cookies = getCookie(context);
		for (Map.Entry<String, String> cookie : cookies.entrySet()) {
			httpback_cb_search.cookie(cookie.getKey(), cookie.getValue());
		}
		aq.ajax(httpback_cb_search);
	}

	/**
	 * Null becomes an empty value; anything else is form-encoded as UTF-8, e.g. "a b&c" becomes
	 * "a+b%26c".
	 */
	private static String encodeParam(Object value) {
		if (value == null)
			return "";
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	private static boolean verifyNET(Context context) {
		return NetworkUtils.isNetworkConnected(context
				.getApplicationContext());
	}

	private static boolean isWifiConnected(Context context) {
		return NetworkUtils.isWifiConnected(context.getApplicationContext());
	}

	@SuppressWarnings("deprecation")
	private static void setCookies(Context context, List<Cookie> list) {
		// An empty cookie list leaves the stored values untouched. A non-empty list that lacks one
		// of the two names overwrites that stored value with an empty string.
		if (!list.isEmpty()) {
			String cookei_PHPSESSID = "", cookei_user_info = "";
			for (int i = 0; i < list.size(); i++) {
				if ("PHPSESSID".equals(list.get(i).getName())) {
					cookei_PHPSESSID = list.get(i).getValue();
				}
				if ("user_info".equals(list.get(i).getName())) {
					String value = null;
					try {
						// If decoding fails, value stays null and null is what gets saved.
						value = URLDecoder.decode(list.get(i).getValue(),
								"UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					cookei_user_info = value;
				}
			}
			saveCookie(context, cookei_PHPSESSID, cookei_user_info);
			if (ZDConfig.ZDDebugMode_server) {
				Map cookkk = getCookie(context);
				Log.e("syso", "登录存cookie--------------------->:"+cookkk.toString());
			}
		}
	}

	/**
	 * The map always holds exactly the keys PHPSESSID and user_info, each defaulting to an empty
	 * string.
	 */
	public static Map getCookie(Context mContext) {
		SharedPreferences preferences = mContext
				.getSharedPreferences(ZDConfig.preference_name,
						Context.MODE_PRIVATE);

		Map map = new HashMap();
		map.put("PHPSESSID",
				preferences.getString("PHPSESSID", ""));
		map.put("user_info", preferences.getString("user_info", ""));

		if (ZDConfig.ZDDebugMode_server) {
			Log.d(tag, "登录COOKIE:" + map.toString());
		}

		return map;
	}

	public static void saveCookie(final Context mContext,
			String cookie_PHPSESSID, String cookie_user_info) {
		if (ZDConfig.ZDDebugMode_server) {
			Log.d(tag, "保存登录COOKIE cookie_user_info:" + cookie_user_info);
			Log.d(tag, "保存登录COOKIE cookie_PHPSESSID:" + cookie_PHPSESSID);
		}
		SharedPreferences preferences = mContext.getSharedPreferences(
				ZDConfig.preference_name, Context.MODE_PRIVATE);
		// Each value is committed in its own edit.
		preferences.edit().putString("user_info", cookie_user_info).commit();
		preferences.edit().putString("PHPSESSID", cookie_PHPSESSID).commit();
	}

	
	public static void clear(final Context mContext){
		SharedPreferences preferences = mContext.getSharedPreferences(
				ZDConfig.preference_name, Context.MODE_PRIVATE);
		// Removes every entry in the preference file, not only the two cookies.
		preferences.edit().clear().commit();
	}
}
