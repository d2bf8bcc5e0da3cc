/*
 * Sends a login POST (username and password as a UTF-8 form) through one shared static HttpClient
 * and, on HTTP 200, stores the PHPSESSID cookie and the URL-decoded user_info cookie with
 * PreferencesUtils. postLoad is synchronized because it replaces and reuses the static client,
 * request, response and entity fields. It returns "-2" when there is no usable network, the
 * response body on status 200, and "" on any other status or I/O failure.
 */
package com.dratabex.user.before.load;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dratabex.about.FoodMain;
import com.dratabex.about.PreferencesUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpLoad {

	/**
	 * Replaced on every postLoad call, so the cookies read after a request come only from that
	 * request.
	 */
	public static DefaultHttpClient httpClients = new DefaultHttpClient();
	public static HttpPost httpPost;
	public static HttpResponse httpResponse;
	public static HttpEntity httpEntity;
	/**
	 * Both timeouts are in milliseconds, 20 * 1000 = 20000, i.e. 20 seconds for connecting and for
	 * each socket read.
	 */
	private static final int REQUEST_TIMEOUT = 20 * 1000;// 设置请求超时20秒钟
	private static final int SO_TIMEOUT = 20 * 1000; // 设置等待数据超时时间20秒钟
	private static final String NO_NETWORK = "-2";

	/**
	 * 函数功能：判断网络有效性，post提交登录请求并保存返回的Cookie 传入参数:context类，网络连接url,请求参数map 返回提交结果
	 */
	public static synchronized String postLoad(Context context, String url,
			Map<String, String> map) throws Exception {
		String result = "";
		try {
			if (!isNetworkConnected(context)) {// 判断网络连接有效性
				// This sentinel lets callers tell "no network" apart from the "" returned when the
				// server call fails.
				return NO_NETWORK;
			}

			// 建立postHTTP对象
			BasicHttpParams httpParameters = new BasicHttpParams();
			// 设置连接的连接时间
			HttpConnectionParams
					.setConnectionTimeout(httpParameters, REQUEST_TIMEOUT);
			// 设置socket超时
			HttpConnectionParams.setSoTimeout(httpParameters, SO_TIMEOUT);

			// The previous client's connection manager is shut down before it is replaced, so its
			// connections are released instead of left open.
			if (httpClients != null) {
				httpClients.getConnectionManager().shutdown();
			}
			httpClients = new DefaultHttpClient(httpParameters);
			// The version is appended with "&", so url must already carry a query string, as
			// LoadUrl.PHONE_LOAD_URL does.
			httpPost = new HttpPost(url+"&version="+FoodMain.softversion);
			// 设置参数
			// 建立键值对
			List<NameValuePair> params = new ArrayList<NameValuePair>();
						

			// Only these two keys are forwarded, and a key missing from map is simply left out of
			// the form.
			if (map.containsKey("username")) {
				params.add(new BasicNameValuePair("username",
						map.get("username")));
			}
			if (map.containsKey("password")) {
				params.add(new BasicNameValuePair("password",
						map.get("password")));
			}

			httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
			httpPost.setEntity(httpEntity);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		try {
			// 取得实体
			httpResponse = httpClients.execute(httpPost);
			// Any status other than 200 leaves result as "".
			if (httpResponse.getStatusLine().getStatusCode() == 200) {// 取得返回的字符串
				HttpEntity entity = httpResponse.getEntity();
				result = EntityUtils.toString(entity);

				// 保存Cookie
				System.out.println("result:" + result);
				CookieStore mCookieStore = httpClients.getCookieStore();
				List<Cookie> cookies = mCookieStore.getCookies();
				if (!cookies.isEmpty()) {
					// Both values start as "", so a cookie missing from the response is saved as
					// an empty string and overwrites the stored one; if a name appears twice, the
					// last value wins.
					String cookei_PHPSESSID = "";
					String cookei_user_info = "";
					for (int i = 0; i < cookies.size(); i++) {
						System.err.println("key:" + cookies.get(i).getName());
						if ("PHPSESSID".equals(cookies.get(i)
								.getName())) {
							cookei_PHPSESSID = cookies.get(i).getValue();
						}
						if ("user_info".equals(cookies.get(i)
								.getName())) {
							// user_info arrives URL-encoded, e.g. "a%20b" is stored as "a b".
							String value = URLDecoder.decode(cookies.get(i)
									.getValue(), "UTF-8");
							cookei_user_info = value;
						}
					}
					// Only reached when at least one cookie came back; with no cookies, the stored
					// values stay as they were.
					PreferencesUtils.saveCookie(context, cookei_PHPSESSID,
							cookei_user_info, true);
					Map<?, ?> cookkk = PreferencesUtils.getCookie(context);
					Log.e("syso", "登录存cookie--------------------->:" +cookkk.keySet().toString());
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Returns false for a null context or when there is no active network, otherwise whatever
	 * isAvailable reports.
	 */
	public static boolean isNetworkConnected(Context context) {
		// 实例化网络管理器，用于获取网络连接信息
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取网络连接信息
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// 判断是否存在网络
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}
