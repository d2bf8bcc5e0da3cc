/*
 * Sends push-related requests to the server with AQuery and reports each outcome to a Listen_lxf
 * callback. Both public methods build an AjaxCallback that expects a JSONObject, point it at
 * FoodMain.ROOT_URL_I plus a route, attach the caller's params and the stored cookies, then fire
 * it asynchronously. The callback turns a response into a Listen_lxf.Type holding status, message
 * and payload. An HTTP failure, an empty body or a JSON error is collapsed into the HTTP code plus
 * a fixed failure text. Both methods also change AQuery's global settings for HTTP client reuse
 * and the concurrent request limit.
 */
package com.dratabex.push;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.dratabex.about.FoodMain;
import com.dratabex.about.PreferencesUtils;
import com.dratabex.maintopic.Listen_lxf;
import com.dratabex.push.json.Json_lxf;
import com.tool.NetworkUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送相关的网络请求
 */
public class Center_lxf_push {

	//判断网络是否通
		//true通
	private static boolean verifyNET(Context context){
		// Goes through the application context, so the check does not hold on to an activity
		// passed in as context; true means connected.
		return NetworkUtils.isNetworkConnected(context.getApplicationContext());
		
	}
	/*
	 * 这个方法用于 绑定推送设备的网络请求
	 * @param 上下文
	 * @param listen_lxf
	 */
	public static <T> void addConnectDriver(final Context context,HashMap<String, Object> params,final T t,final Listen_lxf<List> listen_lxf){
			// Static AQuery setting: it applies to every later AjaxCallback in the app, not only
			// to this request.
			AjaxCallback.setReuseHttpClient(true);
			AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					System.out.println("服务器返回了……");
					System.out.println("请求url:" + url);
					System.out.println("请求返回json:" + json);
					// AQuery gives an HTTP code above zero once a response arrives, and negative
					// codes for network or transform failures, which fall to the last branch.
					if (status.getCode() > 0) {
						if (json != null) {
							try {
								// The server's own status and msg are passed on unchanged; a
								// missing key throws JSONException and ends in the failure branch
								// below.
								int state = json.getInt("status");
								String msg = json.getString("msg");
								Listen_lxf.Type mTYPE=new Listen_lxf.Type(state, msg, null);
								listen_lxf.get(mTYPE, null);
							} catch (JSONException e) {
								// Uses the HTTP code, for example 200, as the state, because the
								// server status could not be read.
								Listen_lxf.Type mTYPE=new Listen_lxf.Type(status.getCode(), "绑定失败", null);
								listen_lxf.get(mTYPE, null);
								e.printStackTrace();
							}
						} else {
							// invalidate marks the result so AQuery does not keep this empty
							// response in its cache.
							status.invalidate();
							Listen_lxf.Type mTYPE=new Listen_lxf.Type(status.getCode(), "绑定失败", null);
							listen_lxf.get(mTYPE, null);
						}
					} else {
						status.invalidate();
						Listen_lxf.Type mTYPE=new Listen_lxf.Type(status.getCode(), "绑定失败", null);
						listen_lxf.get(mTYPE, null);
					}
				}

			};
			// post传值过程
			String url = FoodMain.ROOT_URL_I + "g=mobile&m=jpush&a=bindRegistration";

			// 编码方式以及请求方式
			boolean fresh = true;
			String encode = "utf8";
			boolean memCache = true;
			boolean useCache = true;
			long expire = -1;
			cb.encoding(encode);
			// Global limit: while this setting holds, at most one AQuery request runs at a time
			// across the app.
			AjaxCallback.setNetworkLimit(1);
			cb.memCache(memCache);
			// refresh true makes AQuery skip cached copies and fetch from the network, even though
			// memCache and fileCache are enabled.
			cb.refresh(fresh);
			cb.fileCache(useCache);
			cb.expire(expire);
			cb.url(url);
			cb.type(JSONObject.class);
			// Setting params makes AQuery send a POST with them as form fields.
			cb.params(params);
			Map cookie = PreferencesUtils.getCookie(context);
			System.out.println("Cookie:" + cookie.toString());
			// The raw Map is cast to String keys and values; a non-String entry throws
			// ClassCastException here.
			for (Map.Entry<String, String> c : ((Map<String, String>) cookie).entrySet()) {
				cb.cookie(c.getKey(), c.getValue());
			}
			AQuery aq = null;
			aq = new AQuery(context);
			// Returns at once; the callback runs later, once the response arrives.
			aq.ajax(cb);
			System.out.println("向服务器请求去了……");
		
	}
	/*
	 * 这个方法用于获取相关消息数目
	 * @param 上下文
	 * @param listen_lxf
	 */
	public static <T> void getPushCount(final Context context,HashMap<String, Object> params,final T t,final Listen_lxf<List> listen_lxf){
			AjaxCallback.setReuseHttpClient(true);
			AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {

				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					System.out.println("服务器返回了……");
					System.out.println("请求url:" + url);
					System.out.println("请求返回json:" + json);
					if (status.getCode() > 0) {
						if (json != null) {
							try {
								// The count is parsed before status and msg, and t is handed to
								// the parser; a JSONException from it skips the server message and
								// reports the failure text.
								int count=Json_lxf.getSelf().getCount_Push(json, t);
								//捕获返回信息
								int state = json.getInt("status");
								String msg = json.getString("msg");
								
								// The int count is boxed as the payload, where the success path of
								// addConnectDriver passes null instead.
								Listen_lxf.Type mTYPE=new Listen_lxf.Type(state, msg, count);
								listen_lxf.get(mTYPE, null);
							} catch (JSONException e) {
								Listen_lxf.Type mTYPE=new Listen_lxf.Type(status.getCode(), "获取消息失败", null);
								listen_lxf.get(mTYPE, null);
								e.printStackTrace();
							}
						} else {
							status.invalidate();
							Listen_lxf.Type mTYPE=new Listen_lxf.Type(status.getCode(),"获取消息失败", null);
							listen_lxf.get(mTYPE, null);
						}
					} else {
						status.invalidate();
						Listen_lxf.Type mTYPE=new Listen_lxf.Type(status.getCode(), "获取消息失败", null);
						listen_lxf.get(mTYPE, null);
					}
				}

			};
			// post传值过程
			String url = FoodMain.ROOT_URL_I + "g=mobile&m=message&a=get_list";

			// 编码方式以及请求方式
			boolean fresh = true;
			String encode = "utf8";
			boolean memCache = true;
			boolean useCache = true;
			long expire = -1;
			cb.encoding(encode);
			AjaxCallback.setNetworkLimit(1);
			cb.memCache(memCache);
			cb.refresh(fresh);
			cb.fileCache(useCache);
			cb.expire(expire);
			cb.url(url);
			cb.type(JSONObject.class);
			cb.params(params);
			Map cookie = PreferencesUtils.getCookie(context);
			System.out.println("Cookie:" + cookie.toString());
			for (Map.Entry<String, String> c : ((Map<String, String>) cookie).entrySet()) {
				cb.cookie(c.getKey(), c.getValue());
			}
			AQuery aq = null;
			aq = new AQuery(context);
			aq.ajax(cb);
			System.out.println("向服务器请求去了……");
		
	}
}
