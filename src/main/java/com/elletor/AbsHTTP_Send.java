package com.elletor;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.elletor.request_json.IRequest_JSON;
import com.elletor.request_json.IRequest_JSON_Rule;
import com.tool.NetworkUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sends one request with AQuery (POST of params when params is not null, else GET) and hands the
 * reply to the caller's IRequest_JSON. The items it reads are merged into the caller's list
 * (IRequest_JSON_Rule.RuleData, or appended for a plain IRequest_JSON) before the Handler hears:
 * <ul>
 * <li>what 1: a JSON reply was read; arg1 = number of items added to the list</li>
 * <li>what -1: no JSON reply (http error, unreadable reply, nothing cached); obj = text</li>
 * <li>what -2: no network; obj = text</li>
 * </ul>
 * In every case the parser's HTTP_DATA value (getT(), e.g. a ZD_Code) rides in the message data
 * through HTTP_MESSAGE.ToMessage, when there is one.
 */
public abstract class AbsHTTP_Send<T> {

	String tag = getClass().getName();

	private boolean refresh = true;
	private String clearKey;
	private HTTP_Config http_Config;

	/**
	 * true asks the network; false lets a reply cached by AQuery answer (only when the
	 * HTTP_Config turns the file cache on).
	 */
	@SuppressWarnings("unchecked")
	public T setRefresh(boolean refresh) {
		this.refresh = refresh;
		return (T) this;
	}

	/**
	 * The key is part of the cache key of the reply, so a reply cached under another key never
	 * answers this request.
	 */
	@SuppressWarnings("unchecked")
	public T putClearKey(String clearKey) {
		this.clearKey = clearKey;
		return (T) this;
	}

	@SuppressWarnings("unchecked")
	public T setHTTP_Config(HTTP_Config http_Config) {
		this.http_Config = http_Config;
		return (T) this;
	}

	public void getData(Context context, final String url, Map<String, Object> params,
			final List list, final Handler handler, final IRequest_JSON request) {
		HTTP_Config config = http_Config;
		String cacheUrl = url;
		if (clearKey != null) {
			cacheUrl = url + "#" + clearKey;
		}
		boolean refresh = this.refresh;
		if (config != null && config.isMust()) {
			refresh = config.isMust_refresh();
		}

		HTTP_Log.getInstance().setTag(tag).sdk_message("请求url:" + url + " refresh:" + refresh + " params:" + params);

		// 保存内容到本地,并作为返回数据
		if (config != null && config.isSaveSD() && config.getContent() != null) {
			File file = AQUtility.getCacheFile(AQUtility.getCacheDir(context), cacheUrl);
			try {
				AQUtility.store(file, config.getContent().toString().getBytes("UTF-8"));
			} catch (Exception e) {
				AQUtility.debug(e);
			}
			sendData(url, readFile(file), new AjaxStatus(200, "OK"), list, handler, request);
			return;
		}
		// 只读本地缓存
		if (config != null && config.isMust() && !refresh) {
			File file = new AQuery(context).getCachedFile(cacheUrl);
			JSONObject json = null;
			if (file != null) {
				json = readFile(file);
			}
			sendData(url, json, new AjaxStatus(json != null ? 200 : AjaxStatus.TRANSFORM_ERROR, "cache"), list, handler, request);
			return;
		}
		// 无网络
		if (!NetworkUtils.isNetworkConnected(context.getApplicationContext())) {
			sendData(url, null, new AjaxStatus(AjaxStatus.NETWORK_ERROR, "network error"), list, handler, request);
			return;
		}

		AjaxCallback<JSONObject> callback = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String cache_url, JSONObject json, AjaxStatus status) {
				HTTP_Log.getInstance().setTag(tag).sdk_message("返回url:" + url + " code:" + status.getCode() + " json:" + json);
				sendData(url, json, status, list, handler, request);
			}
		};
		callback.url(cacheUrl).networkUrl(url).type(JSONObject.class);
		callback.refresh(refresh);
		callback.fileCache(config != null && config.isFileCache());
		callback.memCache(config != null && config.isMemCache());
		if (params != null) {
			callback.params(params);
		}
		new AQuery(context).ajax(callback);
	}

	private JSONObject readFile(File file) {
		JSONObject json = null;
		try {
			byte[] data = AQUtility.toBytes(new FileInputStream(file));
			json = new JSONObject(new String(data, "UTF-8"));
		} catch (Exception e) {
			AQUtility.debug(e);
		}
		return json;
	}

	/**
	 * Parses, merges the items into list and tells the handler (see the class comment).
	 */
	private void sendData(String url, JSONObject json, AjaxStatus status, List list,
			Handler handler, IRequest_JSON request) {
		HTTP_DATA hd = request.getJson(url, json, status);
		int count = 0;
		if (hd != null && hd.getList() != null && list != null) {
			if (request instanceof IRequest_JSON_Rule) {
				count = ((IRequest_JSON_Rule) request).RuleData(list, hd.getList());
			} else {
				count = hd.getList().size();
				list.addAll(hd.getList());
			}
		}
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage();
		if (json != null) {
			msg.what = 1;
			msg.arg1 = count;
		} else if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			msg.what = -2;
			msg.obj = "网络连接失败,请检查网络";
		} else {
			msg.what = -1;
			msg.obj = "请求失败 code:" + status.getCode();
		}
		if (hd != null) {
			HTTP_MESSAGE.ToMessage(msg, hd.getT());
		}
		handler.sendMessage(msg);
	}

}
