/*
 * Reads the cached response for a URL through AQuery's file cache and parses it as a JSON object.
 * It returns null when no cached file exists or when reading or conversion throws.
 */
package com.evsalix;

import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AbstractAjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class Http_SynCallBack<T> extends AbstractAjaxCallback {

	public JSONObject getJSONObject(Context context,String url) {
		AQuery aq = new AQuery(context);
		File file = aq.getCachedFile(url);
		JSONObject json = null;
		if (file!=null) {
			// The callback's type must be set before fileGet, because transform converts the bytes
			// according to that type.
			type(JSONObject.class);
			json = (JSONObject) fileGet(url, file);
		}
		return json;
	}
	
	/*
	 * 读取缓存文件并按设定类型转换，失败时返回null
	 */
	private T fileGet(String url, File file) {

		T result = null;

		try {
			byte[] data = AQUtility.toBytes(new FileInputStream(file));
			result = (T) transform(url, data, new AjaxStatus());
		} catch (Exception e) {
			AQUtility.debug(e);
		}

		return result;
	}

}
